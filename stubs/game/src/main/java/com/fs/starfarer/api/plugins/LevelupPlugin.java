// Stand-in for the host game's API: the level-up curve.
package com.fs.starfarer.api.plugins;

public interface LevelupPlugin {

    int getAptitudePointsAtLevel(int level);

    int getSkillPointsAtLevel(int level);

    long getXPForLevel(int level);
}
