// Stand-in for the host game's API: a ship's engines.
package com.fs.starfarer.api.combat;

public interface ShipEngineControllerAPI {
    boolean isStrafingRight();
}
