// Stand-in for the host game: a missile, with the commands its AI gives.
package standin;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.util.ArrayList;
import java.util.List;

public class Missile extends Projectile implements MissileAPI {
    public final List<ShipCommand> commands = new ArrayList<ShipCommand>();
    public boolean fading;
    public boolean fizzling;
    /** Advanced each frame by the engine. */
    public MissileAIPlugin ai;

    public Missile(String projectileSpecId, ShipAPI source, WeaponAPI weapon) {
        super(projectileSpecId, source, weapon);
        collisionClass = CollisionClass.MISSILE;
        collisionRadius = 10f;
    }

    /**
     * Here the command is only recorded in the list, for a test to read; in the game a missile's
     * command steers or fires it.
     */
    public void giveCommand(ShipCommand command) {
        commands.add(command);
    }

    public boolean isFading() {
        return fading;
    }

    public boolean isFizzling() {
        return fizzling;
    }
}
