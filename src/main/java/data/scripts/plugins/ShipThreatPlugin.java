package data.scripts.plugins;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lazywizard.lazylib.CollectionUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Keeps this frame's live ships and missiles, so the AIs and weapon effects can ask for the
 * enemies of a ship without walking the engine's lists themselves. Also holds the admiral AIs'
 * orders.
 */
public class ShipThreatPlugin implements EveryFrameCombatPlugin {

    // Where each ship was ordered to go, and which ship it was ordered to attack.
    public static final Map<ShipAPI, Vector2f> shipDest = new HashMap<ShipAPI, Vector2f>();
    /**
     * Static and shared by every ship AI in the combat; init empties both maps.
     */
    public static final Map<ShipAPI, ShipAPI> shipTarget = new HashMap<ShipAPI, ShipAPI>();

    /**
     * Snapshots refreshed in advance, so readers see the ships and missiles of the last unpaused
     * frame.
     */
    private static final List<ShipAPI> ships = new ArrayList<ShipAPI>();
    private static final List<MissileAPI> missiles = new ArrayList<MissileAPI>();

    private CombatEngineAPI engine;

    /**
     * The ships of every other owner, nearest first. Hulks are kept: the boarding AIs look for them.
     */
    public static List<ShipAPI> getThreats(ShipAPI ship) {
        List<ShipAPI> threats = new ArrayList<ShipAPI>();
        // A null ship gets an empty list rather than an exception.
        if (ship == null) return threats;

        for (ShipAPI other : ships) {
            // Ships sharing the owner are never threats.
            if (other.getOwner() != ship.getOwner()) threats.add(other);
        }
        // Sorted by distance from the ship's location, nearest first.
        Collections.sort(threats, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
        return threats;
    }

    /**
     * The missiles of every other owner, nearest first.
     */
    public static List<MissileAPI> getMissiles(ShipAPI ship) {
        List<MissileAPI> threats = new ArrayList<MissileAPI>();
        if (ship == null) return threats;

        for (MissileAPI missile : missiles) {
            if (missile.getOwner() != ship.getOwner()) threats.add(missile);
        }
        Collections.sort(threats, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
        return threats;
    }

    public static ShipAPI getClosestThreat(ShipAPI ship) {
        List<ShipAPI> threats = getThreats(ship);
        // null when no other owner has a ship left.
        if (threats.isEmpty()) return null;
        // This may be a hulk, since getThreats keeps them; callers check isHulk themselves.
        return threats.get(0);
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // While paused the previous snapshot is kept unchanged.
        if (engine.isPaused()) {
            return;
        }

        ships.clear();
        // The engine's contents are copied in, so the lists only change once per frame.
        ships.addAll(engine.getShips());
        missiles.clear();
        missiles.addAll(engine.getMissiles());
    }

    @Override
    public void init(CombatEngineAPI engine) {
        // The lists and orders are static, so nothing is carried over from the last combat.
        this.engine = engine;
        ships.clear();
        missiles.clear();
        shipDest.clear();
        shipTarget.clear();
    }
}
