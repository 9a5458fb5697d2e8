// Stand-in for the host game's API: one side's part of a finished engagement.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

public interface EngagementResultForFleetAPI {
    CampaignFleetAPI getFleet();

    List<FleetMemberAPI> getDeployed();

    List<FleetMemberAPI> getDestroyed();

    List<FleetMemberAPI> getDisabled();

    List<FleetMemberAPI> getRetreated();
}
