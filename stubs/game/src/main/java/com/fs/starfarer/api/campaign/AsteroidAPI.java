// Stand-in for the host game's API: an asteroid.
package com.fs.starfarer.api.campaign;

public interface AsteroidAPI extends SectorEntityToken {
}
