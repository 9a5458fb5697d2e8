// Stand-in for the host game's API: a ship's shield.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ShieldAPI {

    enum ShieldType {
        NONE, FRONT, OMNI
    }

    void setType(ShieldType type);

    boolean isOn();

    boolean isOff();

    boolean isWithinArc(Vector2f point);

    void setActiveArc(float activeArc);
}
