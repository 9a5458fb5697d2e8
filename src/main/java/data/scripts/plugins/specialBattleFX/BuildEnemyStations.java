/*
 * Spawns enemy-side stations once, 0.1 s into unpaused combat. Four go at fixed points 1000 units
 * from the origin on each axis, and one more goes on every battle objective. advance and
 * buildStations use the engine stored by init, so init must run first.
 */
package data.scripts.plugins.specialBattleFX;

import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class BuildEnemyStations implements EveryFrameCombatPlugin {

    private final IntervalUtil
            goInterval = new IntervalUtil(0.1F, 0.1F);
    private boolean
            hasSpawned = false;
    private CombatEngineAPI
            engine;

    private void buildStations (){
        // Both marlene stations sit on the x axis and both jean stations sit on the y axis; all
        // face 0.
        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_marlene_station_Standard",new Vector2f(-1000, 0), 0);
        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_marlene_station_Standard",new Vector2f(1000, 0), 0);
        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_jean_station_Standard",new Vector2f(0, -1000), 0);
        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_jean_station_Standard",new Vector2f(0, 1000), 0);

        final List<BattleObjectiveAPI> objectives = engine.getObjectives();
        for (BattleObjectiveAPI objective : objectives){
            final Vector2f pos = objective.getLocation();
            // A roll in [1, 4] is at most 2 with chance 1/3, which gives a marlene station; jean
            // takes the other 2/3.
            if (MathUtils.getRandomNumberInRange(1.0f,4.0f) <= 2.0f){
                engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_marlene_station_Standard", pos, 0);
            } else {
                engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing("neutral_jean_station_Standard", pos, 0);
            }
        }
    }

    @Override
    public void advance(float amount, List events) {
        if (engine.isPaused()) {
            return;
        }

        // hasSpawned stops the stations from spawning again on later frames.
        if(hasSpawned == false){
            goInterval.advance(amount);
            if (goInterval.intervalElapsed() && hasSpawned == false){
                buildStations();
                hasSpawned = true;
            }
        }
    }

    public void init(CombatEngineAPI engine) {
        this.engine = engine;
    }
}
