// Stand-in for the host game: a ship in combat, plain state with defaults by hull size.
package standin;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.loading.WingRole;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class Ship extends Entity implements ShipAPI {
    // Defaults by HullSize ordinal: DEFAULT, FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP.
    private static final float[] HITPOINTS = {1000f, 300f, 2000f, 4000f, 8000f, 15000f};
    /**
     * These fixed tables stand in for each hull's own data, so two hulls of one size get the same
     * hitpoints, radius, flux, speed and armour; the game reads these values per hull.
     */
    private static final float[] RADIUS = {100f, 30f, 80f, 150f, 250f, 400f};
    private static final float[] FLUX = {2000f, 200f, 2500f, 5000f, 10000f, 20000f};
    private static final float[] SPEED = {100f, 250f, 150f, 90f, 60f, 40f};
    private static final float[] ARMOR = {100f, 50f, 150f, 300f, 600f, 1000f};

    public HullSize hullSize;
    public HullSpec hullSpec;
    public Variant variant;
    public Stats stats;
    public FluxTracker fluxTracker = new FluxTracker(this);
    public ArmorGrid armorGrid;
    public ShipSystem system;
    public ShipSystem phaseCloak;
    public final List<WeaponAPI> weapons = new ArrayList<WeaponAPI>();
    public WingRole wingRole;
    public ShipAPI droneSource;
    public boolean hulk;
    public boolean drone;
    public boolean shuttlePod;
    public boolean strafingRight;
    public boolean retreating;
    public float currentCR = 0.7f;
    public ShipAPI shipTarget;
    public Vector2f mouseTarget = new Vector2f();
    /** Every command given, in order. */
    public final List<ShipCommand> commands = new ArrayList<ShipCommand>();
    public ShipAIPlugin shipAI;
    /** Advanced each frame by the engine; the host calls its init. */
    public ShipSystemAIScript systemAI;
    public String spriteCategory;
    public String spriteKey;
    public ShipAPI landingTarget;
    public FleetMember member;
    public int systemUses;

    public Ship(String hullId, HullSize hullSize) {
        this(hullId, hullSize, new Variant(hullId + "_Standard"));
    }

    public Ship(String hullId, HullSize hullSize, Variant variant) {
        int i = hullSize.ordinal();
        this.hullSize = hullSize;
        this.variant = variant;
        boolean fighter = hullSize == HullSize.FIGHTER;
        hullSpec = new HullSpec(hullId, hullSize, fighter ? ShieldType.NONE : ShieldType.FRONT);
        // Every non-fighter gets the same 180-degree front shield here, while in the game the
        // hull's data decides the shield's type and arc.
        if (!fighter) shield = new Shield(this, ShieldType.FRONT, 180f);
        stats = new Stats(SPEED[i], FLUX[i]);
        hitpoints = maxHitpoints = HITPOINTS[i];
        collisionRadius = RADIUS[i];
        collisionClass = fighter ? CollisionClass.FIGHTER : CollisionClass.SHIP;
        armorGrid = new ArmorGrid(this, 4, 4, RADIUS[i] / 2f, ARMOR[i]);
    }

    /** A ship for a fleet member: its variant, hull size and CR, with its hull mods applied. */
    public Ship(FleetMember member) {
        this(member.getHullId(), member.getHullSize(), (Variant) member.getVariant());
        this.member = member;
        currentCR = member.getCR();
        if (member.getType() == FleetMemberType.FIGHTER_WING) wingRole = WingRole.FIGHTER;
        applyHullMods();
    }

    /**
     * What the host does on building a ship: each listed hull mod's effects, before then after
     * creation; then the shield's arc is the shield-arc stat.
     */
    public void applyHullMods() {
        for (String id : variant.hullMods) {
            HullModEffect effect = Settings.HULL_MODS.get(id);
            if (effect != null) effect.applyEffectsBeforeShipCreation(hullSize, stats, id);
        }
        for (String id : variant.hullMods) {
            HullModEffect effect = Settings.HULL_MODS.get(id);
            if (effect != null) effect.applyEffectsAfterShipCreation(this, id);
        }
        if (shield != null) shield.arc = shield.activeArc = stats.shieldArcBonus.computeEffective(shield.arc);
    }

    public HullSize getHullSize() {
        return hullSize;
    }

    public ShipHullSpecAPI getHullSpec() {
        return hullSpec;
    }

    public ShipVariantAPI getVariant() {
        return variant;
    }

    public MutableShipStatsAPI getMutableStats() {
        return stats;
    }

    public FluxTrackerAPI getFluxTracker() {
        return fluxTracker;
    }

    public ShipEngineControllerAPI getEngineController() {
        return () -> strafingRight;
    }

    public ArmorGridAPI getArmorGrid() {
        return armorGrid;
    }

    /** Replaces the shield (NONE removes it); a raised shield stays raised. */
    public void setShield(ShieldType type, float shieldUpkeep, float shieldEfficiency, float arc) {
        // The upkeep and efficiency arguments are ignored, so the new shield carries neither; the
        // game applies both to the shield it sets.
        boolean on = shield != null && shield.on;
        shield = type == ShieldType.NONE ? null : new Shield(this, type, arc);
        if (shield != null) shield.on = on;
    }

    public ShipSystemAPI getSystem() {
        return system;
    }

    public ShipSystemAPI getPhaseCloak() {
        return phaseCloak;
    }

    /** Turns the system on and applies its stats script at full effect; while on, turns it off and unapplies the script. */
    public void useSystem() {
        systemUses++;
        // The system switches fully on or off within one call: unlike the game, it passes through
        // no charge-up or charge-down, and this code never starts a cooldown, so coolingDown
        // changes only when a host sets it.
        if (system == null || system.coolingDown) return;
        if (system.on) {
            system.on = system.active = false;
            if (system.script != null) system.script.unapply(stats, system.id);
            return;
        }
        if (system.active) return;
        system.on = system.active = true;
        if (system.script != null) system.script.apply(stats, system.id, State.ACTIVE, 1f);
    }

    public List<WeaponAPI> getAllWeapons() {
        return weapons;
    }

    public FighterWingAPI getWing() {
        return wingRole == null ? null : () -> wingRole;
    }

    public ShipAPI getDroneSource() {
        return droneSource;
    }

    public boolean isAlive() {
        return !hulk;
    }

    public boolean isHulk() {
        return hulk;
    }

    public boolean isFighter() {
        return hullSize == HullSize.FIGHTER;
    }

    public boolean isDrone() {
        return drone;
    }

    public boolean isShuttlePod() {
        return shuttlePod;
    }

    public boolean isFrigate() {
        return hullSize == HullSize.FRIGATE;
    }

    public boolean isDestroyer() {
        return hullSize == HullSize.DESTROYER;
    }

    public boolean isCruiser() {
        return hullSize == HullSize.CRUISER;
    }

    public boolean isCapital() {
        return hullSize == HullSize.CAPITAL_SHIP;
    }

    public float getHullLevel() {
        return hitpoints / maxHitpoints;
    }

    public void setCurrentCR(float cr) {
        currentCR = cr;
    }

    public ShipAPI getShipTarget() {
        return shipTarget;
    }

    public void setShipTarget(ShipAPI ship) {
        shipTarget = ship;
    }

    public Vector2f getMouseTarget() {
        return mouseTarget;
    }

    /** Records the command; toggling raises or lowers the shield, venting starts a vent. */
    public void giveCommand(ShipCommand command, Object param, int groupNumber) {
        commands.add(command);
        if (command == ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK && shield != null) shield.on = !shield.on;
        if (command == ShipCommand.VENT_FLUX) fluxTracker.venting = true;
    }

    public void setRetreating(boolean retreating) {
        this.retreating = retreating;
    }

    public void setShipAI(ShipAIPlugin ai) {
        shipAI = ai;
    }

    public void setSprite(String category, String key) {
        spriteCategory = category;
        spriteKey = key;
    }

    public void beginLandingAnimation(ShipAPI target) {
        landingTarget = target;
    }
}
