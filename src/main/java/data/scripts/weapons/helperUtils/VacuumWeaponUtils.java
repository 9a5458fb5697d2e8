package data.scripts.weapons.helperUtils;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector4f;

public class VacuumWeaponUtils {
	/**
	 * Squared, to compare with getDistanceSquared without a square root: 2500 units from the view
	 * centre.
	 */
	private static final float maxDrawDist = 2500f * 2500f;
	/**
	 * Does the target get vaccuumed up or not?
	 * Note: If a non-ship entity is in a radius around the middle of the screen, it also spawns a crapload of particles to represent its demise.
	 * @param engine Combat engine
	 * @param target Entity that may or may not be destroyed by the vacuum weapon or shield array
	 * @param damage Amount of damage the vacuum deals to the target.
	 * @return Whether the entity was destroyed
	 */
	public static boolean vacuumDestroyThisThingOrNot(CombatEngineAPI engine, CombatEntityAPI target, float damage){
		// Destroys only when the damage reaches the target's current hitpoints. Otherwise nothing
		// is touched, and the caller applies normal damage.
		if (damage >= target.getHitpoints()) {
			Vector2f screenLoc = engine.getViewport().getCenter();
			// Ships die through engine damage (1e10, bypassing shields) rather than removal. Other
			// entities are removed outright.
			if (target instanceof ShipAPI) {
				ShipAPI ship = (ShipAPI) target;
				engine.applyDamage(ship, ship.getLocation(), 1e10f, DamageType.ENERGY, 1e10f, true, false, ship);
				engine.applyDamage(ship, ship.getLocation(), 1e10f, DamageType.ENERGY, 1e10f, true, false, ship);
			}
			else {
				// The explosion is drawn only within 2500 units of the viewport centre. The entity
				// is removed either way.
				if (MathUtils.getDistanceSquared(target.getLocation(), screenLoc) < maxDrawDist){
					// Capped at 5000, so each particle loop runs at most 25 times (5000 / 200).
					doExplosion(engine, target.getLocation(), Math.min(5000f, target.getMaxHitpoints()));
				}
				engine.removeEntity(target);
			}
			return true;
		}
        return false;
	}
	
	/**
	 * Generates a random velocity within a 360 degree radius at a given distance from the (0, 0) vector.
	 * @param velocity Length of vector added
	 * @return 2D Vector
	 */
	private static Vector2f randomCircularVelocity(float velocity){
		return MathUtils.getRandomPointOnCircumference(null ,velocity);
	}
	
