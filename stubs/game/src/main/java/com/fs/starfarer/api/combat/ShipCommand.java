// Stand-in for the host game's API: commands given to a ship or missile.
package com.fs.starfarer.api.combat;

public enum ShipCommand {
    ACCELERATE, ACCELERATE_BACKWARDS, DECELERATE, TURN_LEFT, TURN_RIGHT, STRAFE_LEFT, STRAFE_RIGHT,
    VENT_FLUX, TOGGLE_SHIELD_OR_PHASE_CLOAK
}
