/*
 * Raises flux dissipation and adds a small share of hard-flux dissipation.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class FluxDistributor extends BaseHullMod {
	
	public static final float FLUX_BONUS = 35f;
	public static final float DISSIPATION_BONUS = 5f;

	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// 1 + 5 * 0.07 = 1.35, the +35% that FLUX_BONUS shows in the description.
		stats.getFluxDissipation().modifyMult(id, 1f + DISSIPATION_BONUS * 0.07f);
		stats.getHardFluxDissipationFraction().modifyFlat(id, 0.05f);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		if (index == 0) return "" + (int) FLUX_BONUS;
		return null;
	}
	
}
