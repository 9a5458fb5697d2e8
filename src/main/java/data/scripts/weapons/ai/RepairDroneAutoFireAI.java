package data.scripts.weapons.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.WeaponUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Autofire AI for a repair weapon that aims at damaged ships of its own side and fires only when
 * its aim, flux and range allow.
 */
public class RepairDroneAutoFireAI implements AutofireAIPlugin
{

	private final WeaponAPI theWeapon;

	// distance from the weapon's location to the modeled muzzle, along the weapon's facing
	private final float barrelLength;

	private Vector2f theTargetLoc;
	private ShipAPI manTarget;
	/**
	 * Sentinel meaning the flux cost has not been read yet; advance compares against this exact
	 * value.
	 */
	private float energyCost = -100000.0f;
	private final float tolerance;
	private boolean isBeam = false;
	private boolean shouldFire = false;
	/**
	 * Starts true so nothing fires before findBestTarget has run.
	 */
	private boolean holdFire = true;
	private CombatEntityAPI theTarget = null;

	private final IntervalUtil checkInterval = new IntervalUtil(0.2f, 0.3f);

	public RepairDroneAutoFireAI(final WeaponAPI weapon, final float theBarrelLength, final float theTolerance)
	{
		theWeapon = weapon;
		barrelLength = theBarrelLength;
		tolerance = theTolerance;
	}

	private List<ShipAPI> getFriendliesInArcWithTolerance(final WeaponAPI weapon)
	{
		final int weaponOwner = weapon.getShip().getOwner();

		final List<ShipAPI> friends = new ArrayList<>();

		final float range = weapon.getRange();

		for (final ShipAPI ship : Global.getCombatEngine().getShips())
		{

			final float hitpoints = ship.getHitpoints();
			final float maxHitpoints = ship.getMaxHitpoints();

			// Only damaged, non-drone ships of the weapon's own side qualify.
			if (ship.getOwner() == weaponOwner && hitpoints < maxHitpoints && !ship.isDrone())
			{
				// Tolerance widens the firing arc, so a ship just outside the arc still counts.
				if (!ship.isHulk() && weapon.distanceFromArc(ship.getLocation()) - tolerance <= 0)
				{
					if (MathUtils.isWithinRange(ship, weapon.getLocation(), range))
					{
						// if we have a phase cloak that works, only return true if the ship is not phased and can be hit
						if (ship.getPhaseCloak() != null)
						{
							if (!ship.getPhaseCloak().isOn() && !ship.getPhaseCloak().isActive() && !ship.getPhaseCloak().getId().contains("phasecloak"))
							{
								friends.add(ship);
							} //this doesn't see phase ships which may be a problem, but at least missiles shouldn't hit ships out of phase!
						}
						else // if not phase cloak or cloak is broken
						{
							friends.add(ship);
						}

					}
				}
			}
		}

		return friends;
	}

	private List<ShipAPI> getFriendliesInArcLong(final WeaponAPI weapon)
	{
		final int weaponOwner = weapon.getShip().getOwner();

		final List<ShipAPI> friends = new ArrayList<>();

		// Twice the weapon range, so 400 range searches out to 800.
		final float range = weapon.getRange() * 2;

		for (final ShipAPI ship : Global.getCombatEngine().getShips())
		{

			final float hitpoints = ship.getHitpoints();
			final float maxHitpoints = ship.getMaxHitpoints();

			if (ship.getOwner() == weaponOwner && hitpoints < maxHitpoints && !ship.isDrone())
			{
				if (!ship.isHulk() && weapon.distanceFromArc(ship.getLocation()) - tolerance <= 0)
				{
					if (MathUtils.isWithinRange(ship, weapon.getLocation(), range))
					{
						// if we have a phase cloak that works, only return true if the ship is not phased and can be hit
						if (ship.getPhaseCloak() != null)
						{

							if (!ship.getPhaseCloak().isOn() && !ship.getPhaseCloak().isActive() && !ship.getPhaseCloak().getId().contains("phasecloak"))
							{
								friends.add(ship);
							} //this doesn't see phase ships which may be a problem, but at least missiles shouldn't hit ships out of phase!
						}
						else // if not phase cloak or cloak is broken
						{
							friends.add(ship);
						}
					}
				}
			}
		}

		return friends;
	}

