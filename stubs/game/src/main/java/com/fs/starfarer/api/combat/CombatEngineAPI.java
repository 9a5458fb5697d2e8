// Stand-in for the host game's API: the combat engine.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.mission.FleetSide;

import java.awt.Color;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public interface CombatEngineAPI {
    boolean isPaused();

    boolean isInCampaign();

    BattleCreationContext getContext();

    float getElapsedInLastFrame();

    float getMapWidth();

    float getMapHeight();

    ViewportAPI getViewport();

    void setDoNotEndCombat(boolean doNotEndCombat);

    CombatFleetManagerAPI getFleetManager(FleetSide side);

    List<ShipAPI> getShips();

    List<MissileAPI> getMissiles();

    List<DamagingProjectileAPI> getProjectiles();

    List<BeamAPI> getBeams();

    List<BattleObjectiveAPI> getObjectives();

    boolean isEntityInPlay(CombatEntityAPI entity);

    void removeEntity(CombatEntityAPI entity);

    void applyDamage(CombatEntityAPI entity, Vector2f point, float damageAmount, DamageType damageType, float empAmount, boolean bypassShields, boolean dealsSoftFlux, Object source);

    void spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI empTarget, DamageType damageType, float damageAmount, float empAmount, float maxRange, String impactSoundId, float thickness, Color fringe, Color core);

    CombatEntityAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f shipVelocity);

    void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color);

    void addSmoothParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color);

    void addSmokeParticle(Vector2f loc, Vector2f vel, float size, float opacity, float duration, Color color);

    void addFloatingText(Vector2f loc, String text, float size, Color color, CombatEntityAPI attachedTo, float flashFrequency, float flashDuration);
}
