/*
 * Adds half to the hard-flux dissipation fraction and trims its own share so that the total stops
 * at 1.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class FluxShunt extends BaseHullMod {
	
	public static final int HARD_FLUX_DISSIPATION_PERCENT = 50;

	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		stats.getHardFluxDissipationFraction().modifyFlat(id, 0.5f);
		
		// make sure it doesn't go over 1.0
		if (stats.getHardFluxDissipationFraction().getModifiedValue() > 1f) {
			// Here subtract is negative: with 0.6 before this mod the total is 1.1, subtract is
			// -0.1, and the same id is rewritten to 0.4, which leaves exactly 1.
			float subtract = 1f - stats.getHardFluxDissipationFraction().getModifiedValue();
			stats.getHardFluxDissipationFraction().modifyFlat(id, 0.5f + subtract);
		}
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		if (index == 0) return "" + HARD_FLUX_DISSIPATION_PERCENT;
		return null;
	}

}
