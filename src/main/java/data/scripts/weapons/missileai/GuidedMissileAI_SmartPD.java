/*
 * Steers a point-defense missile that prefers enemy missiles, then fighters and non-drone
 * frigates, then any other non-drone ship in play. advance waits out the launch delay, then
 * revalidates the target: any entity is dropped when friendly or out of play, and ships are also
 * dropped as hulks. It then replays the last steering flags as commands and recomputes them each
 * time checkInterval elapses. The recomputation aims at a lead point, turns toward it, strafes out
 * sideways drift and thrusts only when roughly facing it.
 */
package data.scripts.weapons.missileai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.List;

import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class GuidedMissileAI_SmartPD implements MissileAIPlugin {
    private final MissileAPI missile;
    /**
     * Launch delay, reduced by 0.16 per advance call; steering and targeting wait until it is no
     * longer positive.
     */
    private float waitTime = 0;
    /**
     * Typed as CombatEntityAPI so it can hold either a missile or a ship. The hulk check in
     * advance applies only when it is a ship.
     */
    private CombatEntityAPI target = null;
    /**
     * Steering flags persist between interval ticks and are reissued as commands on every call.
     */
    private boolean isAccelerating = false;
    private boolean turnRight = false;
    private boolean turnLeft = false;
    private boolean strafeRight = false;
    private boolean strafeLeft = false;
    private final IntervalUtil checkInterval = new IntervalUtil(0.05f, 0.1f); // Check every 0.05 to 0.1 seconds

    public GuidedMissileAI_SmartPD(MissileAPI missile, float waitTime) {
        this.missile = missile;
        this.waitTime = waitTime;
    }

    /**
     * Order: the first enemy missile in play within 45° of the facing, then any missile in play.
     * Then the first fighter or non-drone frigate in play, then any non-drone, non-hulk ship in
     * play. With no ship threats it returns null, even after checking missiles.
     */
    public static CombatEntityAPI findBestTarget(MissileAPI missile) {
        ShipAPI source = missile.getSource();
        Vector2f loc = missile.getLocation();
        // Half-width of the forward cone in degrees. A missile exactly 45° off the facing is left
        // to the fallback pass.
        float searchArc = 45;

        if (source == null) {
            return null;
        }

        // Prefer enemy missiles, then fighters and non-drone frigates
        List<MissileAPI> nearbyEnemyMissiles = ShipThreatPlugin.getMissiles(source);
        if ((nearbyEnemyMissiles != null) && !nearbyEnemyMissiles.isEmpty()) {
            // The first in-arc missile in list order wins, not the nearest.
            for (MissileAPI target : nearbyEnemyMissiles) {
                Vector2f TLoc = target.getLocation();
                float MFace = missile.getFacing();
                float AngleToEnemy = VectorUtils.getAngle(loc, TLoc);
                float angleToTarget = getAngleDifference(MFace, AngleToEnemy);
                float AbsAngD = Math.abs(angleToTarget);
                if (AbsAngD < searchArc && Global.getCombatEngine().isEntityInPlay(target)) {
                    return target;
                }
            }

            // Any in-play enemy missile outranks every ship, even one dead ahead.
            for (MissileAPI enemy : nearbyEnemyMissiles) {
                if (Global.getCombatEngine().isEntityInPlay(enemy)) {
                    return enemy;
                }
            }
        }

        List<ShipAPI> nearbyEnemies = ShipThreatPlugin.getThreats(source);
        if ((nearbyEnemies != null) && !nearbyEnemies.isEmpty()) {
            for (ShipAPI enemy : nearbyEnemies) {
                // The drone exclusion applies only to the frigate branch, so any in-play, non-hulk
                // fighter qualifies.
                if (!enemy.isHulk() && Global.getCombatEngine().isEntityInPlay(enemy) && (enemy.isFighter() || (enemy.isFrigate() && !enemy.isDrone()))) {
                    return enemy;
                }
            }

            for (ShipAPI enemy : nearbyEnemies) {
                if (!enemy.isDrone() && !enemy.isHulk() && Global.getCombatEngine().isEntityInPlay(enemy)) {
                    return enemy;
                }
            }
        } else {
            // Reached when the threat list is null or empty, so missile candidates alone never
            // produce a target here.
            return null;
        }
        return null;
    }

    public void advance(float amount) {

        if ((missile.isFading()) || (missile.isFizzling())) {
            return;
        }

        if (waitTime > 0) {
            waitTime -= 0.16f; //Fixed decrement per advance() call rather than elapsed engine time.
            return;
        }

        checkInterval.advance(amount);

        // Retargeting returns without sending commands, so the new target gets no steering until
        // the next call.
        if ((target == null) || (missile.getOwner() == target.getOwner()) || (!Global.getCombatEngine().isEntityInPlay(target))) {
            target = findBestTarget(missile);
            return;
        } else if (target instanceof ShipAPI) {
            ShipAPI thisTarget = (ShipAPI) target;
            if (thisTarget.isHulk()) {
                target = findBestTarget(missile);
                return;
            }
        }

        // These replay the flags from the last recomputation; before the first one only DECELERATE
        // is sent.
        if (isAccelerating) {
            missile.giveCommand(ShipCommand.ACCELERATE);
        } else {
            missile.giveCommand(ShipCommand.DECELERATE);
        }

        if (turnRight) {
            missile.giveCommand(ShipCommand.TURN_RIGHT);
        }

        if (turnLeft) {
            missile.giveCommand(ShipCommand.TURN_LEFT);
        }

        if (strafeRight) {
            missile.giveCommand(ShipCommand.STRAFE_RIGHT);
        }

        if (strafeLeft) {
            missile.giveCommand(ShipCommand.STRAFE_LEFT);
        }

        if ((target == null) || (!checkInterval.intervalElapsed())) {
            return;
        }
        // The flags are cleared before recomputing so that a stale turn or strafe is not kept.
        isAccelerating = false;
        turnRight = false;
        turnLeft = false;
        strafeRight = false;
        strafeLeft = false;

        Vector2f MVel = missile.getVelocity();
        Vector2f MLoc = missile.getLocation();
        Vector2f TVel = target.getVelocity();
        Vector2f TLoc = target.getLocation();
        float MFace = missile.getFacing();
        Vector2f TLead;
        // A target moving at 100 or more is led by its own collision radius. For example, a
        // missile with radius 10 at speed 500 puts the aim point only 10 units ahead.
        if (TVel.length() < 100) {
            TLead = TLoc;
        } else {
            float TCol = target.getCollisionRadius();
            Vector2f TVelShort = VectorDirection(TVel, TCol);
            TLead = new Vector2f(TLoc.getX() + TVelShort.getX(), TLoc.getY() + TVelShort.getY());
        }

        float AngleToEnemy = VectorUtils.getAngle(MLoc, TLead);
        float angleToTarget = getAngleDifference(MFace, AngleToEnemy); //This comes out positive if the target is CC and negative if C
        float AbsAngD = Math.abs(angleToTarget); //Used by the strafing logic

        // Within 5° of the aim point, a drift of more than 20° between facing and flight direction
        // sets a strafe: strafeLeft for negative drift, strafeRight for positive.
        if (AbsAngD < 5) {
            float MFlightAng = VectorUtils.getAngle(new Vector2f(0f, 0f), MVel);
            float MFlightCC = getAngleDifference(MFace, MFlightAng); //Same here, positive means CC and negative means C
            if (Math.abs(MFlightCC) > 20) {
                if (MFlightCC < 0) {
                    strafeLeft = true;
                } else {
                    strafeRight = true;
                }
            }
        }

        // No turn is ordered under 0.5° of error; a positive error turns left, a negative one
        // turns right.
        if (AbsAngD >= 0.5) {
            if (angleToTarget > 0) {
                turnLeft = true;
            } else {
                turnRight = true;
            }
        }

        // Caps the spin at the remaining angle so the turn stops near the aim point. For example,
        // 2° to go at -30 sets -2 when the error is negative.
        if (AbsAngD < Math.abs(missile.getAngularVelocity())) {
            if (angleToTarget > 0) {
                missile.setAngularVelocity(AbsAngD);
            } else if (angleToTarget < 0) {
                missile.setAngularVelocity(-AbsAngD);
            }
        }

        // Below 20° of error the missile thrusts; otherwise it decelerates.
        if (AbsAngD < 20) {
            isAccelerating = true;
        }
    }

    /**
     * Returns vec resized to length size in the same direction, e.g. (0, 400) with size 20 gives
     * (0, 20). The caller only uses it at speeds of 100 or more.
     */
    public static Vector2f VectorDirection(Vector2f vec, float size) {
        float x = vec.getX();
        float y = vec.getY();
        float length = (float) Math.hypot(x, y);
        return new Vector2f((x * size) / length, (y * size) / length);
    }

    /**
     * Signed shortest turn from angle1 to angle2 in degrees. With 10 and 350, (350 - 10 + 180) /
     * 360 is about 1.444; its fractional part 0.444 times 360 is 160, and minus 180 gives -20.
     */
    public static float getAngleDifference(float angle1, float angle2) {

        float distance = angle2 - angle1 + 180;
        distance = distance / 360f;
        distance = (distance - (float) Math.floor(distance)) * 360 - 180;
        return distance; // this will always be in the interval [-180, 180)
    }
}
