// Stand-in for the lazylib library: nearby allies, enemies and missiles on the combat engine.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import java.util.ArrayList;
import java.util.List;
import org.lazywizard.lazylib.MathUtils;

public class AIUtils {
    // Other ships of the same side, not hulks, whose edge lies within range of the ship's edge.
    public static List<ShipAPI> getNearbyAllies(CombatEntityAPI entity, float range) {
        List<ShipAPI> allies = new ArrayList<>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (ship != entity && ship.getOwner() == entity.getOwner() && !ship.isHulk()
                    && MathUtils.getDistance(ship, entity) <= range) {
                allies.add(ship);
            }
        }
        return allies;
    }

    // Missiles of another side whose edge lies within range of the entity's edge.
    public static List<MissileAPI> getNearbyEnemyMissiles(CombatEntityAPI entity, float range) {
        List<MissileAPI> missiles = new ArrayList<>();
        for (MissileAPI missile : Global.getCombatEngine().getMissiles()) {
            if (missile.getOwner() != entity.getOwner() && MathUtils.getDistance(missile, entity) <= range) {
                missiles.add(missile);
            }
        }
        return missiles;
    }

    // The closest ship of another side that is not a hulk, or null.
    public static ShipAPI getNearestEnemy(CombatEntityAPI entity) {
        ShipAPI nearest = null;
        float best = Float.MAX_VALUE;
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (ship.getOwner() == entity.getOwner() || ship.isHulk()) {
                continue;
            }
            float distance = MathUtils.getDistance(ship, entity);
            if (distance < best) {
                best = distance;
                nearest = ship;
            }
        }
        return nearest;
    }
}
