/*
 * Checks that SectorGen builds Corvus plus the number of systems set in VacuumModData, each with a
 * star, a planet, one station and three asteroids. It also checks that stations go to the factions
 * in turn. The test then checks the stored old faction, the faction relations, the campaign plugin
 * and the order of the scripts added to the sector.
 */
package data.scripts.world;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import data.scripts.FleetAIScript;
import data.scripts.RestockScript;
import data.scripts.VacuumCampaignPlugin;
import data.scripts.world.systems.UniversalSpawnPoint;
import data.scripts.world.systems.VacuumModData;
import java.util.List;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;
import standin.*;

public class SectorGenTest {

    @Test
    public void buildsCorvusAndTheChosenSystemsThenRegistersPluginAndScripts() throws Exception {
        // Settings are installed in Global before the sector is built and generated.
        Global.setSettings(new Settings());
        Sector sector = NewGame.newSector();
        VacuumModData.oldFaction = "tritachyon";
        // Seven chosen systems plus Corvus give the eight checked below.
        VacuumModData.planetLimits = 7;

        new SectorGen().generate(sector);

        // generate stores the chosen old faction in the sector's persistent data under this key.
        assertEquals("tritachyon", sector.getPersistentData().get("vacuumPersistantData_oldFaction"));
        List<StarSystemAPI> systems = sector.getStarSystems();
        assertEquals(8, systems.size());
        assertEquals("Corvus", ((StarSystem) systems.get(0)).getName());
        // the stations go to the mission's factions in turn, the eighth wrapping round to the first
        String[] owners = {"glaug", "gaians", "hegemony", "tritachyon", "independent", "punkjunkers", "pirates", "glaug"};
        for (int i = 0; i < systems.size(); i++) {
            StarSystem system = (StarSystem) systems.get(i);
            List<SectorEntityToken> entities = system.getEntities();
            // Each system holds six entities: index 1 is the planet and indexes 3 to 5 are the
            // asteroids.
            assertEquals(6, entities.size());
            assertTrue(system.getStar().isStar());
            assertFalse(((Planet) entities.get(1)).isStar());
            assertEquals(1, system.getOrbitalStations().size());
            SectorEntityToken station = system.getOrbitalStations().get(0);
            assertEquals(owners[i], station.getFaction().getId());
            // the station orbits the planet
            assertEquals(300f, Vector2f.sub(station.getLocation(), entities.get(1).getLocation(), null).length(), 0.01f);
            // three asteroids orbit the planet
            for (SectorEntityToken asteroid : entities.subList(3, 6)) {
                assertTrue(asteroid instanceof CampaignAsteroid);
                assertEquals(500f, Vector2f.sub(asteroid.getLocation(), entities.get(1).getLocation(), null).length(), 0.01f);
            }
        }

        // Exactly one campaign plugin is added.
        assertEquals(1, sector.getPlugins().size());
        assertTrue(sector.getPlugins().get(0) instanceof VacuumCampaignPlugin);
        // the factions are at war with each other, the player neutral to all
        assertEquals(-1f, sector.getFaction("pirates").getRelationship("glaug"), 0f);
        assertEquals(-1f, sector.getFaction("gaians").getRelationship("hegemony"), 0f);
        assertEquals(0f, sector.getFaction("pirates").getRelationship("player"), 0f);
        // a spawn point per station, then the mod's scripts
        assertEquals(11, sector.getScripts().size());
        // Indexes 0 to 7 are the eight spawn points, and the three mod scripts follow in this
        // order.
        assertTrue(sector.getScripts().get(7) instanceof UniversalSpawnPoint);
        assertTrue(sector.getScripts().get(8) instanceof VacuumModData);
        assertTrue(sector.getScripts().get(9) instanceof RestockScript);
        assertTrue(sector.getScripts().get(10) instanceof FleetAIScript);
    }
}
