// Stand-in for the graphicslib renderer: a point light, holding what its setters are given.
package org.dark.shaders.light;

import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

public class StandardLight {
    private Vector2f location = new Vector2f();
    private Vector3f color = new Vector3f(1f, 1f, 1f);
    private float intensity;
    private float size;
    private float fadeOut;

    public void setLocation(Vector2f location) {
        this.location = new Vector2f(location);
    }

    public void setColor(Vector3f color) {
        this.color = new Vector3f(color);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void fadeOut(float time) {
        fadeOut = time;
    }

    public Vector2f getLocation() {
        return location;
    }

    public Vector3f getColor() {
        return color;
    }

    public float getIntensity() {
        return intensity;
    }

    public float getSize() {
        return size;
    }

    public float getFadeOut() {
        return fadeOut;
    }
}
