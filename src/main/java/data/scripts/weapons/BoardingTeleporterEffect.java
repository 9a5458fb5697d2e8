/*
 * Captures wrecked ships with a beam. While the beam is below full brightness and touching a hulk,
 * a roll based on hull size may spawn a copy of that hull, and a wait counter then blocks further
 * attempts for 500 unpaused advance calls. In the campaign, a player-side firer pays marines by
 * hull size, and the captured ship is retreated, added to the player fleet and mothballed, with
 * the weapon put on a 5 second cooldown. Outside the campaign the ship is only spawned and
 * retreated. An enemy-side firer spawns a standard variant for the enemy side, and hull ids in
 * IGNORE_IDS are never captured.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DeployedFleetMemberAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.mission.FleetSide;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class BoardingTeleporterEffect implements BeamEffectPlugin {

    /**
     * Drops by one on every unpaused advance call and is set to 500 whenever a spawn is attempted;
     * captures proceed only at zero. Each plugin instance keeps its own count.
     */
    private int waitTime = 0;
    /**
     * Hull ids that are never captured even as hulks; this raw Set is filled once in the static
     * block.
     */
    private static final Set IGNORE_IDS = new HashSet();
    static {
        IGNORE_IDS.add("neutral_swift");
        IGNORE_IDS.add("neutral_jean_station");
        IGNORE_IDS.add("neutral_marlene_station");
    }

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        if (engine.isPaused()) return;

        // Decremented before the brightness and target checks, so the wait runs down even while
        // the beam is idle or at full brightness.
        waitTime = Math.max(waitTime-1,0);

        // Everything below runs only while the beam is below full brightness.
        if (beam.getBrightness() >= 0.99f) return;

        WeaponAPI weapon = beam.getWeapon();
        if (weapon == null) return;
        ShipAPI weapOwner = weapon.getShip();
        if (weapOwner == null) return;

        int owner = weapOwner.getOwner();

        CombatEntityAPI target = beam.getDamageTarget();
        if (target == null) return;

        if (target instanceof ShipAPI && waitTime == 0) {

            ShipAPI ship = (ShipAPI) target;

            if (ship.isFighter() || ship.isShuttlePod() || ship.isDrone()) return;

            if (ship.isHulk() && !IGNORE_IDS.contains(ship.getHullSpec().getHullId())) {

                // Short-circuit && means a random number is drawn only for a clause whose size
                // test passes: 35%, 25%, 10% and 5% from frigate to capital. A failed roll leaves
                // waitTime at zero, so the next advance call rolls again.
                if (ship.isFrigate() && Math.random() < 0.35f || ship.isDestroyer() && Math.random() < 0.25f || ship.isCruiser() && Math.random() < 0.1f || ship.isCapital() && Math.random() < 0.05f) {

                    if (owner == 0) {

                        // Only this campaign branch reads and spends marines from the player fleet
                        // cargo.
                        if (engine.isInCampaign()) {

                            int marinesAvailable = Global.getSector().getPlayerFleet().getCargo().getMarines();
                            // Below 5 marines with a live source ship, the weapon's cooldown is
                            // set to ten million and nothing else happens. With no live source,
                            // the check below still refuses, because every size costs at least 5.
                            if (marinesAvailable < 5) {

                                ShipAPI thisShip = beam.getSource();
                                if (thisShip != null && thisShip.isAlive()) {
                                    beam.getWeapon().setRemainingCooldownTo(10000000f);
                                    return;
                                }

                            }

                            // Marine cost by size is 5 frigate, 10 destroyer, 15 cruiser and 20
                            // capital. Example: a cruiser hulk that passes its roll with 12
                            // marines aboard returns here with nothing spent, and waitTime stays
                            // zero.
                            int marinesRequired = 5;
                            if (ship.isDestroyer()) marinesRequired = 10;
                            if (ship.isCruiser()) marinesRequired = 15;
                            if (ship.isCapital()) marinesRequired = 20;
                            if (marinesAvailable < marinesRequired) return;

                            if (engine.isInCampaign()) Global.getSector().getPlayerFleet().getCargo().removeMarines(marinesRequired);

                            Vector2f loc = target.getLocation();
                            float facing = target.getFacing();

                            ShipHullSpecAPI shipHull = ship.getHullSpec();
                            String hullId = shipHull.getHullId();
                            String variantID = ship.getVariant().getHullVariantId();
                            String shipName = ship.getVariant().getDesignation();
                            if (variantID.equals("")) variantID = hullId + "_Standard";

                            ShipAPI spawned = engine.getFleetManager(FleetSide.PLAYER).spawnShipOrWing(variantID, loc, facing);
                            // The wait starts before the null check, so a spawn that returns null
                            // also blocks attempts for 500 calls.
                            waitTime = 500;
                            if (spawned == null) return;
                            // The new ship's member is flagged for a stat update and ordered to
                            // retreat at once. Its CR is then set between 25% and 50%, and it
                            // takes the hulk's designation as its name.
                            DeployedFleetMemberAPI deployed = engine.getFleetManager(FleetSide.PLAYER).getDeployedFleetMember(spawned);
                            FleetMemberAPI thisMember = deployed.getMember();
                            thisMember.setStatUpdateNeeded(true);
                            engine.getFleetManager(FleetSide.PLAYER).orderRetreat(deployed, false);


                            spawned.setCurrentCR(MathUtils.getRandomNumberInRange(0.25f, 0.5f));
                            spawned.getVariant().setVariantDisplayName(shipName);

                            Global.getSoundPlayer().playSound("boarding_torp_hit", 1f, 1f, beam.getTo(), target.getVelocity());

                            // The arcs start 100000 units off on each axis, about 141421 units
                            // away, well within the 1e10 max range. Four of them each carry 1e10
                            // energy damage and no EMP to the hulk.
                            loc.x += 100000f;
                            loc.y += 100000f;

                            for (int i = 0; i < 4; i++) {
                                engine.spawnEmpArc(beam.getSource(), loc, target, target,
                                        DamageType.ENERGY,
                                        1e10f, // damage
                                        0f, // emp
                                        10000000000f, // max range
                                        "tachyon_lance_emp_impact",
                                        30f, // thickness
                                        new Color(255, 100, 0, 255),
                                        new Color(255, 200, 0, 255)
                                );
                            }

                            // A successful campaign capture puts the weapon on a 5 second
                            // cooldown, and the member then joins the player fleet data
                            // mothballed.
                            beam.getWeapon().setRemainingCooldownTo(5f);
                            if (engine.isInCampaign()) {
                                FleetDataAPI fleet = Global.getSector().getPlayerFleet().getFleetData();
                                fleet.addFleetMember(thisMember);
                                thisMember.getRepairTracker().setMothballed(true);
                            }

                        } else {

                            // Outside the campaign, the ship is spawned and retreated on the
                            // player side with a single arc; no marines are paid and it joins no
                            // fleet.
                            Vector2f loc = target.getLocation();
                            float facing = target.getFacing();

                            ShipHullSpecAPI shipHull = ship.getHullSpec();
                            String hullId = shipHull.getHullId();
                            String variantID = ship.getVariant().getHullVariantId();
                            String shipName = ship.getVariant().getDesignation();
                            if (variantID.equals("")) variantID = hullId + "_Standard";

                            ShipAPI spawned = engine.getFleetManager(FleetSide.PLAYER).spawnShipOrWing(variantID, loc, facing);
                            waitTime = 500;
                            if (spawned == null) return;
                            DeployedFleetMemberAPI deployed = engine.getFleetManager(FleetSide.PLAYER).getDeployedFleetMember(spawned);
                            FleetMemberAPI thisMember = deployed.getMember();
                            thisMember.setStatUpdateNeeded(true);
                            engine.getFleetManager(FleetSide.PLAYER).orderRetreat(deployed, false);


                            spawned.setCurrentCR(MathUtils.getRandomNumberInRange(0.25f, 0.5f));
                            spawned.getVariant().setVariantDisplayName(shipName);

                            Global.getSoundPlayer().playSound("boarding_torp_hit", 1f, 1f, beam.getTo(), target.getVelocity());

                            loc.x += 100000f;
                            loc.y += 100000f;
                            engine.spawnEmpArc(beam.getSource(), loc, target, target,
                                    DamageType.ENERGY,
                                    10000000000f, // damage
                                    0f, // emp
                                    10000000f, // max range
                                    "tachyon_lance_emp_impact",
                                    30f, // thickness
                                    new Color(255, 100, 0, 255),
                                    new Color(255, 200, 0, 255)
                            );

                        }

                    } else {

                        Vector2f loc = target.getLocation();
                        float facing = target.getFacing();

                        ShipHullSpecAPI shipHull = ship.getHullSpec();
                        String hullId = shipHull.getHullId();
                        // Enemy-side captures use the hull's standard variant without checking the
                        // spawn result, and their arc has a 100000 max range.
                        String variantID = hullId + "_Standard";

                        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(variantID, loc, facing);
                        waitTime = 500;
                        Global.getSoundPlayer().playSound("boarding_torp_hit", 1f, 1f, beam.getTo(), target.getVelocity());

                        loc.x += 100000f;
                        loc.y += 100000f;
                        engine.spawnEmpArc(beam.getSource(), loc, target, target,
                                DamageType.ENERGY,
                                10000000000f, // damage
                                0f, // emp
                                100000f, // max range
                                "tachyon_lance_emp_impact",
                                30f, // thickness
                                new Color(255, 100, 0, 255),
                                new Color(255, 200, 0, 255)
                        );
                    }

                }
            }

        }

    }
}
