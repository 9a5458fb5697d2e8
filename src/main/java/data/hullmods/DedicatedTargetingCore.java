/*
 * Gives cruisers and capitals a range percentage for ballistic and energy weapons, looked up by
 * hull size. Only those two sizes can fit it, and only when none of three other weapon mods is
 * present.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.util.HashMap;
import java.util.Map;

public class DedicatedTargetingCore extends BaseHullMod {
	/**
	 * Percent per hull size; every size below cruiser maps to 0.
	 */
	private static Map mag = new HashMap();
	static {
		mag.put(HullSize.FIGHTER, 0f);
		mag.put(HullSize.FRIGATE, 0f);
		mag.put(HullSize.DESTROYER, 0f);
		mag.put(HullSize.CRUISER, 45f);
		mag.put(HullSize.CAPITAL_SHIP, 50f);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		// Index 0 is the cruiser value 45 and index 1 the capital value 50, cut to whole numbers.
		if (index == 0) return "" + ((Float) mag.get(HullSize.CRUISER)).intValue();
		if (index == 1) return "" + ((Float) mag.get(HullSize.CAPITAL_SHIP)).intValue();
		return null;
	}
	
	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		// A capital ship reads 50 here, so its ballistic and energy range rise by 50%.
		float rangePerc = ((Float) mag.get(hullSize)).floatValue();
		stats.getBallisticWeaponRangeBonus().modifyPercent(id, rangePerc);
		stats.getEnergyWeaponRangeBonus().modifyPercent(id, rangePerc);
		stats.getBeamWeaponRangeBonus().modifyPercent(id, -rangePerc);
	}
	
	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		// The size test and the absence of all three ids must hold together.
		return (ship.getHullSize() == HullSize.CAPITAL_SHIP || ship.getHullSize() == HullSize.CRUISER) && !ship.getVariant().getHullMods().contains("weapons_targetingunit") && !ship.getVariant().getHullMods().contains("weapons_armoranalysis") && !ship.getVariant().getHullMods().contains("weapons_energypump");
	}
}
