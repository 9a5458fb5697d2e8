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

    /** From the weapon to the target's location (a copy), or to nothing when target is null. */
    public Beam(WeaponAPI weapon, CombatEntityAPI target) {
        this.weapon = weapon;
        source = weapon.getShip();
        from = new Vector2f(weapon.getLocation());
        to = target != null ? new Vector2f(target.getLocation()) : new Vector2f(from);
        damageTarget = target;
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
