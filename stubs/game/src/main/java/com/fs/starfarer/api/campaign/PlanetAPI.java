// Stand-in for the host game's API: a planet or star.
package com.fs.starfarer.api.campaign;

public interface PlanetAPI extends SectorEntityToken {
    boolean isStar();
}
