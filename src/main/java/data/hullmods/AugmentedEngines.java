/*
 * Raises top speed by half in exchange for a small cut in flux dissipation, and gives both numbers
 * to the description.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class AugmentedEngines extends BaseHullMod {
	public static final float VENT_PENALTY = 5f;
	public static final float SPEED_BONUS = 50f;
	
	
	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// 1 + 50 * 0.01 = 1.5 times base speed.
		stats.getMaxSpeed().modifyMult(id, 1f + SPEED_BONUS * 0.01f);
		// The percent is negative, so dissipation drops by 5%.
		stats.getFluxDissipation().modifyPercent(id, -VENT_PENALTY);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		if (index == 0) return "" + (int) SPEED_BONUS;
		if (index == 1) return "" + (int) VENT_PENALTY;
		return null;
	}
}
