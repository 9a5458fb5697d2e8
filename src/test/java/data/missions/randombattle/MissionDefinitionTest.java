/*
 * Runs MissionDefinition.defineMission on a MissionHost and checks what it recorded. That covers
 * the briefing, each side's settings, each fleet against its faction's StationAssaultFleet
 * composition, the map bounds and the nebulae. It then builds the engine and runs it for 10
 * seconds to check ships and plugins.
 */
package data.missions.randombattle;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.mission.FleetSide;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import standin.*;

public class MissionDefinitionTest {

    // The station assault ships of the faction whose flagship this is.
    private JSONObject assaultShips(String flagship) throws Exception {
        // The faction files are searched in this order, and the first one whose composition lists
        // the flagship wins. If none lists it, null is returned and the caller's keySet throws.
        for (String faction : new String[] {"glaug", "gaians", "hegemony", "tritachyon", "independent", "punkjunkers", "pirates"}) {
            JSONObject ships = Global.getSettings().loadJSON("data/world/factions/" + faction + ".faction")
                    .getJSONObject("fleetCompositions").getJSONObject("StationAssaultFleet").getJSONObject("ships");
            if (ships.has(flagship)) return ships;
        }
        return null;
    }

    @Test
    public void randomBattleGivesEachSideAFactionFleetAndRuns() throws Exception {
        Example.startHost();
        MissionHost host = new MissionHost(null);
        new MissionDefinition().defineMission(host);

        // Nothing follows the sentence once the enemy's faction file parsed.
        assertEquals(Arrays.asList("Defeat all enemy forces "), host.briefing);
        for (FleetSide side : FleetSide.values()) {
            MissionHost.Side s = host.sides.get(side);
            assertEquals("ISS", s.shipNamePrefix);
            assertEquals(FleetGoal.ATTACK, s.goal);
            // Only the enemy side uses the default AI.
            assertEquals(side == FleetSide.ENEMY, s.useDefaultAI);
            assertEquals(s.members.get(0), s.flagship);
            JSONObject ships = assaultShips(s.flagship.getSpecId());
            // After the flagship, each escort id comes min to max times, wings as wings.
            int total = 1;
            for (String id : ships.keySet()) {
                int n = 0;
                for (FleetMemberAPI m : s.members.subList(1, s.members.size())) {
                    if (!m.getSpecId().equals(id)) continue;
                    n++;
                    assertEquals(id.contains("wing"), m.isFighterWing());
                }
                // Each entry is a [min, max] pair, and both bounds are inclusive.
                assertTrue(n >= ships.getJSONArray(id).getInt(0) && n <= ships.getJSONArray(id).getInt(1));
                total += n;
            }
            assertEquals(total, s.members.size());
        }
        assertArrayEquals(new float[] {-9000f, 9000f, -7000f, 7000f}, new float[] {host.minX, host.maxX, host.minY, host.maxY}, 0f);
        assertEquals(50, host.nebulae.size());
        // Each nebula's first two values lie within the ±9000 by ±7000 bounds, and its third is
        // between 100 and 500.
        for (float[] n : host.nebulae) assertTrue(Math.abs(n[0]) <= 9000f && Math.abs(n[1]) <= 7000f && n[2] >= 100f && n[2] <= 500f);

        Engine engine = host.buildEngine();
        host.run(10f);
        // After the run, the engine holds one ship for each member of either side.
        assertEquals(host.sides.get(FleetSide.PLAYER).members.size() + host.sides.get(FleetSide.ENEMY).members.size(), engine.ships.size());
        // There is one engine plugin for each entry of COMBAT_PLUGINS.
        assertEquals(MissionHost.COMBAT_PLUGINS.length, engine.plugins.size());
    }
}
