// Stand-in for the lazylib library: fleet queries in the campaign.
package org.lazywizard.lazylib.campaign;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import java.util.ArrayList;
import java.util.List;

public class FleetUtils {
    // The other fleets in the fleet's location whose faction its faction is hostile to (relationship below 0).
    public static List<CampaignFleetAPI> getEnemyFleetsInSystem(CampaignFleetAPI fleet) {
        List<CampaignFleetAPI> enemies = new ArrayList<>();
        FactionAPI faction = fleet.getFaction();
        for (CampaignFleetAPI other : fleet.getContainingLocation().getFleets()) {
            if (other != fleet && faction.getRelationship(other.getFaction().getId()) < 0f) {
                enemies.add(other);
            }
        }
        return enemies;
    }
}
