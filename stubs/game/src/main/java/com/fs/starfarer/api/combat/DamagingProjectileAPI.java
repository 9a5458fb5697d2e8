// Stand-in for the host game's API: a projectile that deals damage.
package com.fs.starfarer.api.combat;

public interface DamagingProjectileAPI extends CombatEntityAPI {
    ShipAPI getSource();

    WeaponAPI getWeapon();

    String getProjectileSpecId();

    DamageType getDamageType();

    float getDamageAmount();

    float getEmpAmount();

    CombatEntityAPI getDamageTarget();

    boolean didDamage();
}
