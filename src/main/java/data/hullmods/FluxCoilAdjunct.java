/*
 * Doubles flux capacity, cuts the damage that shields take, and adds to the fraction of hard flux
 * that dissipates.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class FluxCoilAdjunct extends BaseHullMod {
	
	public static final float FLUX_BONUS = 100f;
	public static final float DISSIPATION_BONUS = 5f;
	public static final float SHIELD_BONUS = 25f;
	
	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// 1 + 100 * 0.01 = 2 times capacity.
		stats.getFluxCapacity().modifyMult(id, 1f + FLUX_BONUS * 0.01f);
		// Shields take 75% of normal damage.
		stats.getShieldDamageTakenMult().modifyMult(id, 0.75f);
		// A flat 0.05 on the hard-flux dissipation fraction, summed with flat amounts that other
		// mods add under their own ids.
		stats.getHardFluxDissipationFraction().modifyFlat(id, 0.05f);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		if (index == 0) return "" + (int) FLUX_BONUS;
		return null;
	}
	

}
