/*
 * Tests the critical hit plugin by replaying one damaging hull hit on a capital every frame. The
 * target is healed before each frame, so any hitpoints lost during it are the crit's extra damage.
 * A kinetic hit from a ship with the full crew bonus must crit at least once in 1200 frames.
 * Fragmentation damage, a raised shield facing the shot, or a shuttle pod target must never crit.
 */
package data.scripts.plugins;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.Test;

import standin.*;

public class CriticalHitsTest {

    private Engine engine;
    private Ship target;

    // A 400-damage shot from a crewed ship that has hit a capital's hull and stays in play.
    private void scene(DamageType type) {
        engine = new Engine();
        Global.setCombatEngine(engine);
        Ship source = engine.addEntity(new Ship("shooter", HullSize.CRUISER));
        // The flat 100 on autofire accuracy is the crew bonus that the 5% cap below refers to.
        source.stats.autofireAimAccuracy.modifyFlat("crew skill bonus", 100f);
        Weapon weapon = new Weapon("gun", source);
        weapon.damageType = type;
        target = engine.addEntity(new Ship("target", HullSize.CAPITAL_SHIP));
        target.location.set(500f, 0f);
        Projectile shot = engine.addEntity(new Projectile("gun_shot", source, weapon));
        shot.location.set(260f, 0f);
        shot.damageAmount = 400f;
        shot.didDamage = true;
        shot.damageTarget = target;
        engine.addPlugin(new CriticalHits());
    }

    private int crits(int frames) {
        int crits = 0;
        for (int i = 0; i < frames; i++) {
            // Heal first, so the loss measured after the frame comes from this frame's crit alone.
            target.hitpoints = target.maxHitpoints;
            int sparks = engine.hitParticles;
            engine.advance(Engine.FRAME);
            float extra = target.maxHitpoints - target.hitpoints;
            if (extra == 0f) continue;
            crits++;
            // 2x to 5x the shot's damage; sparks only past 1500.
            assertTrue(extra >= 800f && extra <= 2000f);
            assertEquals(extra > 1500f ? 30 : 0, engine.hitParticles - sparks);
        }
        // Each crit shows one floating text, so the number of texts equals the crits counted.
        assertEquals(crits, engine.floatingTexts.size());
        return crits;
    }

    @Test
    public void hullHitsCritForTwoToFiveTimesTheDamage() {
        scene(DamageType.KINETIC);
        // A full crew bonus gives the 5% cap: no crit in 1200 rolls has odds 0.95^1200 < 1e-26.
        assertTrue(crits(1200) > 0);
        assertEquals("CRIT!", engine.floatingTexts.get(0));
    }

    @Test
    public void noCritForFragmentationShieldsOrShuttles() {
        scene(DamageType.FRAGMENTATION);
        assertEquals(0, crits(300));
        scene(DamageType.KINETIC);
        target.shield.on = true;
        // Facing 180 turns the shield toward negative x, where the shot at x 260 comes from.
        target.facing = 180f;
        assertEquals(0, crits(300));
        scene(DamageType.KINETIC);
        target.shuttlePod = true;
        assertEquals(0, crits(300));
    }
}
