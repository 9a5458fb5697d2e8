/*
 * Tests the bounty fleet dialog by opening it on pirate fleets whose names mark them as bounty
 * targets, choosing "Engage!", and checking the battle type, the credits and XP paid, the change
 * in standing with the bounty faction and the station's bounty record. setUp builds a sector with
 * a hegemony station and a five-frigate player fleet holding 1000 credits. It registers the
 * campaign plugin and marks the station's BountyData as an active hegemony bounty, so every test
 * starts from a posted, unfinished bounty. fleet() and engage() build and fight the targets.
 */
package data.scripts;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.fleet.FleetMemberType;
import data.scripts.world.systems.UniversalSpawnPoint;
import data.scripts.world.systems.UniversalSpawnPoint.BountyData;
import data.scripts.world.systems.VacuumModData;
import org.junit.Before;
import org.junit.Test;
import standin.*;

public class BountyFleetInteractionDialogPluginTest {

    private Sector sector;
    private StarSystem sys;
    private CampaignFleet player;
    private BountyData bounty;

    @Before
    public void setUp() throws Exception {
        Example.startHost();
        sector = NewGame.newSector();
        sys = (StarSystem) sector.createStarSystem("Corvus");
        Station station = sys.addEntity(new Station("Corvus Station", sector.getFaction("hegemony")));
        player = fleet("Your Fleet", "player", 5);
        player.getCargo().addSupplies(100f);
        player.getCargo().addFuel(100f);
        player.getCargo().getCredits().set(1000f);
        sector.setPlayerFleet(player);
        sector.setCurrentLocation(sys);
        sector.registerPlugin(new VacuumCampaignPlugin());
        Console.setInput("");
        // The record is fetched for the station and then changed in place, so the dialog finds an
        // active bounty without the station dialog ever posting one.
        bounty = UniversalSpawnPoint.getDataFor(station);
        bounty.hasBounty = true;
        bounty.bountyInProgress = true;
        bounty.bountyFaction = "hegemony";
    }

    /**
     * Each fleet gets the requested number of lasher frigates and is returned as added to the
     * system, so the dialog can find it there.
     */
    private CampaignFleet fleet(String name, String faction, int members) {
        CampaignFleet fleet = new CampaignFleet(name, sector.getFaction(faction));
        for (int i = 0; i < members; i++) {
            fleet.addMember(new FleetMember(FleetMemberType.SHIP, "pirate_lasher_Standard"));
        }
        return sys.addEntity(fleet);
    }

    private Dialog engage(CampaignFleet target) {
        Dialog d = new Dialog(target, sector.pickInteractionDialogPlugin(target));
        d.open();
        d.choose("Engage!");
        return d;
    }

    @Test
    public void beatingTheCriminalsPaysTheBountyAndClearsIt() {
        CampaignFleet target = fleet("Criminal Group Bounty", "pirates", 3);
        // Only this test points the station's record at its target; the record is cleared on
        // payout, as checked below.
        bounty.bountyTarget = target;
        Dialog d = new Dialog(target, sector.pickInteractionDialogPlugin(target));
        d.open();
        assertTrue(d.getTextPanel().paragraphs.get(0).endsWith("this oughtta be an easy fight."));
        assertEquals("Engage!", d.getOptionPanel().options.get(1).text);

        d.choose("Engage!");
        assertEquals("medium", VacuumModData.battleType);
        // 1000 held, three frigates disabled give 3000, plus the 25000 bounty
        assertEquals(29000f, player.getCargo().getCredits().get(), 0f);
        assertTrue(d.getTextPanel().paragraphs.stream().anyMatch(p -> p.contains("acquired 3000 credits from the wreckage, plus the bounty of 25000 credits.")));
        assertEquals(1250L, player.getCommanderStats().getXP());
        // Starting from 0, the payout raises standing with the bounty faction to 0.1.
        assertEquals(0.1f, sector.getFaction("player").getRelationship("hegemony"), 1e-6f);
        assertFalse(bounty.hasBounty);
        assertFalse(bounty.bountyInProgress);
        assertNull(bounty.bountyTarget);
        // After the payout only one option remains, and choosing it closes the dialog.
        assertEquals(1, d.getOptionPanel().options.size());
        d.choose("Leave");
        assertTrue(d.isDismissed());
    }

    @Test
    public void biggerTargetsPayMoreAndAnUnknownStationStillPays() {
        ((FleetMember) player.getFleetData().getMembersListCopy().get(0)).setFleetPointCost(200);
        // No bountyTarget is set for this fleet, so the last paragraph reports the station with
        // "Unfortunately", yet the bounty is still paid.
        Dialog d = engage(fleet("Mercenary Army Bounty", "pirates", 1));
        assertEquals("large", VacuumModData.battleType);
        // 1000 held plus 1000 for the one disabled frigate plus the 150000 bounty gives 152000.
        assertEquals(1000f + 1000f + 150000f, player.getCargo().getCredits().get(), 0f);
        assertTrue(d.getTextPanel().paragraphs.get(d.getTextPanel().paragraphs.size() - 1).startsWith("Unfortunately, the station"));

        d = engage(fleet("Bounty Armada", "pirates", 1));
        assertTrue(d.getTextPanel().paragraphs.get(0).contains("'you shall die, messenger'"));
        // 152000 held plus 1000 from the wreck plus the 500000 bounty gives 653000, while standing
        // with the hegemony stays at 0.
        assertEquals(152000f + 1000f + 500000f, player.getCargo().getCredits().get(), 0f);
        assertEquals(0f, sector.getFaction("player").getRelationship("hegemony"), 0f);
    }
}
