// Stand-in for the host game's API: a faction and its relationships.
package com.fs.starfarer.api.campaign;

import java.util.List;

public interface FactionAPI {
    String getId();

    String getDisplayName();

    float getRelationship(String factionId);

    void setRelationship(String factionId, float relationship);

    void adjustRelationship(String factionId, float delta);

    boolean isNeutralFaction();

    boolean isPlayerFaction();

    List<String> getStockFleetIds();
}
