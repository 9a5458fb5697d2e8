/*
 * Sets up a random-battle mission in which each side gets a flagship and a station assault fleet
 * built from the faction data file of a randomly picked faction. defineMission first calls
 * initFleet for both sides, then calls generateFleet for the player and then for the enemy. After
 * that it lays out an 18000 by 14000 map scattered with nebulae. The shared stageText field
 * records how far the last fleet build got, and defineMission appends it to the briefing text.
 */
package data.missions.randombattle;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import com.fs.starfarer.api.mission.MissionDefinitionPlugin;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.lazywizard.lazylib.MathUtils;

public class MissionDefinition implements MissionDefinitionPlugin {

    /**
     * Status string that generateFleet overwrites at each step of its build. It ends as "" when
     * the whole build succeeds, and as "no IO" or "bad JSON" when those exceptions are caught.
     */
    private String stageText = "blah";

    /**
     * Adds a flagship and the station assault fleet of a randomly picked faction to the given side.
     */
    private void generateFleet(FleetSide side, MissionDefinitionAPI api) {
        stageText = "foobar";
        
        String[] possibleFactionNames = {"glaug", "gaians", "hegemony", "tritachyon", "independent", "punkjunkers", "pirates"};
        // The index comes from truncating a random float between 0 and the array length. For
        // example, 3.7 becomes index 3, which is "tritachyon".
        String factionName = possibleFactionNames[(int) MathUtils.getRandomNumberInRange(0f, possibleFactionNames.length)];
        
        // picks a big ship
        if (factionName.contains("glaug")) api.addToFleet(side, "glaug_battleship_Standard", FleetMemberType.SHIP, true);
        else if (factionName.contains("hegemony")) api.addToFleet(side, "hegemony_onslaught_Standard", FleetMemberType.SHIP, true);
        else if (factionName.contains("tritachyon")) api.addToFleet(side, "tritachyon_odyssey_Standard", FleetMemberType.SHIP, true);
        else if (factionName.contains("pirates")) api.addToFleet(side, "pirate_acanthus_Standard", FleetMemberType.SHIP, true);
        else if (factionName.contains("independent")) api.addToFleet(side, "independent_conquest_Standard", FleetMemberType.SHIP, true);
        else if (factionName.contains("punkjunkers")) api.addToFleet(side, "pj_queen_Standard", FleetMemberType.SHIP, true);
        else if (factionName.contains("gaians")) api.addToFleet(side, "gaian_cousteau_Standard", FleetMemberType.SHIP, true);
        else api.addToFleet(side, "independent_conquest_Standard", FleetMemberType.SHIP, true);

        // The flagship was added before this block, so a side still has its flagship when loading
        // or parsing the faction file fails.
        try {
            // The faction name is used directly as the file name, so each entry in
            // possibleFactionNames needs a matching .faction file.
            JSONObject json = Global.getSettings().loadJSON("data/world/factions/"+factionName+".faction");
            stageText = "Parsed JSON";
            String memberId = json.getString("shipNamePrefix");
            stageText = memberId;
            // Expects the path fleetCompositions, then StationAssaultFleet, then ships, where each
            // key is a variant id and each value is an array whose first two entries are min and
            // max. If any level is missing, JSONException is thrown and the stageText becomes "bad
            // JSON".
            JSONObject ships = json.getJSONObject("fleetCompositions").getJSONObject("StationAssaultFleet").getJSONObject("ships");
            Iterator<String> keysIterator = ships.keys();
            int min = 0;
            int max = 0;
            while(keysIterator.hasNext()) {
                stageText = "" + min + max;
                memberId = keysIterator.next();
                min = ships.getJSONArray(memberId).getInt(0);
                max = ships.getJSONArray(memberId).getInt(1);
                stageText = ("" + min + max);
                // Any id that contains "wing" anywhere is added as a fighter wing. For example, an
                // entry "x_wing": [2,4] adds 2, 3 or 4 wings, and every other id is added as
                // ships.
                if (memberId.contains("wing")) {
                    // The count is drawn once, from min to max, both included.
                    for (int i=0, count=MathUtils.getRandomNumberInRange(min,max); i<count; i++) {
                        api.addToFleet(side, memberId, FleetMemberType.FIGHTER_WING, false);
                    }
                } else {
                    for (int i=0, count=MathUtils.getRandomNumberInRange(min,max); i<count; i++) {
                        api.addToFleet(side,memberId,FleetMemberType.SHIP,  false);
                    }
                }
            }
            
            // Clearing the status here means a fully successful build adds nothing after the
            // briefing sentence.
            stageText = "";
        }
        
        catch(IOException ex) {
            stageText = "no IO";
            }
        catch(JSONException ex) {
            stageText = "bad JSON";
            }
    }

    @Override
    public void defineMission(MissionDefinitionAPI api) {
        api.initFleet(FleetSide.PLAYER, "ISS", FleetGoal.ATTACK, false, 5);
        api.initFleet(FleetSide.ENEMY, "ISS", FleetGoal.ATTACK, true, 5);

        api.setFleetTagline(FleetSide.PLAYER, "Your forces");
        api.setFleetTagline(FleetSide.ENEMY, "Enemy forces");

        generateFleet(FleetSide.PLAYER, api);
        generateFleet(FleetSide.ENEMY, api);
        
        // stageText holds the enemy call's result, because the enemy fleet is generated second.
        api.addBriefingItem("Defeat all enemy forces "+stageText);

        float width = 18000f;
        float height = 14000f;
        float minX = -width / 2;
        float minY = -height / 2;

        // Centres the map on the origin: x runs from -9000 to 9000 and y from -7000 to 7000.
        api.initMap(minX, minX + width, minY, minY + height);

        for (int i = 0; i < 50; i++) {
            // Each nebula is placed uniformly inside the map bounds, with a radius from 100 up to
            // just under 500.
            float x = (float) Math.random() * width - width / 2;
            float y = (float) Math.random() * height - height / 2;
            float radius = 100f + (float) Math.random() * 400f;
            api.addNebula(x, y, radius);
        }
    }
}
