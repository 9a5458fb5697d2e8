// Stand-in for the host game's API: an orbital station.
package com.fs.starfarer.api.campaign;

public interface OrbitalStationAPI extends SectorEntityToken {
}
