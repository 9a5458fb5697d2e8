package data.scripts.plugins;

import com.fs.starfarer.api.campaign.BattleCreationPlugin;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;

import data.scripts.plugins.AdmiralAI.EscapeAdmiralAI;
import data.scripts.plugins.AdmiralAI.VacuumBasicAdmiralAI;
import data.scripts.plugins.AdmiralAI.VacuumPursuitAdmiralAI;
import data.scripts.plugins.specialBattleFX.BattlefieldJunk;
import data.scripts.plugins.specialBattleFX.BuildEnemyStations;
import data.scripts.world.systems.VacuumModData;

/**
 * Sets up every campaign battle: both fleets as in the random-battle mission, then a map, its
 * objectives and the admiral AI picked by VacuumModData.battleType, which the dialogs set before
 * starting the battle.
 */
public class VacuumBattleCreationPlugin implements BattleCreationPlugin {

    /**
     * Objectives cycle through these in order: four objectives give nav, sensor, comm, nav.
     */
    private static final String[] OBJECTIVE_TYPES = {"nav_buoy", "sensor_array", "comm_relay"};

    @Override
    public void initBattle(BattleCreationContext context, MissionDefinitionAPI loader) {
        // Only the enemy is flagged as AI, and it gets no name prefix.
        loader.initFleet(FleetSide.PLAYER, "ISS", context.getPlayerGoal(), false, 5);
        loader.initFleet(FleetSide.ENEMY, "", context.getOtherGoal(), true, 5);

        // Only members that can deploy and are not mothballed are added; see addFleet.
        addFleet(FleetSide.PLAYER, context.getPlayerFleet(), loader);
        addFleet(FleetSide.ENEMY, context.getOtherFleet(), loader);

        String battleType = VacuumModData.battleType;
        // Any type not named below is fought as a small battle.
        float width = 12000f;
        float height = 12000f;
        int objectives = 2;
        if ("medium".equals(battleType)) {
            width = 16000f;
            height = 16000f;
            objectives = 4;
        } else if ("large".equals(battleType)) {
            width = 20000f;
            height = 20000f;
            objectives = 6;
        } else if ("enemy_escape".equals(battleType) || "player_escape".equals(battleType)) {
            // A long map for the chase
            width = 14000f;
            // Escape maps keep the default two objectives.
            height = 24000f;
        }

        // Centre the map on the origin, e.g. -6000..6000 by -6000..6000.
        float minX = -width / 2;
        float minY = -height / 2;

        // Arguments are left, right, bottom, top.
        loader.initMap(minX, minX + width, minY, minY + height);

        for (int i = 0; i < objectives; i++) {
            // Uniform over the whole map: a width of 12000 gives x from -6000 up to 6000, so
            // objectives may land close together or at an edge.
            float x = (float) Math.random() * width - width / 2;
            float y = (float) Math.random() * height - height / 2;
            loader.addObjective(x, y, OBJECTIVE_TYPES[i % OBJECTIVE_TYPES.length]);
        }

        // Every other type, known or not, gets the basic admiral.
        if ("enemy_escape".equals(battleType)) {
            loader.addPlugin(new EscapeAdmiralAI());
        } else if ("player_escape".equals(battleType)) {
            loader.addPlugin(new VacuumPursuitAdmiralAI());
        } else {
            loader.addPlugin(new VacuumBasicAdmiralAI());
        }

        // The junk covers the same width and height as the map.
        loader.addPlugin(new BattlefieldJunk(width, height));
        // Station defenders fight among their stations.
        if (context.getOtherFleet().getName().contains("Defense Force")) {
            loader.addPlugin(new BuildEnemyStations());
        }
    }

    /**
     * Adds every member that can fight and is not mothballed to the given side.
     */
    private void addFleet(FleetSide side, CampaignFleetAPI fleet, MissionDefinitionAPI loader) {
        for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
            // A member failing either test stays out of the battle but remains in its fleet.
            if (member.canBeDeployedForCombat() && !member.isMothballed()) {
                loader.addFleetMember(side, member);
            }
        }
    }
}
