/*
 * Chooses and fires on hulks for one weapon, keeping a target until it stops being valid instead
 * of re-picking on every interval. Every frame, advance() refreshes the arc, range and facing
 * fields that the target search reads. On interval ticks it searches only when no target is held.
 * On other frames it decides whether to fire, and it clears the target whenever the target leaves
 * the arc, leaves play, phases, or firing would overflow flux. The search prefers the ship's own
 * target when that is a hostile hulk, then the first hulk in arc.
 */
package data.scripts.weapons.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;
import data.scripts.weapons.helperUtils.VacuumWeaponUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class BoardingShuttleAutoFireAI implements AutofireAIPlugin {
    
    private float theWeaponAngle;
    private Vector2f theWeaponLoc;
    private float theWeaponArc;
    private float theWeaponRange;
    private final WeaponAPI theWeapon;
    private final float barrelLength;
    private Vector2f theTargetLoc;
    private ShipAPI manTarget;
    /**
     * Sentinel meaning "not yet computed"; advance() replaces it once with the per-shot flux cost.
     */
    private float energyCost = -100000;
    private final float tolerance;
    private boolean isBeam = false;
    private boolean shouldFire = false;
    /**
     * True when the target came from the fallback search; such a target is aimed at but never
     * fired on.
     */
    private boolean holdFire = true;
    private CombatEntityAPI theTarget = null;
    private final IntervalUtil checkInterval = new IntervalUtil(0.2f, 0.3f);

    public BoardingShuttleAutoFireAI(WeaponAPI weapon, float theBarrelLength, float theTolerance) {
        theWeapon = weapon;
        barrelLength = theBarrelLength;
        tolerance = theTolerance;
    }
    
    /**
     * Hull ids dropped from the main search; the fallback search does not check them.
     */
    private static final Set IGNORE_IDS = new HashSet();

    static {
        IGNORE_IDS.add("neutral_swift");
        IGNORE_IDS.add("neutral_jean_station");
        IGNORE_IDS.add("neutral_marlene_station");
    }
    
    /**
     * Keeps only hulks that are neither drones nor fighters, not in IGNORE_IDS and inside the
     * widened arc at current range; returns null when there are no threats.
     */
    private List<ShipAPI> getEnemiesInArcWithTolerance(WeaponAPI weapon) {
        List<ShipAPI> enemies = new ArrayList<>();
        List<ShipAPI> threats = ShipThreatPlugin.getThreats(weapon.getShip());
        if (threats == null || threats.isEmpty()) {
            return null;
        }
        for (ShipAPI ship : threats) {
            if (!ship.isHulk()) {
                continue;
            }
            if (ship.isDrone()) {
                continue;
            }
            if (ship.isFighter()) {
                continue;
            }
            if (IGNORE_IDS.contains(ship.getHullSpec().getHullId())) {
                continue;
            }
            if (VacuumWeaponUtils.vacuumIsWithinArc(ship, theWeapon, theWeaponLoc, theWeaponRange, theWeaponArc, theWeaponAngle)) {
                enemies.add(ship);
            }
        }
        return enemies;
    }

    /**
     * Same filter as the main search without the IGNORE_IDS check and with the same range, so it
     * can yield hulls that the main search excluded.
     */
    private List<ShipAPI> getEnemiesInArcLong(WeaponAPI weapon) {
        List<ShipAPI> enemies = new ArrayList<>();
        List<ShipAPI> threats = ShipThreatPlugin.getThreats(weapon.getShip());
        if (threats == null || threats.isEmpty()) {
            return null;
        }
        for (ShipAPI ship : threats) {
            if (!ship.isHulk()) {
                continue;
            }
            if (ship.isDrone()) {
                continue;
            }
            if (ship.isFighter()) {
                continue;
            }
            if (VacuumWeaponUtils.vacuumIsWithinArc(ship, theWeapon, theWeaponLoc, theWeaponRange, theWeaponArc, theWeaponAngle)) {
                enemies.add(ship);
            }
        }
        return enemies;
    }

    /**
     * Returns the ship's own target if it is a hulk with a different owner and in arc, else the
     * first match from the main search. Failing that, it returns the first match from the fallback
     * search with holdFire set true, or null.
     */
    public CombatEntityAPI findBestTarget(WeaponAPI weapon) {
        holdFire = false;
        ShipAPI source = weapon.getShip();
        if (source != null) {
            manTarget = source.getShipTarget();
            if (manTarget != null) {
                // Both branches that return a target clear holdFire, so only the fallback path
                // leaves it true.
                if (manTarget.isHulk() && source.getOwner() != manTarget.getOwner()) {
                    if (VacuumWeaponUtils.vacuumIsWithinArc(manTarget, theWeapon, theWeaponLoc, theWeaponRange, theWeaponArc, theWeaponAngle)) {
                        holdFire = false;
                        return manTarget;
                    }
                }
            }
        }
        List<ShipAPI> nearbyEnemies = getEnemiesInArcWithTolerance(weapon);
        if (nearbyEnemies != null && !nearbyEnemies.isEmpty()) {
            for (ShipAPI enemy : nearbyEnemies) {
                holdFire = false;
                return enemy;
            }
        }
        holdFire = true;
        nearbyEnemies = getEnemiesInArcLong(weapon);
        if (nearbyEnemies != null && !nearbyEnemies.isEmpty()) {
            return nearbyEnemies.get(0);
        }
        return null;
    }
    
    /**
     * Lead point from solving (V·V − s²)t² + 2(V·D)t + D·D = 0 for the smallest positive time.
     * Example: a stationary target 100 away with shot speed 50 gives roots ±2, so t = 2 and the
     * point is unchanged. With no positive root, the current location is returned.
     */
    private Vector2f getFiringSolution(Vector2f source, Vector2f destLocation, Vector2f destVelocity, float projVel) {
        float totalTime;
        float tx = destLocation.getX() - source.getX();
        float ty = destLocation.getY() - source.getY();
        float tvx = destVelocity.getX();
        float tvy = destVelocity.getY();

        // Get quadratic equation components
        float a = tvx * tvx + tvy * tvy - projVel * projVel;
        float b = 2 * (tvx * tx + tvy * ty);
        float c = tx * tx + ty * ty;

        // Solve quadratic
        Vector2f ts = quad(a, b, c); // See quad(), below
        // Find smallest positive solution

        Vector2f finalSolution = new Vector2f(destLocation);
        if (ts != null) {
            float t0 = ts.getX();
            float t1 = ts.getY();
            float t = Math.min(t0, t1);
            if (t < 0) {
                t = Math.max(t0, t1);
            }
            if (t > 0) {
                totalTime = t;
                finalSolution.x = destLocation.getX() + destVelocity.getX() * totalTime;
                finalSolution.y = destLocation.getY() + destVelocity.getY() * totalTime;
            }
        }
        return finalSolution;
    }

    /**
     * Roots in x and y; near-zero a falls back to the linear root −c/b in both fields, and
     * all-zero coefficients give (0,0). A non-zero c with zero a and b gives null, and a negative
     * discriminant leaves (0,0).
     */
    private Vector2f quad(float a, float b, float c) {
        Vector2f sol = new Vector2f();
        if (Math.abs(a) < 1e-6) {
            if (Math.abs(b) < 1e-6) {
                if (Math.abs(c) < 1e-6) {
                    sol.set(0, 0);
                } else {
                    sol = null;
                }
            } else {
                sol.x = -c / b;
                sol.y = -c / b;
            }
        } else {
            float disc = b * b - 4 * a * c;
            if (disc >= 0) {
                disc = (float) Math.sqrt(disc);
                a = 2 * a;
                sol.set((-b - disc) / a, (-b + disc) / a);
            }
        }
        return sol;
    }

    /**
     * Signed difference wrapped into [−180, 180); for 350 to 10 it yields 20.
     */
    public static float getAngleDifference(float angle1, float angle2) {
        float distance = angle2 - angle1 + 180;
        distance /= 360f;
        distance = (distance - (float) Math.floor(distance)) * 360f - 180;
        return distance;
    }

    @Override
    public void advance(float amount) {
        if (Global.getCombatEngine() == null) {
            return;
        }
        if (Global.getCombatEngine().isPaused()) {
            return;
        }
        if (theWeapon.usesAmmo() && theWeapon.getAmmo() == 0) {
            shouldFire = false;
            return;
        }
        theWeaponArc = theWeapon.getArc() + (tolerance * 2f);
        theWeaponLoc = theWeapon.getLocation();
        theWeaponAngle = theWeapon.getCurrAngle();
        theWeaponRange = barrelLength + theWeapon.getRange();
        checkInterval.advance(amount);
        // Searches only when no target is held; the early return leaves shouldFire unchanged for
        // this frame.
        if (checkInterval.intervalElapsed()) {
            if (theTarget == null) {
                theTarget = findBestTarget(theWeapon);
            }
            checkInterval.randomize();
            return;
        }
        // Computed once from the per-shot flux cost alone, clamped to 0 below 1.
        if (energyCost == -100000) {
            isBeam = theWeapon.isBeam() || theWeapon.isBurstBeam();
            energyCost = theWeapon.getFluxCostToFire();
            if (energyCost < 1f) {
                energyCost = 0f;
            }
        }
        // A held target must still be in play, holdFire must be off, barrelLength must not be
        // −500, and the shot must not push flux past maximum. Any failure here or in the arc test
        // drops the target at the end.
        if (theTarget != null && Global.getCombatEngine().isEntityInPlay(theTarget) && barrelLength != -500f && !holdFire && !(theWeapon.getShip().getFluxTracker().getCurrFlux() + energyCost > theWeapon.getShip().getFluxTracker().getMaxFlux())) {
            if (VacuumWeaponUtils.vacuumIsWithinArc(theTarget, theWeapon, theWeaponLoc, theWeaponRange, theWeaponArc, theWeaponAngle)) {
                if (theTarget instanceof ShipAPI) {
                    ShipAPI theShip = (ShipAPI) theTarget;
                    // A phasing target is dropped so the next interval tick can search again.
                    if (theShip.getPhaseCloak() != null && (theShip.getPhaseCloak().isOn() || theShip.getPhaseCloak().isActive()) && theShip.getPhaseCloak().getId().contains("phasecloak")) {
                        theTargetLoc = theTarget.getLocation();
                        shouldFire = false;
                        theTarget = null;
                        return;
                    }
                }
                if (theTarget != null && !holdFire) {
                    // Beams fire when the full-range line along the current facing touches the
                    // target's collision circle.
                    if (isBeam) {
                        theTargetLoc = theTarget.getLocation();
                        Vector2f offset = MathUtils.getPointOnCircumference(theWeaponLoc, theWeaponRange, theWeapon.getCurrAngle());
                        shouldFire = CollisionUtils.getCollides(theWeaponLoc, offset, theTarget.getLocation(), theTarget.getCollisionRadius());
                    } else {
                        // Projectiles aim from the barrel tip at the lead point, using relative
                        // velocity, and fire within tolerance + 1 degrees.
                        Vector2f offset = MathUtils.getPointOnCircumference(theWeaponLoc, barrelLength, theWeapon.getCurrAngle());
                        Vector2f combVelocity = new Vector2f((theTarget.getVelocity().getX() - theWeapon.getShip().getVelocity().getX()), (theTarget.getVelocity().getY() - theWeapon.getShip().getVelocity().getY()));
                        theTargetLoc = getFiringSolution(offset, theTarget.getLocation(), combVelocity, theWeapon.getProjectileSpeed());
                        float AngleToEnemy = VectorUtils.getAngle(theWeaponLoc, theTargetLoc);
                        float angleToTarget = getAngleDifference(theWeapon.getCurrAngle(), AngleToEnemy);
                        float AbsAngD = Math.abs(angleToTarget);
                        shouldFire = AbsAngD - tolerance < 1f;
                    }
                } else {
                    shouldFire = false;
                }
                return;
            }
        }
        shouldFire = false;
        // Clearing here lets the next interval tick pick a fresh target.
        theTarget = null;
    }

    @Override
    public boolean shouldFire() {
        return shouldFire;
    }

    @Override
    public void forceOff() {
    }

    @Override
    public Vector2f getTarget() {
        if (theTarget != null) {
            return theTargetLoc;
        } else {
            return null;
        }
    }

    @Override
    public ShipAPI getTargetShip() {
        if (theTarget instanceof ShipAPI) {
            return (ShipAPI) theTarget;
        } else {
            return null;
        }
    }

    @Override
    public WeaponAPI getWeapon() {
        return theWeapon;
    }
}
