/*
 * Tests the ammo feed system AI by placing a hostile frigate a chosen edge-to-edge distance from
 * the host, running one second of the engine and counting how often the AI used the system. setUp
 * registers the engine in Global and adds ShipThreatPlugin before any ship exists. It gives the
 * host an ammo-using gun and sets the enemy's owner to 1. Switching on needs an enemy within 1500,
 * an ammo weapon and no cooldown; an enemy leaving that range switches the system off again.
 */
package data.shipsystems.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

public class AmmoFeedAITest {
    private Engine engine;
    private Ship ship;
    private Ship enemy;
    private Weapon gun;

    @Before
    public void setUp() {
        engine = new Engine();
        Global.setCombatEngine(engine);
        engine.addPlugin(new ShipThreatPlugin());
        ship = engine.addEntity(new Ship("test", HullSize.FRIGATE));
        ship.system = new ShipSystem(ship, "ammofeed");
        gun = new Weapon("gun", ship);
        gun.usesAmmo = true;
        enemy = engine.addEntity(new Ship("enemy", HullSize.FRIGATE));
        enemy.owner = 1;
    }

    // The host's system AI over one second (a check every 0.35 to 0.5 s), the enemy this far from the ship's edge to its own.
    private int usesWithEnemyAt(float edgeDistance) {
        // The offset adds the host's collision radius twice, taking the enemy's radius as equal,
        // so the centre gap minus both radii gives back edgeDistance; with a radius of 50, 1400
        // puts the enemy at x = 1500.
        enemy.location.set(edgeDistance + 2f * ship.collisionRadius, 0f);
        // A fresh AI and a zeroed use count on each call mean one test can call this several times
        // and each result counts only that second. The system's on, active and coolingDown flags
        // are not reset here and carry over between calls.
        AmmoFeedAI ai = new AmmoFeedAI();
        ai.init(ship, ship.system, null, engine);
        ship.systemAI = ai;
        ship.systemUses = 0;
        engine.run(1f);
        return ship.systemUses;
    }

    @Test
    public void switchesOnOnceWhenAnEnemyComesWithin1500() {
        assertEquals(1, usesWithEnemyAt(1400f));
        assertTrue(ship.system.isOn());
    }

    @Test
    public void staysOffWithoutNearEnemyAmmoWeaponsOrWhileCoolingDown() {
        assertEquals(0, usesWithEnemyAt(1600f));
        ship.system.coolingDown = true;
        assertEquals(0, usesWithEnemyAt(1400f));
        ship.system.coolingDown = false;
        gun.usesAmmo = false;
        assertEquals(0, usesWithEnemyAt(1400f));
    }

    @Test
    public void togglesOffOnceNoThreatIsClose() {
        ship.system.on = ship.system.active = true;
        // A close enemy keeps an already-on system on, and that state stays for the next call.
        assertEquals(0, usesWithEnemyAt(1400f));
        // One use with the enemy at 1600 is the toggle that turns it off.
        assertEquals(1, usesWithEnemyAt(1600f));
        assertFalse(ship.system.isOn());
    }
}
