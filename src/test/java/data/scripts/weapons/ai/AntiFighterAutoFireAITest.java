/*
 * Checks how AntiFighterAutoFireAI picks targets and decides to fire. The Engine runs with a
 * ShipThreatPlugin registered, and a cruiser at the origin carries a 90-degree weapon that owns
 * the AI. Each test places ships around it, steps frames with cycle so the threat lists and
 * retargeting run in order, then reads getTargetShip, getTarget and shouldFire. Fire is held for
 * aim error, range, phase cloak, flux and ammo.
 */
package data.scripts.weapons.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.Before;
import org.junit.Test;

import standin.Engine;
import standin.Ship;
import standin.ShipSystem;
import standin.Weapon;

public class AntiFighterAutoFireAITest {

    private Engine e;
    private Ship gunship;
    private Weapon w;
    private AntiFighterAutoFireAI ai;

    @Before
    public void setUp() {
        e = new Engine();
        // Registered in Global before the AI is built, so code that reaches the combat engine
        // through Global gets this fresh instance.
        Global.setCombatEngine(e);
        // Supplies the threat lists the AI reads; the first zero-length frame of cycle lets it
        // refresh them.
        e.addPlugin(new ShipThreatPlugin());
        gunship = ship(0, HullSize.CRUISER, 0f, 0f);
        w = new Weapon("pd", gunship);
        w.arc = 90f;
        // Hooking the AI onto the weapon lets each engine frame drive it; by the range note below,
        // 10 counts as barrel length and 5 as the aim tolerance in degrees.
        w.autofireAI = ai = new AntiFighterAutoFireAI(w, 10f, 5f);
    }

    /**
     * Owner 0 is the gunship's side and owner 1 the enemy; adding ships through the engine makes
     * them visible to the threat lists.
     */
    private Ship ship(int owner, HullSize size, float x, float y) {
        Ship s = e.addEntity(new Ship("hull", size));
        s.owner = owner;
        s.location.set(x, y);
        return s;
    }

    // Threat lists refresh, a retarget frame (interval 0.2-0.3 s always elapses), then fire frames;
    // the timer carries its overshoot, so a carried-over retarget may take the first 0 s frame.
    private void cycle() {
        e.advance(0f);
        e.advance(0.3f);
        e.advance(0f);
        e.advance(0f);
    }

    @Test
    public void picksTheFighterFirstAndFiresWhenAimed() {
        // The enemy cruiser is nearer, at 300, yet the fighter at 500 wins, so hull class outranks
        // distance.
        ship(1, HullSize.CRUISER, 300f, 0f);
        Ship fighter = ship(1, HullSize.FIGHTER, 500f, 0f);
        cycle();
        assertSame(fighter, ai.getTargetShip());
        assertTrue(ai.shouldFire());
        // The fighter stands still, so the aim point is its own position.
        assertEquals(500f, ai.getTarget().x, 0.01f);
    }

    @Test
    public void aFighterOutsideTheArcIsPassedOver() {
        // bearing 100 on a 90-degree turret: outside its +-45 (+5 tolerance) edges
        ship(1, HullSize.FIGHTER, -69.46f, 393.92f);
        // With the fighter passed over, this frigate on bearing 0 is the only ship left in arc.
        Ship frigate = ship(1, HullSize.FRIGATE, 300f, 0f);
        cycle();
        assertSame(frigate, ai.getTargetShip());
        assertTrue(ai.shouldFire());
    }

