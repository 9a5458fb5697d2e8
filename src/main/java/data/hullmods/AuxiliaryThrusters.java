/*
 * Improves acceleration, deceleration and turning with multipliers derived from one constant.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class AuxiliaryThrusters extends BaseHullMod {
	public static final float MANEUVER_BONUS = 50f;
	
	
	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// Acceleration and turn acceleration use 0.02 per point, so 1 + 50 * 0.02 = 2 doubles
		// them, while deceleration and max turn rate use 0.01 and reach 1.5.
		stats.getAcceleration().modifyMult(id, 1f + MANEUVER_BONUS * 0.02f);
		stats.getDeceleration().modifyMult(id, 1f + MANEUVER_BONUS * 0.01f);
		stats.getTurnAcceleration().modifyMult(id, 1f + MANEUVER_BONUS * 0.02f);
		stats.getMaxTurnRate().modifyMult(id, 1f + MANEUVER_BONUS * 0.01f);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		// Only the 50 reaches the description; the doubled values are not shown.
		if (index == 0) return "" + (int) MANEUVER_BONUS;
		return null;
	}
}
