// Stand-in for the host game's API: one side's fleet in combat.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.campaign.CargoAPI.CrewXPLevel;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public interface CombatFleetManagerAPI {
    ShipAPI spawnShipOrWing(String specId, Vector2f location, float facing);

    ShipAPI spawnShipOrWing(String specId, Vector2f location, float facing, CrewXPLevel crewLevel, float cr);

    DeployedFleetMemberAPI getDeployedFleetMember(ShipAPI ship);

    ShipAPI getShipFor(FleetMemberAPI member);

    List<FleetMemberAPI> getDeployedCopy();

    List<FleetMemberAPI> getReservesCopy();

    MutableStat getMaxFleetPoints();

    void orderRetreat(DeployedFleetMemberAPI member, boolean immediately);

    void orderFullRetreat();
}