	/*
	 * When the drone has no target, pick the ship's selected target if usable,
	 * otherwise a damaged friendly ship in arc
	 */
	public CombatEntityAPI findBestTarget(final WeaponAPI weapon)
	{
		// Retrieve the selected target of the ship
		holdFire = false;
		// A selected ship target is returned only if it is not a hulk, belongs to the same side,
		// is in play, and is within range and arc.
		final ShipAPI source = weapon.getShip();
		if (source != null)
		{
			manTarget = source.getShipTarget();
			if (manTarget != null && !manTarget.isHulk() && source.getOwner() == manTarget.getOwner())
			{
				if (Global.getCombatEngine().isEntityInPlay(manTarget))
				{
					if (MathUtils.isWithinRange(manTarget, theWeapon.getLocation(), theWeapon.getRange()))
					{
						if (WeaponUtils.isWithinArc(manTarget, theWeapon))
						{
							holdFire = false;
							return manTarget;
						}
					}
				}
			}
		}

		List<ShipAPI> nearbyFriends = getFriendliesInArcWithTolerance(weapon);
		if (!nearbyFriends.isEmpty())
		{
			// Returns the first entry; the loop body runs at most once.
			final Iterator iterator = nearbyFriends.iterator();
			while (iterator.hasNext())
			{
				final ShipAPI friend = (ShipAPI) iterator.next();
				holdFire = false;
				return friend;
			}
		}

		// if nothing is in arc, look a little further
		holdFire = true;

		// A target from this wider search is returned with holdFire set, so advance does not fire
		// on it.
		nearbyFriends = getFriendliesInArcLong(weapon);
		if (!nearbyFriends.isEmpty())
		{
			return nearbyFriends.get(0);
		}

		// lastly do nothing
		return null;
	}

	/**
	 * Returns a lead point, or the target's own location when no positive intercept time exists.
	 * A stationary target at (100,0) with projectile speed 50 gives roots -2 and 2. The positive
	 * root 2 is used, so the point is (100,0).
	 */
	private Vector2f getFiringSolution(final Vector2f source, final Vector2f destLocation, final Vector2f destVelocity, final float projVel)
	{
		// firing solution

		// Dx = Target.Pos - Gun.Pos
		// Vt = Target.Vel
		// Vp = Projectile speed
		// T = intercept time	 

		// (Vt.Vt - Vp.Vp)T^2 + 2 (Vd.Vt)T + Dd = 0

		// Quadratic equation:
		//
		//    a t^2 + b t + c = 0
		//
		// Solution:
		//
		//    t = (-b + sqrt(b*b - 4 a c)) / 2a
		//    t = (-b - sqrt(b*b - 4 a c)) / 2a
		//
		// If the target is not moving then
		//
		//    c + b t = 0
		//
		// Therefore:
		//
		//    T = -c / b
		//
		// If both t and T are positive then there is a solution.
		// The smallest positive value is the time to firing.
		// If neither are positive then there is no solution.
		// { quadratic }

		// calculate the amount of time it will take for a bullet to reach a point in space using the current target location
		final float tx = destLocation.getX() - source.getX(); //vector difference position
		final float ty = destLocation.getY() - source.getY();
		final float tvx = destVelocity.getX(); //vector difference
		final float tvy = destVelocity.getY();
		// When relative speed equals projectile speed, a is zero and quad falls back to the linear
		// case.
		final float a = tvx * tvx + tvy * tvy - projVel * projVel;
		final float b = 2.0f * (tvx * tx + tvy * ty);
		final float c = tx * tx + ty * ty;
		final Vector2f ts = quad(a, b, c); //function below
		final Vector2f finalSolution = new Vector2f(destLocation);
		if (ts != null)
		{
			final float t0 = ts.getX();
			final float t1 = ts.getY();
			float t = Math.min(t0, t1);
			if (t < 0.0f)
			{
				t = Math.max(t0, t1);
			}

			if (t > 0.0f)
			{
				finalSolution.x = (destLocation.getX() + destVelocity.getX() * t);
				finalSolution.y = (destLocation.getY() + destVelocity.getY() * t);
			}
		}

		return finalSolution;
	}

