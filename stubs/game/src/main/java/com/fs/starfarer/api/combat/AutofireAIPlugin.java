// Stand-in for the host game's API: the AI that aims and fires a weapon on autofire.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface AutofireAIPlugin {
    void advance(float amount);

    boolean shouldFire();

    void forceOff();

    Vector2f getTarget();

    ShipAPI getTargetShip();

    WeaponAPI getWeapon();
}
