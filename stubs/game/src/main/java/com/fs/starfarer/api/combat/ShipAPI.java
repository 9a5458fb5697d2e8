// Stand-in for the host game's API: a ship in combat.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public interface ShipAPI extends CombatEntityAPI {

    enum HullSize {
        DEFAULT, FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP
    }

    HullSize getHullSize();

    ShipHullSpecAPI getHullSpec();

    ShipVariantAPI getVariant();

    MutableShipStatsAPI getMutableStats();

    FluxTrackerAPI getFluxTracker();

    ShipEngineControllerAPI getEngineController();

    ArmorGridAPI getArmorGrid();

    void setShield(ShieldType type, float shieldUpkeep, float shieldEfficiency, float arc);

    ShipSystemAPI getSystem();

    ShipSystemAPI getPhaseCloak();

    void useSystem();

    List<WeaponAPI> getAllWeapons();

    FighterWingAPI getWing();

    ShipAPI getDroneSource();

    boolean isAlive();

    boolean isHulk();

    boolean isFighter();

    boolean isDrone();

    boolean isShuttlePod();

    boolean isFrigate();

    boolean isDestroyer();

    boolean isCruiser();

    boolean isCapital();

    float getHullLevel();

    void setCurrentCR(float cr);

    ShipAPI getShipTarget();

    void setShipTarget(ShipAPI ship);

    Vector2f getMouseTarget();

    void giveCommand(ShipCommand command, Object param, int groupNumber);

    void setRetreating(boolean retreating);

    void setShipAI(ShipAIPlugin ai);

    void setSprite(String category, String key);

    void beginLandingAnimation(ShipAPI target);
}
