package data.scripts.weapons.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Fires without aiming whenever an unphased enemy ship is within weapons range
 */
public class DoNotAimAI implements AutofireAIPlugin
{

	/**
	 * Weapon position, refreshed every frame in advance before any range check reads it.
	 */
	private Vector2f theWeaponLoc;
	private final WeaponAPI theWeapon;
	private boolean shouldFire = false;
	/**
	 * Re-checks every 0.2 to 0.3 seconds, and shouldFire keeps its last value between checks.
	 */
	private final IntervalUtil checkInterval = new IntervalUtil(0.2f, 0.3f);

	public DoNotAimAI(final WeaponAPI weapon, final float theBarrelLength, final float theTolerance)
	{
		theWeapon = weapon;
	}

	private List<ShipAPI> getEnemiesInRange(final WeaponAPI weapon)
	{
		final List<ShipAPI> enemies = new ArrayList<>();

		// The range is padded by 10%, so a weapon with 500 range reacts to ships within 550.
		final float range = weapon.getRange() * 1.1f;

		// get all the enemies within range
		final List<ShipAPI> threats = ShipThreatPlugin.getThreats(weapon.getShip());
		if (threats == null || threats.isEmpty())
		{
			// Returns null, not an empty list, when there are no threats, so callers must test for
			// both.
			return null;
		}

		for (final ShipAPI ship : threats)
		{
			if (!ship.isHulk())
			{
				if (MathUtils.isWithinRange(ship, theWeaponLoc, range))
				{
					enemies.add(ship);
				}
			}
		}

		return enemies;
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
			// Running out of ammo clears shouldFire at once rather than at the next check, while a
			// pause leaves it unchanged.
			shouldFire = false;
			return;
		}

		theWeaponLoc = theWeapon.getLocation();

		// increment the check interval
		checkInterval.advance(amount);

		// find the something within range
		if (checkInterval.intervalElapsed())
		{

			// Cleared at every check, so each check decides on its own and any one qualifying ship
			// turns firing on.
			shouldFire = false;

			// randomize the check interval
			checkInterval.randomize();

			final List<ShipAPI> nearbyEnemies = getEnemiesInRange(theWeapon);
			if (nearbyEnemies == null || nearbyEnemies.isEmpty())
			{
				return;
			}

			for (final ShipAPI enemy : nearbyEnemies)
			{
				// don't aim or shoot at cloaked ships 
				if (enemy.getPhaseCloak() != null)
				{
					// A cloak whose id lacks "phasecloak" never blocks firing, even while it is
					// on.
					if (!enemy.getPhaseCloak().getId().contains("phasecloak"))
					{
						shouldFire = true;
						continue;
					}
					// A "phasecloak" ship counts only when its cloak is neither on nor active.
					if (!enemy.getPhaseCloak().isOn() && !enemy.getPhaseCloak().isActive())
					{
						shouldFire = true;
					}
				}
				else
				{
					shouldFire = true;
				}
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
