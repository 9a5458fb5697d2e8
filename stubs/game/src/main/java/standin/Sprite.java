// Stand-in for the host game: a sprite's size, centre and colour; nothing is drawn.
package standin;

import com.fs.starfarer.api.graphics.SpriteAPI;

import java.awt.Color;

public class Sprite implements SpriteAPI {
    /**
     * Fixed at 16 by 16 here, while the game takes a sprite's size from its loaded image.
     */
    public float width = 16f;
    public float height = 16f;
    public float centerX = 8f;
    public float centerY = 8f;
    public Color color = Color.WHITE;
    public boolean additiveBlend;

    public void setAdditiveBlend() {
        additiveBlend = true;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }
}
