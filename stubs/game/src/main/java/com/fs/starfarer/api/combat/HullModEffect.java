// Stand-in for the host game's API: a hull mod's effect.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface HullModEffect {
    void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id);

    void applyEffectsAfterShipCreation(ShipAPI ship, String id);

    String getDescriptionParam(int index, HullSize hullSize);

    boolean isApplicableToShip(ShipAPI ship);

    void advanceInCampaign(FleetMemberAPI member, float amount);

    void advanceInCombat(ShipAPI ship, float amount);
}
