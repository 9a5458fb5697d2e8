// Stand-in for the host game's API: a star system.
package com.fs.starfarer.api.campaign;

import java.util.List;

public interface StarSystemAPI extends LocationAPI {
    List<SectorEntityToken> getOrbitalStations();

    PlanetAPI initStar(String type, float radius);

    PlanetAPI addPlanet(SectorEntityToken focus, String name, String type, float angle, float radius, float orbitRadius, float orbitDays);

    SectorEntityToken addOrbitalStation(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays, String name, String factionId);

    AsteroidAPI addAsteroid(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays);
}
