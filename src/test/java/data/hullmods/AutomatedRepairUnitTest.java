/*
 * Checks AutomatedRepairUnit's healing in combat. Each test registers the mod under "autorepair"
 * and builds damaged ships through the Engine, so the mod is applied to them. It then advances the
 * engine, or calls advanceInCombat directly, and reads hitpoints. The tests cover the heal per
 * hull size, a separate timer for each ship, the cap at max hitpoints, and no healing while paused
 * or for a hulk.
 */
package data.hullmods;

import static org.junit.Assert.assertEquals;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Engine;
import standin.Settings;
import standin.Ship;

public class AutomatedRepairUnitTest {
    // Longer than the longest interval, so every advance ends one interval.
    private static final float STEP = 0.2f;

    /**
     * One unit instance serves every ship in a test, so any interval timing has to be kept per
     * ship; eachShipKeepsItsOwnInterval checks that.
     */
    private final AutomatedRepairUnit unit = new AutomatedRepairUnit();
    private Engine engine;

    @Before
    public void setUp() {
        engine = new Engine();
        Global.setCombatEngine(engine);
        // Registered under the id that the ships' variants list, so applyHullMods finds this
        // instance; tearDown empties the map so no later test sees it.
        Settings.HULL_MODS.put("autorepair", unit);
    }

    @After
    public void tearDown() {
        Settings.HULL_MODS.clear();
    }

    /**
     * The ship is added to the engine, so engine.advance steps it; hitpoints are lowered only
     * after the mod is applied.
     */
    private Ship damaged(HullSize size, float hitpoints) {
        Ship ship = engine.addEntity(new Ship("test", size));
        ship.variant.hullMods.add("autorepair");
        ship.applyHullMods();
        ship.hitpoints = hitpoints;
        return ship;
    }

    @Test
    public void healsEachIntervalByHullSize() {
        HullSize[] sizes = {HullSize.FIGHTER, HullSize.FRIGATE, HullSize.DESTROYER, HullSize.CRUISER, HullSize.CAPITAL_SHIP};
        float[] heal = {10f, 20f, 25f, 30f, 35f};
        Ship[] ships = new Ship[sizes.length];
        for (int i = 0; i < sizes.length; i++) ships[i] = damaged(sizes[i], 100f);
        engine.advance(STEP);
        engine.advance(STEP);
        // Two steps make two intervals. For example, a frigate goes from 100 to 100 + 2 × 20 =
        // 140.
        for (int i = 0; i < sizes.length; i++) assertEquals(sizes[i].name(), 100f + 2f * heal[i], ships[i].hitpoints, 1e-3f);
        // Checked on the fighter only: 0.5 halves both engine and weapon repair time.
        assertEquals(0.5f, ships[0].stats.combatEngineRepairTimeMult.getModifiedValue(), 1e-6f);
        assertEquals(0.5f, ships[0].stats.combatWeaponRepairTimeMult.getModifiedValue(), 1e-6f);
    }

    @Test
    public void eachShipKeepsItsOwnInterval() {
        Ship a = damaged(HullSize.FRIGATE, 100f), b = damaged(HullSize.FRIGATE, 100f);
        // One 0.09 step ends no interval for either frigate, so the sum stays 200. The second step
        // (0.18 in total) ends one interval for both, and each heals 20, to 120.
        engine.advance(0.09f);
        assertEquals(200f, a.hitpoints + b.hitpoints, 0f);
        engine.advance(0.09f);
        assertEquals(120f, a.hitpoints, 0f);
        assertEquals(120f, b.hitpoints, 0f);
    }

    @Test
    public void neverHealsPastMaxNorWhilePausedNorAHulk() {
        // 1995 + 20 would be 2015, so the heal is clamped to the frigate's 2000 maximum.
        Ship nearlyWhole = damaged(HullSize.FRIGATE, 1995f);
        engine.advance(STEP);
        assertEquals(2000f, nearlyWhole.hitpoints, 0f);

        Ship ship = damaged(HullSize.FRIGATE, 100f);
        engine.paused = true;
        // Called directly rather than through the engine, so only this ship is stepped. A full
        // STEP while paused and then one as a hulk leave it at 100.
        unit.advanceInCombat(ship, STEP);
        engine.paused = false;
        ship.hulk = true;
        unit.advanceInCombat(ship, STEP);
        assertEquals(100f, ship.hitpoints, 0f);
    }
}
