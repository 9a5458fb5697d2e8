// Stand-in for the host game's API: the kind of a fleet member.
package com.fs.starfarer.api.fleet;

public enum FleetMemberType {
    SHIP,
    FIGHTER_WING
}
