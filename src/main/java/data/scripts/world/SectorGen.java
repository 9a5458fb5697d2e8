package data.scripts.world;

import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.SectorGeneratorPlugin;
import com.fs.starfarer.api.campaign.StarSystemAPI;

import data.scripts.FleetAIScript;
import data.scripts.RestockScript;
import data.scripts.VacuumCampaignPlugin;
import data.scripts.world.systems.UniversalSpawnPoint;
import data.scripts.world.systems.VacuumModData;

/**
 * Builds the sector after character creation: Corvus plus VacuumModData.planetLimits more
 * systems, each with a star, one planet, a station and three asteroids orbiting it and a spawn
 * point at the station, then the factions' war, the campaign plugin and the mod's scripts.
 */
public class SectorGen implements SectorGeneratorPlugin {

    // the random-battle mission's factions; the stations are handed out in this order
    public static final String[] FACTIONS = {"glaug", "gaians", "hegemony", "tritachyon", "independent", "punkjunkers", "pirates"};

    @Override
    public void generate(SectorAPI sector) {
        // the fleet dialogs and RestockScript look the player's old employer up here
        sector.getPersistentData().put("vacuumPersistantData_oldFaction", VacuumModData.oldFaction);

        // Corvus is the starting location CharacterCreationPluginImpl names
        createSystem(sector, "Corvus", FACTIONS[0]);
        // Inclusive, so planetLimits of 3 gives Systems 1 to 3 plus Corvus; 0 gives Corvus alone.
        for (int i = 1; i <= VacuumModData.planetLimits; i++) {
            // Factions wrap around the list: System 1 gets gaians, System 7 glaug again, like
            // Corvus.
            createSystem(sector, "System " + i, FACTIONS[i % FACTIONS.length]);
        }

        // the factions are at war with each other; the player starts neutral to all
        for (String factionId : FACTIONS) {
            for (String otherId : FACTIONS) {
                if (!otherId.equals(factionId)) {
                    // Each pair is visited in both orders, so hostility is set from both sides.
                    sector.getFaction(factionId).setRelationship(otherId, -1f);
                }
            }
            sector.getFaction(factionId).setRelationship("player", 0f);
        }

        sector.registerPlugin(new VacuumCampaignPlugin());

        // VacuumModData goes before RestockScript, so theLocation is set before RestockScript reads it
        sector.addScript(new VacuumModData());
        sector.addScript(new RestockScript());
        sector.addScript(new FleetAIScript());
    }

    private void createSystem(SectorAPI sector, String name, String factionId) {
        StarSystemAPI system = sector.createStarSystem(name);
        PlanetAPI star = system.initStar("star_yellow", 500f);
        PlanetAPI planet = system.addPlanet(star, name + " I", "terran", 0f, 150f, 3000f, 100f);
        SectorEntityToken station = system.addOrbitalStation(planet, 45f, 300f, 50f, name + " Station", factionId);
        for (int i = 0; i < 3; i++) {
            system.addAsteroid(planet, 120f * i, 500f, 30f);
        }
        // One spawn point per system, tied to its station.
        sector.addScript(new UniversalSpawnPoint(station));
    }
}
