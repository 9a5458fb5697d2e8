// Stand-in for the host game's API: the members of a fleet (or a station's mothballed ships).
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

public interface FleetDataAPI {
    List<FleetMemberAPI> getMembersListCopy();

    List<FleetMemberAPI> getMembersInPriorityOrder();

    void addFleetMember(FleetMemberAPI member);

    void removeFleetMember(FleetMemberAPI member);

    void setFlagship(FleetMemberAPI member);

    void clear();
}
