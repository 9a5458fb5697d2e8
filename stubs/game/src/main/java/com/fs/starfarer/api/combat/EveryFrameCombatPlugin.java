// Stand-in for the host game's API: a plugin advanced every combat frame.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.input.InputEventAPI;

import java.util.List;

public interface EveryFrameCombatPlugin {
    void init(CombatEngineAPI engine);

    void advance(float amount, List<InputEventAPI> events);
}
