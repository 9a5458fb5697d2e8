// Stand-in for the host game's API: a ship's armor grid.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ArmorGridAPI {
    float[][] getGrid();

    float getArmorValue(int cellX, int cellY);

    void setArmorValue(int cellX, int cellY, float value);

    Vector2f getLocation(int cellX, int cellY);
}
