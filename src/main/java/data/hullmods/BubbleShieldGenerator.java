/*
 * Turns a ship's existing shield into one covering a full circle, and limits fitting to shielded
 * ships that lack several other shield mods and are not on a listed hull.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.util.HashSet;
import java.util.Set;

public class BubbleShieldGenerator extends BaseHullMod {
	
	/**
	 * Hull ids that may never take this mod, matched against the hull spec id.
	 */
	private static final Set FIELD_IDS = new HashSet();
	static {
		FIELD_IDS.add("pirate_acanthus");
	}
	
	@Override
	public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
		// Runs after the ship exists and replaces its shield with a front type whose last
		// argument, 360, spans the whole circle.
		ship.setShield(ShieldType.FRONT, 0f, 1f, 360f);
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		return null;
	}
	
	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		// The null ship test must come first, because short-circuiting keeps the other calls off a
		// null ship; a ship without a shield is refused.
		return ship != null && ship.getShield() != null && !ship.getVariant().getHullMods().contains("shields_omnishields") && !ship.getVariant().getHullMods().contains("shields_frontshield") && !ship.getVariant().getHullMods().contains("shields_frontemitter") && !ship.getVariant().getHullMods().contains("shields_extendedshields") && !ship.getVariant().getHullMods().contains("shields_shieldremoval") && !FIELD_IDS.contains(ship.getHullSpec().getHullId());
	}
}
