// Stand-in for the host game's API: anything on the combat map.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface CombatEntityAPI {
    Vector2f getLocation();

    Vector2f getVelocity();

    float getFacing();

    void setFacing(float facing);

    float getAngularVelocity();

    void setAngularVelocity(float angularVelocity);

    int getOwner();

    void setOwner(int owner);

    float getCollisionRadius();

    CollisionClass getCollisionClass();

    float getHitpoints();

    float getMaxHitpoints();

    void setHitpoints(float hitpoints);

    ShieldAPI getShield();
}
