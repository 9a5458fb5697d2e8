// Stand-in for the host game's API: a place that holds entities (a star system or hyperspace).
package com.fs.starfarer.api.campaign;

import java.util.List;

public interface LocationAPI {
    boolean isHyperspace();

    List<CampaignFleetAPI> getFleets();

    void spawnFleet(SectorEntityToken anchor, float xOffset, float yOffset, CampaignFleetAPI fleet);

    void removeEntity(SectorEntityToken entity);
}
