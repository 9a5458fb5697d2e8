/*
 * On a ship hit, deals extra damage as several hits at random points within the ship's collision
 * radius of its centre. Each hit carries a quarter of the projectile's damage and EMP.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.weapons.helperUtils.VacuumWeaponUtils;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class HellboreOnHitEffect implements OnHitEffectPlugin {

	@Override
	public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

        if(target instanceof ShipAPI) {

            ShipAPI ship = (ShipAPI)target;

            float emp = projectile.getEmpAmount();
            float dam = projectile.getDamageAmount();
            WeaponAPI weapon = projectile.getWeapon();
            // A null weapon leaves no damage type to pass on, so no extra hits are made.
            if (weapon == null) return;
            DamageType damType = weapon.getDamageType();

            //splits a quarter of the damage into several hits at random points on the ship
            int hitCount = (int)Math.max(6,dam/250f);
            dam *= 0.25f;
            emp *= 0.25f;

            for (int i = 0; i < hitCount; i++){

                Vector2f hitLoc = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius());
                VacuumWeaponUtils.vacuumDamageThisEntity(hitLoc, target, dam, emp, damType, engine, projectile.getSource());

            }
        }
	}
}
