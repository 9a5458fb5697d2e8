/*
 * Makes the enemy fleet flee during campaign battles, running as a per-frame combat plugin. Every
 * 60 to 90 seconds of combat it spawns all enemy reserves and orders a full retreat. Fighter wings
 * and frigates are then sent to the nearest objective, while larger ships run toward the map
 * height. Destinations are written into the static shipDest and shipTarget maps of
 * ShipThreatPlugin. It also holds combat open until the enemy has been gone for 20 seconds, so
 * init must supply the engine before advance runs.
 */
package data.scripts.plugins.AdmiralAI;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lazywizard.lazylib.CollectionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class EscapeAdmiralAI implements EveryFrameCombatPlugin {

    /**
     * aiThink fires only when this elapses, so nothing happens during the first 60 to 90 seconds.
     */
    private final IntervalUtil thinkInterval = new IntervalUtil(60f, 90f);
    // Timer before combat is ended after all enemies are dead
    private final IntervalUtil endInterval = new IntervalUtil(20f, 20f);
    /**
     * Once set this is never cleared, so every later frame skips the end-of-combat checks.
     */
    private boolean endFight = false;

    private CombatEngineAPI engine;

    public void EscapeBasicAdmiralAI() {
    }

    /**
     * Leaves both maps untouched when there are no objectives. If every objective is owned by 1,
     * the ship ends up with no destination or target at all.
     */
    private void captureStuff(ShipAPI ship) {
        List<BattleObjectiveAPI> objectives = engine.getObjectives();

        ArrayList<BattleObjectiveAPI> objectivesToCapture = new ArrayList<>();
        if (objectives != null) {
            if (!objectives.isEmpty()) {
                for (BattleObjectiveAPI objective : objectives) {
                    // Both neutral objectives and those of any other owner count as capturable.
                    if (objective.getOwner() != 1) {
                        objectivesToCapture.add(objective);
                    }
                }

                if (ShipThreatPlugin.shipDest.containsKey(ship)) {
                    ShipThreatPlugin.shipDest.remove(ship);
                }

                if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
                    ShipThreatPlugin.shipTarget.remove(ship);
                }

                if (!objectivesToCapture.isEmpty()) {
                    // The sort is ascending by distance from the ship, so index 0 is the closest
                    // objective.
                    Collections.sort(objectivesToCapture, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
                    CombatEntityAPI thisObjective = objectivesToCapture.get(0);
                    ShipThreatPlugin.shipDest.put(ship, thisObjective.getLocation());
                }
                return;
            }
        }
    }

    /**
     * Keeps the ship's x and aims it at y equal to the map height. For example, a ship at (1200,
     * -500) on a 16000-high map heads for (1200, 16000).
     */
    private void runAway(ShipAPI ship) {
        if (ShipThreatPlugin.shipDest.containsKey(ship)) {
            ShipThreatPlugin.shipDest.remove(ship);
        }

        if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
            ShipThreatPlugin.shipTarget.remove(ship);
        }
        float height = engine.getMapHeight();
        float xLoc = ship.getLocation().getX();
        ship.setRetreating(true);
        ShipThreatPlugin.shipDest.put(ship, new Vector2f(xLoc, height));
    }

    private void aiThink() {
        // Get width of field Manager for deploy code
        float width = engine.getMapWidth();
        // Deploy all reserves
        List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();
        for (FleetMemberAPI fleetMember : reserves) {
            // Math.random lies in [0, 1), so this falls in [-width/2, width/2). For example, width
            // 10000 and random 0.25 give -2500, and the added ±300 jitter can push it past the
            // edge.
            float deployX = (float) Math.random() * width - width / 2f;
            engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(),
                    new Vector2f((deployX + MathUtils.getRandomNumberInRange(-300f, 300f)), 0f),
                    180f, CargoAPI.CrewXPLevel.REGULAR, 1);
        }

        List<FleetMemberAPI> enemyShips;
        engine.getFleetManager(FleetSide.ENEMY).orderFullRetreat();
        enemyShips = engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy();
        for (FleetMemberAPI enemy : enemyShips) {
            ShipAPI thisEnemy = engine.getFleetManager(FleetSide.ENEMY).getShipFor(enemy);

            //sort by type
            if (enemy.isFighterWing() || enemy.isFrigate()) {
                captureStuff(thisEnemy);
            } else {
                runAway(thisEnemy);
            }

        }
    }

    @Override
    public void advance(float amount, List events) {
        if (engine.isPaused() || !engine.isInCampaign()) {
            return;
        }

        thinkInterval.advance(amount);

        // Periodically deploy reserves and order the retreat
        if (thinkInterval.intervalElapsed()) {
            aiThink();
        }

        // Do not check for end conditions if the player has already won
        if (endFight) {
            return;
        }

        // This holds only while the enemy still has both reserves and deployed ships.
        if (!engine.getFleetManager(FleetSide.ENEMY).getReservesCopy().isEmpty()
                && !engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy().isEmpty()) {
            engine.setDoNotEndCombat(true);
        }
        // Start endgame timer once all enemies are dead
        if (engine.getFleetManager(FleetSide.ENEMY).getReservesCopy().isEmpty()
                && engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy().isEmpty()) {
            // The timer advances only on frames where the enemy has nothing left, so 20 such
            // seconds must pass.
            endInterval.advance(amount);

            if (endInterval.intervalElapsed()) {
                endFight = true;
                engine.setDoNotEndCombat(false);
            }

            if (!endFight) {
                engine.setDoNotEndCombat(true);
            }
        }

        // This runs last, so a player with no ships lets combat end even if a line above held it
        // open this frame.
        if (engine.getFleetManager(FleetSide.PLAYER).getReservesCopy().isEmpty()
                && engine.getFleetManager(FleetSide.PLAYER).getDeployedCopy().isEmpty()) {
            engine.setDoNotEndCombat(false);
        }
    }

    @Override
    public void init(CombatEngineAPI combatEngineAPI) {
        engine = combatEngineAPI;
    }
}
