// Stand-in for the host game: plain state of anything on the combat map.
package standin;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShieldAPI;

import org.lwjgl.util.vector.Vector2f;

public class Entity implements CombatEntityAPI {
    public Vector2f location = new Vector2f();
    public Vector2f velocity = new Vector2f();
    public float facing;
    public float angularVelocity;
    public int owner;
    public float collisionRadius = 10f;
    public CollisionClass collisionClass = CollisionClass.NONE;
    public float hitpoints = 100f;
    public float maxHitpoints = 100f;
    public Shield shield;

    public Vector2f getLocation() {
        return location;
    }

    public Vector2f getVelocity() {
        return velocity;
    }

    public float getFacing() {
        return facing;
    }

    public void setFacing(float facing) {
        this.facing = facing;
    }

    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public float getCollisionRadius() {
        return collisionRadius;
    }

    public CollisionClass getCollisionClass() {
        return collisionClass;
    }

    public float getHitpoints() {
        return hitpoints;
    }

    public float getMaxHitpoints() {
        return maxHitpoints;
    }

    public void setHitpoints(float hitpoints) {
        this.hitpoints = hitpoints;
    }

    public ShieldAPI getShield() {
        return shield;
    }
}
