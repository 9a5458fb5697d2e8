package data.scripts.world.systems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;

import java.util.HashMap;
import java.util.Map;

public class UniversalSpawnPoint {

    // Bounty state of one station, kept over multiple visits
    public static class BountyData {
        public boolean hasBounty = false;
        public boolean bountyInProgress = false;
        public CampaignFleetAPI bountyTarget = null;
        public String bountyFaction = null;
    }

    private static final String SET_ID_IN_PERSISTENT_DATA = "UniversalSpawnPoint_bountyData";

    // Returns the bounty data for this station, creating it the first time it is asked for
    public static BountyData getDataFor(SectorEntityToken station) {
        Map map = (HashMap) Global.getSector().getPersistentData().get(SET_ID_IN_PERSISTENT_DATA);

        if (map == null) {
            map = new HashMap();
            Global.getSector().getPersistentData().put(SET_ID_IN_PERSISTENT_DATA, map);
        }

        BountyData data = (BountyData) map.get(station);

        if (data == null) {
            data = new BountyData();
            map.put(station, data);
        }

        return data;
    }
}
