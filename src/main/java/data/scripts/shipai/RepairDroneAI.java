/*
 * Drives a repair drone each combat frame: it picks a nearby damaged, collidable ally that is
 * neither a drone nor a fighter, then steers toward it or back to its launching ship according to
 * the launcher's current orders, and lands when recalled close to the landing point. advance is
 * the per-frame entry point. It ticks the timers, issues thrust and strafe commands from flags
 * that steerMe set on the previous frame, vents high flux, raises and aims the shield, and
 * retargets. findBestTarget and steerMe share state with advance through the target, destination
 * and movement-flag fields. Optional system and cloak scripts are set up once in the constructor
 * and advanced every frame.
 */
package data.scripts.shipai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DroneLauncherShipSystemAPI;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.loading.WeaponGroupSpec;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.Collections;
import java.util.List;

import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class RepairDroneAI implements ShipAIPlugin {

    private final ShipAPI ship;
    private final ShipAPI motherShip;
    private final DroneLauncherShipSystemAPI droneSystem;
    private final ShipSystemAIScript script;
    private final ShipSystemAIScript cloakScript;
    private ShipAPI target = null;
    private boolean isAccelerating = false;
    private boolean stopAccelerating = false;
    private boolean strafeRight = false;
    private boolean strafeLeft = false;
    private Vector2f destination = null;
    private Vector2f destinationVel = null;
    private final FleetSide side;
    private final IntervalUtil checkInterval = new IntervalUtil(0.05f, 0.15f);
    /**
     * Every 2.5 to 8 seconds this forces a fresh target search and resets the strafe distance,
     * even while the current target is still valid.
     */
    private final IntervalUtil longInterval = new IntervalUtil(2.5f, 8f);
    private boolean shouldStrafe;
    /**
     * Radius around the steering point inside which steerMe swaps forward thrust for reverse
     * thrust plus strafing; bestStrafeDistance resets it on each long interval.
     */
    private float strafeDistance;
    /**
     * Leash radius around the mothership under DEPLOY orders; roamDistance below is the leash
     * under ATTACK and, doubled, the ally search radius.
     */
    private final float closeDistance;
    private final float roamDistance;
    private boolean canCircleStrafe = false;
    /**
     * Starts true, so the first strafe flip makes the drone strafe left.
     */
    private boolean strafeState = true;
    /**
     * Sets how often the strafe direction flips while circle-strafing, re-rolled after each flip.
     */
    private final IntervalUtil strafeInterval = new com.fs.starfarer.api.util.IntervalUtil(0.5f, 2.5f);
    /**
     * Guards the one-time autofire setup in advance.
     */
    private boolean doneOnce = false;

    public RepairDroneAI(final ShipAPI theShip, final ShipAPI mothership, DroneLauncherShipSystemAPI dronesystem, final ShipSystemAIScript theScript, final ShipSystemAIScript theCloakScript, float closedistance, float roamdistance, boolean theShouldStrafe, float theStrafeDistance) {
        this.ship = theShip;
        this.motherShip = mothership;
        this.droneSystem = dronesystem;
        this.closeDistance = closedistance;
        this.roamDistance = roamdistance;
        // Owner 0 maps to the player side; any other owner value maps to the enemy side.
        if (ship.getOwner() == 0) {
            side = FleetSide.PLAYER;
        } else {
            side = FleetSide.ENEMY;
        }

        this.shouldStrafe = theShouldStrafe;
        this.strafeDistance = theStrafeDistance;
        this.script = theScript;
        // Each script is initialized only when the ship actually has the matching system or phase
        // cloak.
        if (this.script != null && this.ship.getSystem() != null) {
            this.script.init(this.ship, this.ship.getSystem(), null, Global.getCombatEngine());
        }
        this.cloakScript = theCloakScript;
        if (this.cloakScript != null && this.ship.getPhaseCloak() != null) {
            this.cloakScript.init(this.ship, this.ship.getPhaseCloak(), null, Global.getCombatEngine());
        }
    }

    /**
     * Helper function that finds the nearest damaged ally to repair.
     *
     * @param theShip Ship to find the best target for
     * @return The best target for {@code theShip}
     */
    private ShipAPI findBestTarget(final ShipAPI theShip) {
        // Allies within twice the roam radius are sorted nearest first, so the first one that
        // passes every check is the closest qualifying ally; with roamDistance 1000 the search
        // reaches 2000 units.
        final List<ShipAPI> nearbyFriends = AIUtils.getNearbyAllies(ship, roamDistance * 2f);
        Collections.sort(nearbyFriends, new org.lazywizard.lazylib.CollectionUtils.SortEntitiesByDistance(ship.getLocation()));

        for (ShipAPI nearbyFriend : nearbyFriends) {
            final float hitpoints = nearbyFriend.getHitpoints();
            final float maxHitpoints = nearbyFriend.getMaxHitpoints();
            if (!nearbyFriend.isDrone()) {
                if (!nearbyFriend.isFighter()) {
                    if (hitpoints < maxHitpoints) {
                        // Allies whose collision class is NONE are skipped even when damaged.
                        if (!nearbyFriend.getCollisionClass().equals(CollisionClass.NONE)) {
                            return nearbyFriend;
                        }
                    }
                }
            }
        }

        // Reached when no ally qualifies, including an empty list; callers then clear the ship
        // target.
        return null;
    }

    @Override
    public void advance(float amount) {

        if (Global.getCombatEngine() == null) {
            return;
        }

        if (Global.getCombatEngine().isPaused()) {
            return;
        }

        // Runs on the first unpaused frame only and turns on default autofire for at most the
        // first five weapon groups, so the drone fires without player input; groups past index 4
        // are left as they are.
        if (!doneOnce) {
            if (ship.getVariant().getWeaponGroups().size() > 0 && !ship.getVariant().getWeaponGroups().get(0).isAutofireOnByDefault()) {
                ship.getVariant().getWeaponGroups().get(0).setAutofireOnByDefault(true);
            }

            if (ship.getVariant().getWeaponGroups().size() > 1 && !ship.getVariant().getWeaponGroups().get(1).isAutofireOnByDefault()) {
                ship.getVariant().getWeaponGroups().get(1).setAutofireOnByDefault(true);
            }
            if (ship.getVariant().getWeaponGroups().size() > 2 && !ship.getVariant().getWeaponGroups().get(2).isAutofireOnByDefault()) {
                ship.getVariant().getWeaponGroups().get(2).setAutofireOnByDefault(true);
            }if (ship.getVariant().getWeaponGroups().size() > 3 && !ship.getVariant().getWeaponGroups().get(3).isAutofireOnByDefault()) {
                ship.getVariant().getWeaponGroups().get(3).setAutofireOnByDefault(true);
            }if (ship.getVariant().getWeaponGroups().size() > 4 && !ship.getVariant().getWeaponGroups().get(4).isAutofireOnByDefault()) {
                ship.getVariant().getWeaponGroups().get(4).setAutofireOnByDefault(true);
            }

            doneOnce = true;
        }

        checkInterval.advance(amount);
        longInterval.advance(amount);
        strafeInterval.advance(amount);

        // The direction flips only while circle-strafing is allowed, and each flip re-rolls the
        // next interval.
        if (strafeInterval.intervalElapsed() && canCircleStrafe && shouldStrafe) {

            strafeState = !strafeState;

            if (strafeState) {
                strafeRight = true;
                strafeLeft = false;
                strafeInterval.randomize();
            } else {
                strafeRight = false;
                strafeLeft = true;
                strafeInterval.randomize();
            }

        }

        //This takes care of target searching and gives a new target if we need one
        if (longInterval.intervalElapsed()) {
            // This periodic search can swap to a closer damaged ally even when the current target
            // would still pass the validity check below.
            target = findBestTarget(ship);
            strafeDistance = bestStrafeDistance(ship);
            longInterval.randomize();

        }

        //This takes care of our acceleration and strafing
        if (!stopAccelerating) {
            // These flags come from the previous frame's steerMe call, so on the very first frame
            // isAccelerating is still false and the drone thrusts backwards.
            if (isAccelerating) {
                ship.giveCommand(ShipCommand.ACCELERATE, null, 0);
            } else {
                //Accelerate backwards but still turn towards target
                ship.giveCommand(ShipCommand.ACCELERATE_BACKWARDS, null, 0);
            }
        } else {
            ship.giveCommand(ShipCommand.DECELERATE, null, 0);
        }

        if (canCircleStrafe && shouldStrafe) {
            if (strafeRight) {
                ship.giveCommand(ShipCommand.STRAFE_RIGHT, null, 0);
            }
            if (strafeLeft) {
                ship.giveCommand(ShipCommand.STRAFE_LEFT, null, 0);
            }
        }

        // A bunch of stuff to deal with a few cases where the ship may need to evaluate itself
        if (script != null) {
            script.advance(amount, destination, destination, target);
        }

        if (cloakScript != null) {
            cloakScript.advance(amount, destination, destination, target);
        }
        // Vents when hard flux reaches 75% of capacity or total flux reaches 90%; with a 1000
        // capacity, 750 hard flux or 900 total flux triggers it.
        if (ship.getFluxTracker().getHardFlux() >= ship.getFluxTracker().getMaxFlux() * 0.75f || ship.getFluxTracker().getCurrFlux() >= ship.getFluxTracker().getMaxFlux() * 0.9f) {
            ship.giveCommand(ShipCommand.VENT_FLUX, null, 0);
        }

        // A lowered shield is toggled back on; once it is up, it aims at the closest live threat,
        // then the repair target, then the destination, and falls back to the drone's own
        // position.
        if (ship.getShield() != null) {
            if (ship.getShield().isOff()) {
                ship.giveCommand(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, null, 0);
            } else {
                ShipAPI nearestEnemy = ShipThreatPlugin.getClosestThreat(ship);
                if (nearestEnemy != null && nearestEnemy.isAlive() && !nearestEnemy.isHulk()) {
                    Vector2f loc = nearestEnemy.getLocation();
                    ship.getMouseTarget().set(loc.getX(), loc.getY());
                } else {
                    if (target != null) {
                        ship.getMouseTarget().set(target.getLocation().getX(), target.getLocation().getY());
                    } else {
                        if (destination != null) {
                            ship.getMouseTarget().set(destination.getX(), destination.getY());
                        } else {
                            ship.getMouseTarget().set(ship.getLocation().getX(), ship.getLocation().getY());
                        }
                    }
                }
            }
        }

        //if we don't have a target or we should no longer be attacking it, look for a new one
        if (target == null || target.isHulk() || ship.getOwner() == target.getOwner() || !Global.getCombatEngine().isEntityInPlay(target) || (droneSystem.getDroneOrders().equals(DroneLauncherShipSystemAPI.DroneOrders.ATTACK) && org.lazywizard.lazylib.MathUtils.getDistanceSquared(motherShip, target) > (roamDistance * roamDistance)) || (droneSystem.getDroneOrders().equals(DroneLauncherShipSystemAPI.DroneOrders.DEPLOY) && org.lazywizard.lazylib.MathUtils.getDistanceSquared(motherShip, target) > (closeDistance * closeDistance))) {
            target = findBestTarget(ship);
            if (target != null) {
                // Keeps the engine's ship target in step with the chosen target, cleared when none
                // was found.
                ship.setShipTarget(target);
            } else {
                ship.setShipTarget(null);
            }
        }

        // The default destination is the mothership; it switches to the target only when the
        // mothership has become a hulk.
        destination = motherShip.getLocation();
        destinationVel = motherShip.getVelocity();

        if ((motherShip.isHulk() || motherShip == null) && target != null) {
            destination = target.getLocation();
            destinationVel = target.getVelocity();
        }

        //Steer according to the current drone orders
        if (droneSystem.getDroneOrders().equals(DroneLauncherShipSystemAPI.DroneOrders.ATTACK)) {
            if ((target != null) && (org.lazywizard.lazylib.MathUtils.getDistance(motherShip.getLocation(), ship.getLocation()) < roamDistance)) {
                shouldStrafe = true;
                steerMe(target.getLocation(), target.getVelocity(), true, false);
            } else {
                shouldStrafe = false;
                steerMe(motherShip.getLocation(), motherShip.getVelocity(), false, true);
            }
        } else if (droneSystem.getDroneOrders().equals(DroneLauncherShipSystemAPI.DroneOrders.DEPLOY)) {
            // DEPLOY works the same way but uses the tighter closeDistance leash.
            if ((target != null) && (org.lazywizard.lazylib.MathUtils.getDistance(motherShip.getLocation(), ship.getLocation()) < closeDistance)) {
                shouldStrafe = true;
                steerMe(target.getLocation(), target.getVelocity(), true, false);
            } else {
                shouldStrafe = false;
                steerMe(motherShip.getLocation(), motherShip.getVelocity(), false, true);
            }
        } else {
            // Any other order, such as RECALL, sends the drone to its landing spot while matching
            // the mothership's velocity, and the destination follows that spot.
            shouldStrafe = false;
            steerMe(droneSystem.getLandingLocation(ship), motherShip.getVelocity(), false, true);
            destination = droneSystem.getLandingLocation(ship);
        }

        // Landing starts once a recalled drone is within 64 units of its landing location.
        if (droneSystem.getDroneOrders().equals(DroneLauncherShipSystemAPI.DroneOrders.RECALL) && (org.lazywizard.lazylib.MathUtils.getDistance(ship.getLocation(), droneSystem.getLandingLocation(ship)) < 64f)) {
            ship.beginLandingAnimation(ship);
        }
    }

    @Override
    public void setDoNotFireDelay(float amount) {
    }

    @Override
    public void forceCircumstanceEvaluation() {
    }

    @Override
    public boolean needsRefit() {
        // Reports that no refit is ever needed.
        return false;
    }

    //This is where i steer the ship, i prioritize Strafing over accelerating so don't do both
    private void steerMe(Vector2f TLoc, Vector2f TVel, boolean kiteable, boolean steerHome) {

        Vector2f MLoc = ship.getLocation();
        float MFace = ship.getFacing();

        float AngleToEnemy = org.lazywizard.lazylib.VectorUtils.getAngle(MLoc, TLoc);
        // Signed turn needed from the current facing to the bearing of the steering point, in the
        // range -180 to 180.
        float angleToTarget = getAngleDifference(MFace, AngleToEnemy);
        float AbsAngD = Math.abs(angleToTarget);

        //Turn towards the target
        if (AbsAngD < 0.5) {
            //already facing the point closely enough
        } else if (angleToTarget > 0.0f) {
            // Turn rate scales with the error; since errors under 15 degrees are snapped below,
            // this only acts beyond 15, where 40 degrees off gives 600 degrees per second.
            ship.setAngularVelocity(AbsAngD * 15f);
        } else {
            ship.setAngularVelocity(AbsAngD * -15f);
        }

        //Snap to face the target once within 15 degrees
        if (AbsAngD < 15) {
            // Within 15 degrees the spin is cancelled and the facing is set exactly to the
            // bearing, which avoids overshooting.
            ship.setAngularVelocity(0);
            ship.setFacing(org.lazywizard.lazylib.VectorUtils.getAngle(MLoc, TLoc));
        }

        // When chasing a kiteable target inside strafeDistance with strafing enabled, the drone
        // backs off and circles; otherwise it thrusts forward.
        if (!steerHome) {
            //Circle and strafe it if it is kiteable
            if ((org.lazywizard.lazylib.MathUtils.getDistance(TLoc, MLoc) <= strafeDistance) && kiteable && shouldStrafe) {

                canCircleStrafe = true;

                isAccelerating = false;
                stopAccelerating = false;

            } else {
                canCircleStrafe = false;
                isAccelerating = true;
                stopAccelerating = false;
            }
        } else {
            // Heading home never circles and always thrusts forward.
            canCircleStrafe = false;

            isAccelerating = true;
            stopAccelerating = false;
        }

        // strafe instead of accelerating while overloaded or venting
        // While overloaded or venting, forward thrust is swapped for reverse thrust plus strafing.
        // Strafing still only fires when shouldStrafe is set.
        if (ship.getFluxTracker().isOverloadedOrVenting()) {
            // Overload or venting overrides the choices above for this frame.
            canCircleStrafe = true;
            isAccelerating = false;
        }
    }

    private float getAngleDifference(float angle1, float angle2) {
        // Wraps the difference into the range -180 to 180 by shifting, normalizing to turns and
        // taking the fraction. For example, angle1 350 and angle2 10 give -160, then -0.444, then
        // a fraction of 0.556, which becomes 200 and then 20 degrees.
        float distance = angle2 - angle1 + 180f;
        distance /= 360f;
        distance = distance - (float) Math.floor(distance);
        distance = (distance * 360f) - 180f;
        return distance;
    }

    //just return a default value
    private float bestStrafeDistance(ShipAPI ship) {
        // Returns a fixed 500 units whatever ship is passed in.
        return 500f;
    }

}
