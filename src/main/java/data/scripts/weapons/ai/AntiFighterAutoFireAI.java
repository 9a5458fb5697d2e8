/*
 * Picks and fires on targets for one point-defence style weapon, favouring fighters, then the
 * ship's own hostile target, then other non-drone ships in arc. Every frame, advance() refreshes
 * the weapon's arc, range and facing into fields that the target search and the firing checks
 * read. On each interval tick it picks a new target and returns. On other frames it decides
 * shouldFire, by leading projectiles or by line tests for beams. A flux gate runs ahead of
 * everything: above 60% of the ship's own flux, the weapon locks itself out unless the target is a
 * large, shielded ship that is nearly overloaded.
 */
package data.scripts.weapons.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;
import data.scripts.weapons.helperUtils.VacuumWeaponUtils;

import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AntiFighterAutoFireAI implements AutofireAIPlugin {

    /**
     * Counted down by one per advance() call, so it counts frames rather than seconds; while it is
     * above zero the weapon never fires.
     */
    private float fluxLockout = 0f;
    private float theWeaponAngle;
    private Vector2f theWeaponLoc;
    private float theWeaponArc;
    private float theWeaponRange;
    private final WeaponAPI theWeapon;
    private final float barrelLength;
    private Vector2f theTargetLoc;
    private ShipAPI manTarget;
    /**
     * Sentinel meaning "not yet computed"; advance() replaces it once with the weapon's largest
     * flux figure.
     */
    private float energyCost = -100000;
    /**
     * Degrees of slack, added on both sides of the arc and to the aim check.
     */
    private final float tolerance;
    private boolean isBeam = false;
    private boolean shouldFire = false;
    /**
     * Set true when the only candidates come from the 1.5x-range search, so the weapon tracks them
     * without firing.
     */
    private boolean holdFire = true;
    private CombatEntityAPI theTarget = null;
    private final IntervalUtil checkInterval = new IntervalUtil(0.2f, 0.3f);

    public AntiFighterAutoFireAI(WeaponAPI weapon, float theBarrelLength, float theTolerance) {
        theWeapon = weapon;
        barrelLength = theBarrelLength;
        tolerance = theTolerance;
    }
    
    /**
     * Builds a new list of threats inside the widened arc and current range, skipping hulks and
     * ships whose phase cloak is on or active; returns null rather than an empty list when there
     * are no threats.
     */
    private List<ShipAPI> getEnemiesInArcWithTolerance(WeaponAPI weapon) {
        List<ShipAPI> enemies = new ArrayList<>();
        List<ShipAPI> threats = ShipThreatPlugin.getThreats(weapon.getShip());
        if (threats == null || threats.isEmpty()) {
            return null;
        }
        for (ShipAPI ship : threats) {
            if (ship.isHulk()) {
                continue;
            }
            if (ship.getPhaseCloak() != null && (ship.getPhaseCloak().isOn() || ship.getPhaseCloak().isActive())) {
                continue;
            }
            if (VacuumWeaponUtils.vacuumIsWithinArc(ship, theWeapon, theWeaponLoc, theWeaponRange, theWeaponArc, theWeaponAngle)) {
                enemies.add(ship);
            }
        }
        return enemies;
    }

    /**
     * Same filter as the tolerance search, but with 1.5 times the range, so it finds ships to
     * pre-aim at before they are reachable.
     */
    private List<ShipAPI> getEnemiesInArcLong(WeaponAPI weapon) {
        List<ShipAPI> enemies = new ArrayList<>();
        List<ShipAPI> threats = ShipThreatPlugin.getThreats(weapon.getShip());
        if (threats == null || threats.isEmpty()) {
            return null;
        }
        for (ShipAPI ship : threats) {
            if (ship.isHulk()) {
                continue;
            }
            if (ship.getPhaseCloak() != null && (ship.getPhaseCloak().isOn() || ship.getPhaseCloak().isActive())) {
                continue;
            }
            if (VacuumWeaponUtils.vacuumIsWithinArc(ship, theWeapon, theWeaponLoc, theWeaponRange * 1.5f, theWeaponArc, theWeaponAngle)) {
                enemies.add(ship);
            }
        }
        return enemies;
    }

    /**
     * Tries candidates in priority order and sets holdFire as a side effect: first the first
     * fighter in arc, then the ship's own target if it is hostile, not a hulk and in arc, then the
     * first non-drone in arc, then any ship in arc (a drone). It falls back to the first ship in
     * the 1.5x range with holdFire true, and otherwise returns null.
     */
    public CombatEntityAPI findBestTarget(WeaponAPI weapon) {
        List<ShipAPI> nearbyEnemies = getEnemiesInArcWithTolerance(weapon);
        if (nearbyEnemies != null && !nearbyEnemies.isEmpty()) {
            for (ShipAPI enemy : nearbyEnemies) {
                if (enemy.isFighter()) {
                    holdFire = false;
                    return enemy;
                }
            }
        }
        holdFire = false;
        ShipAPI source = weapon.getShip();
        if (source != null) {
            manTarget = source.getShipTarget();
            if (manTarget != null) {
                if (!manTarget.isHulk() && source.getOwner() != manTarget.getOwner()) {
                    if (VacuumWeaponUtils.vacuumIsWithinArc(manTarget, theWeapon, theWeaponLoc, theWeaponRange, theWeaponArc, theWeaponAngle)) {
                        holdFire = false;
                        return manTarget;
                    }
                }
            }
        }
        if (nearbyEnemies != null && !nearbyEnemies.isEmpty()) {
            for (ShipAPI enemy : nearbyEnemies) {
                if (!enemy.isDrone()) {
                    holdFire = false;
                    return enemy;
                }
            }
            // Reached only if every nearby enemy is a drone; returns the first one.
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
     * Lead point for a projectile: with relative offset D, target velocity V and shot speed s,
     * solving |D + V t| = s t gives (V·V − s²)t² + 2(V·D)t + D·D = 0. Example: target stationary
     * at distance 100, s = 50 gives a = −2500, b = 0, c = 10000, roots 2 and −2; the negative root
     * is dropped, t = 2, and the point stays at the target. If no positive root exists, the
     * current target location is returned.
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
     * Returns both roots in x and y. When a is near zero it solves the linear case (both fields
     * equal −c/b), and returns null if a, b and c are all near zero except c. A negative
     * discriminant leaves the vector at (0,0), which the caller treats as no positive time.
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
     * Signed shortest turn from angle1 to angle2, wrapped into [−180, 180). Example: 350 to 10
     * gives (10−350+180)/360 = −0.444, fractional part 0.556, times 360 is 200, minus 180 gives
     * 20.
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
        // An empty magazine stops firing before any targeting work.
        if (theWeapon.usesAmmo() && theWeapon.getAmmo() == 0) {
            shouldFire = false;
            return;
        }
        if (fluxLockout > 0f) {
            fluxLockout -= 1f;
            shouldFire = false;
            return;
        }
        // Above 60% own flux, fire is allowed only at a cruiser or capital that is above 95% flux,
        // not venting, has its shield up and is collidable. Otherwise a lockout of energyCost/3
        // plus 1 to 20 frames starts and the target is dropped.
        if (theWeapon.getShip().getFluxTracker().getFluxLevel() > 0.6f) {
            boolean canFire = false;
            if (theTarget instanceof ShipAPI) {
                ShipAPI targShip = (ShipAPI) theTarget;
                if ((targShip.isCruiser() || targShip.isCapital()) && targShip.getFluxTracker().getFluxLevel() > 0.95f
                        && !targShip.getFluxTracker().isVenting() && targShip.getShield() != null && targShip.getShield().isOn()
                        && targShip.getCollisionClass() != CollisionClass.NONE) {
                    canFire = true;
                }
            }
            if (!canFire) {
                fluxLockout = energyCost/3f + MathUtils.getRandomNumberInRange(1f, 20f);
                theTarget = null;
                shouldFire = false;
                return;
            }
        }
        // These fields must be refreshed before findBestTarget and vacuumIsWithinArc read them;
        // the arc is widened by tolerance on each side.
        theWeaponArc = theWeapon.getArc() + (tolerance * 2f);
        theWeaponLoc = theWeapon.getLocation();
        theWeaponAngle = theWeapon.getCurrAngle();
        theWeaponRange = barrelLength + theWeapon.getRange();
        checkInterval.advance(amount);
        // On a retarget tick the method returns early, so shouldFire keeps its previous value for
        // that frame.
        if (checkInterval.intervalElapsed()) {
            theTarget = findBestTarget(theWeapon);
            checkInterval.randomize();
            return;
        }
        // Computed once: energyCost takes the largest of flux per second, sustained flux per
        // second, flux per damage and flux cost per shot, and is clamped to 0 below 1.
        if (energyCost == -100000) {
            isBeam = theWeapon.isBeam() || theWeapon.isBurstBeam();
            float fluxPerSecond = theWeapon.getDerivedStats().getFluxPerSecond();
            float sustainedFluxPerSecond = theWeapon.getDerivedStats().getSustainedFluxPerSecond();
            float fluxPerDamage = theWeapon.getDerivedStats().getFluxPerDam();
            float fluxCostToFire = theWeapon.getFluxCostToFire();
            if (fluxPerSecond >= sustainedFluxPerSecond && fluxPerSecond >= fluxPerDamage && fluxPerSecond >= fluxCostToFire) {
                energyCost = fluxPerSecond;
            } else if (sustainedFluxPerSecond >= fluxPerSecond && sustainedFluxPerSecond >= fluxPerDamage && sustainedFluxPerSecond >= fluxCostToFire) {
                energyCost = sustainedFluxPerSecond;
            } else if (fluxPerDamage >= fluxPerSecond && fluxPerDamage >= sustainedFluxPerSecond && fluxPerDamage >= fluxCostToFire) {
                energyCost = fluxPerDamage;
            } else {
                energyCost = fluxCostToFire;
            }
            if (energyCost < 1f) {
                energyCost = 0f;
            }
        }
        // Fires only at a hostile target when holdFire is off, barrelLength is not −500, and
        // adding energyCost to current flux would not pass maximum flux.
        if (theTarget != null && theWeapon.getShip().getOwner() != theTarget.getOwner() && barrelLength != -500f && !holdFire && !(theWeapon.getShip().getFluxTracker().getCurrFlux() + energyCost > theWeapon.getShip().getFluxTracker().getMaxFlux())) {
            if (VacuumWeaponUtils.vacuumIsWithinArc(theTarget, theWeapon, theWeaponLoc, theWeaponRange, theWeaponArc, theWeaponAngle)) {
                if (theTarget instanceof ShipAPI) {
                    ShipAPI theShip = (ShipAPI) theTarget;
                    // A ship phasing with a cloak id containing "phasecloak" stays aimed at but is
                    // not fired on.
                    if (theShip.getPhaseCloak() != null && (theShip.getPhaseCloak().isOn() || theShip.getPhaseCloak().isActive()) && theShip.getPhaseCloak().getId().contains("phasecloak")) {
                        theTargetLoc = theTarget.getLocation();
                        shouldFire = false;
                        return;
                    }
                }
                if (theTarget != null && !holdFire) {
                    // Beams fire when the line from the weapon out to full range along the current
                    // facing touches the target's collision circle.
                    if (isBeam) {
                        theTargetLoc = theTarget.getLocation();
                        Vector2f offset = MathUtils.getPointOnCircumference(theWeaponLoc, theWeaponRange, theWeapon.getCurrAngle());
                        shouldFire = CollisionUtils.getCollides(theWeaponLoc, offset, theTarget.getLocation(), theTarget.getCollisionRadius());
                    } else {
                        // Projectiles lead from the barrel tip, using the target's velocity
                        // relative to the firing ship, and fire when the facing is within
                        // tolerance + 1 degrees of the lead point.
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
        // The aim point can still be null while a target is held if no aiming frame has run since
        // it was picked.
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
