/*
 * Spawns a purely visual explosion at a projectile's impact point, scaled by the projectile's
 * damage. onHit reads the damage once and derives a particle count from it. It then runs two loops
 * of that length: the first scatters short-lived glow particles around the point, and the second
 * fires sparks and drifting smoke outward from the exact point. Every size, speed, duration and
 * colour is drawn at random within damage-based ranges, and nothing is applied to the target.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class ExplosiveOnHitEffect implements OnHitEffectPlugin
{
	/**
	 * Treats a random point on a circle of radius velocity as a velocity vector, so the argument
	 * sets the speed and the direction is random.
	 */
	private static Vector2f randomCircularVelocity(float velocity)
	{
		return MathUtils.getRandomPointOnCircumference(null, velocity);
	}
	
    /**
     * Called every time the associated projectile hits combat engineAPI.
     *
     * @param projectile  The projectile which hit.
     * @param point       Where the hit occured.
     * @param target      The collided combat entityAPI.
     * @param shieldHit   Whether the collision point was on a shield.
     * @param engine      combat engineAPI for the current combat context.
     */
	
    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) 
	{
		float dam = projectile.getDamageAmount();
		// The count grows by one per 100 damage on top of 10. At 500 damage each loop runs 15
		// times, giving 15 glows, 75 sparks and 15 smoke puffs.
		int repeat = Math.max(6, (int) ((dam / 100) + 10));

		for (int i = 0; i < repeat; i++)
		{
			// Glow spread and size scale with damage: at 500 damage the points fall within about
			// 14 units of the impact and sizes run from 20 to 25.
			Vector2f randPoint = MathUtils.getRandomPointInCircle(point, dam / 35f);
			float randSize = MathUtils.getRandomNumberInRange(dam / 25f, Math.max(dam / 20f, 15f));
			Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 50f, 31f)));
			float randDur = 0.1f + MathUtils.getRandomNumberInRange(0f, 0.3f);
			// Green of 32 to 231 with red fixed at 255 shades each glow between red-orange and
			// yellow.
			int yelVal = (int) ((Math.random() * 200d) + 32d);
			int randTrans = (int) MathUtils.getRandomNumberInRange(64f, 128f);
			engine.addSmoothParticle(randPoint, randVec, randSize ,1f, randDur, new Color (255,yelVal,0,randTrans));
		}

		for (int i = 0; i < repeat; i++)
		{
			// yelVal spans 64 to 191, so the ±64 and -32 offsets below stay inside the 0-255 that
			// Color accepts. randTrans is at most 200, so adding 55 stays within range too.
			int yelVal = (int) ((Math.random() * 128d) + 64d);
			// The two fast sparks reach up to half the damage in speed, which is 250 at 500
			// damage. The floor of 31 keeps the range valid for low damage.
			Vector2f randVecFast = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 2f, 31f)));
			Vector2f randVecFastTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 2f, 31f)));
			Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 25f, 31f)));
			Vector2f randVecTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 35f, 31f)));
			Vector2f randVecThree = randomCircularVelocity(MathUtils.getRandomNumberInRange(15f, Math.max(dam / 40f, 16f)));
			float randSize = MathUtils.getRandomNumberInRange(10f, Math.max(dam / 50f, 15f));
			float randSizeTwo = MathUtils.getRandomNumberInRange(5f, 10f);
			float randDur = 1f + MathUtils.getRandomNumberInRange(-0.5f, 3f);
			float randDurTwo = MathUtils.getRandomNumberInRange(0.5f, 1f);
			int randTrans = (int) MathUtils.getRandomNumberInRange(32f, 200f);
			int randGray = (int) MathUtils.getRandomNumberInRange(32f, 64f);
			engine.addHitParticle(point, randVecFast, randSizeTwo ,1f, randDurTwo * 0.5f, new Color (255,yelVal + 64,0,randTrans + 55));
			engine.addHitParticle(point, randVecFastTwo, randSizeTwo ,1f, randDurTwo * 0.65f, new Color (255,yelVal + 64,0,randTrans + 55));
			engine.addHitParticle(point, randVec, randSize ,1f, randDurTwo, new Color (255,yelVal - 64,0,randTrans));
			engine.addHitParticle(point, randVecTwo, randSize ,1f, randDurTwo * 0.75f, new Color (255,yelVal - 32,0,randTrans));
			engine.addHitParticle(point, randVecThree, randSize ,1f, randDurTwo * 0.5f, new Color (255,yelVal,0,randTrans));
			// The smoke reuses randVecThree, so it drifts with the slowest spark. It lives 0.5 to
			// 4 seconds, much longer than any spark.
			engine.addSmokeParticle(point, randVecThree,
					MathUtils.getRandomNumberInRange(dam / 100f, dam / 50f),
					MathUtils.getRandomNumberInRange(0.5f, 1f),
					randDur,
					new Color(randGray,randGray,randGray,randTrans));
		}
    }
}
