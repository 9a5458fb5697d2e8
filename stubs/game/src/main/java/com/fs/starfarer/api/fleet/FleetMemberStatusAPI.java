// Stand-in for the host game's API: the hull and armor status of a fleet member.
package com.fs.starfarer.api.fleet;

public interface FleetMemberStatusAPI {
    void repairFully();
}
