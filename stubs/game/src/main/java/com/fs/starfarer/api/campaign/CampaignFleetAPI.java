// Stand-in for the host game's API: a fleet on the campaign map.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface CampaignFleetAPI extends SectorEntityToken {
    void setName(String name);

    int getFleetPoints();

    FleetDataAPI getFleetData();

    void removeFleetMemberWithDestructionFlash(FleetMemberAPI member);

    void setFaction(String factionId);

    CampaignFleetAIAPI getAI();

    PersonAPI getCommander();

    MutableCharacterStatsAPI getCommanderStats();

    boolean isPlayerFleet();

    void setMoveDestinationOverride(float x, float y);

    void setInteractionTarget(SectorEntityToken target);
}
