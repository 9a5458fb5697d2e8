package data.scripts.shipai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import org.lwjgl.util.vector.Vector2f;

/**
 * Ship AI: flies straight to an admiral's ordered point, or closes on a target and circles it,
 * venting at high flux and keeping its shield up and aimed.
 */
public class StandardFighterAI implements ShipAIPlugin {

    private final ShipAPI ship;
    private final ShipSystemAIScript script;
    private final ShipSystemAIScript cloakScript;
    private ShipAPI target = null;
    private boolean isAccelerating = false;
    private boolean stopAccelerating = false;
    private boolean strafeRight = false;
    private boolean strafeLeft = false;
    private Vector2f destination = null;
    private final boolean shouldStrafe;
    private final float strafeDistance;
    private boolean canCircleStrafe = false;
    private boolean strafeState = true;
    /**
     * Each span between strafe direction flips is 0.5 to 2.5 seconds.
     */
    private final IntervalUtil strafeInterval = new IntervalUtil(0.5f, 2.5f);

    public StandardFighterAI(final ShipAPI theShip, final ShipSystemAIScript theScript, final ShipSystemAIScript theCloakScript, boolean theShouldStrafe, float theStrafeDistance) {
        this.ship = theShip;
        this.shouldStrafe = theShouldStrafe;
        this.strafeDistance = theStrafeDistance;
        this.script = theScript;
        // Each script is only initialised when the ship actually has the matching system or phase
        // cloak.
        if (this.script != null && this.ship.getSystem() != null) {
            this.script.init(this.ship, this.ship.getSystem(), null, Global.getCombatEngine());
        }
        this.cloakScript = theCloakScript;
        if (this.cloakScript != null && this.ship.getPhaseCloak() != null) {
            this.cloakScript.init(this.ship, this.ship.getPhaseCloak(), null, Global.getCombatEngine());
        }
    }

