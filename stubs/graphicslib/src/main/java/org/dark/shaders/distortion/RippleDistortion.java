// Stand-in for the graphicslib renderer: a ripple distortion, holding what its setters are given.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public class RippleDistortion {
    private Vector2f location = new Vector2f();
    private float intensity;
    private float size;
    private float frameRate;
    private float intensityFadeIn;
    private float sizeFadeIn;

    public void setLocation(Vector2f location) {
        this.location = new Vector2f(location);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void fadeInIntensity(float time) {
        intensityFadeIn = time;
    }

    public void fadeInSize(float time) {
        sizeFadeIn = time;
    }

    public Vector2f getLocation() {
        return location;
    }

    public float getIntensity() {
        return intensity;
    }

    public float getSize() {
        return size;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public float getIntensityFadeIn() {
        return intensityFadeIn;
    }

    public float getSizeFadeIn() {
        return sizeFadeIn;
    }
}
