/*
 * Checks that RepairDroneAutoFireAI picks damaged friendly ships. It holds its beam when the
 * target is a hulk, out of reach or not aimed at, or when a shot would take flux past the
 * fighter's 200. A drone fighter at the origin carries a 90-degree, 400-range repair weapon. No
 * threat plugin is registered, so cycle runs only a retarget frame and the fire frames.
 */
package data.scripts.weapons.ai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.Before;
import org.junit.Test;

import standin.Engine;
import standin.Ship;
import standin.Weapon;

public class RepairDroneAutoFireAITest {

    private Engine e;
    private Ship drone;
    private Weapon w;
    private RepairDroneAutoFireAI ai;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        drone = ship(0, HullSize.FIGHTER, 0f, false);
        drone.drone = true;
        w = new Weapon("repair_beam", drone);
        w.arc = 90f;
        w.range = 400f;
        w.autofireAI = ai = new RepairDroneAutoFireAI(w, 10f, 5f);
    }

    private Ship ship(int owner, HullSize size, float x, boolean damaged) {
        Ship s = e.addEntity(new Ship("hull", size));
        s.owner = owner;
        s.location.set(x, 0f);
        // Damaged ships sit at half their maximum hitpoints; the others keep full hitpoints.
        if (damaged) s.hitpoints = s.maxHitpoints / 2f;
        return s;
    }

    // A retarget frame (interval 0.2-0.3 s always elapses), then fire frames; the timer carries
    // its overshoot, so a carried-over retarget may take the first 0 s frame.
    private void cycle() {
        e.advance(0.3f);
        e.advance(0f);
        e.advance(0f);
    }

    @Test
    public void aimsAtADamagedFriendlyShipInArc() {
        ship(0, HullSize.DESTROYER, 200f, false);
        Ship enemy = ship(1, HullSize.FRIGATE, 250f, true);
        ship(0, HullSize.FRIGATE, 150f, true).drone = true;
        Ship friend = ship(0, HullSize.FRIGATE, 300f, true);
        cycle();
        // The nearer undamaged destroyer, the damaged enemy and the damaged friendly drone are all
        // passed over, leaving the friendly frigate at 300.
        assertSame(friend, ai.getTargetShip());
        assertTrue(ai.shouldFire());

        // the drone's selected ally comes first; a selected enemy is passed over
        Ship selected = ship(0, HullSize.FRIGATE, 350f, true);
        drone.shipTarget = selected;
        // A fresh AI each time, so the previous pick does not carry over.
        w.autofireAI = ai = new RepairDroneAutoFireAI(w, 10f, 5f);
        cycle();
        // The selected ally at 350 wins over the nearer damaged friend.
        assertSame(selected, ai.getTargetShip());
        assertTrue(ai.shouldFire());
        drone.shipTarget = enemy;
        w.autofireAI = ai = new RepairDroneAutoFireAI(w, 10f, 5f);
        cycle();
        // Selecting an enemy changes nothing; the friend at 300 is picked as before.
        assertSame(friend, ai.getTargetShip());
        assertTrue(ai.shouldFire());
    }

    @Test
    public void dropsHulksAndHoldsFarTargetsFullFluxAndWrongAim() {
        Ship friend = ship(0, HullSize.FRIGATE, 300f, true);
        cycle();
        friend.hulk = true;
        e.advance(0f);
        assertFalse(ai.shouldFire());
        // A target that turns into a hulk is dropped on the next frame, which clears it and holds
        // fire.
        assertNull(ai.getTargetShip());

        friend.hulk = false;
        friend.location.x = 700f; // edge at 620: only the long search (800) finds it
        cycle();
        // The long search finds it, but it is beyond firing reach, so the weapon only tracks it.
        assertFalse(ai.shouldFire());

        friend.location.x = 300f;
        // the cost is read once, so a fresh AI; 196 + 5 passes the fighter's 200
        drone.fluxTracker.currFlux = 196f;
        w.fluxCostToFire = 5f;
        w.autofireAI = ai = new RepairDroneAutoFireAI(w, 10f, 5f);
        cycle();
        // The shot would take flux past the limit, so fire is held.
        assertFalse(ai.shouldFire());

        drone.fluxTracker.currFlux = 0f;
        w.beam = true;
        // 40 degrees is inside the 45-degree half arc but far outside the 5-degree tolerance.
        w.currAngle = 40f;
        w.autofireAI = ai = new RepairDroneAutoFireAI(w, 10f, 5f);
        cycle();
        assertFalse(ai.shouldFire());
        w.currAngle = 0f;
        // With the barrel turned onto the friend, a single zero-length frame is enough to open
        // fire.
        e.advance(0f);
        assertTrue(ai.shouldFire());
    }
}
