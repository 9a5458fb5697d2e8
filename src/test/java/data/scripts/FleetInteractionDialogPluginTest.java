/*
 * Tests the general fleet dialog. Opening it rebuilds fleets that carry a marker hull into faction
 * compositions and picks a greeting and options from relationship and relative strength. "Engage
 * this fleet in combat" resolves the fight, paying credits and XP, boarding with Marines and
 * shifting faction relationships. setUp gives the player five x_Standard ships with supplies and
 * fuel and registers the campaign plugin. fleet() builds a fleet from one variant and adds it to
 * the system, while open(), options() and lastText() read the dialog's panels.
 */
package data.scripts;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import data.scripts.world.systems.VacuumModData;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import standin.*;

public class FleetInteractionDialogPluginTest {

    private Sector sector;
    private StarSystem sys;
    private CampaignFleet player;

    @Before
    public void setUp() throws Exception {
        Example.startHost();
        sector = NewGame.newSector();
        sys = (StarSystem) sector.createStarSystem("Corvus");
        player = fleet("Your Fleet", "player", 5, "x_Standard");
        player.getCargo().addSupplies(100f);
        player.getCargo().addFuel(100f);
        sector.setPlayerFleet(player);
        sector.setCurrentLocation(sys);
        sector.registerPlugin(new VacuumCampaignPlugin());
        Console.setInput("");
    }

    /**
     * Every member uses the same variant, so a fleet's strength is its member count times that
     * variant's points unless a test changes a member.
     */
    private CampaignFleet fleet(String name, String faction, int members, String variant) {
        CampaignFleet fleet = new CampaignFleet(name, sector.getFaction(faction));
        for (int i = 0; i < members; i++) {
            fleet.addMember(new FleetMember(FleetMemberType.SHIP, variant));
        }
        fleet.updateCapacities();
        return sys.addEntity(fleet);
    }

    private Dialog open(CampaignFleet other) {
        Dialog d = new Dialog(other, sector.pickInteractionDialogPlugin(other));
        d.open();
        return d;
    }

    private List<String> options(Dialog d) {
        return d.getOptionPanel().options.stream().map(o -> o.text).collect(Collectors.toList());
    }

    /**
     * Reads the most recent paragraph; it throws if the dialog has written nothing.
     */
    private String lastText(Dialog d) {
        return d.getTextPanel().paragraphs.get(d.getTextPanel().paragraphs.size() - 1);
    }

    @Test
    public void hostilePatrolIsRebuiltFoughtAndBeaten() {
        // Below zero, so the pirates greet the player as hostile.
        sector.getFaction("pirates").setRelationship("player", -0.5f);
        CampaignFleet pirates = fleet("Pirates System Police", "pirates", 1, "zz_smallfleet_Standard");

        Dialog d = open(pirates);
        // the marker hull gives way to the faction's patrol (two lashers, two hounds), refitted
        List<FleetMemberAPI> members = pirates.getFleetData().getMembersListCopy();
        assertEquals(4, members.size());
        for (FleetMemberAPI m : members) {
            assertTrue(m.getHullId().startsWith("pirate_"));
            assertEquals(0.75f, m.getRepairTracker().getCR(), 0f);
        }
        // The rebuilt fleet is also stocked with 100 supplies.
        assertEquals(100f, pirates.getCargo().getSupplies(), 0f);
        assertTrue(lastText(d).contains("We intend to engage your vessels"));
        // 25 points against 20 is not enough to leave
        assertEquals(List.of("Open a comm link", "Select your flagship", "Engage this fleet in combat", "Attempt to escape from this hostile fleet"), options(d));

        d.choose("Engage this fleet in combat");
        assertEquals("small", VacuumModData.battleType);
        assertEquals(4, pirates.destructionFlashes.size());
        // four frigates disabled: 4 * 500 + 4 * 500 credits, 500 + 4 * 250 xp
        assertEquals(4000f, player.getCargo().getCredits().get(), 0f);
        assertEquals(1500L, player.getCommanderStats().getXP());
        // 1500 XP is enough to raise the commander from the starting level to level 2.
        assertEquals(2, player.getCommanderStats().getLevel());
        assertTrue(d.getTextPanel().paragraphs.contains("You don't have any Marines on board, so no ships were captured."));
        // Winning drops the pirates' standing by 0.2, from -0.5 to -0.7.
        assertEquals(-0.7f, sector.getFaction("pirates").getRelationship("player"), 1e-6f);
        assertEquals(List.of("Leave"), options(d));
    }

    @Test
    public void theMarinesLeftAfterTheLossesAreReported() {
        sector.getFaction("pirates").setRelationship("player", -0.5f);
        player.getCargo().addMarines(200);
        Dialog d = open(fleet("Pirates System Police", "pirates", 1, "zz_smallfleet_Standard"));
        d.choose("Engage this fleet in combat");
        // Marines are lost in boarding, so the count is read back after the fight.
        int left = player.getCargo().getMarines();
        // four boardings of 0-5 losses each: none lost at all is a rare pass
        assertTrue(left == 200 || d.getTextPanel().paragraphs.contains("You lost " + (200 - left) + " of your Marines during the fighting and have " + left + " surviving Marines."));
    }

