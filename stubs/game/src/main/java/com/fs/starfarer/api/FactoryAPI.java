// Stand-in for the host game's API: the factory that builds fleet members.
package com.fs.starfarer.api;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

public interface FactoryAPI {
    FleetMemberAPI createFleetMember(FleetMemberType type, String variantOrWingId);
}
