// Stand-in for the host game: a faction, its relationships (kept alike on both sides, within -1..1) and its fleet compositions.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Faction implements FactionAPI {
    private final String id;
    private final String displayName;
    private final Map<String, Float> relationships = new HashMap<>();
    // the "fleetCompositions" of the faction file: composition name -> {displayName, ships: {id: [min, max]}}
    private final JSONObject fleetCompositions;

    public Faction(String id, String displayName, JSONObject fleetCompositions) {
        this.id = id;
        this.displayName = displayName;
        this.fleetCompositions = fleetCompositions;
    }

    public Faction(String id, String displayName) {
        this(id, displayName, new JSONObject());
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public JSONObject getFleetCompositions() {
        return fleetCompositions;
    }

    public float getRelationship(String factionId) {
        return relationships.getOrDefault(factionId, 0f);
    }

    public void setRelationship(String factionId, float relationship) {
        float value = Math.max(-1f, Math.min(1f, relationship));
        relationships.put(factionId, value);
        Faction other = Global.getSector() == null ? null : (Faction) Global.getSector().getFaction(factionId);
        if (other != null && other != this) {
            other.relationships.put(id, value);
        }
    }

    public void adjustRelationship(String factionId, float delta) {
        setRelationship(factionId, getRelationship(factionId) + delta);
    }

    public boolean isNeutralFaction() {
        return "neutral".equals(id);
    }

    public boolean isPlayerFaction() {
        return "player".equals(id);
    }

    public List<String> getStockFleetIds() {
        return new ArrayList<>(fleetCompositions.keySet());
    }

    @Override
    public String toString() {
        return displayName;
    }
}
