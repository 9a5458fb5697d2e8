// Stand-in for the host game: the result of a battle, and the host's plain way of deciding one.
package standin;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public class EngagementResult implements EngagementResultAPI {
    private final FleetResult winner;
    private final FleetResult loser;

    public EngagementResult(FleetResult winner, FleetResult loser) {
        this.winner = winner;
        this.loser = loser;
    }

    public FleetResult getWinnerResult() {
        return winner;
    }

    public FleetResult getLoserResult() {
        return loser;
    }

    // the side with more fleet points wins (the player's side keeps a tie); each side deployed what
    // could fight and was not mothballed, and every member of the loser is disabled
    public static EngagementResult decide(CampaignFleetAPI playerFleet, CampaignFleetAPI otherFleet) {
        boolean playerWins = playerFleet.getFleetPoints() >= otherFleet.getFleetPoints();
        FleetResult winner = new FleetResult(playerWins ? playerFleet : otherFleet);
        FleetResult loser = new FleetResult(playerWins ? otherFleet : playerFleet);
        for (FleetResult side : new FleetResult[] {winner, loser}) {
            for (FleetMemberAPI member : side.getFleet().getFleetData().getMembersListCopy()) {
                if (member.canBeDeployedForCombat() && !member.isMothballed()) {
                    side.deployed.add(member);
                }
            }
        }
        loser.disabled.addAll(loser.getFleet().getFleetData().getMembersListCopy());
        return new EngagementResult(winner, loser);
    }
}
