// Stand-in for the lazylib library: segment and bounds tests (an entity's bounds are its collision circle).
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import java.awt.geom.Line2D;
import org.lwjgl.util.vector.Vector2f;

public class CollisionUtils {
    // True when the segment from lineStart to lineEnd touches the circle.
    public static boolean getCollides(Vector2f lineStart, Vector2f lineEnd, Vector2f circleCenter, float circleRadius) {
        return Line2D.ptSegDistSq(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, circleCenter.x, circleCenter.y) <= circleRadius * circleRadius;
    }

    // First point where the segment enters the entity's bounds, null when it never does.
    public static Vector2f getCollisionPoint(Vector2f lineStart, Vector2f lineEnd, CombatEntityAPI target) {
        Vector2f c = target.getLocation();
        float r = target.getCollisionRadius();
        float dx = lineEnd.x - lineStart.x;
        float dy = lineEnd.y - lineStart.y;
        float fx = lineStart.x - c.x;
        float fy = lineStart.y - c.y;
        float a = dx * dx + dy * dy;
        float b = 2f * (fx * dx + fy * dy);
        float cc = fx * fx + fy * fy - r * r;
        if (cc <= 0f) {
            return new Vector2f(lineStart);
        }
        float disc = b * b - 4f * a * cc;
        if (a == 0f || disc < 0f) {
            return null;
        }
        float t = (-b - (float) Math.sqrt(disc)) / (2f * a);
        if (t < 0f || t > 1f) {
            return null;
        }
        return new Vector2f(lineStart.x + t * dx, lineStart.y + t * dy);
    }

    /**
     * A plain circle test. LazyLib tests the entity's bounds polygon when it has one.
     */
    public static boolean isPointWithinBounds(Vector2f point, CombatEntityAPI entity) {
        float r = entity.getCollisionRadius();
        return MathUtils.getDistanceSquared(point, entity.getLocation()) <= r * r;
    }
}
