/*
 * Adds random critical hits in combat. On each unpaused frame it walks every projectile in the
 * engine and checks each one that has done damage to a ship, unless the hit landed inside a raised
 * shield's arc or the ship is a shuttle pod. For each such hit, critSucessful rolls a chance based
 * on the firing ship's crew skill modifier and the weapon's rate of fire. On success, the plugin
 * applies extra damage and EMP of 2 to 5 times the projectile's values. It also shows floating
 * "CRIT!" text, and for large crits it sprays sparks.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class CriticalHits implements EveryFrameCombatPlugin
{
	
	
	/**
	 * Set in init; advance uses it without a null check, so init must run first.
	 */
	private CombatEngineAPI engine;
	
    private final static String PIERCE_SOUND = "explosion_ship";
	
	@Override
	public void init(CombatEngineAPI engine) 
	{
		this.engine = engine;
	}

	@Override
	public void advance(float amount, List events) 
	{
		// Nothing is rolled while combat is paused.
		if (engine.isPaused()) return;	
		
		
			Iterator itproj = engine.getProjectiles().iterator();
			
			while(itproj.hasNext())
			{
			 DamagingProjectileAPI proj = (DamagingProjectileAPI) itproj.next();
			 
				if (proj != null)
					if (proj.didDamage()) 
							if (proj.getDamageTarget() != null) 
							{
								CombatEntityAPI entity = proj.getDamageTarget();
								
								if (entity != null)
									if (entity instanceof ShipAPI)
									{
										if ((entity.getShield() == null) || (!entity.getShield().isOn())  ||  (!entity.getShield().isWithinArc(proj.getLocation()))) //Skip hits that land on a raised shield.
										{
											
											if (critSucessful(proj))
											{
												
												// Shuttle pods never take critical damage.
												if (((ShipAPI)entity).isShuttlePod() == false)
												{
												// Reuses the frame-time parameter as the crit
												// multiplier, drawn from 2 to 5. For example, a
												// projectile with 300 damage and a multiplier of 3
												// deals 900 more damage.
												amount = MathUtils.getRandomNumberInRange(2.0f, 5.0f);
												float damage =  proj.getDamageAmount() * amount;
												float emp = proj.getEmpAmount() * amount;
												Vector2f projVel = proj.getVelocity();
												Vector2f projPos = proj.getLocation();
												// Applied on top of the hit the projectile has
												// already landed, with the projectile's damage type,
												// EMP and source ship.
												engine.applyDamage(entity, projPos, damage, proj.getDamageType(), emp, true, true, proj.getSource());
												
												// Text size is damage/200 clamped to 20..50. For
												// example, 1000 damage gives 5, raised to 20, and
												// 8000 gives 40.
												engine.addFloatingText(projPos, "CRIT!", Math.min(Math.max(20, damage/200.0f), 50), Color.RED , entity, 0f, 0f); 

												// Above 1500 bonus damage it adds 30 sparks. Each
												// spark has a random ±60 velocity minus a third of
												// the projectile's velocity, so the spray leans back
												// toward the shooter. The colour is red to orange,
												// with green from 64 to 200 and alpha 127.
												if (damage > 1500)
												{
													for (int i = 0; i <30; i++)
													{
														float randX = MathUtils.getRandomNumberInRange(-60f, 60f);
														float randY = MathUtils.getRandomNumberInRange(-60f, 60f);
														Vector2f newVel = new Vector2f(randX-projVel.x/3f, randY-projVel.y/3f);
														int randYel = (int) MathUtils.getRandomNumberInRange(64f, 200f);
														
														engine.addHitParticle(projPos, newVel, MathUtils.getRandomNumberInRange(5f,8f), 1, MathUtils.getRandomNumberInRange(3f,7f), new Color(255, randYel, 0 ,127));
													}
												}
												}
											}
											
										}
									}
							
							}
			}
			    
		
	}
	
	public boolean critSucessful(DamagingProjectileAPI damagingproj)
	{
		Random r = new Random();
		 
		 //Fragmentation, energy and untyped damage never crit.
		WeaponAPI weapon = damagingproj.getWeapon();
		
		// The upper limit for the chance; the lower limit of 0.001 is applied in the roll below.
		float MAXCritChance = 0.05f;
		
		// Stays 0 when the ship has no "crew skill bonus" modifier; the chance then falls to the
		// 0.001 floor.
		float crewMaxXP = 0f;
		
		// Projectiles with no weapon, or whose weapon has no damage type, never crit.
		if (weapon != null)
		{

			if (weapon.getDamageType() != null)
			{
							
			
				if (weapon.getDamageType().equals(DamageType.FRAGMENTATION) || weapon.getDamageType().equals(DamageType.ENERGY) || weapon.getDamageType().equals(DamageType.OTHER))
				{
					return false;
				}
				else
				{
					//Chance grows with crew skill and shrinks with rate of fire, clamped to [0.001, 0.05].
					ShipAPI ship = damagingproj.getSource();
					// For example, a rate of fire of 0.5 gives 2. With a crew bonus of 2, 0.05*2/2
					// = 0.05 sits at the cap. A rate of fire of 5 gives 20, for a chance of 0.005.
					float weaponRoF = weapon.getDerivedStats().getRoF()*4f;
					MutableStat.StatMod crewBonus = ship.getMutableStats().getAutofireAimAccuracy().getFlatStatMod("crew skill bonus");
					  if (crewBonus != null)
					    crewMaxXP = crewBonus.getValue();
					  
					  float critRoll = r.nextFloat();
					  
					// The roll succeeds when a uniform draw in [0,1) is at or below the clamped
					// chance.
					if (critRoll<=Math.min(Math.max( MAXCritChance*crewMaxXP/weaponRoF , 0.001f) ,0.05f))
					{
						return true;
					}
					else
					{
						return false;
					}
					
				}
			}
			
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
	}

}
