// Stand-in for the host game's API: a ship or fighter wing in a fleet.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.combat.ShipVariantAPI;

public interface FleetMemberAPI {
    String getHullId();

    String getSpecId();

    String getShipName();

    ShipVariantAPI getVariant();

    FleetMemberStatusAPI getStatus();

    RepairTrackerAPI getRepairTracker();

    int getFleetPointCost();

    float getDeployCost();

    int getNumFlightDecks();

    boolean canBeDeployedForCombat();

    boolean isMothballed();

    boolean isFighterWing();

    boolean isCivilian();

    boolean isCarrier();

    boolean isFrigate();

    boolean isDestroyer();

    boolean isCruiser();

    boolean isCapital();

    void setStatUpdateNeeded(boolean statUpdateNeeded);
}
