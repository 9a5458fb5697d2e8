// Stand-in for the host game's API: the two sides of a battle.
package com.fs.starfarer.api.mission;

public enum FleetSide {
    PLAYER, ENEMY
}
