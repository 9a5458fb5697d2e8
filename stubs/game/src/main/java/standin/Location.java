// Stand-in for the host game: a place holding entities (hyperspace, or the base of a star system).
package standin;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import java.util.ArrayList;
import java.util.List;

public class Location implements LocationAPI {
    private final String name;
    private final boolean hyperspace;
    private final List<SectorEntityToken> entities = new ArrayList<>();

    public Location(String name, boolean hyperspace) {
        this.name = name;
        this.hyperspace = hyperspace;
    }

    public String getName() {
        return name;
    }

    public boolean isHyperspace() {
        return hyperspace;
    }

    public List<SectorEntityToken> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<CampaignFleetAPI> getFleets() {
        List<CampaignFleetAPI> fleets = new ArrayList<>();
        for (SectorEntityToken entity : entities) {
            if (entity instanceof CampaignFleetAPI) {
                fleets.add((CampaignFleetAPI) entity);
            }
        }
        return fleets;
    }

    public <T extends SectorEntity> T addEntity(T entity) {
        entities.add(entity);
        entity.setContainingLocation(this);
        return entity;
    }

    public void spawnFleet(SectorEntityToken anchor, float xOffset, float yOffset, CampaignFleetAPI fleet) {
        fleet.setLocation(anchor.getLocation().x + xOffset, anchor.getLocation().y + yOffset);
        addEntity((SectorEntity) fleet);
    }

    public void removeEntity(SectorEntityToken entity) {
        entities.remove(entity);
    }

    @Override
    public String toString() {
        return name;
    }
}
