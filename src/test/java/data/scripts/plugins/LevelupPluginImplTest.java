package data.scripts.plugins;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelupPluginImplTest {

    private final LevelupPluginImpl plugin = new LevelupPluginImpl();

    @Test
    public void xpCurveStacksItsThreeCurves() {
        // Level 1 needs no XP; the stacked curves only start adding from level 2.
        assertEquals(0L, plugin.getXPForLevel(1));
        // the figure the comment gives
        assertEquals(1500L, plugin.getXPForLevel(2));
        // one level past the second curve's start: 66 * 500 + 0.2 * 0.75 * 500
        assertEquals(33075L, plugin.getXPForLevel(11));
        // one level past the third curve's start: 666 * 500 + 94.5 * 500 + 6 * 500
        assertEquals(383250L, plugin.getXPForLevel(36));
    }
}
