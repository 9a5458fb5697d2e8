// Stand-in for the host game's API: a fleet member deployed in combat.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface DeployedFleetMemberAPI {
    FleetMemberAPI getMember();
}
