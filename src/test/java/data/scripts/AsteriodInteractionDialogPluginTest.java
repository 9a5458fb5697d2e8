/*
 * Drives the asteroid interaction dialog in a Sector that has a star system, a player fleet with
 * supplies, fuel and a strong flagship, and VacuumCampaignPlugin registered. Each asteroid's state
 * lives in persistent data under KEY, as a map from asteroid to AsteroidData. Tests either seed
 * that map or let a survey create the entry. They cover both survey outcomes, the marine report
 * after a beaten ambush, and mining down to removal of the empty asteroid.
 */
package data.scripts;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.fleet.FleetMemberType;
import data.scripts.AsteriodInteractionDialogPlugin.AsteroidData;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import standin.*;

public class AsteriodInteractionDialogPluginTest {

    /**
     * The persistent-data key the tests read and seed; it has to match the one the dialog plugin
     * uses.
     */
    private static final String KEY = "AsteriodInteractionDialogPlugin_asteroidData";
    private Sector sector;
    private StarSystem sys;
    private CampaignFleet player;

    @Before
    public void setUp() throws Exception {
        Example.startHost();
        sector = NewGame.newSector();
        sys = (StarSystem) sector.createStarSystem("Corvus");
        player = sys.addEntity(new CampaignFleet("Your Fleet", sector.getFaction("player")));
        FleetMember flagship = new FleetMember(FleetMemberType.SHIP, "x_Standard");
        // strong enough to beat any patrol
        flagship.setFleetPointCost(1000);
        player.addMember(flagship);
        player.getCargo().addSupplies(100f);
        player.getCargo().addFuel(100f);
        sector.setPlayerFleet(player);
        sector.setCurrentLocation(sys);
        sector.registerPlugin(new VacuumCampaignPlugin());
        Console.setInput("");
    }

    private CampaignAsteroid asteroid(AsteroidData data) {
        CampaignAsteroid asteroid = sys.addEntity(new CampaignAsteroid("Rock", sector.getFaction("neutral")));
        // With null, persistent data is left alone and the survey decides. Otherwise a new map
        // holding only this asteroid replaces any earlier one.
        if (data != null) {
            Map<Object, Object> map = new HashMap<>();
            map.put(asteroid, data);
            sector.getPersistentData().put(KEY, map);
        }
        return asteroid;
    }

    private Dialog open(CampaignAsteroid asteroid) {
        // The sector picks the dialog plugin for the asteroid rather than the test building one,
        // so the registered campaign plugin's choice is what is tested.
        Dialog d = new Dialog(asteroid, sector.pickInteractionDialogPlugin(asteroid));
        d.open();
        return d;
    }

    @Test
    public void surveyFindsGermaniumOrAnAmbush() {
        CampaignAsteroid asteroid = asteroid(null);
        // leaving before a survey keeps the asteroid
        open(asteroid).pressEscape();
        assertTrue(sys.getEntities().contains(asteroid));
        Dialog d = open(asteroid);
        assertEquals("Your fleet approaches the asteroid.", d.getTextPanel().paragraphs.get(0));
        assertEquals("Send down a survey team", d.getOptionPanel().options.get(0).text);

        d.choose("Send down a survey team");
        // The survey outcome is random, so the test checks whichever branch happened.
        AsteroidData data = (AsteroidData) ((Map) sector.getPersistentData().get(KEY)).get(asteroid);
        assertTrue(data.investigated);
        if (data.hadPirates) {
            // a patrol presented as neutral, beaten, and nothing left to mine
            assertEquals("neutral", d.lastResult.getLoserResult().getFleet().getFaction().getId());
            assertTrue(d.getTextPanel().paragraphs.stream().anyMatch(p -> p.startsWith("The surprise attack by the pirates was a mistake")));
            // After a beaten ambush, only one option remains.
            assertEquals(1, d.getOptionPanel().options.size());
        } else {
            assertTrue(data.hadSupplies);
            // The supplies found are between 15 and 64 units.
            assertTrue(data.remainingSupplies >= 15 && data.remainingSupplies < 65);
            assertNull(d.lastResult);
            assertEquals("Get all of the Germanium", d.getOptionPanel().options.get(0).text);
        }
    }

    @Test
    public void aBeatenAmbushReportsTheMarinesLeftAfterTheLosses() {
        player.getCargo().addMarines(200);
        Dialog d;
        // Each pass surveys a new asteroid until one ends in a battle (lastResult is set).
        do {
            d = open(asteroid(null));
            d.choose("Send down a survey team");
        } while (d.lastResult == null);
        int left = player.getCargo().getMarines();
        // Either no marines were lost, or the text reports the loss. For example, 200 → 185 reads
        // "You lost 15 … have 185 surviving Marines."
        assertTrue(left == 200 || d.getTextPanel().paragraphs.contains("You lost " + (200 - left) + " of your Marines during the fighting and have " + left + " surviving Marines."));
    }

    @Test
    public void miningTakesSomeThenAllAndLeavingRemovesTheEmptyAsteroid() {
        AsteroidData data = new AsteroidData();
        data.investigated = true;
        data.hadSupplies = true;
        data.remainingSupplies = 30;
        CampaignAsteroid asteroid = asteroid(data);
        Dialog d = open(asteroid);
        // The second paragraph, after the approach line, reports the stored 30 units.
        assertEquals("You've already surveyed this asteroid.  The asteroid you found has 30 units(s) of Germanium remaining.", d.getTextPanel().paragraphs.get(1));
        // The second option is the amount selector; its data key is used to set the amount.
        OptionPanel.Option selector = d.getOptionPanel().options.get(1);

        // nothing selected takes nothing
        d.choose("Get some of the Germanium");
        // With the selector untouched, "some" takes nothing and the cargo has no resource entry at
        // all.
        assertTrue(((Cargo) player.getCargo()).resources.isEmpty());
        d.getOptionPanel().setSelectorValue(selector.data, 12f);
        d.choose("Get some of the Germanium");
        assertEquals(12f, ((Cargo) player.getCargo()).resources.get("germanium"), 0f);
        // Taking 12 of 30 leaves 18.
        assertEquals("After they're done, 18 unit(s) of Germanium remain.", d.getTextPanel().paragraphs.get(d.getTextPanel().paragraphs.size() - 1));

        // "All" takes the remaining 18, so the cargo reaches 30 and the asteroid reaches 0.
        d.choose("Get all of the Germanium");
        assertEquals(30f, ((Cargo) player.getCargo()).resources.get("germanium"), 0f);
        assertEquals(0, data.remainingSupplies);
        assertEquals(1, d.getOptionPanel().options.size());
        // Leaving an emptied asteroid dismisses the dialog, unpauses the sector and removes the
        // asteroid from the system.
        d.pressEscape();
        assertTrue(d.isDismissed());
        assertFalse(sector.isPaused());
        assertFalse(sys.getEntities().contains(asteroid));
    }
}
