// Stand-in for the lazylib library: distances, ranges and random points (angles in degrees).
package org.lazywizard.lazylib;

import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import java.util.concurrent.ThreadLocalRandom;
import org.lwjgl.util.vector.Vector2f;

public class MathUtils {
    public static float getDistance(Vector2f a, Vector2f b) {
        return (float) Math.sqrt(getDistanceSquared(a, b));
    }

    // To an entity the distance is measured to its edge: centre distance less its collision radius.
    public static float getDistance(CombatEntityAPI entity, Vector2f point) {
        return getDistance(entity.getLocation(), point) - entity.getCollisionRadius();
    }

    public static float getDistance(CombatEntityAPI a, CombatEntityAPI b) {
        return getDistance(a.getLocation(), b.getLocation()) - a.getCollisionRadius() - b.getCollisionRadius();
    }

    public static float getDistance(SectorEntityToken a, SectorEntityToken b) {
        return getDistance(a.getLocation(), b.getLocation());
    }

    public static float getDistanceSquared(Vector2f a, Vector2f b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return dx * dx + dy * dy;
    }

    // Squared edge distance; 0 once the entities touch or overlap.
    public static float getDistanceSquared(CombatEntityAPI entity, Vector2f point) {
        float d = Math.max(0f, getDistance(entity, point));
        return d * d;
    }

    public static float getDistanceSquared(CombatEntityAPI a, CombatEntityAPI b) {
        float d = Math.max(0f, getDistance(a, b));
        return d * d;
    }

    public static boolean isWithinRange(CombatEntityAPI entity, Vector2f point, float range) {
        return getDistance(entity, point) <= range;
    }

    public static Vector2f getPointOnCircumference(Vector2f center, float radius, float angle) {
        double rad = Math.toRadians(angle);
        Vector2f point = new Vector2f((float) (radius * Math.cos(rad)), (float) (radius * Math.sin(rad)));
        if (center != null) {
            point.x += center.x;
            point.y += center.y;
        }
        return point;
    }

    public static Vector2f getRandomPointOnCircumference(Vector2f center, float radius) {
        return getPointOnCircumference(center, radius, getRandomNumberInRange(0f, 360f));
    }

    // Uniform over the disc: the square root keeps the density even out to the rim.
    public static Vector2f getRandomPointInCircle(Vector2f center, float radius) {
        float r = radius * (float) Math.sqrt(ThreadLocalRandom.current().nextDouble());
        return getPointOnCircumference(center, r, getRandomNumberInRange(0f, 360f));
    }

    // Uniform between min (included) and max (excluded).
    public static float getRandomNumberInRange(float min, float max) {
        return min + ThreadLocalRandom.current().nextFloat() * (max - min);
    }

    // Uniform between min and max, both included.
    public static int getRandomNumberInRange(int min, int max) {
        return min + ThreadLocalRandom.current().nextInt(max - min + 1);
    }
}
