/*
 * Plays a smokeless explosion at a projectile's impact point, then splashes extra damage onto
 * nearby hostile ships and missiles. onHit needs the projectile's weapon for the damage type and
 * returns with no effect when the weapon is null. It first draws a damage-scaled glow burst and a
 * burst of five sparks per iteration. It then filters the source ship's threat and missile lists
 * from ShipThreatPlugin by collision class, side, the direct target and distance. Each entity that
 * remains goes to VacuumWeaponUtils with scaled damage and EMP.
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

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class ExplosiveOnHitEffectWithAOE_NOSMOKE implements OnHitEffectPlugin
{
	/**
	 * Uses the random circle point as a velocity: the argument is the speed and the direction is
	 * random.
	 */
	private static Vector2f randomCircularVelocity(float velocity)
	{
		return MathUtils.getRandomPointOnCircumference(null, velocity);
	}
	
    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine)
    {
		float emp = projectile.getEmpAmount();
		float dam = projectile.getDamageAmount();
		ShipAPI owner = projectile.getSource();
		WeaponAPI weapon = projectile.getWeapon(); if (weapon==null) return;
		DamageType damType = weapon.getDamageType();

		// One iteration per 60 damage, with a floor of 5: 900 damage gives 15 iterations and 75
		// sparks.
		int repeat = Math.max(5, (int) (dam / (60)));

//BOOM FX
{
		// Integer division: 15 iterations give 5 glows, while the floor of 5 gives just 1.
		int repeatTwo = repeat/3;
for (int i = 0; i < repeatTwo; i++)
		{
			Vector2f randPoint = MathUtils.getRandomPointInCircle(point, dam / 35f);
			// At 900 damage the glows are 36 to 45 units in size and scatter within about 26 units
			// of the impact.
			float randSize = MathUtils.getRandomNumberInRange(dam / 25f, Math.max(dam / 20f, 15f));
			Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 50f, 31f)));
			float randDur = 0.1f + MathUtils.getRandomNumberInRange(0f, 0.3f);
			int yelVal = (int) ((Math.random() * 200d) + 32d);
			int randTrans = (int) MathUtils.getRandomNumberInRange(64f, 128f);
			engine.addSmoothParticle(randPoint, randVec, randSize ,1f, randDur, new Color (255,yelVal,0,randTrans));
		}
} { //AOE check
		for (int i = 0; i < repeat; i++)
		{
			// yelVal of 64 to 191 keeps the green values of yelVal ± 64 within 0-255. randTrans of
			// at most 200 keeps alpha plus 55 within range.
			int yelVal = (int) ((Math.random() * 128d) + 64d);
			Vector2f randPoint = MathUtils.getRandomPointInCircle(point, dam / 100f);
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
			engine.addHitParticle(point, randVecFast, randSizeTwo ,1f, randDurTwo * 0.5f, new Color (255,yelVal + 64,0,randTrans + 55));
			engine.addHitParticle(point, randVecFastTwo, randSizeTwo ,1f, randDurTwo * 0.65f, new Color (255,yelVal + 64,0,randTrans + 55));
			engine.addHitParticle(point, randVec, randSize ,1f, randDurTwo, new Color (255,yelVal - 64,0,randTrans));
			engine.addHitParticle(point, randVecTwo, randSize ,1f, randDurTwo * 0.75f, new Color (255,yelVal - 32,0,randTrans));
			engine.addHitParticle(point, randVecThree, randSize ,1f, randDurTwo * 0.5f, new Color (255,yelVal,0,randTrans));
		}

		// The splash radius is a tenth of the damage, clamped to the range 20 to 100: 900 damage
		// gives 90.
		float aoeToCheck = Math.min(100f, Math.max(dam/(10f), 20f)); //AOE check range.
		float aoeMult = 0.5f;
List<ShipAPI> nearbyEnemies = ShipThreatPlugin.getThreats(projectile.getSource());
// Without threats the ship splash is skipped; nearby missiles still take theirs below.
if (nearbyEnemies != null && !nearbyEnemies.isEmpty()) for (ShipAPI targEnt : nearbyEnemies) {
	// Excludes the directly struck ship, ships on the source's side and those with collision class
	// NONE.
	if (targEnt.getCollisionClass() == CollisionClass.NONE || targEnt==target || targEnt.getOwner()==projectile.getSource().getOwner()) continue;
	if (MathUtils.getDistance(targEnt,point)>aoeToCheck) continue;
	// Ships in range take half the damage and EMP, typed by the weapon and credited to the source
	// ship.
	VacuumWeaponUtils.vacuumDamageThisEntity(point,targEnt,dam*aoeMult,emp*aoeMult,damType,engine,owner);
}

//and missiles
{
	List<MissileAPI> nearbyMissiles = ShipThreatPlugin.getMissiles(projectile.getSource());
	// Returning here ends onHit, so any step added after this block would be skipped when no
	// missiles are listed.
	if (nearbyMissiles == null || nearbyMissiles.isEmpty()) return;
	for (MissileAPI targEnt : nearbyMissiles) {
		if (targEnt == target) continue;
		if (targEnt.getCollisionClass() == CollisionClass.NONE || targEnt.getOwner()==projectile.getSource().getOwner()) continue;
		if (MathUtils.getDistance(targEnt, point) > aoeToCheck) continue;
		// A true result for three times the damage means the missile gets no damage call.
		// Otherwise it takes triple damage and EMP.
		if (VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine,targEnt ,dam * 3f)) continue;
		VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt,dam*3f,emp*3f,damType,engine,owner);
	}
}
} //AOE & BOOM FX finished
    }
}
