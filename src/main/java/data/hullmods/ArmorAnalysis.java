/*
 * Doubles the damage of energy, ballistic, missile and beam weapons, and refuses to fit alongside
 * four other weapon mods named by id.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class ArmorAnalysis extends BaseHullMod {
	public static final float DAMAGE_BONUS = 100f;
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		// Index 0 fills the description with the bonus as a whole number, 100; any other index
		// yields null.
		if (index == 0) return "" + (int) DAMAGE_BONUS;
		return null;
	}

	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// 1 + 100 * 0.01 = 2, so each of these four multipliers doubles damage.
		stats.getEnergyWeaponDamageMult().modifyMult(id, 1f + DAMAGE_BONUS * 0.01f);
		stats.getBallisticWeaponDamageMult().modifyMult(id, 1f + DAMAGE_BONUS * 0.01f);
		stats.getMissileWeaponDamageMult().modifyMult(id, 1f + DAMAGE_BONUS * 0.01f);
		stats.getBeamWeaponDamageMult().modifyMult(id, 1f + DAMAGE_BONUS * 0.01f);
	}
	
	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		// All four ids must be absent; any one of them present blocks this mod.
		return !ship.getVariant().getHullMods().contains("weapons_dedicated_targeting_core") && !ship.getVariant().getHullMods().contains("weapons_targetingunit") && !ship.getVariant().getHullMods().contains("weapons_advancedoptics") && !ship.getVariant().getHullMods().contains("weapons_energypump");
	}
}
