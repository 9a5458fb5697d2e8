// Stand-in for the host game: a fleet on the campaign map.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAIAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public class CampaignFleet extends SectorEntity implements CampaignFleetAPI {
    private final FleetData fleetData = new FleetData();
    private Person commander = new Person("Fleet", "Commander");
    private CampaignFleetAIAPI ai = new FleetAI(this);
    private Vector2f moveDestination;
    private SectorEntityToken interactionTarget;
    // members removed with a destruction flash, in order
    public final List<FleetMemberAPI> destructionFlashes = new ArrayList<>();

    public CampaignFleet(String name, FactionAPI faction) {
        super(name, faction);
    }

    public FleetData getFleetData() {
        return fleetData;
    }

    public void addMember(FleetMemberAPI member) {
        fleetData.addFleetMember(member);
    }

    public int getFleetPoints() {
        int points = 0;
        for (FleetMemberAPI member : fleetData.getMembersListCopy()) {
            points += member.getFleetPointCost();
        }
        return points;
    }

    // the host's plain capacities: 100 cargo, 50 fuel and 50 crew per member
    public void updateCapacities() {
        // Only the member count matters here, unlike the game, where each ship's hull supplies its
        // own cargo, fuel and crew capacity. Two members give 200, 100 and 100.
        int count = fleetData.getMembersListCopy().size();
        ((Cargo) getCargo()).setCapacities(100f * count, 50f * count, 50f * count);
    }

    public void removeFleetMemberWithDestructionFlash(FleetMemberAPI member) {
        fleetData.removeFleetMember(member);
        // No flash is drawn. The member is only appended to destructionFlashes, unlike the game,
        // which shows the effect on the campaign map.
        destructionFlashes.add(member);
    }

    public void setFaction(String factionId) {
        faction = Global.getSector().getFaction(factionId);
    }

    public CampaignFleetAIAPI getAI() {
        return ai;
    }

    public void setAI(CampaignFleetAIAPI ai) {
        this.ai = ai;
    }

    public Person getCommander() {
        return commander;
    }

    public void setCommander(Person commander) {
        this.commander = commander;
    }

    public CharacterStats getCommanderStats() {
        return commander.getStats();
    }

    public boolean isPlayerFleet() {
        return Global.getSector() != null && Global.getSector().getPlayerFleet() == this;
    }

    public Vector2f getMoveDestination() {
        return moveDestination;
    }

    public void setMoveDestinationOverride(float x, float y) {
        moveDestination = new Vector2f(x, y);
    }

    public SectorEntityToken getInteractionTarget() {
        return interactionTarget;
    }

    public void setInteractionTarget(SectorEntityToken target) {
        interactionTarget = target;
    }
}
