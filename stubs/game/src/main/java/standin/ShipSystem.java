// Stand-in for the host game: a ship system or phase cloak (also a drone launcher), on or off by hand.
package standin;

import com.fs.starfarer.api.combat.DroneLauncherShipSystemAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

import org.lwjgl.util.vector.Vector2f;

public class ShipSystem implements DroneLauncherShipSystemAPI {
    public final Ship ship;
    public String id;
    public boolean on;
    public boolean active;
    public boolean coolingDown;
    /** The system's stats script, applied when the ship uses the system. */
    public ShipSystemStatsScript script;
    public DroneOrders droneOrders = DroneOrders.DEPLOY;

    public ShipSystem(Ship ship, String id) {
        this.ship = ship;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCoolingDown() {
        return coolingDown;
    }

    public DroneOrders getDroneOrders() {
        return droneOrders;
    }

    public Vector2f getLandingLocation(ShipAPI drone) {
        return ship.location;
    }
}
