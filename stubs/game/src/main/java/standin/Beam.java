// Stand-in for the host game: a beam being fired from a weapon at a target.
package standin;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import org.lwjgl.util.vector.Vector2f;

public class Beam implements BeamAPI {
    public ShipAPI source;
    public WeaponAPI weapon;
    public Vector2f from;
    public Vector2f to;
    public CombatEntityAPI damageTarget;
    public float brightness = 1f;
    /** Advanced each frame by the engine. */
    public BeamEffectPlugin effect;

    /** From the weapon to where it meets the target's collision circle on the side facing it, or to nothing when target is null. */
    public Beam(WeaponAPI weapon, CombatEntityAPI target) {
        this.weapon = weapon;
        source = weapon.getShip();
        from = new Vector2f(weapon.getLocation());
        to = new Vector2f(from);
        damageTarget = target;
        if (target == null) return;
        Vector2f centre = target.getLocation();
        float scale = target.getCollisionRadius() / Vector2f.sub(from, centre, null).length();
        to.set(centre.x + (from.x - centre.x) * scale, centre.y + (from.y - centre.y) * scale);
    }

    public ShipAPI getSource() {
        return source;
    }

    public WeaponAPI getWeapon() {
        return weapon;
    }

    public Vector2f getFrom() {
        return from;
    }

    public Vector2f getTo() {
        return to;
    }

    public CombatEntityAPI getDamageTarget() {
        return damageTarget;
    }

    public float getBrightness() {
        return brightness;
    }
}
