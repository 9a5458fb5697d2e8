package data.scripts.world.systems;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.LocationAPI;

/**
 * Mod-wide state shared through static fields. As a script it keeps theLocation on the sector's
 * current location, which RestockScript reads.
 */
public class VacuumModData implements EveryFrameScript {

    // set before every startBattle, read by VacuumBattleCreationPlugin
    public static String battleType = "small";
    // 0 is easy, 1 is normal, 2 is hard
    public static int difficulty;
    public static String oldFaction;
    public static int planetLimits;
    /**
     * Stays null until advance has run once.
     */
    public static LocationAPI theLocation;

    @Override
    public boolean isDone() {
        // Never finishes, so the location is refreshed for the rest of the session.
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        // keeps up even while the game is paused
        return true;
    }

    @Override
    public void advance(float amount) {
        // Refreshed every frame, paused frames included, so readers see the current location.
        theLocation = Global.getSector().getCurrentLocation();
    }
}
