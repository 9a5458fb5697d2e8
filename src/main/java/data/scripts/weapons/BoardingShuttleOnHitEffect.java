/*
 * Lets a projectile capture a wrecked ship. When it hits a hulk that is not a fighter, shuttle pod
 * or drone, a roll based on hull size decides whether a copy of that hull is spawned, retreated at
 * once and hit with a large arc. A player-side firer with a player fleet pays two marines and the
 * new member joins that fleet; without a player fleet the ship is only spawned. An enemy-side
 * firer spawns a standard variant for the enemy side. Unless an early return cuts it short,
 * handling a hulk hit ends with the firing weapon's ship taking a huge energy damage value.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.DeployedFleetMemberAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.mission.FleetSide;

import data.scripts.shipai.StandardFighterAI;
import data.shipsystems.scripts.BurnDriveAI;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class BoardingShuttleOnHitEffect implements OnHitEffectPlugin {


    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

        // Projectiles with no weapon or no owning ship are ignored, since the owner's side picks
        // the branch below and the owner takes the final damage.
        WeaponAPI weapon = projectile.getWeapon();
        if (weapon == null) return;
        ShipAPI weapOwner = weapon.getShip();
        if (weapOwner == null) return;

        int owner = weapOwner.getOwner();

        if (target instanceof ShipAPI) {

            ShipAPI ship = (ShipAPI) target;

            // Small craft are never captured, and ships that are not hulks skip everything,
            // including the owner damage.
            if (ship.isFighter() || ship.isShuttlePod() || ship.isDrone()) return;

            if (ship.isHulk()) {



                // With short-circuit && and ||, a random number is drawn only for a clause whose
                // size test is true. The chances are 35% frigate, 25% destroyer, 10% cruiser and
                // 5% capital. Example: a cruiser hulk is captured when its draw is below 0.1.
                if (ship.isFrigate() && Math.random()<0.35f || ship.isDestroyer() && Math.random()<0.25f || ship.isCruiser() && Math.random()<0.1f || ship.isCapital() && Math.random()<0.05f) {

                    // Owner 0 takes the player-side branches that spawn through the PLAYER fleet
                    // manager; any other owner takes the enemy branch.
                    if (owner == 0) {

                        if (Global.getSector().getPlayerFleet() != null) {

                            int marinesAvailable = Global.getSector().getPlayerFleet().getCargo().getMarines();

                            // Three or more marines are needed, and two are spent per capture.
                            if (marinesAvailable > 2) {
                                Global.getSector().getPlayerFleet().getCargo().removeMarines(2);
                            } else {

                                // Without enough marines, a live source ship is given a
                                // StandardFighterAI with a BurnDriveAI, and this weapon's ammo is
                                // set to zero.
                                ShipAPI thisShip = projectile.getSource();
                                if (thisShip != null && thisShip.isAlive()) {
                                    thisShip.setShipAI(new StandardFighterAI(thisShip, new BurnDriveAI(), null, true,600));
                                    projectile.getWeapon().setAmmo(0);
                                }

                            }

                            // With two marines or fewer nothing is removed, and no capture goes ahead.
                            if (marinesAvailable <= 2) return;

                            Vector2f loc = target.getLocation();
                            float facing = target.getFacing();

                            ShipHullSpecAPI shipHull = ship.getHullSpec();
                            String hullId = shipHull.getHullId();
                            String variantID = ship.getVariant().getHullVariantId();
                            String shipName = ship.getVariant().getDesignation();
                            // An empty hull variant id falls back to the hull id plus "_Standard".
                            if (variantID.equals("")) variantID = hullId+"_Standard";

                            // If spawnShipOrWing returns null, nothing more happens, and the owner
                            // damage below is skipped too.
                            ShipAPI spawned = engine.getFleetManager(FleetSide.PLAYER).spawnShipOrWing(variantID, loc, facing);
                            if (spawned == null) return;
                            // The spawned ship's fleet member is flagged for a stat update and
                            // ordered to retreat straight away.
                            DeployedFleetMemberAPI deployed = engine.getFleetManager(FleetSide.PLAYER).getDeployedFleetMember(spawned);
                            FleetMemberAPI thisMember = deployed.getMember();
                            thisMember.setStatUpdateNeeded(true);
                            engine.getFleetManager(FleetSide.PLAYER).orderRetreat(deployed,false);


                            // Captured ships start between 25% and 50% combat readiness and take
                            // the hulk's designation as their display name.
                            spawned.setCurrentCR(MathUtils.getRandomNumberInRange(0.25f,0.5f));
                            spawned.getVariant().setVariantDisplayName(shipName);

                            Global.getSoundPlayer().playSound("boarding_torp_hit", 1f,1f,point,target.getVelocity());

                            // The arc starts 100000 units off on each axis, about 141421 units
                            // away, and its ten-million max range covers that. It delivers 1e10
                            // energy damage and no EMP to the hulk.
                            loc.x += 100000f;
                            loc.y += 100000f;
                            engine.spawnEmpArc(projectile.getSource(), loc, target, target,
                                    DamageType.ENERGY,
                                    10000000000f, // damage
                                    0f, // emp
                                    10000000f, // max range
                                    "tachyon_lance_emp_impact",
                                    30f, // thickness
                                    new Color(255,100,0,255),
                                    new Color(255,200,0,255)
                            );

                            // The same member that was deployed and retreated is the one added to
                            // the player fleet data.
                            FleetDataAPI fleet = Global.getSector().getPlayerFleet().getFleetData();
                            fleet.addFleetMember(thisMember);

                        } else {

                            // With no player fleet, the ship is still spawned on the player side,
                            // retreated and arced, but no marines are checked and it joins no
                            // fleet.
                            Vector2f loc = target.getLocation();
                            float facing = target.getFacing();

                            ShipHullSpecAPI shipHull = ship.getHullSpec();
                            String hullId = shipHull.getHullId();
                            String variantID = ship.getVariant().getHullVariantId();
                            String shipName = ship.getVariant().getDesignation();
                            if (variantID.equals("")) variantID = hullId+"_Standard";

                            ShipAPI spawned = engine.getFleetManager(FleetSide.PLAYER).spawnShipOrWing(variantID, loc, facing);
                            if (spawned == null) return;
                            DeployedFleetMemberAPI deployed = engine.getFleetManager(FleetSide.PLAYER).getDeployedFleetMember(spawned);
                            FleetMemberAPI thisMember = deployed.getMember();
                            thisMember.setStatUpdateNeeded(true);
                            engine.getFleetManager(FleetSide.PLAYER).orderRetreat(deployed,false);


                            spawned.setCurrentCR(MathUtils.getRandomNumberInRange(0.25f,0.5f));
                            spawned.getVariant().setVariantDisplayName(shipName);

                            Global.getSoundPlayer().playSound("boarding_torp_hit", 1f,1f,point,target.getVelocity());

                            loc.x += 100000f;
                            loc.y += 100000f;
                            engine.spawnEmpArc(projectile.getSource(), loc, target, target,
                                    DamageType.ENERGY,
                                    10000000000f, // damage
                                    0f, // emp
                                    10000000f, // max range
                                    "tachyon_lance_emp_impact",
                                    30f, // thickness
                                    new Color(255,100,0,255),
                                    new Color(255,200,0,255)
                            );

                        }

                    } else {

                        Vector2f loc = target.getLocation();
                        float facing = target.getFacing();

                        ShipHullSpecAPI shipHull = ship.getHullSpec();
                        String hullId = shipHull.getHullId();
                        // The enemy side always gets the hull's standard variant, its spawn result
                        // is not checked, and its arc uses a 100000 max range.
                        String variantID = hullId+"_Standard";

                        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(variantID, loc, facing);

                        Global.getSoundPlayer().playSound("boarding_torp_hit", 1f,1f,point,target.getVelocity());

                        loc.x += 100000f;
                        loc.y += 100000f;
                        engine.spawnEmpArc(projectile.getSource(), loc, target, target,
                                DamageType.ENERGY,
                                10000000000f, // damage
                                0f, // emp
                                100000f, // max range
                                "tachyon_lance_emp_impact",
                                30f, // thickness
                                new Color(255,100,0,255),
                                new Color(255,200,0,255)
                        );
                    }

                }

                // This is reached after a failed roll or a finished capture: the firing ship takes
                // 1e10 energy damage at its own location, with no source.
                engine.applyDamage(weapOwner, weapOwner.getLocation(), 10000000000f, DamageType.ENERGY, 0f, true, false, null);

            }
        }
    }
}
