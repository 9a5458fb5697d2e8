/*
 * Carries no stat effects; it only blocks fitting when the variant already has any of three other
 * AI mods.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.ShipAPI;

public class BrawlerAIMod extends BaseHullMod {
	
	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		return !ship.getVariant().getHullMods().contains("ai_carrier") && !ship.getVariant().getHullMods().contains("ai_sniper") && !ship.getVariant().getHullMods().contains("ai_repair");
	}

}
