/*
 * Makes missiles turn faster and hit harder by fixed percentages, both also shown in the
 * description.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class ECCMPackage extends BaseHullMod {
	    public static final float MISSILE_MANEUVER_BONUS = 50f;
	    public static final float MISSILE_DAMAGE_BONUS = 25f;
		
		@Override
		public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
			// Missile max turn rate rises by 50%.
			stats.getMissileMaxTurnRateBonus().modifyPercent(id, MISSILE_MANEUVER_BONUS);
			// Added as a percent, so it sums with other percent bonuses on this stat rather than
			// compounding with them.
			stats.getMissileWeaponDamageMult().modifyPercent(id, MISSILE_DAMAGE_BONUS);
		}

		@Override
		public String getDescriptionParam(int index, HullSize hullSize) {
			if (index == 0) return "" + (int) MISSILE_MANEUVER_BONUS;
			// Index 1 carries the damage bonus and index 0 the turn bonus.
			if (index == 1) return "" + (int) MISSILE_DAMAGE_BONUS;
			return null;
		}
}