	private Vector2f quad(float a, float b, float c)
	{
		final double THRES = 0.000001;
		Vector2f sol = new Vector2f();
		// Coefficients below THRES are treated as zero to avoid dividing by near-zero values.
		if (Math.abs(a) < THRES)
		{
			if (Math.abs(b) < THRES)
			{
				if (Math.abs(c) < THRES)
				{
					// All coefficients zero means the target sits at the muzzle; both times are 0,
					// so the caller, needing t above 0, returns the target's location.
					sol.set(0.0f, 0.0f);
				}
				else
				{
					// Null means no solution; the caller then returns the target's location.
					sol = null;
				}
			}
			else
			{
				sol.x = -c / b;
				sol.y = -c / b;
			}
		}
		else
		{
			float disc = b * b - 4.0f * a * c;
			// A negative discriminant leaves sol at (0,0), so the caller also ends with the target's
			// location.
			if (disc >= 0.0f)
			{
				disc = (float) Math.sqrt(disc);
				a = 2.0f * a;
				// Which root is smaller depends on the sign of a, which is why the caller takes
				// min and max.
				sol.set((-b - disc) / a, (-b + disc) / a);
			}
		}

		return sol;
	}

	/**
	 * Signed difference wrapped into [-180, 180). From 350 to 10: (10 - 350 + 180) / 360 = -0.444,
	 * minus floor gives 0.556, times 360 gives 200, minus 180 gives 20.
	 */
	public static float getAngleDifference(float angle1, float angle2)
	{
		float distance = angle2 - angle1 + 180;
		distance /= 360;
		distance -= Math.floor(distance);
		distance *= 360;
		distance -= 180;
		return distance;
	}

