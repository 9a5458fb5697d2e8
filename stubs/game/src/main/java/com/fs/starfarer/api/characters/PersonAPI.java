// Stand-in for the host game's API: a person, such as a fleet's commander.
package com.fs.starfarer.api.characters;

public interface PersonAPI {
    FullName getName();

    MutableCharacterStatsAPI getStats();
}
