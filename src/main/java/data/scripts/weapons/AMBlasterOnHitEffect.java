/*
 * Turns a projectile hit on a ship into a burst of EMP arcs from one random point within 1.25
 * times the target's collision radius of its location. Any target that is not a ShipAPI gets
 * nothing. Each arc carries a tenth of the projectile's damage and a quarter of its EMP. For
 * example, a 400 damage, 1000 EMP shot that makes four arcs adds 160 energy damage and 1000 EMP in
 * total.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AMBlasterOnHitEffect implements OnHitEffectPlugin {

    private final Color coreColor = new Color(255, 255, 255, 255);
    private final Color outerColor = new Color(25, 100, 155, 255);

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        if (!(target instanceof ShipAPI)) return;

        float emp = projectile.getEmpAmount() * 0.25f;
        float dam = projectile.getDamageAmount() * 0.1f;
        Vector2f targLoc = target.getLocation();
        // Picked once, before the loop, so every arc in the burst starts from the same point.
        Vector2f arcOrigin = MathUtils.getRandomPointInCircle(targLoc, target.getCollisionRadius() * 1.25f);
        if (targLoc != null) {
            // Math.random() is in [0,1), so arcCount is 3, 4 or 5.
            int arcCount = (int) (Math.random() * 3) + 3;
            for (int i = 0; i < arcCount; i++) {
                engine.spawnEmpArc(projectile.getSource(), arcOrigin, target, target, DamageType.ENERGY, dam, emp,
                        100000f, "tachyon_lance_emp_impact", 20f + (float) (Math.random() * 10), outerColor, coreColor);
            }
        }

    }
}
