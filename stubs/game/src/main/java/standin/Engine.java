// Stand-in for the host game: plain combat engine. No physics, no drawing; damage, spawns and removals are applied plainly.
package standin;

import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.CombatFleetManagerAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.mission.FleetSide;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.lwjgl.util.vector.Vector2f;

public class Engine implements CombatEngineAPI {
    public static final float FRAME = 1f / 60f;

    public boolean paused;
    public boolean inCampaign;
    public BattleCreationContext context;
    public float elapsedInLastFrame;
    public float time;
    public float mapWidth = 18000f;
    public float mapHeight = 14000f;
    public Vector2f viewportCenter = new Vector2f();
    public boolean doNotEndCombat;
    // Copy-on-write, so the mod may spawn and remove entities while walking these lists.
    public final List<ShipAPI> ships = new CopyOnWriteArrayList<ShipAPI>();
    public final List<MissileAPI> missiles = new CopyOnWriteArrayList<MissileAPI>();
    /** Every projectile in play, missiles included. */
    public final List<DamagingProjectileAPI> projectiles = new CopyOnWriteArrayList<DamagingProjectileAPI>();
    public final List<BeamAPI> beams = new CopyOnWriteArrayList<BeamAPI>();
    public final List<BattleObjectiveAPI> objectives = new CopyOnWriteArrayList<BattleObjectiveAPI>();
    public final List<EveryFrameCombatPlugin> plugins = new ArrayList<EveryFrameCombatPlugin>();
    public int hitParticles;
    public int smoothParticles;
    public int smokeParticles;
    public int empArcs;
    public final List<String> floatingTexts = new ArrayList<String>();
    private final Map<FleetSide, FleetManager> fleetManagers = new EnumMap<FleetSide, FleetManager>(FleetSide.class);
    private final FleetManager neutralManager = new FleetManager(this, 100);

    public Engine() {
        fleetManagers.put(FleetSide.PLAYER, new FleetManager(this, 0));
        fleetManagers.put(FleetSide.ENEMY, new FleetManager(this, 1));
    }

    /** Puts a ship, projectile, missile or objective in play. */
    public <T extends CombatEntityAPI> T addEntity(T entity) {
        if (entity instanceof ShipAPI) ships.add((ShipAPI) entity);
        if (entity instanceof MissileAPI) missiles.add((MissileAPI) entity);
        if (entity instanceof DamagingProjectileAPI) projectiles.add((DamagingProjectileAPI) entity);
        if (entity instanceof BattleObjectiveAPI) objectives.add((BattleObjectiveAPI) entity);
        return entity;
    }

    /** Loads a combat plugin: init now, advance every frame. */
    public void addPlugin(EveryFrameCombatPlugin plugin) {
        plugin.init(this);
        plugins.add(plugin);
    }

    /**
     * One frame: unless paused, the weapon effects, AIs, hull mods and beam effects of what is in
     * play (a hulk's AIs and hull mods left out), then every plugin.
     */
    public void advance(float amount) {
        elapsedInLastFrame = amount;
        if (!paused) {
            time += amount;
            for (ShipAPI s : ships) {
                Ship ship = (Ship) s;
                for (WeaponAPI w : ship.weapons) {
                    Weapon weapon = (Weapon) w;
                    if (weapon.effect != null) weapon.effect.advance(amount, this, weapon);
                    if (weapon.autofireAI != null && !ship.hulk) weapon.autofireAI.advance(amount);
                }
                if (ship.hulk) continue;
                if (ship.shipAI != null) ship.shipAI.advance(amount);
                if (ship.systemAI != null) ship.systemAI.advance(amount, new Vector2f(), new Vector2f(), ship.shipTarget);
                for (String id : ship.variant.hullMods) {
                    HullModEffect effect = Settings.HULL_MODS.get(id);
                    if (effect != null) effect.advanceInCombat(ship, amount);
                }
            }
            for (MissileAPI missile : missiles) {
                if (((Missile) missile).ai != null) ((Missile) missile).ai.advance(amount);
            }
            for (BeamAPI beam : beams) {
                if (((Beam) beam).effect != null) ((Beam) beam).effect.advance(amount, this, beam);
            }
        }
        for (EveryFrameCombatPlugin plugin : new ArrayList<EveryFrameCombatPlugin>(plugins)) {
            plugin.advance(amount, new ArrayList<InputEventAPI>());
        }
    }

