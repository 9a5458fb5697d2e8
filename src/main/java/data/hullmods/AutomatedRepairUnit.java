package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One instance serves every ship carrying this mod, so each ship keeps its own IntervalUtil and
 * heals at the same rate however many ships have it.
 */
public class AutomatedRepairUnit implements HullModEffect {
	public static final float REPAIR_BONUS = 50f;
    
	private final Map<ShipAPI, IntervalUtil> fastTrackers = new WeakHashMap<>();
	
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getCombatEngineRepairTimeMult().modifyMult(id, 0.5f);
        stats.getCombatWeaponRepairTimeMult().modifyMult(id, 0.5f);
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
    }

    public String getDescriptionParam(int index, HullSize hullSize) {
        // The description shows 50, while the repair time multiplier applied above is 0.5.
        if (index == 0) return "" + (int) REPAIR_BONUS;
        return null;
    }

    public boolean isApplicableToShip(ShipAPI ship) { return true; }
	
	public void advanceInCampaign(FleetMemberAPI member, float amount) {}
	
	public void advanceInCombat(ShipAPI ship, float amount) {
		// No healing while paused or once the ship is a hulk.
		if (Global.getCombatEngine().isPaused() || ship.isHulk()) return;
		
		// The interval falls randomly between 0.1 and 0.15 seconds, so a frigate heals about 130
		// to 200 hit points per second.
		IntervalUtil fastTracker = fastTrackers.computeIfAbsent(ship, s -> new IntervalUtil(0.1f, 0.15f));
		fastTracker.advance(amount);
		if(fastTracker.intervalElapsed()){
			float maxHealth = ship.getMaxHitpoints();
			float healthToFix;
			// Frigate
			if(ship.isFrigate()){
				healthToFix = 20f;
			}
			// Destroyer
			else if(ship.isDestroyer()){
				healthToFix = 25f;
			}
			// Cruiser
			else if(ship.isCruiser()){
				healthToFix = 30f;
			}
			// Capital
			else if(ship.isCapital()){
				healthToFix = 35f;
			}
			// Else (failsafe/fighter)
			else {
				healthToFix = 10f;
			}
			// Latch to the minimum of max-health to prevent overhealing, or current health + calculated health
			float currentHealth = ship.getHitpoints();
			if(currentHealth < maxHealth){
				// The result is clamped to at most max hit points and to at least 0.001 so it
				// stays above zero.
				ship.setHitpoints(Math.max(0.001f, Math.min(maxHealth, currentHealth + healthToFix)));
			}
		}
	}
}