	/**
	 * Greatly exaggerated explosion of particles to represent the fiery deaths of anything the vacuum system destroys.
	 * 
	 * Creates an explosion centered on the point that has a particle amount correlating to the given damage.
	 * 
	 * @param engine Combat engine
	 * @param point Center of explosion
	 * @param dam Size of explosion
	 */
	private static void doExplosion(CombatEngineAPI engine, Vector2f point, float dam){
		// At least 3 iterations. For example, dam 1000 gives 5 and anything under 600 gives 3.
		int repeat = Math.max(3, (int)(dam / 200f));
		for (int i = 0; i < repeat; i++){
			// Explosion rings
			Vector2f randPoint = MathUtils.getRandomPointInCircle(point, dam / 35f);
			// The max() floors keep the upper bound from sinking too low for small dam. With dam
			// 100, the size is 4 to 15.
			float randSize = MathUtils.getRandomNumberInRange(dam / 25f, Math.max(dam / 20f, 15f));
			
			// The 31 floor keeps the range's upper bound above its lower bound of 30.
			Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 50f, 31f)));
			float randDur = 0.1f + MathUtils.getRandomNumberInRange(0f, 0.3f);
			// Green is 32 to 231, always a valid colour channel.
			int yelVal = (int)(Math.random()* 200 + 32);
			int randTrans = (int)MathUtils.getRandomNumberInRange(64f, 128f);
			engine.addSmoothParticle(randPoint, randVec, randSize, 1f, randDur, new Color(255, yelVal, 0, randTrans));
			
		}
		for (int i = 0; i < repeat; i++){
			// Fire and smoke projectiles
			int yelVal = (int)(Math.random()* 128 + 64);
			
			Vector2f randVecFast = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 2f, 31f)));
			Vector2f randVecFastTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 2f, 31f)));
			Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 25f, 31f)));
			Vector2f randVecTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 35f, 31f)));
			Vector2f randVecThree = randomCircularVelocity(MathUtils.getRandomNumberInRange(15f, Math.max(dam / 40f, 16f)));
			
			float randSize = MathUtils.getRandomNumberInRange(10f, Math.max(dam / 50f, 15f));
			float randSizeTwo = MathUtils.getRandomNumberInRange(5f, 10f);
			// Smoke lasts 0.5 to 4 seconds.
			float randDur = 1f + MathUtils.getRandomNumberInRange(-0.5f, 3f);
			float randDurTwo = MathUtils.getRandomNumberInRange(0.5f, 1f);
			
			int randTrans = (int)MathUtils.getRandomNumberInRange(32f, 200f);
			int randGray = (int)MathUtils.getRandomNumberInRange(32f, 64f);
			
			engine.addHitParticle(point, randVecFast, randSizeTwo, 1f, randDurTwo * 0.5f, new Color(255, yelVal + 64, 0, randTrans + 55));
			engine.addHitParticle(point, randVecFastTwo, randSizeTwo, 1f, randDurTwo * 0.65f, new Color(255, yelVal + 64, 0, randTrans + 55));
			
			engine.addHitParticle(point, randVec, randSize, 1f, randDurTwo, new Color(255, yelVal - 64, 0, randTrans));
			engine.addHitParticle(point, randVecTwo, randSize, 1f, randDurTwo * 0.75f, new Color(255, yelVal - 32, 0, randTrans));
			engine.addHitParticle(point, randVecThree, randSize, 1f, randDurTwo * 0.5f, new Color(255, yelVal, 0, randTrans));

			engine.addSmokeParticle(point, randVecThree, MathUtils.getRandomNumberInRange(dam / 100f, dam / 50f), MathUtils.getRandomNumberInRange(0.5f, 1f), randDur, new Color(randGray, randGray, randGray, randTrans));
		}
	}
	
	
	/**
	 * Non-ships are either destroyed outright or damaged at their centre. Ships are damaged at a
	 * point resolved onto their hull, so the hit lands on an armor cell.
	 */
	public static void vacuumDamageThisEntity(Vector2f loc ,CombatEntityAPI enemy, float damage, float emp, DamageType damageType, CombatEngineAPI engine, ShipAPI owner) {
	    // For asteroids and missiles, collision point is the location
	    if (!(enemy instanceof ShipAPI)) {
	        if(!vacuumDestroyThisThingOrNot(engine, enemy, damage)){
	            engine.applyDamage(enemy, enemy.getLocation(), damage, damageType, emp, false, false, owner);
	        }
	        return;
	    }
	    
	    Vector2f point;
	    ShipAPI ship = (ShipAPI) enemy;
	    // Resolution order: loc itself if inside the bounds, then the collision point on the line
	    // to the centre, then an exact bounds hit, then stepping toward the centre.
	    if (CollisionUtils.isPointWithinBounds(loc, enemy)) {
	      // Point is already inside the ship's bounds
		    point = (loc);
	    }
	    else {
	      // Check if point hit on the armor
	      point = CollisionUtils.getCollisionPoint(loc, enemy.getLocation(), enemy);
	      if (point == null) {
	        // Not hitting armor, try an exact hit on the ship's bounds
			  point = CollisionCheck.getBoundsHitExact(loc, ship);
	      }
	      
	      // Step toward the ship's center until the point is inside its bounds
          boolean collided = false;
	      if (point == null) {
	        point = loc;
	        float angle = VectorUtils.getAngle(point, ship.getLocation());

	        // This can be tweaked for better accuracy/performance tradeoff
	        for (int i = 0; i < 5; i++) {
	          // Once inside, the remaining iterations do nothing.
	          if (collided || CollisionUtils.isPointWithinBounds(point, enemy)) {
                collided = true;
                continue;
              }

	          float distance = MathUtils.getDistance(point, enemy.getLocation());
	          // Moves 95% of the remaining way to the centre along the first bearing. A point 1000
	          // units away becomes 50, then 2.5.
	          point = MathUtils.getPointOnCircumference(point, distance * 0.95f, angle);
	        }
	      }

	      // If no armor, calculate the correct cell
          if (!collided) {
              Vector4f intersection = CollisionCheck.getClosestCellLocationToPoint(point, ship);
              point = new Vector2f(intersection.x, intersection.y);
          }
	    }
	    engine.applyDamage(enemy, point, damage, damageType, emp, false, false, owner);
	}
	
	/**
	 * Does this entity is or is not in the shield array?
	 * 
	 * @param entity Entity colliding with the weapon's fire array
	 * @param weapon The weapon
	 * @param weaponLoc The location of the emitting object
	 * @param weaponRange The range of the weapon
	 * @param weaponArc The arc of the weapon
	 * @param weaponAngle The angle that the weapon is facing
	 * @return true if the entity is in the shield array, false otherwise
	 */
	public static boolean vacuumIsWithinArc(CombatEntityAPI entity, WeaponAPI weapon, Vector2f weaponLoc, float weaponRange, float weaponArc, float weaponAngle) {
	    // The cheap range rejection runs before any arc geometry.
	    if (!MathUtils.isWithinRange(entity, weaponLoc, weaponRange)) {
	    	return false;
	    }

	    // A zero distance from the arc means the entity's centre lies inside the firing arc.
	    if (weapon.distanceFromArc(entity.getLocation()) == 0f) {
	    	return true;
	    }

	    // Edge segments lie at weaponAngle ± weaponArc / 2 and are weaponRange long.
	    Vector2f endArcLeft = MathUtils.getPointOnCircumference(weaponLoc, weaponRange, weaponAngle - weaponArc / 2f);
	    Vector2f endArcRight = MathUtils.getPointOnCircumference(weaponLoc, weaponRange, weaponAngle + weaponArc / 2f);

	    float radSquared = entity.getCollisionRadius() * entity.getCollisionRadius();
	    Vector2f target = entity.getLocation();
	    // The entity counts as partly inside when its collision circle touches either edge
	    // segment. The comparison is squared, so no root is needed.
	    boolean partiallyInArc = Line2D.ptSegDistSq(weaponLoc.x, weaponLoc.y, endArcLeft.x, endArcLeft.y, target.x, target.y) <= radSquared
	        || Line2D.ptSegDistSq(weaponLoc.x, weaponLoc.y, endArcRight.x, endArcRight.y, target.x, target.y) <= radSquared;
	    return partiallyInArc;
	}

    /**
     * Skips missiles whose owner equals owner. Returns the first one in range, in the engine's
     * list order, or null if there are none.
     */
    public static MissileAPI getNearestMissileNearPoint(int owner, Vector2f point, float range) {
        List<MissileAPI> enemies = new ArrayList<>();
	    for (MissileAPI missile : Global.getCombatEngine().getMissiles()) {
	        if (missile.getOwner() == owner) {
	            continue;
            }

	        if (MathUtils.isWithinRange(missile, point, range)) {
                enemies.add(missile);
            }
        }
	    if (!enemies.isEmpty()) {
            return enemies.get(0);
        }
	    return null;
    }
}
