// Stand-in for the host game: a weapon mounted on a ship, with its derived stats and the scripts the game's data would name.
package standin;

import com.fs.starfarer.api.combat.AnimationAPI;
import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSlotAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import org.lwjgl.util.vector.Vector2f;

public class Weapon implements WeaponAPI, WeaponAPI.DerivedWeaponStatsAPI {
    public String id;
    public Ship ship;
    public String slotId = "WS0001";
    /** Null means the ship's location. */
    public Vector2f location;
    public float currAngle;
    /** The arc's centre, relative to the ship's facing. */
    public float arcFacing;
    public float arc = 360f;
    public float range = 600f;
    public float projectileSpeed = 800f;
    public float fluxCostToFire;
    public DamageType damageType = DamageType.KINETIC;
    public boolean beam;
    public boolean burstBeam;
    public boolean usesAmmo;
    public int ammo;
    public float cooldown;
    public float dps = 100f;
    public float empPerSecond;
    public float roF = 1f;
    public float fluxPerSecond;
    public float sustainedFluxPerSecond;
    public float fluxPerDam;
    public Sprite sprite = new Sprite();
    public int frame;
    /** Advanced each frame by the engine while the ship is in play. */
    public EveryFrameWeaponEffectPlugin effect;
    public AutofireAIPlugin autofireAI;

    /** Mounts the weapon on the ship (null for none), aimed along its facing. */
    public Weapon(String id, Ship ship) {
        this.id = id;
        this.ship = ship;
        if (ship != null) {
            ship.weapons.add(this);
            currAngle = ship.facing;
        }
    }

    public String getId() {
        return id;
    }

    public ShipAPI getShip() {
        return ship;
    }

    /**
     * The slot here carries only its id, while the game's slot also has its position, angle and
     * arc.
     */
    public WeaponSlotAPI getSlot() {
        return () -> slotId;
    }

    public Vector2f getLocation() {
        return location != null ? location : ship.location;
    }

    public float getCurrAngle() {
        return currAngle;
    }

    public float getArc() {
        return arc;
    }

    public float getRange() {
        return range;
    }

    public float getProjectileSpeed() {
        return projectileSpeed;
    }

    public float getFluxCostToFire() {
        return fluxCostToFire;
    }

    public DamageType getDamageType() {
        return damageType;
    }

    public boolean isBeam() {
        return beam;
    }

    public boolean isBurstBeam() {
        return burstBeam;
    }

    public boolean usesAmmo() {
        return usesAmmo;
    }

    public int getAmmo() {
        return ammo;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public void setRemainingCooldownTo(float cooldown) {
        this.cooldown = cooldown;
    }

    /** Degrees from the point's direction to the nearest edge of the arc, 0 inside it. */
    public float distanceFromArc(Vector2f point) {
        Vector2f from = getLocation();
        float angle = (float) Math.toDegrees(Math.atan2(point.y - from.y, point.x - from.x));
        float centre = (ship != null ? ship.facing : 0f) + arcFacing;
        float diff = Math.abs(((angle - centre) % 360f + 540f) % 360f - 180f);
        return Math.max(0f, diff - arc / 2f);
    }

    public DerivedWeaponStatsAPI getDerivedStats() {
        return this;
    }

    public float getDps() {
        return dps;
    }

    public float getEmpPerSecond() {
        return empPerSecond;
    }

    public float getRoF() {
        return roF;
    }

    public float getFluxPerSecond() {
        return fluxPerSecond;
    }

    public float getSustainedFluxPerSecond() {
        return sustainedFluxPerSecond;
    }

    public float getFluxPerDam() {
        return fluxPerDam;
    }

    public SpriteAPI getSprite() {
        return sprite;
    }

    /**
     * Setting a frame only records it in the frame field and draws nothing, unlike the game's
     * animation, which shows that frame of the sprite.
     */
    public AnimationAPI getAnimation() {
        return f -> frame = f;
    }
}
