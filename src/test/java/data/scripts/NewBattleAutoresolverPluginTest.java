/*
 * Tests the autoresolver that the campaign plugin supplies for fleet-against-fleet encounters.
 * setUp places two fleets of the neutral faction in one system and registers the plugin. member()
 * adds a ship or wing with a chosen fleet point cost and a 0.3 deployment cost. One test lets
 * sector.advance bring two fleets together through an interaction target, and the other calls
 * autoresolve directly.
 */
package data.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.fleet.FleetMemberType;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import standin.CampaignFleet;
import standin.FleetMember;
import standin.Sector;
import standin.StarSystem;

public class NewBattleAutoresolverPluginTest {

    private Sector sector;
    private StarSystem sys;
    private CampaignFleet one;
    private CampaignFleet two;

    @Before
    public void setUp() {
        sector = new Sector();
        Global.setSector(sector);
        sys = (StarSystem) sector.createStarSystem("Corvus");
        one = sys.addEntity(new CampaignFleet("Pirates Raiding Party", sector.getFaction("neutral")));
        two = sys.addEntity(new CampaignFleet("Hegemony Merchant Fleet", sector.getFaction("neutral")));
        sector.registerPlugin(new VacuumCampaignPlugin());
    }

    /**
     * Every member gets the same 0.3 deployment cost, so CR changes can be traced from the 0.7
     * starting value.
     */
    private static FleetMember member(CampaignFleet fleet, FleetMemberType type, int fp) {
        FleetMember m = new FleetMember(type, "x_Standard");
        m.setFleetPointCost(fp);
        m.setDeployCost(0.3f);
        fleet.addMember(m);
        return m;
    }

    @Test
    public void biggerFleetWipesOutTheLoserAndPaysItsDeploymentCr() {
        // Fleet one carries 15 fleet points (10 + 5) against fleet two's 14 (8 + 6).
        FleetMember ship = member(one, FleetMemberType.SHIP, 10);
        FleetMember wing = member(one, FleetMemberType.FIGHTER_WING, 5);
        FleetMember a = member(two, FleetMemberType.SHIP, 8);
        FleetMember b = member(two, FleetMemberType.SHIP, 6);

        // two reaches the fleet it targets, and the host has them meet
        two.setInteractionTarget(one);
        sector.setCurrentLocation(sys);
        sector.advance(1f);
        // The loser's members flash in the order they were added, and the loser is removed from
        // the system.
        assertEquals(List.of(a, b), two.destructionFlashes);
        assertEquals(List.of(one), sys.getFleets());
        // The surviving ship pays its deployment cost: 0.7 - 0.3 = 0.4.
        assertEquals(0.4f, ship.getCR(), 1e-6f);
        // fighter wings pay no CR
        assertEquals(0.7f, wing.getCR(), 0f);
    }

    @Test
    public void equalFleetsLeaveEachOtherAlone() {
        FleetMember a = member(one, FleetMemberType.SHIP, 10);
        FleetMember b = member(two, FleetMemberType.SHIP, 10);

        // With 10 points each, neither side wins, so both fleets stay in the system and no CR is
        // spent.
        sector.autoresolve(one, two);
        assertEquals(List.of(one, two), sys.getFleets());
        assertTrue(one.destructionFlashes.isEmpty() && two.destructionFlashes.isEmpty());
        assertEquals(0.7f, a.getCR(), 0f);
        assertEquals(0.7f, b.getCR(), 0f);
    }
}
