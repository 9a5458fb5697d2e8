/*
 * Checks that BoardingShuttleAutoFireAI launches only at an enemy hulk the carrier has selected,
 * and keeps that hulk until it leaves play. A frigate carrier at the origin owns the launcher, and
 * cycle lets ShipThreatPlugin refresh before the AI retargets and checks fire.
 */
package data.scripts.weapons.ai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.Before;
import org.junit.Test;

import standin.Engine;
import standin.Ship;
import standin.Weapon;

public class BoardingShuttleAutoFireAITest {

    private Engine e;
    private Ship carrier;
    private BoardingShuttleAutoFireAI ai;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        e.addPlugin(new ShipThreatPlugin());
        carrier = ship(0, 0f);
        Weapon w = new Weapon("shuttle_launcher", carrier);
        w.autofireAI = ai = new BoardingShuttleAutoFireAI(w, 10f, 5f);
    }

    /**
     * Every ship is a frigate on the x axis; owner 0 is the carrier's side.
     */
    private Ship ship(int owner, float x) {
        Ship s = e.addEntity(new Ship("hull", HullSize.FRIGATE));
        s.owner = owner;
        s.location.set(x, 0f);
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
    public void launchesAtTheSelectedEnemyHulk() {
        Ship wreck = ship(1, 400f);
        wreck.hulk = true;
        carrier.shipTarget = wreck;
        cycle();
        assertSame(wreck, ai.getTargetShip());
        assertTrue(ai.shouldFire());
    }

    @Test
    public void takesOnlyEnemyHulksAndKeepsOneUntilItLeavesPlay() {
        Ship live = ship(1, 300f);
        carrier.shipTarget = live;
        cycle();
        // A live enemy gives no target, even when it is selected.
        assertNull(ai.getTargetShip());
        Ship ownWreck = ship(0, 300f);
        ownWreck.hulk = true;
        carrier.shipTarget = ownWreck;
        cycle();
        // A hulk from the carrier's own side is refused too.
        assertNull(ai.getTargetShip());

        Ship wreck = ship(1, 400f);
        wreck.hulk = true;
        carrier.shipTarget = wreck;
        cycle();
        Ship other = ship(1, 200f);
        other.hulk = true;
        carrier.shipTarget = other;
        cycle();
        // Once the AI is locked on the first wreck, selecting a nearer hulk does not change the
        // target.
        assertSame(wreck, ai.getTargetShip());
        e.removeEntity(wreck);
        // One zero-length frame is enough for the AI to see the wreck is gone, clear the target
        // and hold fire.
        e.advance(0f);
        assertFalse(ai.shouldFire());
        assertNull(ai.getTargetShip());
        cycle();
        // With the old target gone, the next cycle takes the hulk that is still selected.
        assertSame(other, ai.getTargetShip());
    }
}
