package data.scripts.weapons.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Fires without aiming whenever an enemy ship or missile is within weapons range
 */
public class DoNotAimPDAI implements AutofireAIPlugin
{

	private Vector2f theWeaponLoc;
	private ShipAPI shipOwner;
	/**
	 * Owner side, range and location are cached fields, refreshed only on check frames.
	 */
	private int weaponSide = 0;
	private float weaponRange = 0;
	private final WeaponAPI theWeapon;
	private boolean shouldFire = false;
	/**
	 * Checks more often than the other aimless AIs, at 0.1 to 0.3 seconds, to react to missiles.
	 */
	private final IntervalUtil checkInterval = new IntervalUtil(0.1f, 0.3f);

	public DoNotAimPDAI(final WeaponAPI weapon, final float theBarrelLength, final float theTolerance)
	{
		theWeapon = weapon;
	}

	private boolean areEnemyShipsInRangeOfPoint(final Vector2f point, final int mySide, final ShipAPI owner, final float range)
	{
		final List<ShipAPI> enemies = ShipThreatPlugin.getThreats(owner);
		if (enemies == null || enemies.isEmpty())
		{
			return false;
		}

		for (final ShipAPI ship : enemies)
		{
			// Ships of the owner's side are skipped even though they come from the threat list.
			if (ship.getOwner() != mySide)
			{
				if (!ship.isHulk())
				{
					// Comparing squared distances avoids a square root, and the collision radius
					// is added so a hull edge counts. Range 300 and radius 50 means a centre
					// within 350 units, that is 122500 squared.
					if (MathUtils.getDistanceSquared(point, ship.getLocation()) <= (range + ship.getCollisionRadius()) * (range + ship.getCollisionRadius()))
					{

						// if we have a phase cloak that works, only return true if the ship is not phased and can be hit
						if (ship.getPhaseCloak() != null)
						{

							// A ship whose cloak id contains "phasecloak" never counts here, even
							// when unphased. Other cloaked ships count only while the cloak is off
							// and inactive.
							if (!ship.getPhaseCloak().isOn() && !ship.getPhaseCloak().isActive() && !ship.getPhaseCloak().getId().contains("phasecloak"))
							{
								return true;
							} //this doesn't see phase ships which may be a problem, but at least missiles shouldn't hit ships out of phase!
						}
						else // if not phase cloak or cloak is broken
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	private boolean areEnemyMissilesInRangeOfPoint(final Vector2f point, final int mySide, final ShipAPI owner, final float range)
	{

		final List<MissileAPI> enemies = ShipThreatPlugin.getMissiles(owner);
		if (enemies == null || enemies.isEmpty())
		{
			return false;
		}

		for (final MissileAPI missile : enemies)
		{
			// Missiles with collision class NONE cannot be hit, so they never trigger fire.
			if (missile.getCollisionClass() != CollisionClass.NONE)
			{
				if (MathUtils.getDistanceSquared(point, missile.getLocation()) <= (range + missile.getCollisionRadius()) * (range + missile.getCollisionRadius()))
				{
					return true;
				}
			}
		}

		return false;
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

		// find the something within range
		if (checkInterval.intervalElapsed())
		{

			shouldFire = false;

			// randomize the check interval
			checkInterval.randomize();

			theWeaponLoc = theWeapon.getLocation();
			shipOwner = theWeapon.getShip();
			weaponSide = shipOwner.getOwner();
			// Uses the plain weapon range, without the 10% padding of the other aimless AIs.
			weaponRange = theWeapon.getRange();

			// The missile scan runs only when no ship qualified.
			if (areEnemyShipsInRangeOfPoint(theWeaponLoc, weaponSide, shipOwner, weaponRange) ||
							areEnemyMissilesInRangeOfPoint(theWeaponLoc, weaponSide, shipOwner, weaponRange))
			{
				shouldFire = true;
			}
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
		return null;
	}

	@Override
	public ShipAPI getTargetShip()
	{
		return null;
	}

	@Override
	public WeaponAPI getWeapon()
	{
		return theWeapon;
	}
}
