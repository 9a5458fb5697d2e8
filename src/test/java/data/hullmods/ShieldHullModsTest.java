/*
 * Checks how the two shield mods change a built cruiser. Each test registers one mod in
 * Settings.HULL_MODS and builds a cruiser whose variant lists it. It reads the shield and, in two
 * tests, fires a 100-point kinetic hit through Engine.applyDamage to see whether flux or hull
 * takes it. tearDown empties the registry between tests.
 */
package data.hullmods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.Engine;
import standin.Settings;
import standin.Ship;

public class ShieldHullModsTest {

    @After
    public void tearDown() {
        Settings.HULL_MODS.clear();
    }

    // A cruiser at the origin facing east whose variant lists the mod, built by the host.
    private static Ship build(String id, ShieldType defense) {
        // The defense type is set on both the hull spec and the live shield, so the two agree
        // before the mod runs.
        Ship ship = new Ship("test", HullSize.CRUISER);
        ship.hullSpec.defenseType = defense;
        ship.shield.type = defense;
        ship.variant.hullMods.add(id);
        ship.applyHullMods();
        return ship;
    }

    @Test
    public void bubbleShieldCoversTheWholeShip() {
        Settings.HULL_MODS.put("shields_bubbleshield", new BubbleShieldGenerator());
        Ship ship = build("shields_bubbleshield", ShieldType.FRONT);
        // The type stays FRONT; only the arc grows, to a full 360.
        assertEquals(ShieldType.FRONT, ship.shield.type);
        assertEquals(360f, ship.shield.arc, 0f);
        ship.shield.on = true;
        // A hit from straight behind lands on the shield: flux, no hull damage.
        new Engine().applyDamage(ship, new Vector2f(-300f, 0f), 100f, DamageType.KINETIC, 0f, false, false, null);
        assertEquals(100f, ship.fluxTracker.currFlux, 1e-3f);
        assertEquals(ship.maxHitpoints, ship.hitpoints, 0f);
    }

    @Test
    public void frontEmitterTurnsAnOmniShieldFrontWithWiderArcAndLessDamage() {
        Settings.HULL_MODS.put("shields_frontemitter", new FrontShieldEmitter());
        Ship ship = build("shields_frontemitter", ShieldType.OMNI);
        assertEquals(ShieldType.FRONT, ship.shield.type);
        // The base arc of 180 becomes 270, a 50% gain.
        assertEquals(270f, ship.stats.shieldArcBonus.computeEffective(180f), 1e-3f);
        ship.shield.on = true;
        // A hit 120 degrees off the bow lands on the wider shield.
        new Engine().applyDamage(ship, new Vector2f(-150f, 260f), 100f, DamageType.KINETIC, 0f, false, false, null);
        // The 100-point hit becomes 90 flux, 10% less than the bubble test's 100.
        assertEquals(90f, ship.fluxTracker.currFlux, 1e-3f);
        assertEquals(ship.maxHitpoints, ship.hitpoints, 0f);
    }

    @Test
    public void frontEmitterLeavesAShipWithoutShieldUnshielded() {
        Settings.HULL_MODS.put("shields_frontemitter", new FrontShieldEmitter());
        Ship ship = new Ship("test", HullSize.CRUISER);
        // With no shield object, the mod leaves the ship without one.
        ship.shield = null;
        ship.variant.hullMods.add("shields_frontemitter");
        ship.applyHullMods();
        assertNull(ship.shield);
    }
}
