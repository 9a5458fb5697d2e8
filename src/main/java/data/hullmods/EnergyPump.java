/*
 * Triples beam weapon damage and cannot be fitted with four other weapon mods named by id.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class EnergyPump extends BaseHullMod {
	public static final float DAMAGE_BONUS = 200f;
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		if (index == 0) return "" + (int) DAMAGE_BONUS;
		return null;
	}

	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// 1 + 200 * 0.01 = 3, so beam damage becomes three times base.
		stats.getBeamWeaponDamageMult().modifyMult(id, 1f + DAMAGE_BONUS * 0.01f);
	}
	
	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		// ArmorAnalysis lists this mod among its own exclusions and appears here too, so the two
		// exclude each other.
		return !ship.getVariant().getHullMods().contains("weapons_dedicated_targeting_core") && !ship.getVariant().getHullMods().contains("weapons_targetingunit") && !ship.getVariant().getHullMods().contains("weapons_advancedoptics") && !ship.getVariant().getHullMods().contains("weapons_armoranalysis");
	}
}
