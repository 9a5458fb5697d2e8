// Stand-in for the host game's API: a weapon mounted on a ship.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.graphics.SpriteAPI;

import org.lwjgl.util.vector.Vector2f;

public interface WeaponAPI {

    interface DerivedWeaponStatsAPI {
        float getDps();

        float getEmpPerSecond();

        float getRoF();

        float getFluxPerSecond();

        float getSustainedFluxPerSecond();

        float getFluxPerDam();
    }

    String getId();

    ShipAPI getShip();

    WeaponSlotAPI getSlot();

    Vector2f getLocation();

    float getCurrAngle();

    float getArc();

    float getRange();

    float getProjectileSpeed();

    float getFluxCostToFire();

    DamageType getDamageType();

    boolean isBeam();

    boolean isBurstBeam();

    boolean usesAmmo();

    int getAmmo();

    void setAmmo(int ammo);

    void setRemainingCooldownTo(float cooldown);

    float distanceFromArc(Vector2f point);

    DerivedWeaponStatsAPI getDerivedStats();

    SpriteAPI getSprite();

    AnimationAPI getAnimation();
}
