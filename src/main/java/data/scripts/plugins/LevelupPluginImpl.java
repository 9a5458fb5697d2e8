package data.scripts.plugins;

import com.fs.starfarer.api.plugins.LevelupPlugin;

/**
 * The mod's Levelup Plugin that defines how much XP is needed per level and how
 * many skill and aptitude points are gained per level.
 *
 * */
public class LevelupPluginImpl implements LevelupPlugin {

    public int getAptitudePointsAtLevel(int level) {
        return 1;
    }

    public int getSkillPointsAtLevel(int level) {
        return 3;
    }

    /**
     * Three stacked quadratic curves. From level 10 to 15 a second curve fades in, and from level
     * 35 a third curve grows steeper with the level. Level 2 needs 3 * 0.5 * 2 * 500 = 1500 XP.
     */
    public long getXPForLevel(int level) {
        if (level <= 1) {
            return 0;
        }
        float p1 = 10f;
        float p2 = 35f;

        float weight1 = 1f;
        // This ramps from 0 at level 10 to 1 at level 15.
        float weight2 = Math.min(1f, Math.max(0, level - p1) / 5f);
        float weight3 = Math.max(0, level - p2);

        float p1level = Math.max(0, level - p1 + 1);
        float p2level = Math.max(0, level - p2 + 1);

        float mult1 = (1f + level) * 0.5f * level * 1f;
        float mult2 = (1f + p1level) * 0.5f * p1level * 0.25f;
        float mult3 = (1f + p2level) * 0.5f * p2level * 2f;

        float base = 500f;

        float r = weight1 * mult1 * base + weight2 * mult2 * base + weight3 * mult3 * base;

        return (long) r;
    }
}
