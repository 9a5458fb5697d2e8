/*
 * Runs the admiral plugins in a combat engine where the player has a cruiser and a frigate
 * deployed and the enemy holds reserves. It then checks where enemy ships spawn, which target or
 * destination each gets in ShipThreatPlugin's static maps, and whether the engine is told to keep
 * combat going. scene builds this fixture and must run before any check. ShipThreatPlugin is added
 * ahead of the admiral each time.
 */
package data.scripts.plugins.AdmiralAI;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.Arrays;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.*;

public class AdmiralAITest {

    private Engine engine;
    private FleetManager enemy;
    private Ship playerCruiser;
    private Ship playerFrigate;

    /**
     * Every member costs 10 fleet points, so under the 20-point cap exactly two reserves fit.
     */
    private FleetMember member(String id, HullSize size) {
        FleetMember member = new FleetMember(FleetMemberType.SHIP, id);
        member.setHullSize(size);
        member.setFleetPointCost(10);
        return member;
    }

    // A campaign battle, 14000 high: the player has a cruiser and a frigate out, the enemy holds
    // the reserves with room for 20 fleet points.
    private void scene(EveryFrameCombatPlugin admiral, FleetMember... reserves) {
        // A new engine for each scene, set as the global engine so that the plugins find it.
        engine = new Engine();
        engine.inCampaign = true;
        Global.setCombatEngine(engine);
        FleetManager player = (FleetManager) engine.getFleetManager(FleetSide.PLAYER);
        playerCruiser = player.deploy(member("cruiser", HullSize.CRUISER), new Vector2f(0f, -5000f), 90f);
        playerFrigate = player.deploy(member("frigate", HullSize.FRIGATE), new Vector2f(1000f, -5000f), 90f);
        enemy = (FleetManager) engine.getFleetManager(FleetSide.ENEMY);
        // This cap is what leaves one of three 10-point reserves undeployed in deploysAndTargets.
        enemy.maxFleetPoints = new MutableStat(20f);
        enemy.reserves.addAll(Arrays.asList(reserves));
        // The tracker's static shipTarget and shipDest maps are where the assertions read the
        // admiral's orders.
        engine.addPlugin(new ShipThreatPlugin());
        engine.addPlugin(admiral);
    }

    // Every strategy passes over 10-point ships, so the last pass fills the 20 points in list order.
    private void deploysAndTargets(EveryFrameCombatPlugin admiral, float spawnY) {
        FleetMember capital = member("capital", HullSize.CAPITAL_SHIP);
        FleetMember destroyer = member("destroyer", HullSize.DESTROYER);
        FleetMember last = member("last", HullSize.DESTROYER);
        scene(admiral, capital, destroyer, last);
        engine.advance(Engine.FRAME);
        assertEquals(Arrays.asList(last), enemy.reserves);
        Ship cap = enemy.deployed.get(capital);
        // Compared exactly, since the spawn edges at 7000 and -7000 are half the 14000 map height.
        assertEquals(spawnY, cap.location.y, 0f);
        // Capitals go for cruisers and capitals, destroyers for frigates.
        assertSame(playerCruiser, ShipThreatPlugin.shipTarget.get(cap));
        assertSame(playerFrigate, ShipThreatPlugin.shipTarget.get(enemy.deployed.get(destroyer)));
        assertTrue(engine.doNotEndCombat);
    }

    @Test
    public void basicAdmiralDeploysAtTheTopEdgeAndGivesOrders() {
        deploysAndTargets(new VacuumBasicAdmiralAI(), 7000f);
    }

    @Test
    public void pursuitAdmiralDeploysAtTheBottomEdgeAndGivesOrders() {
        deploysAndTargets(new VacuumPursuitAdmiralAI(), -7000f);
    }

    @Test
    public void combatIsHeldTwentySecondsAfterTheEnemyIsGone() {
        // With no reserves and no enemy ships, the hold lasts twenty seconds: still on after 19,
        // off after 21.
        scene(new VacuumBasicAdmiralAI());
        engine.run(19f);
        assertTrue(engine.doNotEndCombat);
        engine.run(2f);
        assertFalse(engine.doNotEndCombat);
    }

    @Test
    public void escapeAdmiralSendsAllInAfterItsThinkIntervalAndRuns() {
        FleetMember frigate = member("escort", HullSize.FRIGATE);
        FleetMember destroyer = member("runner", HullSize.DESTROYER);
        scene(new EscapeAdmiralAI(), frigate, destroyer);
        // One objective is taken by owner 1 and one is left open, and the open one is where the
        // frigate is later sent.
        engine.addEntity(new Objective(0f, 0f, "nav_buoy")).owner = 1;
        Objective open = engine.addEntity(new Objective(5000f, 5000f, "comm_relay"));
        // At 59 seconds no think has happened yet, so both reserves still wait.
        engine.run(59f);
        assertEquals(2, enemy.reserves.size());
        // The first think comes 60 to 90 seconds in, the next not before 120.
        engine.run(32f);
        assertTrue(enemy.reserves.isEmpty() && enemy.fullRetreat);
        Ship runner = enemy.deployed.get(destroyer);
        // The runner spawns at y 0 and is sent to y 14000.
        assertEquals(0f, runner.location.y, 0f);
        assertTrue(runner.retreating && ShipThreatPlugin.shipDest.containsKey(runner));
        // It runs straight up, past the top edge.
        assertEquals(runner.location.x, ShipThreatPlugin.shipDest.get(runner).x, 0f);
        assertEquals(14000f, ShipThreatPlugin.shipDest.get(runner).y, 0f);
        assertEquals(open.location, ShipThreatPlugin.shipDest.get(enemy.deployed.get(frigate)));
    }
}
