// Stand-in for the host game's API: a changeable amount, such as a cargo's credits.
package com.fs.starfarer.api.campaign;

public class MutableValue {
    private float value;

    public MutableValue(float value) {
        this.value = value;
    }

    public float get() {
        return value;
    }

    public void set(float value) {
        this.value = value;
    }

    public void add(float amount) {
        value += amount;
    }
}
