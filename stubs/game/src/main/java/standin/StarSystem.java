// Stand-in for the host game: a star system. Orbits are fixed: each body is placed once, at its angle and distance from its focus.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.AsteroidAPI;
import com.fs.starfarer.api.campaign.OrbitalStationAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import java.util.ArrayList;
import java.util.List;

public class StarSystem extends Location implements StarSystemAPI {
    private PlanetAPI star;

    public StarSystem(String name) {
        super(name, false);
    }

    public PlanetAPI getStar() {
        return star;
    }

    public List<SectorEntityToken> getOrbitalStations() {
        List<SectorEntityToken> stations = new ArrayList<>();
        for (SectorEntityToken entity : getEntities()) {
            if (entity instanceof OrbitalStationAPI) {
                stations.add(entity);
            }
        }
        return stations;
    }

    public PlanetAPI initStar(String type, float radius) {
        // The radius given here, and the one given to addPlanet, is ignored, so bodies have no
        // size in this stub; in the game it sets the body's radius.
        star = addEntity(new Planet(getName(), Global.getSector().getFaction("neutral"), type, true));
        return star;
    }

    public PlanetAPI addPlanet(SectorEntityToken focus, String name, String type, float angle, float radius, float orbitRadius, float orbitDays) {
        return orbit(addEntity(new Planet(name, Global.getSector().getFaction("neutral"), type, false)), focus, angle, orbitRadius);
    }

    public SectorEntityToken addOrbitalStation(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays, String name, String factionId) {
        return orbit(addEntity(new Station(name, Global.getSector().getFaction(factionId))), focus, angle, orbitRadius);
    }

    public AsteroidAPI addAsteroid(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays) {
        return orbit(addEntity(new CampaignAsteroid("Asteroid", Global.getSector().getFaction("neutral"))), focus, angle, orbitRadius);
    }

    private static <T extends SectorEntity> T orbit(T entity, SectorEntityToken focus, float angle, float orbitRadius) {
        double rad = Math.toRadians(angle);
        entity.setLocation(focus.getLocation().x + orbitRadius * (float) Math.cos(rad), focus.getLocation().y + orbitRadius * (float) Math.sin(rad));
        return entity;
    }
}
