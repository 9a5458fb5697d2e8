// Stand-in for the host game's API: builds the sector for a new game.
package com.fs.starfarer.api.campaign;

public interface SectorGeneratorPlugin {
    void generate(SectorAPI sector);
}
