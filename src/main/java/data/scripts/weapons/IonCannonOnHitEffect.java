/*
 * On a ship hit, strikes the target with 3 to 6 energy EMP arcs, each starting from a random point
 * within 1.25 times the target's collision radius. Each arc carries a tenth of the projectile's
 * damage and its full EMP.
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

public class IonCannonOnHitEffect implements OnHitEffectPlugin {

	private final Color outerColor = new Color(25, 100, 155, 255);
	private final Color coreColor = new Color(255, 255, 255, 255);

	@Override
	public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

		if(target instanceof ShipAPI) {

			float emp = projectile.getEmpAmount();
			float dam = projectile.getDamageAmount() * 0.1f;
			Vector2f targLoc = target.getLocation();

			//3 to 6 arcs from random points around the target
			int arcCount = (int)(3+Math.random()*4);
			for(int i = 0; i < arcCount; i++){

				Vector2f arcOrigin = MathUtils.getRandomPointInCircle(targLoc,target.getCollisionRadius()*1.25f);
				// The 100000 max range is far beyond the origin spread. For 500 projectile damage,
				// each arc deals 50.
				engine.spawnEmpArc(projectile.getSource(), arcOrigin, target, target, DamageType.ENERGY, dam, emp, 100000f,
						"tachyon_lance_emp_impact", 20f, outerColor, coreColor);

			}
		}
	}
}
