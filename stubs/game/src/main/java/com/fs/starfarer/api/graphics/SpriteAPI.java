// Stand-in for the host game's API: a sprite.
package com.fs.starfarer.api.graphics;

import java.awt.Color;

public interface SpriteAPI {
    void setAdditiveBlend();

    void setColor(Color color);

    float getWidth();

    float getHeight();

    void setWidth(float width);

    void setHeight(float height);

    float getCenterX();

    float getCenterY();

    void setCenter(float x, float y);
}
