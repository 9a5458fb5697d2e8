/*
 * While the beam is at full brightness on a target, fires a lightning arc from the beam's start to
 * that target every 0.1 to 0.2 seconds. It then chains arcs from points near the beam's end to the
 * source's enemy ships and enemy missiles within 150 units of that end. The ship and missile lists
 * come from ShipThreatPlugin, keyed by the beam's source ship. Every arc deals 100 energy damage
 * and 100 EMP.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class LightningGunEffect implements BeamEffectPlugin {

    /**
     * Timer whose elapsed flag allows one burst of arcs per random interval of 0.1 to 0.2 seconds.
     */
    private final IntervalUtil fireInterval = new IntervalUtil(0.1f, 0.2f);
    private final Color coreColor = new Color(255, 255, 255, 255);
    private final Color boltColor = new Color(25, 100, 155, 255);

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        CombatEntityAPI target = beam.getDamageTarget();

        // Advanced on every call, even with no target, so the interval keeps running while the
        // beam is off target.
        fireInterval.advance(amount);

        //squared distance
        float aoeToCheck = 22500;

        if (target != null && beam.getBrightness() >= 1f && fireInterval.intervalElapsed()) {

            // The main arc starts at beam.getFrom(), anchored to the source ship, and uses the
            // weapon's range as its maximum range.
            engine.spawnEmpArc(beam.getSource(), beam.getFrom(),
                    beam.getSource(), target,
                    DamageType.ENERGY,
                    100f,
                    100f,
                    beam.getWeapon().getRange(),
                    "tachyon_lance_emp_impact",
                    15f,
                    boltColor,
                    coreColor);

            List<ShipAPI> nearbyEnemies = ShipThreatPlugin.getThreats(beam.getSource());
            // Returning here when no ships are listed also skips the missile arcs below.
            if (nearbyEnemies == null || nearbyEnemies.isEmpty()) {
                return;
            }
            for (CombatEntityAPI targEnt: nearbyEnemies){
                // Ships are filtered only by owner, so the beam's own target, if listed and in
                // range, takes a chain arc on top of the main one.
                if(targEnt.getOwner() == beam.getSource().getOwner()){
                    continue;
                }

                if (MathUtils.getDistanceSquared(targEnt, beam.getTo()) > aoeToCheck) continue; // only arc to entities near the end of the beam

                Vector2f randomLoc = new Vector2f(beam.getTo());
                // Each chain arc starts on a circle of random radius 5 to 16 around the beam's end
                // and has a 400 max range.
                randomLoc = MathUtils.getRandomPointOnCircumference(randomLoc,(MathUtils.getRandomNumberInRange(5f,16f)));

                engine.spawnEmpArc(beam.getSource(), randomLoc,
                        targEnt, targEnt,
                        DamageType.ENERGY,
                        100f,
                        100f,
                        400f,
                        "tachyon_lance_emp_impact",
                        7f,
                        boltColor,
                        coreColor);
            }

            //in case any missiles are nearby
            List<MissileAPI> nearbyMissiles = ShipThreatPlugin.getMissiles(beam.getSource());
            if (nearbyMissiles != null && !nearbyMissiles.isEmpty()) {
                for (CombatEntityAPI targEnt: nearbyMissiles){
                    // Unlike the ship loop, the missile loop also skips missiles that have no
                    // collision.
                    if(targEnt.getOwner() == beam.getSource().getOwner() || targEnt.getCollisionClass() == CollisionClass.NONE){
                        continue;
                    }

                    if (MathUtils.getDistanceSquared(targEnt, beam.getTo()) > aoeToCheck) continue; // only arc to entities near the end of the beam

                    Vector2f randomLoc = new Vector2f(beam.getTo());
                    randomLoc = MathUtils.getRandomPointOnCircumference(randomLoc,(MathUtils.getRandomNumberInRange(5f,16f)));

                    engine.spawnEmpArc(beam.getSource(), randomLoc,
                            targEnt, targEnt,
                            DamageType.ENERGY,
                            100f,
                            100f,
                            400f,
                            "tachyon_lance_emp_impact",
                            10f,
                            boltColor,
                            coreColor);
                }
            }

        }
    }
}