    /** Runs the given seconds of 1/60 s frames. */
    public void run(float seconds) {
        for (int i = Math.round(seconds / FRAME); i > 0; i--) advance(FRAME);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isInCampaign() {
        return inCampaign;
    }

    public BattleCreationContext getContext() {
        return context;
    }

    public float getElapsedInLastFrame() {
        return elapsedInLastFrame;
    }

    public float getMapWidth() {
        return mapWidth;
    }

    public float getMapHeight() {
        return mapHeight;
    }

    public ViewportAPI getViewport() {
        return () -> viewportCenter;
    }

    public void setDoNotEndCombat(boolean doNotEndCombat) {
        this.doNotEndCombat = doNotEndCombat;
    }

    /** PLAYER is owner 0, ENEMY owner 1; null gives the manager that spawns for neither side (owner 100). */
    public CombatFleetManagerAPI getFleetManager(FleetSide side) {
        return side == null ? neutralManager : fleetManagers.get(side);
    }

    public List<ShipAPI> getShips() {
        return ships;
    }

    public List<MissileAPI> getMissiles() {
        return missiles;
    }

    public List<DamagingProjectileAPI> getProjectiles() {
        return projectiles;
    }

    public List<BeamAPI> getBeams() {
        return beams;
    }

    public List<BattleObjectiveAPI> getObjectives() {
        return objectives;
    }

    public boolean isEntityInPlay(CombatEntityAPI entity) {
        return ships.contains(entity) || projectiles.contains(entity) || objectives.contains(entity);
    }

    public void removeEntity(CombatEntityAPI entity) {
        ships.remove(entity);
        missiles.remove(entity);
        projectiles.remove(entity);
        objectives.remove(entity);
    }

    /**
     * A hit on a ship's raised shield within its arc (unless bypassed) adds the damage, times the
     * shield damage-taken stat, as flux (soft if asked). Otherwise hitpoints drop by the damage
     * (times the hull damage-taken stat for a ship): a ship at 0 becomes a hulk, a projectile or
     * missile at 0 leaves play. EMP is not applied.
     */
    public void applyDamage(CombatEntityAPI entity, Vector2f point, float damageAmount, DamageType damageType, float empAmount, boolean bypassShields, boolean dealsSoftFlux, Object source) {
        if (entity instanceof Ship) {
            Ship ship = (Ship) entity;
            if (!bypassShields && ship.shield != null && ship.shield.on && ship.shield.isWithinArc(point)) {
                ship.fluxTracker.increaseFlux(damageAmount * ship.stats.shieldDamageTakenMult.getModifiedValue(), !dealsSoftFlux);
                return;
            }
            damageAmount *= ship.stats.hullDamageTakenMult.getModifiedValue();
        }
        entity.setHitpoints(Math.max(0f, entity.getHitpoints() - damageAmount));
        if (entity.getHitpoints() > 0f) return;
        if (entity instanceof Ship) ((Ship) entity).hulk = true;
        else if (entity instanceof DamagingProjectileAPI) removeEntity(entity);
    }

    /** Counted, and its damage applied to its target as a hit at the point. */
    public void spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI empTarget, DamageType damageType, float damageAmount, float empAmount, float maxRange, String impactSoundId, float thickness, Color fringe, Color core) {
        empArcs++;
        if (empTarget != null) applyDamage(empTarget, point, damageAmount, damageType, empAmount, false, false, damageSource);
    }

    /** A projectile with the weapon id as spec id, moving with the given velocity plus the weapon's projectile speed along the angle. */
    public CombatEntityAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f shipVelocity) {
        Projectile projectile = new Projectile(weaponId, ship, weapon);
        projectile.location.set(point);
        projectile.facing = angle;
        if (shipVelocity != null) projectile.velocity.set(shipVelocity);
        if (weapon != null) {
            double rad = Math.toRadians(angle);
            projectile.velocity.x += (float) Math.cos(rad) * weapon.getProjectileSpeed();
            projectile.velocity.y += (float) Math.sin(rad) * weapon.getProjectileSpeed();
        }
        return addEntity(projectile);
    }

    /**
     * Only counted in this stub; the game draws a particle at the location, which nothing here
     * does.
     */
    public void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        hitParticles++;
    }

    public void addSmoothParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        smoothParticles++;
    }

    public void addSmokeParticle(Vector2f loc, Vector2f vel, float size, float opacity, float duration, Color color) {
        smokeParticles++;
    }

    /**
     * Only the text is kept in this stub, while the game shows it floating over the combat map.
     */
    public void addFloatingText(Vector2f loc, String text, float size, Color color, CombatEntityAPI attachedTo, float flashFrequency, float flashDuration) {
        floatingTexts.add(text);
    }
}
