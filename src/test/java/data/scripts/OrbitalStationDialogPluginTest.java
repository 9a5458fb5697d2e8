/*
 * Tests the station dialog: the docking text, the Trade view, posting a bounty and leaving with
 * Escape. setUp installs settings and a factory, loads the pirates faction, places a pirate
 * station at (100, 50) beside a one-ship player fleet, and registers the campaign plugin. Posting
 * a bounty spawns a pirate fleet beside the station and fills the station's BountyData, the same
 * record the bounty dialog later pays out on.
 */
package data.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import data.scripts.world.systems.UniversalSpawnPoint;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import standin.CampaignFleet;
import standin.Console;
import standin.Dialog;
import standin.Factory;
import standin.FleetMember;
import standin.Sector;
import standin.Settings;
import standin.StarSystem;
import standin.Station;

public class OrbitalStationDialogPluginTest {

    private Sector sector;
    private StarSystem sys;
    private Station station;
    private CampaignFleet player;

    @Before
    public void setUp() throws Exception {
        Global.setSettings(new Settings());
        Global.setFactory(new Factory());
        sector = new Sector();
        Global.setSector(sector);
        sector.loadFaction("pirates");
        sys = (StarSystem) sector.createStarSystem("Corvus");
        station = sys.addEntity(new Station("Corvus Station", sector.getFaction("pirates")));
        station.setLocation(100f, 50f);
        player = new CampaignFleet("Your Fleet", sector.getFaction("player"));
        player.addMember(new FleetMember(FleetMemberType.SHIP, "x_Standard"));
        sys.addEntity(player);
        sector.setPlayerFleet(player);
        sector.setCurrentLocation(sys);
        sector.registerPlugin(new VacuumCampaignPlugin());
        Console.setInput("");
    }

    /**
     * The dialog is picked through the sector, so these tests also check that the campaign plugin
     * routes stations to this dialog.
     */
    private Dialog open() {
        Dialog d = new Dialog(station, sector.pickInteractionDialogPlugin(station));
        d.open();
        return d;
    }

    private static List<String> options(Dialog d) {
        List<String> texts = new ArrayList<>();
        d.getOptionPanel().options.forEach(o -> texts.add(o.text));
        return texts;
    }

    @Test
    public void postingABountySpawnsAPirateFleetOfTheNamedTierBesideTheStation() {
        Dialog d = open();
        assertTrue(d.getPlugin() instanceof OrbitalStationDialogPlugin);
        assertEquals("Your fleet docks at Corvus Station, a station of the Pirates.", d.getTextPanel().paragraphs.get(0));
        assertEquals(List.of("Trade", "Look for bounty work", "Leave"), options(d));

        d.choose("Look for bounty work");
        // The player fleet was added first, so the spawned bounty fleet is second in the system's
        // fleet list.
        CampaignFleetAPI bounty = sys.getFleets().get(1);
        // each tier's name goes with its own composition (the most of each ship it allows)
        Map<String, Integer> membersByName = Map.of("Pirate Criminal Group Bounty", 4, "Pirate Mercenary Army Bounty", 7, "Pirate Armada Bounty", 9);
        assertEquals((int) membersByName.get(bounty.getName()), bounty.getFleetData().getMembersListCopy().size());
        assertSame(sector.getFaction("pirates"), bounty.getFaction());
        // The fleet appears offset by 200 on each axis from the station at (100, 50), so at 300
        // and 250.
        assertEquals(300f, bounty.getLocation().x, 0f);
        assertEquals(250f, bounty.getLocation().y, 0f);
        // The third paragraph announces the bounty by the spawned fleet's name.
        assertTrue(d.getTextPanel().paragraphs.get(2).contains(bounty.getName()));
        // the campaign plugin hands the fleet to the bounty dialog
        assertTrue(sector.pickInteractionDialogPlugin(bounty) instanceof BountyFleetInteractionDialogPlugin);

        UniversalSpawnPoint.BountyData data = UniversalSpawnPoint.getDataFor(station);
        assertTrue(data.hasBounty && data.bountyInProgress);
        assertSame(bounty, data.bountyTarget);
        assertEquals("pirates", data.bountyFaction);
        // one bounty at a time per station, also on the next visit
        assertEquals(List.of("Trade", "Leave"), options(d));
        assertEquals(List.of("Trade", "Leave"), options(open()));
    }

    @Test
    public void tradeShowsTheStationCargoAndEscapeLeaves() {
        Dialog d = open();
        // Opening the dialog pauses the campaign, and pressing Escape later resumes it.
        assertTrue(sector.isPaused());
        d.choose("Trade");
        // Trade shows the station's cargo in the visual panel and leaves the menu unchanged.
        assertEquals("CARGO: Corvus Station", d.getVisualPanel().shown);
        assertEquals(List.of("Trade", "Look for bounty work", "Leave"), options(d));
        assertNotNull(d.getEscapeData());

        d.pressEscape();
        assertTrue(d.isDismissed());
        assertFalse(sector.isPaused());
        // No bounty was taken, so only the player fleet remains in the system.
        assertEquals(1, sys.getFleets().size());
    }
}
