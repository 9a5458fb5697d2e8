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
 * Fires without aiming whenever an unphased enemy ship that is neither a fighter nor a drone is within weapons range
 */
public class DoNotAimStrikeAI implements AutofireAIPlugin
{

	private Vector2f theWeaponLoc;
	private final WeaponAPI theWeapon;
	private boolean shouldFire = false;
	private final IntervalUtil checkInterval = new IntervalUtil(0.2f, 0.3f);

	public DoNotAimStrikeAI(final WeaponAPI weapon, final float theBarrelLength, final float theTolerance)
	{
		theWeapon = weapon;
	}

	private List<ShipAPI> getEnemiesInRange(final WeaponAPI weapon)
	{
		final List<ShipAPI> enemies = new ArrayList<>();

		// Range padded by 10%, so 500 range covers 550.
		final float range = weapon.getRange() * 1.1f;

		// get all the enemies within range
		final List<ShipAPI> threats = ShipThreatPlugin.getThreats(weapon.getShip());
		if (threats == null || threats.isEmpty())
		{
			// Null rather than an empty list on no threats; the caller tests for both.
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
			shouldFire = false;
			return;
		}

		// Set before the interval check so getEnemiesInRange never reads a null location.
		theWeaponLoc = theWeapon.getLocation();

		// increment the check interval
		checkInterval.advance(amount);

		// find the something within range
		if (checkInterval.intervalElapsed())
		{

			// Reset each check; one qualifying ship in the pass is enough to fire.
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
					// Cloaks without "phasecloak" in their id never block firing.
					if (!enemy.getPhaseCloak().getId().contains("phasecloak"))
					{
						// Fighters and drones never trigger firing, whatever their cloak state.
						if (!enemy.isFighter() && !enemy.isDrone())
						{
							shouldFire = true;
						}
					}
					else if (!enemy.getPhaseCloak().isOn() && !enemy.getPhaseCloak().isActive())
					{
						if (!enemy.isFighter() && !enemy.isDrone())
						{
							shouldFire = true;
						}
					}
				}
				else if (!enemy.isFighter() && !enemy.isDrone())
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
