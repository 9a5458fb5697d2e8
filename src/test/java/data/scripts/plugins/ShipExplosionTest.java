package data.scripts.plugins;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.Test;

import standin.*;

public class ShipExplosionTest {

    private Engine engine;

    // Far from the view centre, so only the explosion's own particles are counted.
    private Ship ship(String hullId, HullSize size, float x) {
        Ship ship = engine.addEntity(new Ship(hullId, size));
        ship.location.set(5000f + x, 5000f);
        return ship;
    }

    private void scene() {
        engine = new Engine();
        Global.setCombatEngine(engine);
        engine.addPlugin(new ShipExplosion());
    }

    @Test
    public void stationUnderThreePercentBlowsUpAndHurtsWhatIsInRange() {
        scene();
        Ship station = ship("neutral_jean_station", HullSize.FRIGATE, 0f);
        // Between 2% and 3%, so only the no-roll rule of these hulls applies.
        station.hitpoints = station.maxHitpoints * 0.025f;
        Ship near = ship("near", HullSize.CAPITAL_SHIP, 500f);
        // A large hull, so two 10000-damage hits leave a readable 80000.
        near.hitpoints = near.maxHitpoints = 100000f;
        // At 1000 from the station this frigate lies outside the blast, while the capital at 500
        // lies inside.
        Ship far = ship("far", HullSize.FRIGATE, 1000f);
        Missile missile = engine.addEntity(new Missile("missile", far, null));
        // The missile, 100 from the station, is inside the blast and must be removed.
        missile.location.set(5100f, 5000f);
        engine.advance(Engine.FRAME);

        assertTrue(station.isHulk());
        // A frigate's blast: 10000 damage twice within max(200, 3 * radius 80) = 240 of the edge.
        assertEquals(80000f, near.hitpoints, 0f);
        assertEquals(far.maxHitpoints, far.hitpoints, 0f);
        assertFalse(engine.missiles.contains(missile));
        int sparks = engine.projectiles.size();
        // The spark count varies from run to run, so only its range and spec are checked.
        assertTrue(sparks >= 23 && sparks <= 31 && engine.projectiles.get(0).getProjectileSpecId().equals("fast_spark"));
        // 166 groups of eight hit particles, and a third as many smooth ones.
        assertEquals(166 * 8, engine.hitParticles);
        assertEquals(55, engine.smoothParticles);
        // The hulk it leaves does not blow up again.
        engine.advance(Engine.FRAME);
        assertEquals(80000f, near.hitpoints, 0f);
    }

    @Test
    public void dyingFightersVanishWithoutAreaDamage() {
        scene();
        Ship fighter = ship("fighter", HullSize.FIGHTER, 0f);
        // At 9 hitpoints the fighter is treated as dying in this frame.
        fighter.hitpoints = 9f;
        Ship next = ship("next", HullSize.FRIGATE, 50f);
        engine.advance(Engine.FRAME);
        assertFalse(engine.ships.contains(fighter));
        assertEquals(next.maxHitpoints, next.hitpoints, 0f);
        // A fighter gives 16 groups of eight hit particles and no sparks.
        assertEquals(16 * 8, engine.hitParticles);
        assertEquals(0, engine.projectiles.size());
    }
}
