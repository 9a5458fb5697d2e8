// Stand-in for the lazylib library: sorting helpers.
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import java.util.Comparator;
import org.lwjgl.util.vector.Vector2f;

public class CollectionUtils {
    // Orders combat entities nearest first by their edge distance to the given point.
    public static class SortEntitiesByDistance implements Comparator<CombatEntityAPI> {
        private final Vector2f location;

        public SortEntitiesByDistance(Vector2f location) {
            this.location = location;
        }

        @Override
        public int compare(CombatEntityAPI a, CombatEntityAPI b) {
            return Float.compare(MathUtils.getDistance(a, location), MathUtils.getDistance(b, location));
        }
    }
}
