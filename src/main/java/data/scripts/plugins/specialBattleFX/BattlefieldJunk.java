/*
 * Spawns a few randomly chosen ships from a generated fleet at random points on the combat map,
 * once, shortly after combat starts. init stores the engine, and advance and buildJunk both use
 * it, so init must run first. advance waits 0.1 s of unpaused time, then builds a fleet for a
 * random faction and passes about two in nine of its non-fighter hulls to buildJunk. buildJunk
 * places each hull at a random point in the width-by-height area and hits it with an arc drawn in
 * fully transparent colors.
 */
package data.scripts.plugins.specialBattleFX;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class BattlefieldJunk implements EveryFrameCombatPlugin {

    /**
     * Fires once after 0.1 s; min and max are equal, so the delay is never random.
     */
    private final IntervalUtil
            goInterval = new IntervalUtil(0.1F, 0.1F);
    private boolean
            hasSpawned = false;
    private CombatEngineAPI
            engine;
    private final float
            height,
            width;

    /**
     * width and height bound the spawn area, which is centered on the origin.
     */
    public BattlefieldJunk(final float width, final float height) {
        this.height = height;
        this.width = width;
    }

    private void buildJunk(final String type) {
        // Each coordinate is uniform over [-size/2, size/2): with width 10000, x runs from -5000
        // up to 5000.
        final float
                x = (float)Math.random() * width - (width / 2),
                y = (float)Math.random() * height - (height / 2);

        Vector2f loc = new Vector2f();
        loc.x = x;
        loc.y = y;
        final float facing = (float)Math.random() * 360;
        final ShipAPI target = engine.getFleetManager(null).spawnShipOrWing(type, loc, facing);
        // The ship is spawned through the fleet manager for a null side, then given owner 100.
        target.setOwner(100);
        loc = target.getLocation();
        // The vector from getLocation is moved 100000 units on each axis to serve as the arc's
        // point; the two subtractions after the call undo the shift.
        loc.x += 100000;
        loc.y += 100000;
        // The ship is source, anchor and target of an arc dealing 1,000,000 energy damage and 0
        // EMP, with max range 10,000,000, thickness 0.0001 and transparent fringe and core colors.
        engine.spawnEmpArc(target, loc, target, target, DamageType.ENERGY, 1000000, 0, 10000000, "tachyon_lance_emp_impact", 0.0001f, new Color(0,0,0,0), new Color(0,0,0,0));
        loc.x -= 100000;
        loc.y -= 100000;
    }

    @Override
    public void advance(final float amount, List events) {
        if (engine.isPaused()) {
            return;
        }

        if(hasSpawned == false){
            goInterval.advance(amount);
            // hasSpawned is set after the loop, so the fleet is built at most once per plugin.
            if (goInterval.intervalElapsed() && hasSpawned == false){
                final List<FactionAPI> Factions = Global.getSector().getAllFactions();
                // The index is uniform over 0 to size-1, so the faction list must not be empty.
                final FactionAPI randFaction = Factions.get(Math.max(0, (int)(Math.random() * Factions.size())));
                String randFactionID = randFaction.getId();

                // IDs containing player or neutral are replaced by independent before createFleet.
                if (randFactionID.contains("player") || randFactionID.contains("neutral")){
                    randFactionID = "independent";
                }
                final CampaignFleetAPI randomFleet = Global.getSector().createFleet(randFactionID, "PrivateerFleet");
                final List<FleetMemberAPI> fleetMembers = randomFleet.getFleetData().getMembersListCopy();
                for (FleetMemberAPI member : fleetMembers){
                    // A roll in [1, 10] above 8 passes with chance 2/9, about 22%; fighter wings
                    // are never spawned.
                    if (MathUtils.getRandomNumberInRange(1.0F,10.0F) > 8.0f && !member.isFighterWing()){
                        buildJunk(member.getVariant().getHullVariantId());
                    }
                }

              hasSpawned = true;
            }
        }
    }

    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
    }
}
