// Stand-in for the host game's API: a hull's specification.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public interface ShipHullSpecAPI {
    String getHullId();

    HullSize getHullSize();

    ShieldType getDefenseType();
}
