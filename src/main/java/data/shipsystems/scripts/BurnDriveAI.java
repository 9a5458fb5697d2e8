package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Ship system AI that fires the burn drive when the target, or else the ordered destination, is
 * more than 1500 units away and nearly dead ahead.
 */
public class BurnDriveAI implements ShipSystemAIScript {
    private ShipAPI ship;
    private CombatEngineAPI engine;
    private ShipwideAIFlags flags;
    private ShipSystemAPI system;

    /**
     * Checks run every 0.35 to 0.5 seconds instead of every frame.
     */
    private final IntervalUtil tracker = new IntervalUtil(0.35f, 0.5f);

    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.flags = flags;
        this.engine = engine;
        this.system = system;
    }

    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        // Does nothing until init has supplied an engine.
        if (engine == null) return;
        if (engine.isPaused()) return;

        tracker.advance(amount);
        if (tracker.intervalElapsed()) {
            // Never fires again while the system is active or cooling down.
            if (system.isOn() || system.isCoolingDown()) return;

            Vector2f dest;
            if (target != null) {
                dest = target.getLocation();
            } else {
                // Without a target the ordered destination is used; no destination means no burn.
                dest = ShipThreatPlugin.shipDest.get(ship);
            }
            if (dest == null) return;

            // Measured from centre to centre, not to the target's edge.
            if (MathUtils.getDistance(ship.getLocation(), dest) <= 1500f) return;

            // Wraps the bearing difference into [-180, 180): facing 350 and bearing 5 is 15 off.
            float offAngle = VectorUtils.getAngle(ship.getLocation(), dest) - ship.getFacing();
            offAngle = offAngle - 360f * (float) Math.floor((offAngle + 180f) / 360f);
            // Fires only inside a 30 degree cone, 15 either side of the facing.
            if (Math.abs(offAngle) <= 15f) ship.useSystem();
        }
    }
}
