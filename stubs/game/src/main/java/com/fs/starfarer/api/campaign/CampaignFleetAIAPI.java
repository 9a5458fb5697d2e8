// Stand-in for the host game's API: a fleet's campaign AI.
package com.fs.starfarer.api.campaign;

public interface CampaignFleetAIAPI {
    boolean isHostileTo(SectorEntityToken other);
}
