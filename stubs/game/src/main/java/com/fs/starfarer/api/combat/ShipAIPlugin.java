// Stand-in for the host game's API: a ship's AI.
package com.fs.starfarer.api.combat;

public interface ShipAIPlugin {
    void advance(float amount);

    void setDoNotFireDelay(float amount);

    void forceCircumstanceEvaluation();

    boolean needsRefit();
}
