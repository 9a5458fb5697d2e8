/*
 * Checks two battle-start plugins against an Engine registered in Global. BattlefieldJunk spawns
 * derelict hulks built from the independent faction's fleet data, and BuildEnemyStations places
 * stations. Each test gets a fresh Factory and Engine from engine(), adds its plugin, advances
 * with run, and reads engine.ships. Running again afterwards checks what a later stretch adds:
 * nothing more for the junk, and the delayed stations for BuildEnemyStations.
 */
package data.scripts.plugins.specialBattleFX;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.*;

public class SpecialBattleFXTest {

    /**
     * Installs a new Factory before the Engine so each test starts from fresh global state; the
     * engine is registered with Global before any plugin is added.
     */
    private Engine engine() {
        Global.setFactory(new Factory());
        Engine engine = new Engine();
        Global.setCombatEngine(engine);
        return engine;
    }

    @Test
    public void junkIsSpawnedOnceAsHulksOfNeitherSideOnTheMap() throws Exception {
        // Player and neutral picks fall back to independent, so every pick builds this fleet.
        Sector sector = new Sector();
        // One PrivateerFleet with two ship entries; the checks below expect only junk_Standard
        // hulls, and no more than 300 of them.
        sector.addFaction(new Faction("independent", "Independent", new JSONObject(
                "{PrivateerFleet: {displayName: Privateers, ships: {junk_Standard: [300, 300], junk_wing: [50, 50]}}}")));
        Global.setSector(sector);
        Engine engine = engine();
        // The map is 16000 by 12000, so every hulk must fall within ±8000 in x and ±6000 in y of
        // the centre, as checked below.
        engine.addPlugin(new BattlefieldJunk(16000f, 12000f));
        engine.run(1f);
        int junk = engine.ships.size();
        // Each ship is kept at 2 in 9, so none of 300 kept has odds (7/9)^300 < 1e-32.
        assertTrue(junk > 0 && junk <= 300);
        for (ShipAPI ship : engine.ships) {
            assertTrue(ship.isHulk());
            // Owner 100 is the value expected for hulks that belong to neither side.
            assertEquals(100, ship.getOwner());
            assertEquals("junk_Standard", ship.getVariant().getHullVariantId());
            assertTrue(Math.abs(ship.getLocation().x) <= 8000f && Math.abs(ship.getLocation().y) <= 6000f);
        }
        // A second run of one second must add no hulks, so the plugin spawns only once.
        engine.run(1f);
        assertEquals(junk, engine.ships.size());
    }

    @Test
    public void stationsGuardTheCentreAndEveryObjectiveOnce() {
        Engine engine = engine();
        Objective objective = engine.addEntity(new Objective(3000f, -2000f, "nav_buoy"));
        engine.addPlugin(new BuildEnemyStations());
        // Nothing is built in the first 0.05 s; the stations appear during the following second.
        engine.run(0.05f);
        assertEquals(0, engine.ships.size());
        engine.run(1f);
        assertEquals(5, engine.ships.size());
        // Expected spots in spawn order: four at distance 1000 around the centre, then the
        // objective's own location.
        Vector2f[] spots = {new Vector2f(-1000f, 0f), new Vector2f(1000f, 0f), new Vector2f(0f, -1000f), new Vector2f(0f, 1000f), objective.location};
        for (int i = 0; i < 5; i++) {
            Ship station = (Ship) engine.ships.get(i);
            assertEquals(1, station.owner);
            assertEquals(spots[i], station.location);
            // The first two centre stations are marlene and the other two are jean; the
            // objective's station may be either.
            assertTrue(station.hullSpec.hullId.matches(i < 2 ? "neutral_marlene_station" : i < 4 ? "neutral_jean_station" : "neutral_(marlene|jean)_station"));
        }
    }
}