	@Override
	public void advance(final float amount)
	{
		// get the instance of the combat engine
		if (Global.getCombatEngine() == null)
		{
			return;
		}

		// don't fire if the game is paused
		if (Global.getCombatEngine().isPaused())
		{
			return;
		}

		// don't fire if the weapon is out of ammo
		if (theWeapon.usesAmmo() && theWeapon.getAmmo() == 0)
		{
			shouldFire = false;
			return;
		}

		// increment the check interval
		checkInterval.advance(amount);

		// find the next target
		if (checkInterval.intervalElapsed())
		{
			// find a target if we need one
			if (theTarget == null)
			{
				theTarget = findBestTarget(theWeapon);
			}

			// randomize the check interval
			checkInterval.randomize();

			// On a check frame nothing else runs, so shouldFire keeps its previous value.
			return;
		}

		// do this stuff once only
		if (energyCost == -100000.0f)
		{
			// Read once, on the first frame without a check; later changes to the weapon are not
			// seen.
			isBeam = theWeapon.isBeam() || theWeapon.isBurstBeam();
			energyCost = theWeapon.getFluxCostToFire();
			// treat flux costs below 1 as free
			if (energyCost < 1)
			{
				// Flux costs under 1 count as free in the overflux test.
				energyCost = 0;
			}
		}

		// only if we have a friendly target in the weapon's arc, not over-flux and within weapons range 
		if (theTarget != null
						&& theWeapon.getShip().getOwner() == theTarget.getOwner()
						&& Global.getCombatEngine().isEntityInPlay(theTarget) && barrelLength != -500.0f
						&& !holdFire && !(theWeapon.getShip().getFluxTracker().getCurrFlux() + energyCost > theWeapon.getShip().getFluxTracker().getMaxFlux()) && WeaponUtils.isWithinArc(theTarget, theWeapon)
						&& MathUtils.isWithinRange(theTarget, theWeapon.getLocation(), theWeapon.getRange() * 1.1f))
		{

			// Reached only for a same-side target in play, in arc, within 110% of range, with
			// holdFire clear and flux room for one more shot. A barrelLength of -500 disables
			// firing.
			if (theTarget instanceof ShipAPI)
			{
				final ShipAPI theShip = (ShipAPI) theTarget;
				// don't fire if our target is a hulk
				if (theShip.isHulk())
				{
					shouldFire = false;
					theTarget = null;
					return;
				}

				// don't aim or shoot at phased ships
				if (theShip.getPhaseCloak() != null)
				{
					// Only cloaks whose id contains "phasecloak" drop the target while on or
					// active.
					if ((theShip.getPhaseCloak().isOn() || theShip.getPhaseCloak().isActive()) && theShip.getPhaseCloak().getId().contains("phasecloak"))
					{
						// reset the target location
						theTargetLoc = theTarget.getLocation();
						shouldFire = false;
						theTarget = null;
						return;
					}
				}
			}

			if (theTarget != null && !holdFire)
			{
				// beam weapon AI - fire when the beam line crosses the target
				if (isBeam)
				{
					// reset the target location
					theTargetLoc = theTarget.getLocation();


					// fire if we're pointing in the general angle of the target
					Vector2f offset = MathUtils.getPointOnCircumference(theWeapon.getLocation(), barrelLength + theWeapon.getRange(), theWeapon.getCurrAngle());
					// Fires when the segment from the weapon, along its current angle for range
					// plus barrel length, meets the target's collision circle.
					shouldFire = CollisionUtils.getCollides(theWeapon.getLocation(), offset, theTarget.getLocation(), theTarget.getCollisionRadius());

				}
				else // ballistic
				{

					// The lead is computed from the muzzle point, not the mount.
					final Vector2f offset = MathUtils.getPointOnCircumference(theWeapon.getLocation(), barrelLength, theWeapon.getCurrAngle());

					// calculate the combined velocities
					final Vector2f combVelocity = new Vector2f(
									theTarget.getVelocity().getX() - theWeapon.getShip().getVelocity().getX(),
									theTarget.getVelocity().getY() - theWeapon.getShip().getVelocity().getY());

					// Uses target velocity relative to the firing ship.
					theTargetLoc = getFiringSolution(offset, theTarget.getLocation(), combVelocity, theWeapon.getProjectileSpeed());

					//calc the angle to the enemy's calculated location
					final float AngleToEnemy = VectorUtils.getAngle(theWeapon.getLocation(), theTargetLoc);
					// Fires when the aim error is under tolerance plus 1 degree. With tolerance 5,
					// an error of 5.5 gives 0.5, which fires.
					final float angleToTarget = getAngleDifference(theWeapon.getCurrAngle(), AngleToEnemy);

					// and how far off we need to turn (Check 1 degrees for accuracy)
					final float AbsAngD = Math.abs(angleToTarget);

					// all checks done - fire if within tolerance plus 1 degree
					shouldFire = ((AbsAngD - tolerance) < 1.0f);
				}
			}
			else
			{
				shouldFire = false;
			}
		}
		else // clean up if we're no longer firing
		{
			shouldFire = false;
			// Clearing the target forces a new search at the next check.
			theTarget = null;
		}
	}

	@Override
	public boolean shouldFire()
	{
		return shouldFire;
	}

	@Override
	public void forceOff()
	{
	}

	@Override
	public Vector2f getTarget()
	{
		if (theTarget != null)
		{
			// Returns the last computed aim point, which is null until one has been computed.
			return theTargetLoc;
		}
		return null;
	}

	@Override
	public ShipAPI getTargetShip()
	{
		// Null when the target is not a ship.
		if (theTarget instanceof ShipAPI)
		{
			return (ShipAPI) theTarget;
		}
		return null;
	}

	@Override
	public WeaponAPI getWeapon()
	{
		return theWeapon;
	}
}
