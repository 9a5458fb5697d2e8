// Stand-in for the host game: a ship's flux, capped by its flux capacity stat.
package standin;

import com.fs.starfarer.api.combat.FluxTrackerAPI;

public class FluxTracker implements FluxTrackerAPI {
    public final Ship ship;
    public float currFlux;
    public float hardFlux;
    public boolean venting;
    public boolean overloaded;

    public FluxTracker(Ship ship) {
        this.ship = ship;
    }

    public float getCurrFlux() {
        return currFlux;
    }

    public float getHardFlux() {
        return hardFlux;
    }

    public float getMaxFlux() {
        return ship.stats.fluxCapacity.getModifiedValue();
    }

    public float getFluxLevel() {
        return currFlux / getMaxFlux();
    }

    /** Flux past the capacity is dropped and overloads the ship. */
    public void increaseFlux(float amount, boolean hardFlux) {
        currFlux += amount;
        if (hardFlux) this.hardFlux += amount;
        if (currFlux >= getMaxFlux()) {
            currFlux = getMaxFlux();
            this.hardFlux = Math.min(this.hardFlux, currFlux);
            overloaded = true;
        }
    }

    public boolean isVenting() {
        return venting;
    }

    public boolean isOverloadedOrVenting() {
        return overloaded || venting;
    }
}
