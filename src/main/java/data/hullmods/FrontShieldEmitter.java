/*
 * Widens the shield arc, lowers shield damage taken, and swaps the shield to a front type once the
 * ship exists. Fitting needs a shielded hull whose default defense is omni, without the bubble or
 * removal mods and outside the listed hull ids.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.util.HashSet;
import java.util.Set;

public class FrontShieldEmitter extends BaseHullMod {
	public static final float ARC_BONUS = 90f;
	public static final float UPKEEP_BONUS = 10f;
	/**
	 * Hull ids that isApplicableToShip refuses whatever their shield.
	 */
	private static final Set FIELD_IDS = new HashSet();
	static {
		FIELD_IDS.add("pirate_acanthus");
	}
	
	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// Adds 90 to the shield arc as a flat amount.
		stats.getShieldArcBonus().modifyFlat(id, ARC_BONUS);
		// 1 - 10 * 0.01 = 0.9, so shields take 90% of normal damage.
		stats.getShieldDamageTakenMult().modifyMult(id, 1f - UPKEEP_BONUS * 0.01f);
	}
	
	@Override
	public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
		ShieldAPI shield = ship.getShield();
		// The guard skips ships with no shield and leaves them unchanged.
		if (shield != null) shield.setType(ShieldType.FRONT);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		if (index == 0) return "" + (int) ARC_BONUS;
		if (index == 1) return "" + (int) UPKEEP_BONUS;
		return null;
	}
	
	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		// The null ship test must stay first, because short-circuiting keeps the later calls off a
		// null ship.
		return ship != null && ship.getShield() != null && ship.getHullSpec().getDefenseType() == ShieldType.OMNI && !ship.getVariant().getHullMods().contains("shields_bubbleshield") && !ship.getVariant().getHullMods().contains("shields_shieldremoval") && !FIELD_IDS.contains(ship.getHullSpec().getHullId());
	}

}
