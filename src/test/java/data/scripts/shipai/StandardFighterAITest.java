/*
 * Exercises StandardFighterAI on a fighter at the origin facing 5 degrees, with ShipThreatPlugin
 * running so its static shipTarget and shipDest maps can pass orders to the AI. Tests place
 * enemies on the x axis, advance the Engine, and check the chosen target, the facing and the
 * ShipCommands issued. The last command recorded is read as the movement decision. The 600 passed
 * to the AI is the distance inside which the fighter circles its target instead of closing in.
 */
package data.scripts.shipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.Engine;
import standin.Ship;

public class StandardFighterAITest {

    private Engine e;
    private Ship fighter;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        e.addPlugin(new ShipThreatPlugin());
        fighter = ship(0, HullSize.FIGHTER, 0f);
        fighter.facing = 5f;
        fighter.shipAI = new StandardFighterAI(fighter, null, null, true, 600f);
    }

    private Ship ship(int owner, HullSize size, float x) {
        Ship s = e.addEntity(new Ship("hull", size));
        s.owner = owner;
        s.location.set(x, 0f);
        return s;
    }

    private ShipCommand last() {
        return fighter.commands.get(fighter.commands.size() - 1);
    }

    @Test
    public void closesOnTheNearestEnemyPastAWreck() {
        // The hulk at 500 is nearer but skipped, so the live frigate at 1000 is taken over the
        // destroyer at 2000.
        ship(1, HullSize.FRIGATE, 500f).hulk = true;
        Ship frigate = ship(1, HullSize.FRIGATE, 1000f);
        ship(1, HullSize.DESTROYER, 2000f);
        e.run(2 * Engine.FRAME);
        assertSame(frigate, fighter.shipTarget);
        // Starting at 5 degrees, the fighter turns to 0 toward a target on the +x axis.
        assertEquals(0f, fighter.facing, 0.01f);
        assertEquals(ShipCommand.ACCELERATE, last());
    }

    @Test
    public void followsTheAdmiralsTargetAndDestinationElseStops() {
        e.run(2 * Engine.FRAME);
        // With no enemy at all the fighter decelerates to a stop.
        assertEquals(ShipCommand.DECELERATE, last());

        Ship frigate = ship(1, HullSize.FRIGATE, 500f);
        Ship destroyer = ship(1, HullSize.DESTROYER, 2000f);
        // An order put into the plugin's map overrides the nearest-target choice: the destroyer at
        // 2000 is taken over the frigate at 500.
        ShipThreatPlugin.shipTarget.put(fighter, destroyer);
        e.run(2 * Engine.FRAME);
        assertSame(destroyer, fighter.shipTarget);
        destroyer.hulk = true;
        e.run(2 * Engine.FRAME);
        // Once the ordered target is a hulk, the AI falls back to the nearest live enemy.
        assertSame(frigate, fighter.shipTarget);

        // an ordered destination is flown to straight, even with the target within 600
        fighter.facing = 80f;
        ShipThreatPlugin.shipDest.put(fighter, new Vector2f(0f, 1000f));
        e.run(2 * Engine.FRAME);
        // The destination (0, 1000) lies straight up, so the facing goes from 80 to 90.
        assertEquals(90f, fighter.facing, 0.01f);
        assertEquals(ShipCommand.ACCELERATE, last());
    }

    @Test
    public void circlesWithinStrafeDistanceAndBacksOffWhenOverloaded() {
        Ship frigate = ship(1, HullSize.FRIGATE, 500f);
        e.run(2.6f); // the first strafe interval (0.5-2.5 s) turns left
        assertTrue(fighter.commands.contains(ShipCommand.STRAFE_LEFT));
        assertFalse(fighter.commands.contains(ShipCommand.ACCELERATE));

        // The frigate is moved out of circling range and the fighter is overloaded, so it backs
        // off first rather than closing in.
        frigate.location.x = 2000f;
        fighter.fluxTracker.overloaded = true;
        fighter.commands.clear();
        e.run(2 * Engine.FRAME);
        assertFalse(fighter.commands.contains(ShipCommand.ACCELERATE));
        // Commands were cleared just before, so index 0 is the first command of this run.
        assertEquals(ShipCommand.ACCELERATE_BACKWARDS, fighter.commands.get(0));
    }
}
