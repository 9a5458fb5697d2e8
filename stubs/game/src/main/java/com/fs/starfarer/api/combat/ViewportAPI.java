// Stand-in for the host game's API: the combat view.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ViewportAPI {
    Vector2f getCenter();
}
