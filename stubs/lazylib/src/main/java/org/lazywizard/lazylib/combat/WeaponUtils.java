// Stand-in for the lazylib library: weapon arc test.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import org.lazywizard.lazylib.MathUtils;

public class WeaponUtils {
    // True when any part of the entity's collision circle lies inside the weapon's firing arc:
    // the centre's angle outside the arc is at most the half-angle the circle covers from the weapon.
    public static boolean isWithinArc(CombatEntityAPI entity, WeaponAPI weapon) {
        float distance = MathUtils.getDistance(entity.getLocation(), weapon.getLocation());
        float radius = entity.getCollisionRadius();
        if (distance <= radius) {
            return true;
        }
        float halfAngle = (float) Math.toDegrees(Math.asin(radius / distance));
        return weapon.distanceFromArc(entity.getLocation()) <= halfAngle;
    }
}
