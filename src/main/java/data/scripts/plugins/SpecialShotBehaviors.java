/*
 * Adds special per-frame combat behaviour to projectiles and missiles, choosing each behaviour by
 * the projectile's spec id. Each unpaused frame, advance runs two passes. The missile pass runs
 * only when one of two randomized timers has elapsed. It turns launch-phase missiles into spawned
 * ships, makes some missiles burst with area damage or fire arcs, and splits others into
 * submunitions. The projectile pass runs every frame and handles shotgun splits, missile
 * interception, flak bursts, leeching shots, repair shots and shield-piercing shots. init must run
 * before advance, because every engine call goes through the engine field it stores.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.CRPluginImpl;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.weapons.helperUtils.VacuumWeaponUtils;
import data.scripts.weapons.missileai.GuidedMissileAI_SmartPD;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Extends CRPluginImpl only for the inherited applyCRToShip, which is used on ships spawned from
 * launch-phase missiles; the EveryFrameCombatPlugin contract supplies init and advance.
 */
public class SpecialShotBehaviors extends CRPluginImpl implements EveryFrameCombatPlugin {

    /**
     * Loop sound played while a piercing shot sits inside an enemy's active shield arc; the pitch
     * below is passed with it.
     */
    private static final String SHIELD_PIERCE_SOUND = "kestrel_shieldpierce";
    private static final float SHIELD_PIERCE_SOUND_PITCH = 1f;
    /**
     * Spec-id sets filled once in the static block; in advance, membership in a set is the only
     * gate for each behaviour block, so adding an id here turns that behaviour on for it.
     */
    private static final Set REPAIR_IDS = new HashSet();
    private static final Set DEVOURER_IDS = new HashSet();
    private static final Set PIERCING_IDS = new HashSet();
    private static final Set SHOTGUN_IDS = new HashSet();
    private static final Set HEAVY_GUN_IDS = new HashSet();
    private static final Set AA_GUN_IDS = new HashSet();
    private static final Set MISSILE_IDS = new HashSet();
    /**
     * Set by init and read by advance and doExplosion; it stays null until init runs.
     */
    private CombatEngineAPI engine;
    /**
     * IntervalUtil timers with random periods: tracker between 0.15 and 0.4 seconds, fastTracker
     * between 0.1 and 0.15 seconds; each reports elapsed for the frame its period runs out.
     */
    private final IntervalUtil tracker = new IntervalUtil(0.15f, 0.4f),
            fastTracker = new IntervalUtil(0.1f, 0.15f),
            veryFastTracker = new IntervalUtil(0.05f, 0.1f);
    /**
     * Fringe and core colours for the decorative arcs that devourer shots spawn on the ship they
     * hit.
     */
    private final Color devourerOuterColor = new Color(25, 155, 0, 255);
    private final Color devourerCoreColor = new Color(255, 255, 255, 255);

    static {
        //flak-style projectile IDs
        AA_GUN_IDS.add("lightmortar_shot2");
        AA_GUN_IDS.add("flak_shot2");
        AA_GUN_IDS.add("hephag_shot2");

        //IDS for shot gfx 
        DEVOURER_IDS.add("glaug_devourer_shot");

        //GUN IDS for various things
        HEAVY_GUN_IDS.add("heavy_plasma_cannon_shot");
        // Shots in this set destroy or damage enemy missiles they pass close to, without being
        // used up themselves.
        HEAVY_GUN_IDS.add("plasma_cannon_shot");
        HEAVY_GUN_IDS.add("hellbore_shot2");
        HEAVY_GUN_IDS.add("gauss_shot");
        HEAVY_GUN_IDS.add("mark9_shot2");
        HEAVY_GUN_IDS.add("slammer_shot");
        HEAVY_GUN_IDS.add("neutron_blaster_shot");

        //missile IDs
        MISSILE_IDS.add("neutral_swift_launch_phase");
        MISSILE_IDS.add("neutral_clover_launch_phase");
        MISSILE_IDS.add("pilum_missile");
        MISSILE_IDS.add("salamander_missile");
        MISSILE_IDS.add("phase_charge");
        MISSILE_IDS.add("hurricane_missile");
        MISSILE_IDS.add("sabot_srm2");
        
        //proj IDs for piercing shields ability
        PIERCING_IDS.add("gaian_thor_shot");
        PIERCING_IDS.add("gaian_odin_shot");

        //proj IDs for repair gun ability
        REPAIR_IDS.add("repair_gun_shot");

        //shotgunning proj IDs
        SHOTGUN_IDS.add("sweeper_shot");
    }

    /**
     * Returns a point on a circle of the given radius, which callers use as a velocity whose
     * length equals the given speed in a random direction.
     */
    private static Vector2f randomCircularVelocity(float velocity) {
        return MathUtils.getRandomPointOnCircumference(null, velocity);
    }

