package data.scripts;

import com.fs.starfarer.api.campaign.BattleAutoresolverPlugin;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

/**
 * Settles a battle between two NPC fleets: the bigger fleet by fleet points wins, the loser is
 * wiped out. Equal fleets leave each other alone.
 */
public class NewBattleAutoresolverPlugin implements BattleAutoresolverPlugin {

    private final CampaignFleetAPI one;
    private final CampaignFleetAPI two;

    public NewBattleAutoresolverPlugin(CampaignFleetAPI one, CampaignFleetAPI two) {
        this.one = one;
        this.two = two;
    }

    @Override
    public void resolve() {
        // Equal fleet points leave both fleets as they are, CR included.
        if (one.getFleetPoints() == two.getFleetPoints()) return;

        // One is the winner by default; two takes over only with strictly more points.
        CampaignFleetAPI winnerFleet = one;
        CampaignFleetAPI loserFleet = two;
        if (two.getFleetPoints() > one.getFleetPoints()) {
            winnerFleet = two;
            loserFleet = one;
        }

        // every ship of the loser is flashed and removed
        List<FleetMemberAPI> loserMembers = loserFleet.getFleetData().getMembersListCopy();
        for (FleetMemberAPI thisFleetMember : loserMembers) {
            loserFleet.removeFleetMemberWithDestructionFlash(thisFleetMember);
        }

        // winner pays its deployment cost in CR
        List<FleetMemberAPI> winnerMembers = winnerFleet.getFleetData().getMembersListCopy();
        for (FleetMemberAPI thisFleetMember : winnerMembers) {
            // don't reduce CR for fighter wings
            if (!thisFleetMember.isFighterWing()) {
                float crCost = thisFleetMember.getDeployCost();
                float crStart = thisFleetMember.getRepairTracker().getCR();
                // Clamped at 0, so a deploy cost of 0.3 against 0.2 CR leaves 0 rather than -0.1.
                float crFinal = Math.max(crStart - crCost, 0);
                thisFleetMember.getRepairTracker().setCR(crFinal);
            }
        }
    }
}
