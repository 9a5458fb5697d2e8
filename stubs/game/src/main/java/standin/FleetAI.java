// Stand-in for the host game: a fleet's campaign AI, hostile to whatever its faction is hostile to.
package standin;

import com.fs.starfarer.api.campaign.CampaignFleetAIAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;

public class FleetAI implements CampaignFleetAIAPI {
    private final CampaignFleetAPI fleet;

    public FleetAI(CampaignFleetAPI fleet) {
        this.fleet = fleet;
    }

    public boolean isHostileTo(SectorEntityToken other) {
        return fleet.getFaction().getRelationship(other.getFaction().getId()) < 0f;
    }
}
