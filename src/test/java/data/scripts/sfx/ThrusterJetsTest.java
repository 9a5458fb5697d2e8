/*
 * Drives the left and rear thruster jet weapon effects through Engine.advance and checks their
 * sprite, animation frame, weapon-group slots and the lights they add to LightShader. Each test
 * builds a cruiser whose single weapon group holds WS0001 and WS0002, mounts the thruster in
 * WS0002, attaches an effect and advances one frame at a time. After the first frame the group
 * keeps only WS0001, so the effect takes the thruster's own slot out of its group. Lights are
 * counted from LightShader's list, which setUp empties before every test.
 */
package data.scripts.sfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.WeaponGroupSpec;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.dark.shaders.light.LightShader;
import org.dark.shaders.light.StandardLight;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector3f;

import standin.Engine;
import standin.Ship;
import standin.Weapon;

public class ThrusterJetsTest {

    /**
     * Held for the whole test instance; setUp clears it so light counts reflect only the current
     * test.
     */
    private final List<StandardLight> lights = LightShader.getLights();
    private Engine e;
    private WeaponGroupSpec group;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        lights.clear();
    }

    /** A thruster in slot WS0002 of a ship whose one weapon group also holds WS0001. */
    private Weapon thruster(String hullId, String weaponId) {
        // The hull id chooses the jet colour: glaug_cruiser gives green and unknown_cruiser gives
        // orange in the tests below.
        Ship s = e.addEntity(new Ship(hullId, HullSize.CRUISER));
        group = new WeaponGroupSpec();
        group.getSlots().add("WS0001");
        group.getSlots().add("WS0002");
        s.variant.weaponGroups.add(group);
        Weapon w = new Weapon(weaponId, s);
        w.slotId = "WS0002";
        return w;
    }

    private StandardLight lastLight() {
        return lights.get(lights.size() - 1);
    }

    @Test
    public void leftJetFiresInFactionColourWhileTurningOrStrafing() {
        Weapon w = thruster("glaug_cruiser", "thruster_big");
        w.effect = new leftThrusterJet();
        w.ship.angularVelocity = -40f;
        e.advance(Engine.FRAME);
        // The thruster's own slot has been removed from the weapon group after one frame.
        assertEquals(Arrays.asList("WS0001"), group.getSlots());
        assertTrue(w.sprite.additiveBlend);
        // The light below uses the same colour scaled to the range 0 to 1, so 145 becomes 145/255
        // for red.
        assertEquals(new Color(145, 255, 0, 255), w.sprite.color);
        assertEquals(1, lights.size());
        assertEquals(new Vector3f(145 / 255f, 1f, 0f), lastLight().getColor());
        assertEquals(45f, lastLight().getSize(), 0f);
        // While the ship turns, the jet animates on frames 1 to 3.
        assertTrue(w.frame >= 1 && w.frame <= 3);
        w.ship.angularVelocity = 0f;
        e.advance(Engine.FRAME);
        // With no turn and no strafe the frame drops to 0 and no light is added, so the count
        // stays at 1.
        assertEquals(0, w.frame);
        assertEquals(1, lights.size());
        w.ship.strafingRight = true;
        e.advance(Engine.FRAME);
        // Strafing right alone also fires the left jet and adds a second light.
        assertEquals(2, lights.size());
    }

    @Test
    public void rearJetBurnsEveryFrameScaledToTheShipsSpeed() {
        Weapon w = thruster("unknown_cruiser", "thruster");
        w.effect = new rearThrusterJet();
        // at its top speed, 60 for a cruiser, the flame keeps its length and 0.6 of its width
        w.ship.velocity.set(60f, 0f);
        e.advance(Engine.FRAME);
        int frame = w.frame;
        e.advance(Engine.FRAME);
        // The rear jet steps one frame per advance through 1, 2, 3 and wraps from 3 back to 1,
        // which frame % 3 + 1 gives.
        assertEquals(frame % 3 + 1, w.frame);
        assertEquals(Arrays.asList("WS0001"), group.getSlots());
        assertEquals(new Color(255, 128, 0, 255), w.sprite.color);
        // One light per frame burned: two frames, two lights.
        assertEquals(2, lights.size());
        assertEquals(10f, lastLight().getSize(), 0f);
        assertEquals(16f, w.sprite.height, 1e-4f);
        assertEquals(9.6f, w.sprite.width, 1e-4f);
        // centerX is half the width, 9.6 / 2 = 4.8, so the sprite stays centred horizontally as
        // its width changes.
        assertEquals(4.8f, w.sprite.centerX, 1e-4f);
        // at half its top speed the flame is half as long
        w.ship.velocity.set(30f, 0f);
        e.advance(Engine.FRAME);
        // 30 is half of 60, so the height drops from 16 to 8.
        assertEquals(8f, w.sprite.height, 1e-4f);
        // a dead ship's flame goes out
        w.ship.hulk = true;
        e.advance(Engine.FRAME);
        assertEquals(0, w.frame);
    }
}
