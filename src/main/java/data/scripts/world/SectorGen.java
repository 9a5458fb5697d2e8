package data.scripts.world;

import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorGeneratorPlugin;
import com.fs.starfarer.api.campaign.StarSystemAPI;

import data.scripts.FleetAIScript;
import data.scripts.RestockScript;
import data.scripts.VacuumCampaignPlugin;
import data.scripts.world.systems.VacuumModData;

/**
 * Builds the sector after character creation: Corvus plus VacuumModData.planetLimits more
 * systems, each with a star, one planet and a station orbiting it, then the campaign plugin and
 * the mod's scripts.
 */
public class SectorGen implements SectorGeneratorPlugin {

    // the random-battle mission's factions; the stations are handed out in this order
    private static final String[] FACTIONS = {"glaug", "gaians", "hegemony", "tritachyon", "independent", "punkjunkers", "pirates"};

    @Override
    public void generate(SectorAPI sector) {
        // the fleet dialogs and RestockScript look the player's old employer up here
        sector.getPersistentData().put("vacuumPersistantData_oldFaction", VacuumModData.oldFaction);

        // Corvus is the starting location CharacterCreationPluginImpl names
        createSystem(sector, "Corvus", FACTIONS[0]);
        for (int i = 1; i <= VacuumModData.planetLimits; i++) {
            createSystem(sector, "System " + i, FACTIONS[i % FACTIONS.length]);
        }

        sector.registerPlugin(new VacuumCampaignPlugin());

        // VacuumModData goes first, so theLocation is set before RestockScript reads it
        sector.addScript(new VacuumModData());
        sector.addScript(new RestockScript());
        sector.addScript(new FleetAIScript());
    }

    private void createSystem(SectorAPI sector, String name, String factionId) {
        StarSystemAPI system = sector.createStarSystem(name);
        PlanetAPI star = system.initStar("star_yellow", 500f);
        PlanetAPI planet = system.addPlanet(star, name + " I", "terran", 0f, 150f, 3000f, 100f);
        system.addOrbitalStation(planet, 45f, 300f, 50f, name + " Station", factionId);
    }
}
