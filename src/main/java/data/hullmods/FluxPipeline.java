/*
 * Adds a flat 0.3 to the fraction of hard flux the ship can dissipate and supplies no description
 * values.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class FluxPipeline extends BaseHullMod {
	

	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		stats.getHardFluxDissipationFraction().modifyFlat(id, 0.3f);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		return null;
	}
	
}
