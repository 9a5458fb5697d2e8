/*
 * Weakens a ship when the projectile hits its hull rather than its shield. It halves the armor of
 * one or two random cells, or cuts a quarter of current hull where a cell's armor is already zero
 * or below. Phased ships, and ships whose hull id contains "pirate_acanthus" with the shield on,
 * are skipped. Every affected cell spawns a green glow near the ship.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class GlaugMediumSporeShotEffect implements OnHitEffectPlugin {

    /**
     * Replaced by the engine on every hit. makeGlow draws its particles through this field, so
     * onHit assigns it before any glow is made.
     */
    CombatEngineAPI thisEngine = Global.getCombatEngine();

	private static Vector2f randomCircularVelocity (float velocity) {
		return MathUtils.getRandomPointOnCircumference(null, velocity);
	}

	private void makeGlow(Vector2f location){
        for (int i = 0; i<32; i++){
            Vector2f randomVel = randomCircularVelocity(MathUtils.getRandomNumberInRange(15f,45f));

            float randSize = MathUtils.getRandomNumberInRange(5f,10f);
            float randDur = MathUtils.getRandomNumberInRange(0.5f,1f);

            int randBlue =(int) MathUtils.getRandomNumberInRange(100f,180f);

            thisEngine.addSmoothParticle(location,randomVel,randSize,1f,randDur,new Color(100,255,randBlue,128));
        }
    }

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

		thisEngine = engine;

		if(target instanceof ShipAPI && !shieldHit) {

			ShipAPI ship = (ShipAPI) target;

			//cloaked ships are immune
			if(ship.getPhaseCloak() != null && (ship.getPhaseCloak().isOn() || ship.getPhaseCloak().isActive())) return;

			// Acanthus shields immune
			if(ship.getHullSpec().getHullId().contains("pirate_acanthus") && ship.getShield().isOn())
				return;

            float[][] armorgrid = ship.getArmorGrid().getGrid();
            int squares = armorgrid.length;

            // Truncated to an int, this gives 1 or 2 hits unless the range returns exactly 3.
            int randomHits = (int)MathUtils.getRandomNumberInRange(1f,3f);

            for (int i = 0; i < randomHits; i++){
                // Each random float is truncated to a cell index from 0 to its dimension's length
                // minus 1, which assumes the grid has at least one column.
                int randX = (int)(MathUtils.getRandomNumberInRange(0f,squares));
                int randY = (int)(MathUtils.getRandomNumberInRange(0f,armorgrid[0].length));

                float currentArmor = ship.getArmorGrid().getArmorValue(randX,randY);

				if(currentArmor > 0) {

                    // Example: 150 armor becomes 75. The 0.001 floor keeps the cell positive, so a
                    // later hit on it halves it again rather than reaching the hull branch.
                    ship.getArmorGrid().setArmorValue(randX, randY, Math.max(0.001f, currentArmor / 2f));

                    Vector2f location = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() / 2);
                    makeGlow(location);

                }
                else{
                    float currentHealth = ship.getHitpoints();
                    // Current hull drops by a quarter, for example from 2000 to 1500. The 0.001
                    // floor means this alone never destroys the ship.
                    ship.setHitpoints(Math.max(0.001f,currentHealth * 0.75f));

                    Vector2f location = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() / 2);
                    makeGlow(location);
                }
            }
        }
    }
}
