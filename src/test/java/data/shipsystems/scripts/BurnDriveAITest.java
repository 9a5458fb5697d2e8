/*
 * Tests when the burn drive AI fires, over one second of the engine per case. With a ship target,
 * it burns only if the target's centre is more than 1500 away and within 15 degrees of the ship's
 * facing. With no target, it steers by the ship's entry in ShipThreatPlugin.shipDest. It never
 * burns while the system cools down. No ShipThreatPlugin is added to the engine, so the tests
 * write destinations into the map themselves.
 */
package data.shipsystems.scripts;

import static org.junit.Assert.assertEquals;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.Engine;
import standin.Ship;
import standin.ShipSystem;

public class BurnDriveAITest {
    private Engine engine;
    private Ship ship;

    @Before
    public void setUp() {
        engine = new Engine();
        Global.setCombatEngine(engine);
        ship = engine.addEntity(new Ship("test", HullSize.CRUISER));
        ship.system = new ShipSystem(ship, "burndrive");
    }

    @After
    public void tearDown() {
        // shipDest is static, so an entry left by one test would give the next test a destination;
        // clearing it keeps the tests independent.
        ShipThreatPlugin.shipDest.clear();
    }

    // One second of the host's frames (a check every 0.35 to 0.5 s) with the ship facing this way and targeting a ship at (x, y), or none.
    private int uses(float facing, Vector2f target) {
        ship.facing = facing;
        ship.shipTarget = null;
        if (target != null) {
            // The target is never added to the engine; it exists only as the host's shipTarget.
            ship.shipTarget = new Ship("enemy", HullSize.CRUISER);
            ship.shipTarget.getLocation().set(target);
        }
        BurnDriveAI ai = new BurnDriveAI();
        ai.init(ship, ship.system, null, engine);
        ship.systemAI = ai;
        ship.systemUses = 0;
        // Each call starts with the system off, but coolingDown is not reset, so it stays as the
        // test set it.
        ship.system.on = false;
        engine.run(1f);
        return ship.systemUses;
    }

    @Test
    public void burnsTowardAFarTargetDeadAhead() {
        // 1600 centre to centre is past 1500, though the edges are only 1100 apart.
        assertEquals(1, uses(0f, new Vector2f(1600f, 0f)));
        // Exactly 1500 centre to centre does not count, so the range must be strictly exceeded.
        assertEquals(0, uses(0f, new Vector2f(1500f, 0f)));
    }

    @Test
    public void burnsOnlyWithin15DegreesOfTheBearing() {
        Vector2f twentyOff = new Vector2f(2000f * (float) Math.cos(Math.toRadians(20)), 2000f * (float) Math.sin(Math.toRadians(20)));
        // A target at bearing 20 with facing 0 is 5 degrees past the limit, even though it is 2000
        // away.
        assertEquals(0, uses(0f, twentyOff));
        Vector2f bearing5 = new Vector2f(2000f * (float) Math.cos(Math.toRadians(5)), 2000f * (float) Math.sin(Math.toRadians(5)));
        // Facing 350 and bearing 5 are about 15 degrees apart across the 0/360 wrap. The expected
        // burn shows the angle is measured the short way round, not as 345, and that a gap of 15
        // still passes.
        assertEquals(1, uses(350f, bearing5));
    }

    @Test
    public void withoutATargetHeadsForTheOrderedDestination() {
        // Facing 90 points along +y; with no target and no destination, nothing calls for a burn.
        assertEquals(0, uses(90f, null));
        // (0, 3000) lies straight ahead along facing 90 and beyond 1500.
        ShipThreatPlugin.shipDest.put(ship, new Vector2f(0f, 3000f));
        assertEquals(1, uses(90f, null));
    }

    @Test
    public void holdsWhileTheSystemIsCoolingDown() {
        ship.system.coolingDown = true;
        // A target that would otherwise qualify, 3000 away dead ahead, still gives no use.
        assertEquals(0, uses(0f, new Vector2f(3000f, 0f)));
    }
}
