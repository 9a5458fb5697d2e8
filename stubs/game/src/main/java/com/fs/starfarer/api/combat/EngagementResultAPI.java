// Stand-in for the host game's API: the result of a battle.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.campaign.EngagementResultForFleetAPI;

public interface EngagementResultAPI {
    EngagementResultForFleetAPI getWinnerResult();

    EngagementResultForFleetAPI getLoserResult();
}
