// Stand-in for the host game: a ship's armor grid, cells centred on the ship and not rotated.
package standin;

import com.fs.starfarer.api.combat.ArmorGridAPI;

import java.util.Arrays;

import org.lwjgl.util.vector.Vector2f;

public class ArmorGrid implements ArmorGridAPI {
    public final Entity ship;
    public float[][] grid;
    public float cellSize;

    public ArmorGrid(Entity ship, int width, int height, float cellSize, float armorPerCell) {
        this.ship = ship;
        this.cellSize = cellSize;
        grid = new float[width][height];
        for (float[] column : grid) Arrays.fill(column, armorPerCell);
    }

    public float[][] getGrid() {
        return grid;
    }

    public float getArmorValue(int cellX, int cellY) {
        return grid[cellX][cellY];
    }

    public void setArmorValue(int cellX, int cellY, float value) {
        grid[cellX][cellY] = value;
    }

    public Vector2f getLocation(int cellX, int cellY) {
        return new Vector2f(ship.location.x + (cellX - (grid.length - 1) / 2f) * cellSize,
                ship.location.y + (cellY - (grid[0].length - 1) / 2f) * cellSize);
    }
}
