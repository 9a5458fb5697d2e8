package data.hullmods;

import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

/**
 * Base of the hull mods: every effect does nothing, so each mod overrides only what it changes.
 */
public abstract class BaseHullMod implements HullModEffect {

	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
	}

	public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
	}

	public String getDescriptionParam(int index, HullSize hullSize) {
		// No values to substitute into the description; a mod whose text uses them overrides this.
		return null;
	}

	public boolean isApplicableToShip(ShipAPI ship) {
		// Every ship can take the mod unless a subclass narrows it.
		return true;
	}

	public void advanceInCampaign(FleetMemberAPI member, float amount) {
	}

	public void advanceInCombat(ShipAPI ship, float amount) {
	}

}
