/*
 * Checks how VacuumBattleCreationPlugin sets up a battle from a BattleCreationContext, according
 * to the battle type held in VacuumModData. It covers map size, the count and kind of objectives,
 * which admiral plugin runs, which members each side fights with, and the extra plugin added for
 * some enemy fleet names. battle builds two campaign fleets and records the result in a
 * MissionHost, and check asserts the layout shared by every type.
 */
package data.scripts.plugins;

import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;

import data.scripts.plugins.AdmiralAI.EscapeAdmiralAI;
import data.scripts.plugins.AdmiralAI.VacuumBasicAdmiralAI;
import data.scripts.plugins.AdmiralAI.VacuumPursuitAdmiralAI;
import data.scripts.plugins.specialBattleFX.BattlefieldJunk;
import data.scripts.plugins.specialBattleFX.BuildEnemyStations;
import data.scripts.world.systems.VacuumModData;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import standin.*;

public class VacuumBattleCreationPluginTest {

    private final FleetMember mine = new FleetMember(FleetMemberType.SHIP, "mine_Standard");
    private final FleetMember theirs = new FleetMember(FleetMemberType.SHIP, "theirs_Standard");

    /**
     * battleType is static and tests change it, so it is put back to small after each one.
     */
    @After
    public void resetBattleType() {
        VacuumModData.battleType = "small";
    }

    // Each side also has a member that cannot fight: one mothballed, one not deployable.
    private MissionHost battle(String type, String otherName) {
        // Set before initBattle, which reads the type from this static field.
        VacuumModData.battleType = type;
        CampaignFleet player = new CampaignFleet("Your fleet", null);
        CampaignFleet other = new CampaignFleet(otherName, null);
        FleetMember mothballed = new FleetMember(FleetMemberType.SHIP, "old_Standard");
        mothballed.setMothballed(true);
        FleetMember grounded = new FleetMember(FleetMemberType.SHIP, "tug_Standard");
        grounded.setCanBeDeployedForCombat(false);
        player.addMember(mine);
        player.addMember(mothballed);
        other.addMember(grounded);
        other.addMember(theirs);
        // The player attacks and the other fleet escapes, which is why the enemy side's goal is
        // checked as ESCAPE.
        BattleCreationContext context = new BattleCreationContext(player, FleetGoal.ATTACK, other, FleetGoal.ESCAPE);
        MissionHost host = new MissionHost(context);
        new VacuumBattleCreationPlugin().initBattle(context, host);
        return host;
    }

    // A map centred on the origin with objectives cycling buoy, array, relay; the admiral, then junk.
    private MissionHost check(String type, float width, float height, int objectives, Class<?> admiral) {
        MissionHost host = battle(type, "Pirate Raiders");
        // Bounds are compared exactly: a width of 12000 gives minX -6000 and maxX 6000.
        assertArrayEquals(new float[] {-width / 2f, width / 2f, -height / 2f, height / 2f}, new float[] {host.minX, host.maxX, host.minY, host.maxY}, 0f);
        assertEquals(objectives, host.objectives.size());
        String[] types = {"nav_buoy", "sensor_array", "comm_relay"};
        for (int i = 0; i < objectives; i++) {
            Objective o = host.objectives.get(i);
            // The index modulo 3 picks the expected kind, so a fourth objective is a nav buoy
            // again.
            assertEquals(types[i % 3], o.type);
            assertTrue(Math.abs(o.location.x) <= width / 2f && Math.abs(o.location.y) <= height / 2f);
        }
        // A Pirate Raiders fleet gets exactly two plugins, while a Defense Force fleet gets a
        // third.
        assertEquals(2, host.plugins.size());
        assertEquals(admiral, host.plugins.get(0).getClass());
        assertTrue(host.plugins.get(1) instanceof BattlefieldJunk);
        return host;
    }

    @Test
    public void smallBattleFightsTheMembersThatCanFight() {
        MissionHost host = check("small", 12000f, 12000f, 2, VacuumBasicAdmiralAI.class);
        MissionHost.Side player = host.sides.get(FleetSide.PLAYER);
        MissionHost.Side enemy = host.sides.get(FleetSide.ENEMY);
        assertEquals(Arrays.asList(mine), player.members);
        assertEquals(Arrays.asList(theirs), enemy.members);
        assertEquals("ISS", player.shipNamePrefix);
        assertEquals(FleetGoal.ESCAPE, enemy.goal);
        assertTrue(enemy.useDefaultAI && !player.useDefaultAI);
    }

    @Test
    public void eachBattleTypeHasItsMapObjectivesAndAdmiral() {
        check("medium", 16000f, 16000f, 4, VacuumBasicAdmiralAI.class);
        check("large", 20000f, 20000f, 6, VacuumBasicAdmiralAI.class);
        // Escape maps are taller than they are wide, 14000 by 24000.
        check("enemy_escape", 14000f, 24000f, 2, EscapeAdmiralAI.class);
        check("player_escape", 14000f, 24000f, 2, VacuumPursuitAdmiralAI.class);
    }

    @Test
    public void otherTypesAreSmallAndDefenseForcesGetStations() {
        check("station", 12000f, 12000f, 2, VacuumBasicAdmiralAI.class);
        // A null battle type gets the small layout, the same as station.
        check(null, 12000f, 12000f, 2, VacuumBasicAdmiralAI.class);
        // The Defense Force name adds BuildEnemyStations after the junk plugin, as the third
        // plugin.
        assertTrue(battle("small", "Pirate Defense Force").plugins.get(2) instanceof BuildEnemyStations);
    }
}
