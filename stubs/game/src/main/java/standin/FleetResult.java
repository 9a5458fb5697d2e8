// Stand-in for the host game: one side's part of a finished battle.
package standin;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.EngagementResultForFleetAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.ArrayList;
import java.util.List;

public class FleetResult implements EngagementResultForFleetAPI {
    private final CampaignFleetAPI fleet;
    public final List<FleetMemberAPI> deployed = new ArrayList<>();
    public final List<FleetMemberAPI> destroyed = new ArrayList<>();
    public final List<FleetMemberAPI> disabled = new ArrayList<>();
    public final List<FleetMemberAPI> retreated = new ArrayList<>();

    public FleetResult(CampaignFleetAPI fleet) {
        this.fleet = fleet;
    }

    public CampaignFleetAPI getFleet() {
        return fleet;
    }

    public List<FleetMemberAPI> getDeployed() {
        return deployed;
    }

    public List<FleetMemberAPI> getDestroyed() {
        return destroyed;
    }

    public List<FleetMemberAPI> getDisabled() {
        return disabled;
    }

    public List<FleetMemberAPI> getRetreated() {
        return retreated;
    }
}
