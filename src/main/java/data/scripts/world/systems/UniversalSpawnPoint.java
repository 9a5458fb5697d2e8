package data.scripts.world.systems;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;

import data.scripts.world.SectorGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The spawn point of one station: once a day, while fewer than three of its fleets are still in
 * play, it spawns a fleet of a random faction and fleet type beside the station.
 */
public class UniversalSpawnPoint implements EveryFrameScript {

    // Bounty state of one station, kept over multiple visits
    public static class BountyData {
        public boolean hasBounty = false;
        public boolean bountyInProgress = false;
        public CampaignFleetAPI bountyTarget = null;
        public String bountyFaction = null;
    }

    /**
     * Key of the map in the sector's persistent data; the map itself is keyed by station token.
     */
    private static final String SET_ID_IN_PERSISTENT_DATA = "UniversalSpawnPoint_bountyData";

    private final SectorEntityToken station;
    private final List<CampaignFleetAPI> fleets = new ArrayList<CampaignFleetAPI>();
    // Long.MIN_VALUE marks no spawn yet, so the first frame spawns at once
    private long lastTime = Long.MIN_VALUE;

    public UniversalSpawnPoint(SectorEntityToken station) {
        this.station = station;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        CampaignClockAPI clock = Global.getSector().getClock();
        // Checked every frame, but a fleet is spawned at most once per game day.
        if (lastTime != Long.MIN_VALUE && clock.getElapsedDaysSince(lastTime) < 1f) return;
        // The time is taken before the cap check, so a full station still waits a day before
        // trying again.
        lastTime = clock.getTimestamp();

        // a fleet destroyed or gone has left the station's location
        fleets.retainAll(station.getContainingLocation().getFleets());
        // At most three of this spawn point's own fleets; fleets spawned anywhere else don't
        // count.
        if (fleets.size() >= 3) return;

        // Math.random() is below 1, so the index runs from 0 to length - 1.
        String factionId = SectorGen.FACTIONS[(int) (SectorGen.FACTIONS.length * Math.random())];
        // the fleet type is picked as RestockScript picks one
        List factionFleets = Global.getSector().getFaction(factionId).getStockFleetIds();
        String fleetId = (String) factionFleets.get((int) (factionFleets.size() * Math.random()));
        CampaignFleetAPI fleet = Global.getSector().createFleet(factionId, fleetId);
        station.getContainingLocation().spawnFleet(station, 200f, 200f, fleet);
        fleets.add(fleet);
    }

    // Returns the bounty data for this station, creating it the first time it is asked for
    public static BountyData getDataFor(SectorEntityToken station) {
        // Created on first use below, so a new sector needs no setup.
        Map map = (HashMap) Global.getSector().getPersistentData().get(SET_ID_IN_PERSISTENT_DATA);

        if (map == null) {
            map = new HashMap();
            Global.getSector().getPersistentData().put(SET_ID_IN_PERSISTENT_DATA, map);
        }

        BountyData data = (BountyData) map.get(station);

        if (data == null) {
            data = new BountyData();
            // Stored before returning, so changes made to the returned object persist.
            map.put(station, data);
        }

        return data;
    }
}
