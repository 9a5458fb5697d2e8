// Stand-in for the host game's API: a missile.
package com.fs.starfarer.api.combat;

public interface MissileAPI extends DamagingProjectileAPI {
    void giveCommand(ShipCommand command);

    boolean isFading();

    boolean isFizzling();
}
