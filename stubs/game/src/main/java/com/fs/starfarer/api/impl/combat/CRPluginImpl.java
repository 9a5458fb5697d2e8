// Stand-in for the host game's API: the combat readiness plugin.
package com.fs.starfarer.api.impl.combat;

import com.fs.starfarer.api.combat.ShipAPI;

public class CRPluginImpl {

    public void applyCRToShip(float cr, ShipAPI ship) {
        ship.setCurrentCR(cr);
    }
}