    /**
     * Returns the first ship, in engine order, that belongs to owner, is not a hulk and lies
     * within range of loc; later ships are not compared, so the result need not be the closest or
     * the most damaged.
     */
    private ShipAPI getNearbyFriendly(Vector2f loc, float range, int owner) {
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            // The entity overload of MathUtils.getDistance measures from the ship's collision
            // circle, so a large ship counts as near sooner than a small one.
            if (ship.getOwner() == owner && !ship.isHulk() && MathUtils.getDistance(ship, loc) < range) {
                //skip ships that are phased or carry a phase cloak
                if (ship.getPhaseCloak() != null) {
                    // Ships whose phase cloak system is on or active are skipped, and so is any
                    // ship whose cloak id contains phasecloak, even while it is not cloaked.
                    if (ship.getPhaseCloak().isOn() || ship.getPhaseCloak().isActive() || ship.getPhaseCloak().getId().contains("phasecloak")) {
                        continue;
                    }
                }
                return ship;
            }
        }
        return null;
    }

    /**
     * Quick trigger test: true as soon as one non-hulk, non-cloaked ship from the source's
     * ShipThreatPlugin threat list lies within range of the shot's edge-to-centre reach.
     */
    private boolean areEnemyShipsInRangeOfMissile(DamagingProjectileAPI missile, float range) {
        ShipAPI missileOwner = missile.getSource();
        Vector2f loc = missile.getLocation();
        int owner = missile.getOwner();
        // The candidates come from ShipThreatPlugin's list for the firing ship rather than from
        // every ship in the engine; a null or empty list means no trigger.
        List<ShipAPI> enemies = ShipThreatPlugin.getThreats(missileOwner);
        if (enemies == null || enemies.isEmpty()) {
            return false;
        }
        for (ShipAPI ship : enemies) {
            // Squared distances avoid a square root; adding the collision radius widens the reach
            // per ship, so with range 70 and radius 30 a centre distance up to 100 triggers.
            if (ship.getOwner() != owner && !ship.isHulk() && MathUtils.getDistanceSquared(loc, ship.getLocation()) <= (range + ship.getCollisionRadius()) * (range + ship.getCollisionRadius())) {

                //skip ships that are phased or carry a phase cloak
                if (ship.getPhaseCloak() != null) {
                    if (ship.getPhaseCloak().isOn() || ship.getPhaseCloak().isActive() || ship.getPhaseCloak().getId().contains("phasecloak")) {
                        continue;
                    }
                }

                return true;
            }
        }
        return false;
    }

    /**
     * True when any listed enemy missile that can still collide is within range of the shot's
     * centre; unlike the ship test, missile size is not added.
     */
    private boolean areEnemyMissilesInRangeOfMissile(DamagingProjectileAPI missile, float range) {
        ShipAPI missileOwner = missile.getSource();
        Vector2f loc = missile.getLocation();
        int owner = missile.getOwner();
        List<MissileAPI> enemies = ShipThreatPlugin.getMissiles(missileOwner);
        if (enemies == null || enemies.isEmpty()) {
            return false;
        }
        for (MissileAPI thisMissile : enemies) {
            // Missiles whose collision class is NONE are ignored, so already spent or intangible
            // missiles do not set off a burst.
            if (thisMissile.getOwner() != owner && thisMissile.getCollisionClass() != CollisionClass.NONE && MathUtils.getDistanceSquared(loc, thisMissile.getLocation()) <= range * range) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every enemy ship in range from the engine's full ship list, not the threat list,
     * using the same radius-widened test and cloak filter as the checks above; it returns an empty
     * list, never null.
     */
    private List<ShipAPI> getEnemyShipsInRangeOfMissile(DamagingProjectileAPI missile, float range) {
        int owner = missile.getOwner();
        Vector2f loc = missile.getLocation();
        List<ShipAPI> enemies = new ArrayList<>();
        // Owner is compared with the shot's owner, so a shot from either side collects ships of
        // the other side.
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (ship.getOwner() != owner && !ship.isHulk() && MathUtils.getDistanceSquared(loc, ship.getLocation()) <= (range + ship.getCollisionRadius()) * (range + ship.getCollisionRadius())) {
                if (ship.getPhaseCloak() != null) {
                    if (ship.getPhaseCloak().isOn() || ship.getPhaseCloak().isActive() || ship.getPhaseCloak().getId().contains("phasecloak")) {
                        continue;
                    }
                }
                enemies.add(ship);
            }
        }
        return enemies;
    }

    /**
     * Draws a spark, flash and smoke burst scaled by the projectile's damage amount; it is purely
     * visual and applies no damage.
     */
    private void doExplosion(DamagingProjectileAPI projectile) {
        //do some sparks
        float dam = projectile.getDamageAmount();
        Vector2f point = projectile.getLocation();
        // Count is dam/100 + 10, so it is at least 10 for non-negative damage; for 500 damage, 15
        // iterations each run both loops.
        int repeat = Math.max(6, (int) (dam / 100 + 10));
        for (int i = 0; i < repeat; i++) {
            // Sparks scatter within dam/35 of the shot; for 500 damage that is about 14 units,
            // with sizes between 20 and 25.
            Vector2f randPoint = MathUtils.getRandomPointInCircle(point, dam / 35);
            float randSize = MathUtils.getRandomNumberInRange(dam / 25, Math.max(dam / 20, 15));
            Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30, Math.max(dam / 50, 31)));
            float randDur = .1f + MathUtils.getRandomNumberInRange(0f, 0.3f);
            // Green channel runs from 32 to about 232, so the sparks range from red towards
            // yellow.
            int yelVal = (int) (Math.random() * (255 - 55) + 32);
            int randTrans = (int) MathUtils.getRandomNumberInRange(64f, 128f);

            engine.addSmoothParticle(randPoint, randVec, randSize, 1f, randDur, new Color(255, yelVal, 0, randTrans));
        }
        for (int i = 0; i < repeat; i++) {
            // yelVal runs 64 to 191, which keeps yelVal + 64 at 255 or less and yelVal - 64 at 0
            // or more; randTrans at most 200 keeps randTrans + 55 at 255 or less, so no Color
            // argument leaves 0 to 255.
            int yelVal = (int) (Math.random() * (128) + 64);
            Vector2f randVecFast = randomCircularVelocity(MathUtils.getRandomNumberInRange(30, Math.max(dam / 2, 31)));
            Vector2f randVecFastTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30, Math.max(dam / 2, 31)));
            Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30, Math.max(dam / 25, 31)));
            Vector2f randVecTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30, Math.max(dam / 35, 31)));
            Vector2f randVecThree = randomCircularVelocity(MathUtils.getRandomNumberInRange(15, Math.max(dam / 40, 16)));
            float randSize = MathUtils.getRandomNumberInRange(10f, Math.max(dam / 50, 15));
            float randSizeTwo = MathUtils.getRandomNumberInRange(5f, 10f);
            float randDur = 1f + MathUtils.getRandomNumberInRange(-0.5f, 3f);
            float randDurTwo = MathUtils.getRandomNumberInRange(0.5f, 1f);
            int randTrans = (int) MathUtils.getRandomNumberInRange(32f, 200f);
            int randGray = (int) MathUtils.getRandomNumberInRange(32f, 64f);
            // The two fastest flashes use velocities up to dam/2 and half-length lifetimes, so
            // they form the outer streaks of the burst.
            engine.addHitParticle(point, randVecFast, randSizeTwo, 1f, randDurTwo * .5f, new Color(255, yelVal + 64, 0, randTrans + 55));
            engine.addHitParticle(point, randVecFastTwo, randSizeTwo, 1f, randDurTwo * .65f, new Color(255, yelVal + 64, 0, randTrans + 55));
            engine.addHitParticle(point, randVec, randSize, 1f, randDurTwo, new Color(255, yelVal - 64, 0, randTrans));
            engine.addHitParticle(point, randVecTwo, randSize, 1f, randDurTwo * .75f, new Color(255, yelVal - 32, 0, randTrans));
            engine.addHitParticle(point, randVecThree, randSize, 1f, randDurTwo * .5f, new Color(255, yelVal, 0, randTrans));
            engine.addSmokeParticle(point, randVecThree, MathUtils.getRandomNumberInRange(dam / 100, dam / 50), MathUtils.getRandomNumberInRange(0.5f, 1f), randDur, new Color(randGray, randGray, randGray, randTrans));
        }
    }

    /**
     * Each frame: advance the timers, run the missile pass if a timer elapsed, then run the
     * projectile pass over every live projectile.
     */
    @Override
    public void advance(float amount, List events) {
        // Nothing advances while paused, so the timers do not run down and no one-shot behaviour
        // fires.
        if (engine.isPaused()) {
            return;
        }


        // All timers are advanced before any check, so a timer elapsed this frame is seen by every
        // missile in the pass.
        tracker.advance(amount);
        fastTracker.advance(amount);
        veryFastTracker.advance(amount);

        // The whole missile loop is skipped on frames where neither timer elapsed, which limits
        // how often the range searches below run.
        if (tracker.intervalElapsed() || fastTracker.intervalElapsed()) {
            //missile behaviors 
            for (Iterator iter = engine.getMissiles().iterator(); iter.hasNext();) {
                MissileAPI missile = (MissileAPI) iter.next();
                // Entities removed earlier in the frame can still be listed; they are skipped
                // instead of being handled twice.
                if (missile == null || !engine.isEntityInPlay(missile)) {
                    continue; //already gone!
                }

                // A `continue` anywhere in this pass drops only the rest of the current missile's
                // handling; it goes on with the next missile.
                String spec = missile.getProjectileSpecId();

                //do this slowly
                if (MISSILE_IDS.contains(spec) && tracker.intervalElapsed()) {
                    //new neutral swift spawning behavior.
                    Vector2f missileLoc = missile.getLocation();
                    // The spawned ship takes the missile's position and facing.
                    float facing = missile.getFacing();

                    // Launch-phase missiles become a ship as soon as the slow timer elapses after
                    // launch; the missile itself is removed in every branch, so each missile
                    // spawns exactly one ship or wing.
                    if (spec.equalsIgnoreCase("neutral_swift_launch_phase")) {

                        // Owner 0 goes to the PLAYER fleet manager; every other owner value goes
                        // to ENEMY.
                        if (missile.getOwner() == 0) //player controlled
                        {
                            ShipAPI thisShip = engine.getFleetManager(FleetSide.PLAYER).spawnShipOrWing("neutral_swift_Standard", missileLoc, facing);
                            if (thisShip != null && engine.isEntityInPlay(thisShip)) {
                                applyCRToShip(1f, thisShip);
                            }
                            // Removed whether or not the spawn succeeded, so a failed spawn still
                            // consumes the missile.
                            engine.removeEntity(missile);
                        } else {
                            ShipAPI thisShip = engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_swift_Standard", missileLoc, facing);
                            if (thisShip != null && engine.isEntityInPlay(thisShip)) {
                                applyCRToShip(1f, thisShip);
                            }
                            engine.removeEntity(missile);
                        }

                    } else if (spec.equalsIgnoreCase("neutral_clover_launch_phase")) {

                        if (missile.getOwner() == 0) //player controlled
                        {
                            ShipAPI thisShip = engine.getFleetManager(FleetSide.PLAYER).spawnShipOrWing("neutral_clover_Standard", missileLoc, facing);
                            if (thisShip != null && engine.isEntityInPlay(thisShip)) {
                                applyCRToShip(1f, thisShip);
                            }
                            engine.removeEntity(missile);
                        } else {
                            ShipAPI thisShip = engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_clover_Standard", missileLoc, facing);
                            if (thisShip != null && engine.isEntityInPlay(thisShip)) {
                                applyCRToShip(1f, thisShip);
                            }
                            engine.removeEntity(missile);
                        }
                    }
                }

                // The pilum, salamander and splitting checks run on fastTracker frames, so they
                // react faster than the ship spawning above.
                if (MISSILE_IDS.contains(spec) && fastTracker.intervalElapsed()) {

                    //pilum behavior: break apart when an enemy is close
                    //it does direct damage to everything nearby
                    if (spec.equalsIgnoreCase("pilum_missile")) {
                        ShipAPI source = missile.getSource();
                        WeaponAPI weapon = missile.getWeapon();
                        // Missiles with no weapon are skipped, because the weapon supplies the
                        // damage type used below.
                        if (weapon == null) {
                            continue;
                        }

                        int owner = source.getOwner();
                        boolean detonated = false;
                        Vector2f point = missile.getLocation();
                        float emp = missile.getEmpAmount();
                        float dam = missile.getDamageAmount();
                        DamageType damType = weapon.getDamageType();

                        // A short 70-unit trigger test; when it fails, the missile keeps flying
                        // and is tested again on a later timer frame.
                        if (!areEnemyShipsInRangeOfMissile(missile, 70f) && !areEnemyMissilesInRangeOfMissile(missile, 70f)) {
                            continue;
                        }
                        // Once triggered, damage reaches every enemy within 250 units, a far wider
                        // radius than the trigger.
                        List<ShipAPI> nearEnemies = getEnemyShipsInRangeOfMissile(missile, 250f);

                        //shoot at any ships that are nearby
                        for (ShipAPI targEnt : nearEnemies) {
                            float myDam = dam;
                            // Fighters and drones take triple damage: a 500-damage missile deals
                            // 500 to a frigate and 1500 to a fighter.
                            if (targEnt.getOwner() != owner && !targEnt.getCollisionClass().equals(CollisionClass.NONE)) {
                                if (targEnt.isFighter() || targEnt.isDrone()) {
                                    myDam *= 3;
                                }
                                // Damage comes from the VacuumWeaponUtils helper at the missile's
                                // position rather than from a collision, so it reaches ships the
                                // missile never touches.
                                VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, myDam, emp, damType, engine, missile.getSource());

                                detonated = true;
                            }
                        }

                        // Missiles are found through LazyLib's nearby-enemy search, not the
                        // ShipThreatPlugin list that the trigger test used.
                        List<MissileAPI> nearMissiles = AIUtils.getNearbyEnemyMissiles(missile, 250f);
                        // Tripled after the ship loop, so only missiles take the boosted value:
                        // 500 becomes 1500 here.
                        dam *= 3;

                        //shoot down incoming missiles
                        for (MissileAPI targMissile : nearMissiles) {
                            if (targMissile != missile && targMissile.getOwner() != owner && !targMissile.getCollisionClass().equals(CollisionClass.NONE)) {
                                // The destroy helper is tried first with the boosted damage; only
                                // when it returns false is normal damage applied instead.
                                if (!VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine, targMissile, dam)) {
                                    VacuumWeaponUtils.vacuumDamageThisEntity(point, targMissile, dam, emp, damType, engine, missile.getSource());

                                }
                                detonated = true;
                            }
                        }

                        // If the trigger passed but nothing valid lay within 250 units, the
                        // missile is not removed and may trigger again later.
                        if (detonated) {
                            doExplosion(missile);
                            engine.removeEntity(missile);
                        }

                    } else if (spec.equalsIgnoreCase("salamander_missile")) {
                        //emit an EMP arc towards the nearest enemy when it lies roughly along the missile's heading
                        ShipAPI targEnt = AIUtils.getNearestEnemy(missile);
                        ShipAPI source = missile.getSource();
                        // Uses the single nearest enemy; if it is intangible, nothing happens this
                        // time, even if another target lies within the cone.
                        if (targEnt == null || targEnt.getCollisionClass() == CollisionClass.NONE) {
                            continue;
                        }

                        // Edge distance over 400 skips the arc. The missile is never removed here,
                        // so it can arc again on each fastTracker frame while a target stays in
                        // the cone.
                        float distance = MathUtils.getDistance(targEnt, missile);
                        if (distance > 400f) {
                            continue;
                        }
                        WeaponAPI weapon = missile.getWeapon();
                        if (weapon == null) {
                            continue;
                        }

                        int owner = source.getOwner();
                        Vector2f point = missile.getLocation();
                        float emp = missile.getEmpAmount();
                        float dam = missile.getDamageAmount();
                        DamageType damType = weapon.getDamageType();

                        // The owner comparison uses the source ship's owner, not the missile's.
                        if (targEnt != missile && targEnt.getOwner() != owner) {
                            Vector2f targEntLoc = targEnt.getLocation();
                            // Compares the missile's facing with the bearing to the target. The arc
                            // fires only when the target lies within 15 degrees of the heading.
                            float myFacing = missile.getFacing();
                            float bearing = VectorUtils.getAngle(point, targEntLoc);

                            // Example: facing 90 and bearing 100 give a difference of 10, so the
                            // arc fires; a bearing of 110 gives 20 and it does not.
                            if (Math.abs(GuidedMissileAI_SmartPD.getAngleDifference(myFacing, bearing)) < 15f) {
                                //fire ze lasaar of desterction
                                if (targEnt.isFighter() || targEnt.isDrone()) {
                                    dam *= 3f;
                                    emp *= 3f;
                                }
                                // The 100000 range lets the arc reach any target that passed the
                                // 400 check; fighter and drone targets get triple damage and EMP.
                                engine.spawnEmpArc(missile.getSource(), point, targEnt, targEnt, damType, dam, emp, 100000f, "tachyon_lance_emp_impact", 20f, new Color(25, 100, 155, 255), new Color(255, 255, 255, 255));
                            }
                        }

                    } else if (spec.equalsIgnoreCase("phase_charge") || spec.equalsIgnoreCase("hurricane_missile") || spec.equalsIgnoreCase("sabot_srm2")) {
                        //when the nearest enemy ship is between 200 and 1000 range, split into submunitions
                        ShipAPI targEnt = AIUtils.getNearestEnemy(missile);
                        // Splitting needs an enemy ship between 200 and 1000 units from the
                        // missile's edge; closer or farther, the missile flies on unchanged.
                        if (targEnt == null) {
                            continue;
                        }
                        float distance = MathUtils.getDistance(targEnt, missile);
                        // The 200 lower bound means a missile launched already too close never
                        // splits and stays an ordinary missile.
                        if (distance > 1000f || distance < 200f) {
                            continue;
                        }
                        ShipAPI source = missile.getSource();
                        WeaponAPI weapon = missile.getWeapon();
                        if (weapon == null) {
                            continue;
                        }

                        int owner = source.getOwner();
                        Vector2f point = missile.getLocation();
                        Vector2f vel = missile.getVelocity();

                        if (targEnt != missile && targEnt.getOwner() != owner && !targEnt.getCollisionClass().equals(CollisionClass.NONE)) {

                            if (spec.equalsIgnoreCase("phase_charge")) {
                                // Twelve clones at 0, 30, … 330 degrees form a full ring, each
                                // starting with the parent missile's velocity.
                                for (int i = 0; i <= 11; i++) {
                                    engine.spawnProjectile(source, null, "proximity_charge_clone", point, i * 30f, vel);
                                }
                            } else if (spec.equalsIgnoreCase("hurricane_missile")) {
                                // When the target is a drone, the bearing is taken to its source
                                // ship; if that source is null, the missile is left unsplit.
                                if (targEnt.isDrone()) {
                                    targEnt = targEnt.getDroneSource();
                                }
                                if (targEnt == null) {
                                    continue;
                                }
                                float angle = VectorUtils.getAngle(missile.getLocation(), targEnt.getLocation());
                                // From -45 to +45 in steps of 5 gives 19 clones fanned around the
                                // bearing to the target; whole-number float steps land exactly on
                                // +45.
                                for (float i = -45f; i <= 45f; i += 5f) {
                                    engine.spawnProjectile(source, null, "proximity_charge_clone", point, i + angle, vel);
                                }
                            } else if (spec.equalsIgnoreCase("sabot_srm2")) {
                                if (targEnt.isDrone()) {
                                    targEnt = targEnt.getDroneSource();
                                }
                                if (targEnt == null) {
                                    continue;
                                }
                                float angle = VectorUtils.getAngle(missile.getLocation(), targEnt.getLocation());
                                // Three railgun shots at bearing -3, bearing and bearing +3
                                // degrees.
                                for (float i = -3f; i <= 3f; i += 3f) {
                                    engine.spawnProjectile(source, null, "railgun", point, i + angle, vel);
                                }

                            }

                            // The parent is removed only after a split; if the target check fails
                            // or the drone source is null, it stays in play.
                            engine.removeEntity(missile);
                        }
                    }
                }
            }
        }

        //proj behaviors
        for (Iterator iter = engine.getProjectiles().iterator(); iter.hasNext();) {
            // This pass runs every frame, so one-shot behaviours such as the sweeper split happen
            // on the first frame a projectile is listed.
            DamagingProjectileAPI proj = (DamagingProjectileAPI) iter.next();
            String spec = proj.getProjectileSpecId();
            ShipAPI projOwner = proj.getSource();

            //Sweeper shot behaviors
            if (SHOTGUN_IDS.contains(spec)) {
                //Sweeper guns fire their payload as a spray like a shotgun 
                if (spec.equalsIgnoreCase("sweeper_shot")) {
                    // The parent's location and velocity are read before it is removed; each clone
                    // starts here.
                    Vector2f loc = proj.getLocation();
                    Vector2f vel = proj.getVelocity();

                    // Each of the 21 clones gets the parent's velocity plus a random 60 to 350
                    // push; a parent at (500, 0) with a push of (0, 200) gives a clone at (500,
                    // 200).
                    for (int i = 0; i < 21; i++) {
                        Vector2f randomVel = randomCircularVelocity(MathUtils.getRandomNumberInRange(60f, 350f));
                        randomVel.x += vel.x;
                        randomVel.y += vel.y;
                        engine.spawnProjectile(projOwner, null, "sweeper_clone", loc, proj.getFacing(), randomVel);
                    }
                    // Removing the parent leaves the 21 clones as the whole payload.
                    engine.removeEntity(proj);
                }
            }

            //heavy explosive-blast swarmer deletion
            if (HEAVY_GUN_IDS.contains(spec)) {
                // Intercept radius is the collision radius plus 5, capped at 20: a 10-radius shot
                // checks 15 units, a 30-radius shot checks 20.
                float checkRadius = Math.min(proj.getCollisionRadius() + 5f, 20f);
                float dam = proj.getDamageAmount();
                float emp = proj.getEmpAmount();
                DamageType damType = proj.getDamageType();

                // Only missiles on ShipThreatPlugin's list for the firing ship are checked.
                List<MissileAPI> toCheck = ShipThreatPlugin.getMissiles(projOwner);
                if (toCheck != null && !toCheck.isEmpty()) {
                    for (MissileAPI entity : toCheck) {
                        if (entity == null || entity.getCollisionClass() == CollisionClass.NONE) {
                            continue;
                        }
                        // Edge distance from the missile, so a larger missile is caught from
                        // farther away.
                        if (MathUtils.getDistance(entity, proj.getLocation()) > checkRadius) {
                            continue;
                        }
                        // The shot is never removed here, so a single heavy shot can go on
                        // clearing missiles along its whole path.
                        if (!VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine, entity, dam)) {
                            VacuumWeaponUtils.vacuumDamageThisEntity(proj.getLocation(), entity, dam, emp, damType, engine, proj.getSource());
                        }
                    }
                }

            }

            //light AA guns!
            if (AA_GUN_IDS.contains(spec)) {
                // A projectile with no weapon hits a `continue` that skips all later blocks for
                // it, including the devourer, repair and piercing handling.
                ShipAPI source = proj.getSource();
                WeaponAPI weapon = proj.getWeapon();
                // The weapon's damage type is used below, not the projectile's own.
                if (weapon == null) {
                    continue;
                }
                int owner = source.getOwner();
                boolean detonated = false;
                Vector2f point = proj.getLocation();
                float emp = proj.getEmpAmount();
                float dam = proj.getDamageAmount();
                DamageType damType = weapon.getDamageType();
                // 35-unit trigger radius, or 30 for hephag_shot2; damage then reaches four times
                // that, 140 or 120 units.
                float detectionRange = 35f;

                if (spec.equalsIgnoreCase("hephag_shot2")) {
                    detectionRange = 30f;
                }

                // Either an enemy ship or an enemy missile inside the trigger radius starts the
                // burst.
                if (areEnemyShipsInRangeOfMissile(proj, detectionRange) || areEnemyMissilesInRangeOfMissile(proj, detectionRange)) {
                    // The burst damages every enemy ship within four times the trigger radius, not
                    // just the ship that triggered it.
                    List<ShipAPI> nearEnemies = getEnemyShipsInRangeOfMissile(proj, detectionRange * 4);
                    if (nearEnemies != null && !nearEnemies.isEmpty()) {
                        //shoot at any ships that are nearby
                        for (ShipAPI targEnt : nearEnemies) {
                            if (targEnt.getOwner() != owner && !targEnt.getCollisionClass().equals(CollisionClass.NONE)) {
                                float myDam = dam;
                                if (targEnt.isDrone() || targEnt.isFighter()) {
                                    myDam *= 2;
                                }
                                VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, myDam, emp, damType, engine, source);

                                detonated = true;
                            }
                        }
                    }

                    // Missiles found here are matched against the projectile, so the projectile is
                    // never counted as its own target.
                    List<MissileAPI> nearMissiles = AIUtils.getNearbyEnemyMissiles(proj, detectionRange * 4);
                    // Doubled only for missiles: with 100 damage, ships take 100, fighters and
                    // drones 200, and missiles 200.
                    dam *= 2;

                    //shoot down incoming missiles
                    for (MissileAPI targMissile : nearMissiles) {
                        if (targMissile != proj && targMissile.getOwner() != owner && !targMissile.getCollisionClass().equals(CollisionClass.NONE)) {
                            if (!VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine, targMissile, dam)) {
                                VacuumWeaponUtils.vacuumDamageThisEntity(point, targMissile, dam, emp, damType, engine, source);

                            }
                            detonated = true;
                        }
                    }
                }
                // As with the pilum, a trigger that finds nothing valid to damage leaves the shot
                // flying.
                if (detonated) {
                    doExplosion(proj);
                    engine.removeEntity(proj);
                }
            }

            //semi-melee behavior: Devourer
            //Leech shields or hulls.
            if (DEVOURER_IDS.contains(spec)) {
                // Small 32-unit reach plus each ship's collision radius, so the shot leeches only
                // ships it is nearly touching.
                List<ShipAPI> nearestShips = getEnemyShipsInRangeOfMissile(proj, 32f);
                for (ShipAPI ship : nearestShips) {
                    if (ship.getCollisionClass() == CollisionClass.NONE) {
                        continue;
                    }
                    ShieldAPI shield = ship.getShield();
                    //if shields are on and not facing something else, always hit it
                    if (shield != null && shield.isOn() && shield.isWithinArc(proj.getLocation())) {
                        //we hit target about 95% of the time, only look to remove if we actually are damaging
                        if (MathUtils.getRandomNumberInRange(1f, 20f) <= 19)
                        {
                            // With the shot inside an active shield arc, the damage hits the
                            // shield: shields are not bypassed and the flux is hard. The shot is
                            // not removed, so it keeps hitting on each frame it stays close.
                            engine.applyDamage(ship, proj.getLocation(), proj.getDamageAmount(), proj.getDamageType(), proj.getEmpAmount(), false, false, projOwner);

                            //add in some extra visuals
                            int arcCount = (int) MathUtils.getRandomNumberInRange(4f, 7f);
                            // The float range 4 to 7 truncates to 4, 5 or 6 arcs, each adding 100
                            // energy damage and 100 EMP on top of the shot's damage.
                            for (int i = 0; i < arcCount; i++) {
                                engine.spawnEmpArc(proj.getSource(), proj.getLocation(), ship, ship, DamageType.ENERGY, 100f, 100f, 100000f, "tachyon_lance_emp_impact", 15f, devourerOuterColor, devourerCoreColor);
                            }
                        } else {
                            //perfectly blocked!
                            engine.removeEntity(proj);
                        }
                    } else {
                        //otherwise, if shield does NOT exist or is not active, then we have a chance of inflicting actual damage
                        if (CollisionUtils.isPointWithinBounds(proj.getLocation(), ship)) {
                            //we hit about 95% of the time.
                            if (MathUtils.getRandomNumberInRange(1f, 20f) <= 19)
                            {
                                // Hull contact bypasses shields and deals soft flux. The roll is a
                                // uniform float from 1 to 20, so the ≤ 19 hit test passes about 18
                                // times in 19, roughly 94.7 percent.
                                engine.applyDamage(ship, proj.getLocation(), proj.getDamageAmount(), proj.getDamageType(), proj.getEmpAmount(), true, true, projOwner);
                                //add in some extra visuals
                                int arcCount = (int) MathUtils.getRandomNumberInRange(1f, 3f);
                                // The float range 1 to 3 truncates to 1 or 2 arcs on a hull hit,
                                // fewer than on a shield hit.
                                for (int i = 0; i < arcCount; i++) {
                                    engine.spawnEmpArc(proj.getSource(), proj.getLocation(), ship, ship, DamageType.ENERGY, 100f, 100f, 100000f, "tachyon_lance_emp_impact", 15f, devourerOuterColor, devourerCoreColor);
                                }
                            } else {
                                // On a failed roll, the shot is removed and ends its leeching.
                                engine.removeEntity(proj);
                            }

                        }
                    }
                }
            }

            //nano repair drone behavior
            if (REPAIR_IDS.contains(spec)) {
                //find nearby allies
                ShipAPI target = getNearbyFriendly(proj.getLocation(), 64f, proj.getOwner());
                // Only the single ship from getNearbyFriendly is tried; if that ship is at full
                // health, the shot flies on even when another damaged ally is also in range.
                if (target != null) {
                    float maxHealth, currentHealth, healthToFix;
                    ShipAPI ship = target;
                    // Repair grows with hull size: 40 for a frigate, 50 for a destroyer, 60 for a
                    // cruiser, 70 for a capital, and 20 for anything else, such as fighters.
                    maxHealth = ship.getMaxHitpoints();
                    //repair amount by hull size
                    if (ship.isFrigate()) {
                        healthToFix = 40f;
                    } else if (ship.isDestroyer()) {
                        healthToFix = 50f;
                    } else if (ship.isCruiser()) {
                        healthToFix = 60f;
                    } else if (ship.isCapital()) {
                        healthToFix = 70f;
                    } else {
                        healthToFix = 20f;
                    }
                    // Example: a cruiser at 950 of 1000 gets min(1000, 1010), which is 1000.
                    currentHealth = ship.getHitpoints();

                    // Ships already at full hitpoints are not touched and do not use up the shot.
                    if (currentHealth < maxHealth) {
                        // The lower bound of .001 keeps the result above zero.
                        ship.setHitpoints(Math.max(.001f, Math.min(maxHealth, currentHealth + healthToFix))); //don't allow hitpoints greater than maxhealth
                        // One repair per shot: the shot is spent on the ship it heals.
                        engine.removeEntity(proj);
                    }
                }
            }

            //piercing shot behavior
            if (PIERCING_IDS.contains(spec)) {
                // Only ships on ShipThreatPlugin's list for the firing ship can be pierced.
                List<ShipAPI> toCheck = ShipThreatPlugin.getThreats(projOwner);
                if (toCheck != null && !toCheck.isEmpty()) {
                    for (ShipAPI ship : toCheck) {
                        // Ships of the shot's own owner are skipped, whatever the threat list
                        // contains.
                        if (ship.getCollisionClass() == CollisionClass.NONE || ship.getOwner() == proj.getOwner()) {
                            continue;
                        }
                        // Only isActive is tested here, unlike the helper methods, which also skip
                        // ships by cloak id.
                        ShipSystemAPI cloak = ship.getPhaseCloak();
                        if (cloak != null && cloak.isActive()) {
                            continue;
                        }
                        // Hits enemies and ignores their shields, and deletes itself.  
                        if (MathUtils.getDistance(ship, proj.getLocation()) <= 0) {
                            // The distance test above is measured from the ship's collision
                            // circle, so this block is reached once the shot is within that
                            // circle.
                            ShieldAPI shield = ship.getShield();
                            // Inside an active shield arc the shot only plays its sound and keeps
                            // moving through; it neither takes nor deals damage there.
                            if (shield != null && shield.isOn() && shield.isWithinArc(proj.getLocation())) {
                                // playLoop is called on every frame the shot is in the arc, which
                                // keeps the loop sounding while it passes through.
                                Global.getSoundPlayer().playLoop(SHIELD_PIERCE_SOUND, proj, SHIELD_PIERCE_SOUND_PITCH, 1f, proj.getLocation(), proj.getVelocity());

                            }
                            //this should make sure damage is actually dealt even when within hull
                            if (CollisionUtils.isPointWithinBounds(proj.getLocation(), ship)) {
                                // Damage is dealt only once the point lies within the hull bounds,
                                // so the shot must pass the shield before it deals damage.
                                float dam = proj.getDamageAmount();
                                float emp = proj.getEmpAmount();
                                DamageType damType = proj.getDamageType();

                                // Shields are bypassed and the flux is hard, matching the shot's
                                // piercing role.
                                engine.applyDamage(ship, proj.getLocation(), dam, damType, emp, true, false, proj.getSource());
                                doExplosion(proj);
                                // The shot is removed after its single hull hit, with doExplosion
                                // supplying the burst visuals.
                                engine.removeEntity(proj);
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * The engine calls this before advance; it is the only place the engine field gets set.
     */
    @Override
    public void init(CombatEngineAPI engine) {
        // Every later engine call in this class goes through this stored reference.
        this.engine = engine;

    }

}
