// Stand-in for the host game's API: the campaign sector.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;

import java.util.List;
import java.util.Map;

public interface SectorAPI {
    CampaignFleetAPI getPlayerFleet();

    LocationAPI getCurrentLocation();

    List<StarSystemAPI> getStarSystems();

    List<FactionAPI> getAllFactions();

    FactionAPI getFaction(String factionId);

    List<String> getAllWeaponIds();

    CampaignClockAPI getClock();

    Map<String, Object> getPersistentData();

    CampaignFleetAPI createFleet(String factionId, String fleetType);

    StarSystemAPI createStarSystem(String name);

    void addScript(EveryFrameScript script);

    void registerPlugin(CampaignPlugin plugin);

    void setPaused(boolean paused);

    boolean isPaused();
}
