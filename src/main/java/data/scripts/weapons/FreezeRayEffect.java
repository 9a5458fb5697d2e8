/*
 * Slows whatever the beam is hitting while the beam is at full brightness. Each advance call
 * multiplies the target's velocity vector in place by a factor chosen from its hull size: 0.75 for
 * drones and non-ship targets, up to 0.999 for capitals. The checks run in order and the first
 * match wins; a ship that matches none of them keeps its speed.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lwjgl.util.vector.Vector2f;

public class FreezeRayEffect implements BeamEffectPlugin {

    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        CombatEntityAPI target = beam.getDamageTarget();

        // The factor is applied once per call, so the slowing compounds with frame rate. At 60
        // calls a second, a fighter keeps about 0.95^60 ≈ 4.6% of its speed after one second, and
        // a capital about 94%.
        if (target != null && beam.getBrightness() >= 1f) {

            Vector2f targVel = target.getVelocity();

            if (target instanceof ShipAPI) {

                ShipAPI ship = (ShipAPI) target;

                if (ship.isDrone()) {
                    targVel.x *= 0.75f;
                    targVel.y *= 0.75f;
                }
                else if (ship.isFighter()) {
                    targVel.x *= 0.95f;
                    targVel.y *= 0.95f;
                }
                else if (ship.isFrigate()) {
                    targVel.x *= 0.97f;
                    targVel.y *= 0.97f;
                }
                else if (ship.isDestroyer()) {
                    targVel.x *= 0.99f;
                    targVel.y *= 0.99f;
                }
                else if (ship.isCruiser()) {
                    targVel.x *= 0.995f;
                    targVel.y *= 0.995f;
                }
                else if (ship.isCapital()) {
                    targVel.x *= 0.999f;
                    targVel.y *= 0.999f;
                }
            }
            else {
                targVel.x *= 0.75f;
                targVel.y *= 0.75f;
            }
        }
    }
}
