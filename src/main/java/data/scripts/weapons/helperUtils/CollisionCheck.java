package data.scripts.weapons.helperUtils;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector4f;

public class CollisionCheck {

	/**
	 * Where the line from {@code from} to the ship's centre enters the ship's bounds (its
	 * collision circle), or null when {@code from} is inside them already.
	 */
	public static Vector2f getBoundsHitExact(Vector2f from, ShipAPI ship) {
		Vector2f centre = ship.getLocation();
		float radius = ship.getCollisionRadius();
		float distance = MathUtils.getDistance(from, centre);
		// A point exactly on the circle counts as inside and also gives null.
		if (distance <= radius) return null;

		// One radius back from the centre toward from: 1000 units out with radius 100 gives the
		// point a tenth of the way from the centre.
		float scale = radius / distance;
		return new Vector2f(centre.x + (from.x - centre.x) * scale, centre.y + (from.y - centre.y) * scale);
	}

	/**
	 * The armor cell nearest the point, as (x, y, cellX, cellY): its world location, then its
	 * place in the grid.
	 */
	public static Vector4f getClosestCellLocationToPoint(Vector2f point, ShipAPI ship) {
		ArmorGridAPI armorGrid = ship.getArmorGrid();
		float[][] grid = armorGrid.getGrid();
		Vector4f closest = null;
		// Starting at the largest float lets the first cell always win.
		float closestDistanceSquared = Float.MAX_VALUE;

		for (int x = 0; x < grid.length; x++) {
			for (int y = 0; y < grid[x].length; y++) {
				Vector2f cellLoc = armorGrid.getLocation(x, y);
				// Squared distance orders the cells the same as distance, with no square root.
				float distanceSquared = MathUtils.getDistanceSquared(point, cellLoc);
				// Strict less-than keeps the first of equally near cells, lowest x then lowest y.
				if (distanceSquared < closestDistanceSquared) {
					closestDistanceSquared = distanceSquared;
					closest = new Vector4f(cellLoc.x, cellLoc.y, x, y);
				}
			}
		}
		// null only when the grid has no cells.
		return closest;
	}
}
