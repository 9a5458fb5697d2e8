// Stand-in for the host game's API: a drone launcher ship system.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface DroneLauncherShipSystemAPI extends ShipSystemAPI {

    enum DroneOrders {
        ATTACK, DEPLOY, RECALL
    }

    DroneOrders getDroneOrders();

    Vector2f getLandingLocation(ShipAPI drone);
}
