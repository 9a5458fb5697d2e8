// Stand-in for the host game's API: what a fleet wants from a battle.
package com.fs.starfarer.api.fleet;

public enum FleetGoal {
    ATTACK,
    ESCAPE
}
