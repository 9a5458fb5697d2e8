/*
 * Checks BattleEffects.getResult, which turns an EngagementResult between the player's fleet and
 * another fleet into payoff, xp, ships lost and captured, CR changes and fleet changes. Each test
 * builds both fleets with member() and lets EngagementResult.decide set up the result. It may add
 * retreated or destroyed members to the winner's side, then calls getResult with two marine
 * counts.
 */
package data.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberType;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import standin.CampaignFleet;
import standin.EngagementResult;
import standin.FleetMember;
import standin.Sector;

public class BattleEffectsTest {

    private CampaignFleet player;
    private CampaignFleet other;

    @Before
    public void setUp() {
        // Each test gets a new Sector, set as the global one with a fresh player fleet, so no
        // fleet state carries over.
        Sector sector = new Sector();
        Global.setSector(sector);
        player = new CampaignFleet("Your Fleet", sector.getFaction("player"));
        other = new CampaignFleet("Pirates Attack Fleet", sector.getFaction("neutral"));
        sector.setPlayerFleet(player);
    }

    private static FleetMember member(CampaignFleet fleet, HullSize size, int fp) {
        // A FIGHTER size makes a fighter wing and any other size a ship. Every member is given a
        // deploy cost of 0.2.
        FleetMember m = new FleetMember(size == HullSize.FIGHTER ? FleetMemberType.FIGHTER_WING : FleetMemberType.SHIP, "x_Standard");
        m.setHullSize(size);
        m.setFleetPointCost(fp);
        m.setDeployCost(0.2f);
        fleet.addMember(m);
        return m;
    }

    @Test
    public void playerWinPaysCrAndEarnsPayoffAndXpPerHull() {
        FleetMember cruiser = member(player, HullSize.CRUISER, 20);
        FleetMember wing = member(player, HullSize.FIGHTER, 2);
        FleetMember frigate = member(other, HullSize.FRIGATE, 5);
        FleetMember destroyer = member(other, HullSize.DESTROYER, 10);
        // The player is the winner here, as the didWinBattle check confirms.
        EngagementResult result = EngagementResult.decide(player, other);
        // the cruiser also withdrew: half its cost more
        result.getWinnerResult().retreated.add(cruiser);

        BattleEffects effects = new BattleEffects();
        effects.getResult(result, player, other, 0, 0);
        assertTrue(effects.didWinBattle);
        assertEquals(1000 + 500 + 1500, effects.payoff);
        assertEquals(250 + 750, effects.xpGained);
        assertEquals(0, effects.shipsLost);
        // The cruiser's CR is 0.7 - 0.2 for deploying - 0.1 for retreating = 0.4. The wing keeps
        // the starting 0.7.
        assertEquals(0.4f, cruiser.getCR(), 1e-6f);
        assertEquals(0.7f, wing.getCR(), 0f);
        // no marines, no captures: the NPC wrecks leave with a flash
        assertEquals(0, effects.shipsCaptured);
        // The destroyed enemy members get a flash in fleet order and leave their fleet.
        assertEquals(List.of(frigate, destroyer), other.destructionFlashes);
        assertTrue(other.getFleetData().getMembersListCopy().isEmpty());
        // The player keeps both members.
        assertEquals(2, player.getFleetData().getMembersListCopy().size());
    }

    @Test
    public void playerLossKeepsTheWrecksAtZeroCrAndLeavesTheNpcCrAlone() {
        FleetMember frigate = member(player, HullSize.FRIGATE, 5);
        FleetMember wing = member(player, HullSize.FIGHTER, 2);
        FleetMember cruiser = member(other, HullSize.CRUISER, 20);
        FleetMember lost = member(other, HullSize.FRIGATE, 5);
        EngagementResult result = EngagementResult.decide(player, other);
        result.getWinnerResult().destroyed.add(lost);

        BattleEffects effects = new BattleEffects();
        effects.getResult(result, player, other, 50, 50);
        assertFalse(effects.didWinBattle);
        // A loss pays nothing.
        assertEquals(0, effects.payoff);
        // fighter wings are not counted as ships lost
        assertEquals(1, effects.shipsLost);
        // The player's wrecks stay in the fleet, both at 0 CR.
        assertEquals(List.of(frigate, wing), player.getFleetData().getMembersListCopy());
        assertEquals(0f, frigate.getCR(), 0f);
        assertEquals(0f, wing.getCR(), 0f);
        // The winning enemy cruiser keeps 0.7, with no deploy cost taken.
        assertEquals(0.7f, cruiser.getCR(), 0f);
        // Only the member the winner lists as destroyed gets a flash and is removed.
        assertEquals(List.of(lost), other.destructionFlashes);
        assertEquals(List.of(cruiser), other.getFleetData().getMembersListCopy());
    }

    @Test
    public void boardingNeedsMoreThanTwiceTheRiskInMarines() {
        member(player, HullSize.CAPITAL_SHIP, 40);
        member(other, HullSize.CRUISER, 20);
        BattleEffects effects = new BattleEffects();
        // a cruiser risks 45: 91 marines are too few on every roll
        effects.getResult(EngagementResult.decide(player, other), player, other, 91, 91);
        assertEquals(0, effects.shipsCaptured);
        // With no capture, the player fleet still has only its capital.
        assertEquals(1, player.getFleetData().getMembersListCopy().size());

        FleetMember cruiser = member(other, HullSize.CRUISER, 20);
        effects = new BattleEffects();
        // 92 is one marine past the failing count, and the last argument is 10.
        effects.getResult(EngagementResult.decide(player, other), player, other, 92, 10);
        // on any roll: a capture mothballs the ship into the player's fleet; losses stop at the starting count
        boolean captured = effects.shipsCaptured == 1;
        assertEquals(captured, player.getFleetData().getMembersListCopy().contains(cruiser));
        assertEquals(captured, cruiser.isMothballed());
        // Marines are lost only when a capture happens, and never more than 10.
        assertTrue(effects.marinesLost <= 10 && (captured || effects.marinesLost == 0));
    }
}