    @Test
    public void twiceTheAdjustedStrengthLetsTheEnemyAskToLeaveAndFlee() {
        sector.getFaction("pirates").setRelationship("player", -0.5f);
        CampaignFleet pirates = fleet("Pirates Patrol", "pirates", 2, "pirate_lasher_Standard");
        // 30 raw points: a civilian counts 10 - 10 / 3, a mothballed ship nothing, so 17
        FleetMember civilian = new FleetMember(FleetMemberType.SHIP, "pirate_dachsund_Standard");
        civilian.setFleetPointCost(10);
        civilian.setCivilian(true);
        FleetMember mothballed = new FleetMember(FleetMemberType.SHIP, "pirate_enforcer_Standard");
        mothballed.setFleetPointCost(10);
        mothballed.setMothballed(true);
        pirates.addMember(civilian);
        pirates.addMember(mothballed);
        FleetMember flagship = (FleetMember) player.getFleetData().getMembersListCopy().get(0);

        // Only the flagship's cost changes between the two openings. At 13 points the player falls
        // short of twice the adjusted 17, and at 14 points the player reaches it.
        flagship.setFleetPointCost(13);
        Dialog d = open(pirates);
        assertTrue(lastText(d).contains("We intend to engage"));
        assertFalse(options(d).contains("Leave"));

        flagship.setFleetPointCost(14);
        // The same pirate fleet is reopened, so only the player's strength differs from the first
        // opening.
        d = open(pirates);
        assertTrue(lastText(d).contains("We're non-combatants"));
        assertTrue(options(d).contains("Leave"));
        d.choose("Engage this fleet in combat");
        assertTrue(d.getTextPanel().paragraphs.contains("The other fleet turns tail and attempts to flee."));
        // Choosing to engage a fleeing enemy gives the enemy_escape battle type instead of a size.
        assertEquals("enemy_escape", VacuumModData.battleType);
    }

    @Test
    public void friendlyPlayerFactionFleetIsRebuiltFromTheOldEmployer() {
        // The persistent entry names the player's former faction, and a player-faction fleet with
        // a marker hull is rebuilt from that faction's composition.
        sector.getPersistentData().put("vacuumPersistantData_oldFaction", "pirates");
        CampaignFleet raiders = fleet("Raiding Party", "player", 1, "zz_medfleet_Standard");

        Dialog d = open(raiders);
        assertEquals(4, raiders.getFleetData().getMembersListCopy().size());
        assertTrue(lastText(d).startsWith("The comm-band pings:  'Greetings, "));
        // Friendly fleets offer "Leave" where hostile ones offer an escape attempt.
        assertEquals(List.of("Open a comm link", "Select your flagship", "Engage this fleet in combat", "Leave"), options(d));
    }

    @Test
    public void defeatCostsCreditsAndShiftsEveryThirdParty() {
        Faction pirates = (Faction) sector.getFaction("pirates");
        Faction hegemony = (Faction) sector.getFaction("hegemony");
        Faction independent = (Faction) sector.getFaction("independent");
        // The pirates start friendly to the player. The hegemony is hostile to the pirates, and
        // the independents are allied with them but hostile to the player.
        pirates.setRelationship("player", 0.5f);
        hegemony.setRelationship("pirates", -0.5f);
        independent.setRelationship("pirates", 0.5f);
        independent.setRelationship("player", -0.5f);
        // Removing three of the five ships leaves two against three lashers, which the player
        // loses.
        for (FleetMemberAPI m : player.getFleetData().getMembersListCopy().subList(0, 3)) {
            player.getFleetData().removeFleetMember(m);
        }
        player.getCargo().getCredits().set(1000f);

        Dialog d = open(fleet("Pirates Patrol", "pirates", 3, "pirate_lasher_Standard"));
        // The greeting names the independents because their relationship with the pirates is
        // positive.
        assertTrue(lastText(d).contains("allied with the Independent"));
        d.choose("Engage this fleet in combat");

        assertTrue(d.getTextPanel().paragraphs.contains("You've lost 150 credits as a result of the the battle."));
        assertTrue(d.getTextPanel().paragraphs.contains("You've also had 2 ships seriously damaged during the battle."));
        // 1000 less the 150 lost gives 850.
        assertEquals(850f, player.getCargo().getCredits().get(), 0.01f);
        // still friendly after the 0.2 drop, so forced hostile
        assertEquals(-0.5f, pirates.getRelationship("player"), 1e-6f);
        // Each third party moves with its attitude to the winner. The hegemony, hostile to the
        // pirates, ends at 0.1, and the independents, allied with them, fall by 0.2 from -0.5 to
        // -0.7.
        assertEquals(0.1f, hegemony.getRelationship("player"), 1e-6f);
        assertEquals(-0.7f, independent.getRelationship("player"), 1e-6f);
        assertEquals(List.of("Leave"), options(d));
    }
}
