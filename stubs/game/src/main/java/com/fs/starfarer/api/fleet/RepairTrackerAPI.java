// Stand-in for the host game's API: a fleet member's combat readiness and mothball state.
package com.fs.starfarer.api.fleet;

public interface RepairTrackerAPI {
    float getCR();

    void setCR(float cr);

    void setMothballed(boolean mothballed);
}