    @Test
    public void thenOwnTargetThenNonDronesThenDronesAndFarTargetsAreOnlyTracked() {
        // The drone is nearer, but the frigate beats it because non-drones come before drones.
        Ship drone = ship(1, HullSize.FRIGATE, 300f, 0f);
        drone.drone = true;
        Ship frigate = ship(1, HullSize.FRIGATE, 500f, 0f);
        cycle();
        assertSame(frigate, ai.getTargetShip());
        Ship selected = ship(1, HullSize.DESTROYER, 550f, 0f);
        // A destroyer selected on the gunship overrides the frigate, even though the frigate is
        // nearer.
        gunship.shipTarget = selected;
        cycle();
        assertSame(selected, ai.getTargetShip());
        gunship.shipTarget = null;
        e.removeEntity(frigate);
        e.removeEntity(selected);
        cycle();
        assertSame(drone, ai.getTargetShip());
        // range 600 + barrel 10 = 610; the long search reaches 1.5x, 915 (edge at 820 here)
        e.removeEntity(drone);
        Ship far = ship(1, HullSize.FRIGATE, 900f, 0f);
        cycle();
        assertSame(far, ai.getTargetShip());
        // The far frigate stays the target but lies beyond 610, so the weapon only tracks it.
        assertFalse(ai.shouldFire());
    }

    @Test
    public void leadsAMovingTargetAndBeamsFireOnlyAlongTheirLine() {
        // Rebuilt with 0 as its first argument so the lead trace below can be worked from the
        // origin.
        w.autofireAI = ai = new AntiFighterAutoFireAI(w, 0f, 5f);
        w.projectileSpeed = 500f;
        Ship fighter = ship(1, HullSize.FIGHTER, 400f, 0f);
        fighter.velocity.set(0f, 300f);
        cycle();
        // |(400, 300 t)| = 500 t gives t = 1: aim at (400, 300), 36.87 degrees off the barrel
        assertEquals(300f, ai.getTarget().y, 0.01f);
        // The barrel is still at 0 degrees, far outside the 5-degree tolerance from the aim point,
        // so the weapon holds.
        assertFalse(ai.shouldFire());
        w.currAngle = 36.87f;
        // One zero-length frame is enough for shouldFire to see the new barrel angle.
        e.advance(0f);
        assertTrue(ai.shouldFire());
        // pulling away faster than the shot: no intercept, so it aims where the fighter is
        fighter.velocity.set(600f, 0f);
        e.advance(0f);
        // After a single zero-length frame the aim point has already fallen back to the fighter's
        // x of 400.
        assertEquals(400f, ai.getTarget().x, 0.01f);

        w.beam = true;
        // The barrel is left at 36.87 degrees, so the beam holds until it is turned back to 0.
        w.autofireAI = ai = new AntiFighterAutoFireAI(w, 0f, 5f);
        cycle();
        assertFalse(ai.shouldFire());
        w.currAngle = 0f;
        e.advance(0f);
        assertTrue(ai.shouldFire());
    }

    @Test
    public void holdsFireOnPhasedTargetsAtHighFluxAndWithoutAmmo() {
        Ship frigate = ship(1, HullSize.FRIGATE, 500f, 0f);
        frigate.phaseCloak = new ShipSystem(frigate, "phasecloak");
        cycle();
        assertTrue(ai.shouldFire());
        frigate.phaseCloak.on = true;
        e.advance(0f);
        assertFalse(ai.shouldFire());
        // The phased frigate stays the target; only firing stops.
        assertSame(frigate, ai.getTargetShip());

        frigate.phaseCloak.on = false;
        cycle();
        assertTrue(ai.shouldFire());
        // above 60% flux a frigate target is dropped and the weapon locks out
        gunship.fluxTracker.currFlux = 7000f;
        e.advance(0f);
        assertFalse(ai.shouldFire());
        // The lockout clears the target as well, so getTargetShip returns null.
        assertEquals(null, ai.getTargetShip());

        // A new AI instance, so the lockout above does not carry into the flux-cost check.
        w.autofireAI = ai = new AntiFighterAutoFireAI(w, 10f, 5f);
        w.fluxCostToFire = 5000f;
        gunship.fluxTracker.currFlux = 5500f;
        cycle();
        assertSame(frigate, ai.getTargetShip());
        // The frigate is still chosen, but current flux plus one 5000-cost shot is too much, so
        // fire is held.
        assertFalse(ai.shouldFire());
        gunship.fluxTracker.currFlux = 0f;
        w.usesAmmo = true;
        e.advance(0f);
        // With flux back at 0, turning on ammo use alone holds fire.
        assertFalse(ai.shouldFire());
    }
}
