// Stand-in for the host game's API: a timer whose intervals are drawn at random between a minimum and a maximum.
package com.fs.starfarer.api.util;

public class IntervalUtil {
    private final float minInterval;
    private final float maxInterval;
    private float interval;
    private float elapsed = 0f;
    private boolean intervalElapsed = false;

    public IntervalUtil(float minInterval, float maxInterval) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        randomize();
    }

    public void advance(float amount) {
        elapsed += amount;
        intervalElapsed = elapsed >= interval;
        if (intervalElapsed) {
            elapsed -= interval;
            randomize();
        }
    }

    public boolean intervalElapsed() {
        return intervalElapsed;
    }

    public void randomize() {
        interval = minInterval + (float) Math.random() * (maxInterval - minInterval);
    }
}
