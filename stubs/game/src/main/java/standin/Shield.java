// Stand-in for the host game: a ship's shield, raised or lowered by hand.
package standin;

import com.fs.starfarer.api.combat.ShieldAPI;

import org.lwjgl.util.vector.Vector2f;

public class Shield implements ShieldAPI {
    public final Entity ship;
    public ShieldType type;
    public boolean on;
    public float arc;
    public float activeArc;
    /** Facing of the shield's centre relative to the ship's facing. */
    public float offset;

    public Shield(Entity ship, ShieldType type, float arc) {
        this.ship = ship;
        this.type = type;
        this.arc = arc;
        this.activeArc = arc;
    }

    public void setType(ShieldType type) {
        this.type = type;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isOff() {
        return !on;
    }

    /** A shield of type NONE covers nothing. */
    public boolean isWithinArc(Vector2f point) {
        if (type == ShieldType.NONE) return false;
        float angle = (float) Math.toDegrees(Math.atan2(point.y - ship.location.y, point.x - ship.location.x));
        float diff = ((angle - ship.facing - offset) % 360f + 540f) % 360f - 180f;
        return Math.abs(diff) <= activeArc / 2f;
    }

    public void setActiveArc(float activeArc) {
        this.activeArc = activeArc;
    }
}
