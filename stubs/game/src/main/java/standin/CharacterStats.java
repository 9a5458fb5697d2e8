// Stand-in for the host game: a person's experience, level, aptitudes, skills and unspent points, levelled by the mod's curve.
package standin;

import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.plugins.LevelupPlugin;
import data.scripts.plugins.LevelupPluginImpl;
import java.util.HashMap;
import java.util.Map;

public class CharacterStats implements MutableCharacterStatsAPI {
    public static LevelupPlugin levelup = new LevelupPluginImpl();

    private int level = 1;
    private long xp;
    private int aptitudePoints;
    private int skillPoints;
    private final Map<String, Float> aptitudes = new HashMap<>();
    private final Map<String, Float> skills = new HashMap<>();

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getXP() {
        return xp;
    }

    public void addXP(long xp) {
        this.xp += xp;
    }

    // each level reached grants that level's aptitude and skill points
    public void levelUpIfNeeded() {
        while (xp >= levelup.getXPForLevel(level + 1)) {
            level++;
            aptitudePoints += levelup.getAptitudePointsAtLevel(level);
            skillPoints += levelup.getSkillPointsAtLevel(level);
        }
    }

    public int getAptitudePoints() {
        return aptitudePoints;
    }

    public void addAptitudePoints(int points) {
        aptitudePoints += points;
    }

    public int getSkillPoints() {
        return skillPoints;
    }

    public void addSkillPoints(int points) {
        skillPoints += points;
    }

    public float getAptitudeLevel(String aptitudeId) {
        return aptitudes.getOrDefault(aptitudeId, 0f);
    }

    public void setAptitudeLevel(String aptitudeId, float level) {
        aptitudes.put(aptitudeId, level);
    }

    public float getSkillLevel(String skillId) {
        return skills.getOrDefault(skillId, 0f);
    }

    public void setSkillLevel(String skillId, float level) {
        skills.put(skillId, level);
    }
}
