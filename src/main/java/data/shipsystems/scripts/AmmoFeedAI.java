/*
 * Decides, several times a second, whether the ship should toggle its system: it switches the
 * system on when the ship carries ammo-using weapons and a threat is closer than 1500 units, and
 * back off once none is. init only stores references; advance counts ammo weapons on its first
 * unpaused call, then re-evaluates each time the interval timer elapses.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AmmoFeedAI implements ShipSystemAIScript {
	    private ShipAPI ship;
        private CombatEngineAPI engine;
        private ShipwideAIFlags flags;
        private ShipSystemAPI system;

        /**
         * Lets advance count the ammo weapons once, on its first call, instead of in init.
         */
        private boolean doneOnce = false;
        private int weaponsWithAmmo = 0;
        private boolean shouldUseSystem = false;
        /**
         * Decisions are spaced by a random 0.35 to 0.5 seconds of combat time.
         */
        private final IntervalUtil tracker = new IntervalUtil(0.35f, 0.5f);

        @Override
        public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
            this.ship = ship;
            this.flags = flags;
            this.engine = engine;
            this.system = system;
        }

        @Override
        public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
            if (engine == null) return;
            if (engine.isPaused()) return;

            if (!doneOnce) {
                List<WeaponAPI> weapons = ship.getAllWeapons();

                for (WeaponAPI weapon : weapons) {
                    if (weapon.usesAmmo()) weaponsWithAmmo++;
                }

                doneOnce = true;
            }

            tracker.advance(amount);
            if (tracker.intervalElapsed()) {
                shouldUseSystem = false;

                List<ShipAPI> nearbyEnemies = ShipThreatPlugin.getThreats(ship);
                boolean foundNear = false;
                // A null or empty threat list leaves foundNear false, so the system is never
                // switched on from this pass.
                if (nearbyEnemies != null && !nearbyEnemies.isEmpty()) {
                    for (ShipAPI enemy : nearbyEnemies) {
                        if (MathUtils.getDistance(ship, enemy) < 1500f) {
                            foundNear = true;
                            break;
                        }
                    }
                }

                shouldUseSystem = (weaponsWithAmmo > 0) && foundNear && !system.isOn();
                // Example: two ammo weapons, a threat at 1200 units and an idle, ready system give
                // true; a cooldown vetoes it here.
                if (system.isCoolingDown() || system.isActive()) shouldUseSystem = false;
                // While running, toggle the system off again once no threat is close
                if (system.isOn()) shouldUseSystem = (weaponsWithAmmo > 0) && !foundNear;

                // The call is made only when a change is wanted, so an unchanged situation leaves
                // the system as it is.
                if (shouldUseSystem) ship.useSystem();
            }
        }
}
