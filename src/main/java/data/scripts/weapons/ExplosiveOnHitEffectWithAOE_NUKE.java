/*
 * Makes a large explosion where the projectile hits. It returns at once if the projectile has no
 * weapon. Otherwise it fires a ring of sparks, deals the projectile's full damage to a ship it
 * hits directly, and adds two ripple distortions and two particle bursts sized from the damage,
 * which is capped at 100000. It then deals splash damage to the source's enemy ships and missiles
 * within 250 of the impact. Those targets come from ShipThreatPlugin.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.plugins.ShipThreatPlugin;
import data.scripts.weapons.helperUtils.VacuumWeaponUtils;

import java.awt.Color;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class ExplosiveOnHitEffectWithAOE_NUKE implements OnHitEffectPlugin {

	/**
	 * Returns a vector of the given length pointing in a random direction: a random point on a
	 * circle of that radius around the origin (null centre). The bursts use it as a particle
	 * velocity.
	 */
	private static Vector2f randomCircularVelocity (float velocity) {
		return MathUtils.getRandomPointOnCircumference(null, velocity);
	}

	@Override
	public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

        float emp = projectile.getEmpAmount();
        float dam = projectile.getDamageAmount();
        ShipAPI owner = projectile.getSource();
        WeaponAPI weapon = projectile.getWeapon();
        // Without a weapon there is no damage type to pass on, so nothing runs: no sparks, no
        // visuals and no splash.
        if (weapon == null) return;
        DamageType damType = weapon.getDamageType();

		//120 sparks
        Vector2f newVel = new Vector2f();
		// The angle grows by 3 degrees per spark, so the 120 sparks form an even ring from 0 to
		// 357 degrees. newVel is a zero vector, and the next line scales each spark's starting
		// velocity down to 20–50%.
		for (int i = 0; i < 120; i++) {
            CombatEntityAPI newProj = engine.spawnProjectile(null,null,"fast_spark",point,i*3f,newVel);
			newProj.getVelocity().scale(MathUtils.getRandomNumberInRange(0.2f, 0.5f));
		}

        //damage if a ship
		if (target instanceof ShipAPI) {

            // The ship hit directly takes the projectile's full, uncapped damage and EMP, because
            // the 100000 cap is applied only further down.
            VacuumWeaponUtils.vacuumDamageThisEntity(point, target, dam, emp, damType, engine, owner);

        }

		//explosion VFX
		RippleDistortion distortion = new RippleDistortion();
		distortion.setIntensity(45f);
		distortion.setLocation(point);
		distortion.fadeInIntensity(0.1f);
		distortion.setFrameRate(60f);
		distortion.setSize(MathUtils.getRandomNumberInRange(250f,375f));
		distortion.fadeInSize(1f);
		DistortionShader.addDistortion(distortion);

		RippleDistortion distortion_two = new RippleDistortion();
		distortion_two.setIntensity(15f);
		distortion_two.setLocation(point);
		distortion_two.fadeInIntensity(0.1f);
		distortion_two.setFrameRate(30f);
		distortion_two.setSize(MathUtils.getRandomNumberInRange(250f,375f));
		distortion_two.fadeInSize(2f);
		DistortionShader.addDistortion(distortion_two);

		//manually spawn two separate particle bursts to combine into an explosion
		int repeat = 21;
		// With repeat at 21, integer division gives 7 large glow particles and 21 rounds of five
		// hit particles each.
		int repeatTwo = repeat / 3;
		dam = Math.min(dam,100000f);
		for (int i = 0; i < repeatTwo; i++) {
			// Worked example for dam 3000: particles start within 1.67 units of the impact, sizes
			// range from 37.5 to 100, and speeds range from 30 to 31. The Math.max floors keep
			// each range non-empty when damage is low.
			Vector2f randPoint = MathUtils.getRandomPointInCircle(point, dam / 1800f);
			float randSize = MathUtils.getRandomNumberInRange(dam / 80f, Math.max(dam / 30f, 15f));
			Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 1500f, 31f)));
			float randDur = 0.1f + MathUtils.getRandomNumberInRange(0f, 1f);
			int yelVal = (int) (54 + (Math.random() * 200));
			int whiteVal = (int) (Math.random() * 128);
			int randTrans = (int) MathUtils.getRandomNumberInRange(64f, 128f);
			engine.addSmoothParticle(randPoint, randVec, randSize, 1f, randDur, new Color(255, yelVal, whiteVal, randTrans));
		}

		for (int i = 0; i < repeat; i++) {
			int yelVal = (int) (60 + (Math.random() * 191));
			int whiteVal = (int)(Math.random() * 128);
			MathUtils.getRandomPointInCircle(point, dam / 100f);
			Vector2f randVecFast = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f,Math.max(dam/200f,31f)));
			Vector2f randVecFastTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f,Math.max(dam/300f,31f)));
			Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f,Math.max(dam/250f,31f)));
			Vector2f randVecTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f,Math.max(dam/350f,31f)));
			Vector2f randVecThree = randomCircularVelocity(MathUtils.getRandomNumberInRange(15f,Math.max(dam/400f,16f)));
			float randSize = MathUtils.getRandomNumberInRange(10f, Math.max(dam/150f,15f));
			float randSizeTwo = MathUtils.getRandomNumberInRange(5f, 10f);
			float randDur = 1f + MathUtils.getRandomNumberInRange(-0.5f, 3f);
			float randDurTwo = MathUtils.getRandomNumberInRange(0.5f,1f);
			int randTrans = (int) MathUtils.getRandomNumberInRange(32f, 200f);
			// The two small fast sparks get a yellow raised by 64 and clamped to 255. Their alpha
			// is 55 higher, which stays at or below 255 because randTrans is at most 200.
			engine.addHitParticle(point, randVecFast, randSizeTwo, 1f, randDurTwo * 0.5f, new Color(255,Math.min(255,yelVal + 64),whiteVal,randTrans + 55));
			engine.addHitParticle(point, randVecFastTwo, randSizeTwo, 1f, randDurTwo * 0.65f, new Color(255,Math.min(255,yelVal + 64),whiteVal,randTrans + 55));
			engine.addHitParticle(point, randVec, randSize, 1f, randDurTwo, new Color(255,Math.max(0,yelVal - 64),whiteVal,randTrans));
			engine.addHitParticle(point, randVecTwo, randSize, 1f, randDurTwo * 0.75f, new Color(255,yelVal - 32,whiteVal,randTrans));
			engine.addHitParticle(point, randVecThree, randSize, 1f, randDurTwo * 0.5f, new Color(255,yelVal,whiteVal,randTrans));
		}

		//iterate proximity fuse AOE
		float aoeToCheck = 250f;
		float aoeMult = 0.5f;

		// The threat list comes from the projectile's source ship; missiles are checked after this
		// block, so an empty ship list skips only the ship splash.
		List<ShipAPI> nearbyEnemies = ShipThreatPlugin.getThreats(projectile.getSource());
		if (nearbyEnemies != null && !nearbyEnemies.isEmpty()) {
			for (ShipAPI targEnt: nearbyEnemies){

				// Skips the ship hit directly so it is not damaged twice, along with ships that
				// have no collision and ships on the source's side.
				if(targEnt.getCollisionClass() == CollisionClass.NONE || targEnt == target || targEnt.getOwner() == projectile.getSource().getOwner()){
					continue;
				}

				// Ships within 250 of the impact, as measured by MathUtils.getDistance, take half
				// the capped damage and EMP.
				if (MathUtils.getDistance(targEnt, point) <= aoeToCheck){

					VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, dam * aoeMult, emp * aoeMult, damType, engine, owner);

				}
			}
		}

		//in case any missiles are nearby
		List<MissileAPI> nearbyMissiles = ShipThreatPlugin.getMissiles(projectile.getSource());
		if (nearbyMissiles != null && !nearbyMissiles.isEmpty()) {
			for (MissileAPI targEnt: nearbyMissiles){

				if(targEnt == target || targEnt.getCollisionClass() == CollisionClass.NONE || targEnt.getOwner() == projectile.getSource().getOwner()){
					continue;
				}

				if (MathUtils.getDistance(targEnt, point) > aoeToCheck){
					continue;
				}

				// Missiles are checked against triple the capped damage. When the helper returns
				// true for that amount, the damage call below is skipped for that missile.
				if(VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine,targEnt, dam*3f)) {
					continue;
				}

				VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, dam*3f, emp*3f, damType, engine, owner);
			}
		}
    }
}
