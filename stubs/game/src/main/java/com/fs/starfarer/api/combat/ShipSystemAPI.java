// Stand-in for the host game's API: a ship system or phase cloak.
package com.fs.starfarer.api.combat;

public interface ShipSystemAPI {
    String getId();

    boolean isOn();

    boolean isActive();

    boolean isCoolingDown();
}
