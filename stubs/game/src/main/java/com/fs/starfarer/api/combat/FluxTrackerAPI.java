// Stand-in for the host game's API: a ship's flux state.
package com.fs.starfarer.api.combat;

public interface FluxTrackerAPI {
    float getCurrFlux();

    float getHardFlux();

    float getMaxFlux();

    float getFluxLevel();

    void increaseFlux(float amount, boolean hardFlux);

    boolean isVenting();

    boolean isOverloadedOrVenting();
}