    @Override
    public void advance(float amount) {

        if (Global.getCombatEngine() == null) {
            return;
        }

        if (Global.getCombatEngine().isPaused()) {
            return;
        }

        // Advanced every frame, though the direction only flips while circling is allowed.
        strafeInterval.advance(amount);

        // Flips the strafe direction on each elapsed interval and picks a new 0.5 to 2.5 second
        // span, so circling keeps reversing.
        if (strafeInterval.intervalElapsed() && canCircleStrafe && shouldStrafe) {

            strafeState = !strafeState;

            if (strafeState) {
                strafeRight = true;
                strafeLeft = false;
            } else {
                strafeRight = false;
                strafeLeft = true;
            }
            strafeInterval.randomize();
        }

        // The admiral's target while it is still worth shooting, else the nearest enemy
        ShipAPI ordered = ShipThreatPlugin.shipTarget.get(ship);
        // isEntityInPlay also drops an ordered target the engine no longer holds.
        if (ordered != null && ordered.isAlive() && !ordered.isHulk() && Global.getCombatEngine().isEntityInPlay(ordered)) {
            target = ordered;
        } else {
            target = null;
            // The threat list keeps hulks and runs nearest first, so this takes the nearest enemy
            // that is not a hulk.
            for (ShipAPI threat : ShipThreatPlugin.getThreats(ship)) {
                if (!threat.isHulk()) {
                    target = threat;
                    break;
                }
            }
        }
        // Set every frame, to null too when no enemy remains.
        ship.setShipTarget(target);

        // An ordered destination is flown to straight; otherwise the ship closes on its target and
        // circles it once within strafeDistance.
        destination = ShipThreatPlugin.shipDest.get(ship);
        if (destination != null) {
            // steerHome true rules out circling, so an ordered point is flown to straight.
            steerMe(destination, false, true);
        } else if (target != null) {
            destination = target.getLocation();
            steerMe(destination, true, false);
        } else {
            // With neither an order nor an enemy the ship brakes and stops circling.
            canCircleStrafe = false;
            stopAccelerating = true;
        }

        //This takes care of our acceleration and strafing
        if (!stopAccelerating) {
            if (isAccelerating) {
                ship.giveCommand(ShipCommand.ACCELERATE, null, 0);
            } else {
                //Accelerate backwards but still turn towards target
                ship.giveCommand(ShipCommand.ACCELERATE_BACKWARDS, null, 0);
            }
        } else {
            ship.giveCommand(ShipCommand.DECELERATE, null, 0);
        }

        // Both strafe flags start false, so circling strafes only after the first interval
        // elapses; after that exactly one is set.
        if (canCircleStrafe && shouldStrafe) {
            if (strafeRight) {
                ship.giveCommand(ShipCommand.STRAFE_RIGHT, null, 0);
            }
            if (strafeLeft) {
                ship.giveCommand(ShipCommand.STRAFE_LEFT, null, 0);
            }
        }

        if (script != null) {
            script.advance(amount, destination, destination, target);
        }

        if (cloakScript != null) {
            cloakScript.advance(amount, destination, destination, target);
        }

        // Vents when hard flux reaches 75% or total flux reaches 90%.
        if (ship.getFluxTracker().getHardFlux() >= ship.getFluxTracker().getMaxFlux() * 0.75f || ship.getFluxTracker().getCurrFlux() >= ship.getFluxTracker().getMaxFlux() * 0.9f) {
            // With 1000 max flux this vents at 750 hard flux or 900 total.
            ship.giveCommand(ShipCommand.VENT_FLUX, null, 0);
        }

        if (ship.getShield() != null) {
            // The toggle is only sent while the shield is off, so a raised shield stays up.
            if (ship.getShield().isOff()) {
                ship.giveCommand(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, null, 0);
            } else {
                // Aims the shield at the nearest live threat first, then the target, then the
                // destination, and otherwise at the ship's own position.
                ShipAPI nearestEnemy = ShipThreatPlugin.getClosestThreat(ship);
                // A nearest threat that is a hulk or dead falls through to the target.
                if (nearestEnemy != null && nearestEnemy.isAlive() && !nearestEnemy.isHulk()) {
                    Vector2f loc = nearestEnemy.getLocation();
                    ship.getMouseTarget().set(loc.getX(), loc.getY());
                } else if (target != null) {
                    ship.getMouseTarget().set(target.getLocation().getX(), target.getLocation().getY());
                } else if (destination != null) {
                    ship.getMouseTarget().set(destination.getX(), destination.getY());
                } else {
                    ship.getMouseTarget().set(ship.getLocation().getX(), ship.getLocation().getY());
                }
            }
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
        return false;
    }

    //This is where i steer the ship, i prioritize Strafing over accelerating so don't do both
    private void steerMe(Vector2f TLoc, boolean kiteable, boolean steerHome) {

        Vector2f MLoc = ship.getLocation();
        float MFace = ship.getFacing();

        // Heading in degrees from the ship to the point.
        float AngleToEnemy = org.lazywizard.lazylib.VectorUtils.getAngle(MLoc, TLoc);
        float angleToTarget = getAngleDifference(MFace, AngleToEnemy);
        float AbsAngD = Math.abs(angleToTarget);

        //Turn towards the target
        if (AbsAngD < 0.5) {
            //already facing the point closely enough
        } else if (angleToTarget > 0.0f) {
            // The turn rate scales with the error: 40 degrees off sets 600.
            ship.setAngularVelocity(AbsAngD * 15f);
        } else {
            ship.setAngularVelocity(AbsAngD * -15f);
        }

        //Snap to face the target once within 15 degrees
        if (AbsAngD < 15) {
            // This overrides the turn set above, so the proportional turn only acts beyond 15
            // degrees.
            ship.setAngularVelocity(0);
            ship.setFacing(AngleToEnemy);
        }

        // Cleared on every call; only advance's branch without a target or destination sets it.
        stopAccelerating = false;
        //Circle and strafe it if it is kiteable
        if (!steerHome && kiteable && shouldStrafe && org.lazywizard.lazylib.MathUtils.getDistance(TLoc, MLoc) <= strafeDistance) {
            canCircleStrafe = true;
            isAccelerating = false;
        } else {
            canCircleStrafe = false;
            isAccelerating = true;
        }

        // While overloaded or venting, forward thrust is swapped for reverse thrust plus strafing.
        if (ship.getFluxTracker().isOverloadedOrVenting()) {
            canCircleStrafe = true;
            isAccelerating = false;
        }
    }

    private float getAngleDifference(float angle1, float angle2) {
        // Wraps the signed difference into [-180, 180), so positive means turning
        // counter-clockwise by the shorter way.
        float distance = angle2 - angle1 + 180f;
        distance /= 360f;
        distance = distance - (float) Math.floor(distance);
        distance = (distance * 360f) - 180f;
        return distance;
    }

}
