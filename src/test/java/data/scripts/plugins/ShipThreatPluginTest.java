/*
 * Checks that ShipThreatPlugin, after one frame, lists for each ship the opposing ships nearest
 * first, hulks included, and the opposing missiles. It also checks that init empties those lists
 * and the static shipDest and shipTarget maps.
 */
package data.scripts.plugins;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.util.Arrays;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.*;

public class ShipThreatPluginTest {

    private Engine engine;

    /**
     * Frigates on the x axis, so the distance between two of them is just the difference in x.
     */
    private Ship ship(int owner, float x) {
        Ship ship = engine.addEntity(new Ship("hull", HullSize.FRIGATE));
        ship.owner = owner;
        ship.location.set(x, 0f);
        return ship;
    }

    @Test
    public void tracksEnemiesHulksIncludedAndTheirMissilesNearestFirst() {
        engine = new Engine();
        Global.setCombatEngine(engine);
        ShipThreatPlugin plugin = new ShipThreatPlugin();
        engine.addPlugin(plugin);
        Ship me = ship(0, 0f);
        Ship wingman = ship(0, 100f);
        Ship far = ship(1, 3000f);
        Ship hulk = ship(1, 500f);
        hulk.hulk = true;
        Ship near = ship(1, 1000f);
        Missile enemyMissile = engine.addEntity(new Missile("missile", far, null));
        engine.addEntity(new Missile("missile", me, null));
        engine.advance(Engine.FRAME);
        // Ordered by distance from me at x 0: hulk at 500, near at 1000, far at 3000.
        assertEquals(Arrays.asList(hulk, near, far), ShipThreatPlugin.getThreats(me));
        assertEquals(hulk, ShipThreatPlugin.getClosestThreat(me));
        assertEquals(Arrays.asList(enemyMissile), ShipThreatPlugin.getMissiles(me));
        // From far at 3000, wingman at 100 is 2900 away and so comes before me at 3000.
        assertEquals(Arrays.asList(wingman, me), ShipThreatPlugin.getThreats(far));
        // A null ship gets an empty list rather than an exception.
        assertTrue(ShipThreatPlugin.getThreats(null).isEmpty());

        // A new combat starts the lists and the orders afresh.
        ShipThreatPlugin.shipDest.put(me, new Vector2f());
        ShipThreatPlugin.shipTarget.put(me, near);
        plugin.init(new Engine());
        assertNull(ShipThreatPlugin.getClosestThreat(me));
        assertTrue(ShipThreatPlugin.shipDest.isEmpty() && ShipThreatPlugin.shipTarget.isEmpty());
    }
}
