/*
 * Walks the character creation plugin through its prompts the way the host does, by submitting the
 * response at a chosen index. It then checks what each path grants: aptitude and skill points,
 * credits, starting location, ships and fleet members, and the static fields of VacuumModData. The
 * prompt turns null once the last answer is in, and the later asserts read the totals after that
 * point.
 */
package data.scripts.plugins;

import static org.junit.Assert.*;

import com.fs.starfarer.api.campaign.CargoAPI.CrewXPLevel;
import com.fs.starfarer.api.characters.CharacterCreationPlugin.CharacterCreationData;
import com.fs.starfarer.api.characters.CharacterCreationPlugin.Response;
import data.scripts.world.systems.VacuumModData;
import java.util.Arrays;
import org.junit.Test;
import standin.*;

public class CharacterCreationPluginImplTest {

    /**
     * JUnit builds a new test object for each method, so each test starts with its own plugin,
     * player, cargo and data.
     */
    private final CharacterCreationPluginImpl plugin = new CharacterCreationPluginImpl();
    private final Person player = new Person("Player", "Admiral");
    private final Cargo cargo = new Cargo();
    private final CharacterCreationData data = new CharacterCreationData(player, cargo);

    // answers the current prompt with the response at this index, as the host does
    private void answer(int index) {
        // The cast assumes getResponses holds Response objects, and the index follows the order
        // the plugin lists them.
        plugin.submit((Response) plugin.getResponses().get(index), data);
    }

    @Test
    public void normalPirateStartWithFourSystems() {
        assertEquals("How hard would you like the start to be?", plugin.getPrompt());
        // Index 1 is the difficulty later recorded as VacuumModData.difficulty 1.
        answer(1);
        assertEquals("Earlier in your career, you worked for...", plugin.getPrompt());
        // Index 3 picks the employer recorded as pirates, and one more answer ends the prompts.
        answer(3);
        answer(1);
        assertNull(plugin.getPrompt());

        CharacterStats stats = player.getStats();
        assertEquals(3, stats.getAptitudePoints());
        assertEquals(9, stats.getSkillPoints());
        assertEquals(10000f, cargo.getCredits().get(), 0f);
        assertEquals("Corvus", data.getStartingLocationName());
        assertEquals(-2500f, data.getStartingCoordinates().x, 0f);
        assertEquals(-3500f, data.getStartingCoordinates().y, 0f);
        assertEquals(Arrays.asList("pirate_lasher_Standard", "pirate_hound_Standard", "pirate_dachsund_Standard"), data.getStartingShipChoices());
        // two boarding shuttle wings on purpose
        assertEquals(2, data.getStartingFleetMembers().size());
        assertEquals("neutral_boarding_shuttle_wing", data.getStartingFleetMembers().get(1).getKey());
        assertEquals("pirates", VacuumModData.oldFaction);
        assertEquals(1, VacuumModData.difficulty);
        assertEquals(4, VacuumModData.planetLimits);

        // fuel, supplies and crew up to the personnel capacity, the fraction cut off
        cargo.setCapacities(300f, 100f, 152.9f);
        plugin.startingShipPicked("pirate_hound_Standard", data);
        assertEquals(40f, cargo.getFuel(), 0f);
        assertEquals(50f, cargo.getSupplies(), 0f);
        // Fuel and supplies stay below their capacities, while crew is bounded by the 152.9
        // personnel capacity.
        assertEquals(152, cargo.getCrew(CrewXPLevel.REGULAR));
    }

    @Test
    public void startOverAsksEmployerAgainWithoutGrantingTwice() {
        // Easy start at index 0, then the first employer, then index 5 on the next prompt goes
        // back to the employer question.
        answer(0);
        answer(0);
        answer(5);
        assertEquals("Earlier in your career, you worked for...", plugin.getPrompt());
        // Index 5 on the employer prompt picks the employer recorded as glaug. The totals below
        // must be those of a single easy start.
        answer(5);
        answer(4);
        assertNull(plugin.getPrompt());
        assertEquals(6, player.getStats().getAptitudePoints());
        assertEquals(18, player.getStats().getSkillPoints());
        assertEquals(30000f, cargo.getCredits().get(), 0f);
        // easy offers one ship and one member per employer; the first pick's are gone
        assertEquals(Arrays.asList("glaug_haunter_Standard"), data.getStartingShipChoices());
        assertEquals(1, data.getStartingFleetMembers().size());
        assertEquals("glaug_frigate_Standard", data.getStartingFleetMembers().get(0).getKey());
        assertEquals("glaug", VacuumModData.oldFaction);
        assertEquals(24, VacuumModData.planetLimits);
    }

    @Test
    public void hardStartGivesOnlyCreditsAndNoExtraMember() {
        // Hard start at index 2: no points, 500 credits and a planet limit of 1.
        answer(2);
        answer(1);
        answer(0);
        assertEquals(0, player.getStats().getAptitudePoints());
        assertEquals(0, player.getStats().getSkillPoints());
        assertEquals(500f, cargo.getCredits().get(), 0f);
        assertEquals(Arrays.asList("tritachyon_wolf_Standard", "tritachyon_shrike_Standard"), data.getStartingShipChoices());
        assertEquals(0, data.getStartingFleetMembers().size());
        assertEquals(2, VacuumModData.difficulty);
        assertEquals(1, VacuumModData.planetLimits);
    }
}
