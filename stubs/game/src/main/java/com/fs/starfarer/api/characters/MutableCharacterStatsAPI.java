// Stand-in for the host game's API: a person's level, experience, aptitudes and skills.
package com.fs.starfarer.api.characters;

public interface MutableCharacterStatsAPI {
    int getLevel();

    void addXP(long xp);

    void levelUpIfNeeded();

    void addAptitudePoints(int points);

    void addSkillPoints(int points);

    float getAptitudeLevel(String aptitudeId);

    void setAptitudeLevel(String aptitudeId, float level);

    float getSkillLevel(String skillId);

    void setSkillLevel(String skillId, float level);
}
