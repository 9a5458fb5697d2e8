// Stand-in for the host game's API: static access to the running engine, sector, settings, sounds and factory.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;

public class Global {
    private static CombatEngineAPI combatEngine;
    private static SectorAPI sector;
    private static SettingsAPI settings;
    private static SoundPlayerAPI soundPlayer;
    private static FactoryAPI factory;

    public static CombatEngineAPI getCombatEngine() {
        return combatEngine;
    }

    public static void setCombatEngine(CombatEngineAPI combatEngine) {
        Global.combatEngine = combatEngine;
    }

    public static SectorAPI getSector() {
        return sector;
    }

    public static void setSector(SectorAPI sector) {
        Global.sector = sector;
    }

    public static SettingsAPI getSettings() {
        return settings;
    }

    public static void setSettings(SettingsAPI settings) {
        Global.settings = settings;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        return soundPlayer;
    }

    public static void setSoundPlayer(SoundPlayerAPI soundPlayer) {
        Global.soundPlayer = soundPlayer;
    }

    public static FactoryAPI getFactory() {
        return factory;
    }

    public static void setFactory(FactoryAPI factory) {
        Global.factory = factory;
    }
}
