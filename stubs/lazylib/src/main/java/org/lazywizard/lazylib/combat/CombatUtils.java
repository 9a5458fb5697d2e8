// Stand-in for the lazylib library: ships and missiles around a point on the combat engine.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import java.util.ArrayList;
import java.util.List;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class CombatUtils {
    // Every ship (of any side, hulks included) whose edge lies within range of the point.
    public static List<ShipAPI> getShipsWithinRange(Vector2f location, float range) {
        List<ShipAPI> ships = new ArrayList<>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (MathUtils.isWithinRange(ship, location, range)) {
                ships.add(ship);
            }
        }
        return ships;
    }

    // Every missile (of any side) whose edge lies within range of the point.
    public static List<MissileAPI> getMissilesWithinRange(Vector2f location, float range) {
        List<MissileAPI> missiles = new ArrayList<>();
        for (MissileAPI missile : Global.getCombatEngine().getMissiles()) {
            if (MathUtils.isWithinRange(missile, location, range)) {
                missiles.add(missile);
            }
        }
        return missiles;
    }
}
