// Stand-in for the host game: a projectile that deals damage; the host records what it hit.
package standin;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

public class Projectile extends Entity implements DamagingProjectileAPI {
    public ShipAPI source;
    public WeaponAPI weapon;
    public String projectileSpecId;
    public DamageType damageType;
    /**
     * Every projectile starts at 100 damage whatever its weapon or spec, until a host sets this
     * field; projectiles in the game take their damage from the weapon that fires them.
     */
    public float damageAmount = 100f;
    public float empAmount;
    public CombatEntityAPI damageTarget;
    public boolean didDamage;

    /** Owned by the source's side (100, neither side, without one), with the weapon's damage type. */
    public Projectile(String projectileSpecId, ShipAPI source, WeaponAPI weapon) {
        this.projectileSpecId = projectileSpecId;
        this.source = source;
        this.weapon = weapon;
        owner = source != null ? source.getOwner() : 100;
        damageType = weapon != null ? weapon.getDamageType() : DamageType.ENERGY;
        collisionClass = CollisionClass.PROJECTILE;
        collisionRadius = 5f;
    }

    public ShipAPI getSource() {
        return source;
    }

    public WeaponAPI getWeapon() {
        return weapon;
    }

    public String getProjectileSpecId() {
        return projectileSpecId;
    }

    public DamageType getDamageType() {
        return damageType;
    }

    public float getDamageAmount() {
        return damageAmount;
    }

    public float getEmpAmount() {
        return empAmount;
    }

    public CombatEntityAPI getDamageTarget() {
        return damageTarget;
    }

    public boolean didDamage() {
        return didDamage;
    }
}
