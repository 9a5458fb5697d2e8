package data.scripts.plugins;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.*;

public class IntegrityFieldStatsTest {

    private Engine engine;
    private Ship field;

    // A field ship with its shield raised, hit this frame by a 200-damage shot and a 300 DPS beam.
    private void scene(String... hullMods) {
        engine = new Engine();
        Global.setCombatEngine(engine);
        // The sprite checks below expect this hull id with _shield or _noshield appended.
        field = new Ship("pirate_acanthus", HullSize.CRUISER);
        java.util.Collections.addAll(field.variant.hullMods, hullMods);
        field.shield.on = true;
        engine.addEntity(field);
        Ship enemy = engine.addEntity(new Ship("enemy", HullSize.DESTROYER));
        Weapon beamWeapon = new Weapon("beam", enemy);
        beamWeapon.dps = 300f;
        engine.beams.add(new Beam(beamWeapon, field));
        Projectile shot = engine.addEntity(new Projectile("shot", enemy, new Weapon("gun", enemy)));
        shot.damageAmount = 200f;
        shot.didDamage = true;
        shot.damageTarget = field;
        engine.addPlugin(new IntegrityFieldStats());
    }

    @Test
    public void raisedFieldTurnsHitsIntoFluxAndLoweringItRestoresTheShip() {
        // Reinforced hull is chosen so that its own 0.5 hull multiplier can be checked once the
        // field drops.
        scene("hull_reinforcedhull");
        engine.advance(Engine.FRAME);
        // 200 * 0.006 for the shot plus 300 * 0.003 for the beam, as hard flux.
        assertEquals(2.1f, field.fluxTracker.hardFlux, 1e-4f);
        assertEquals("pirate_acanthus_shield", field.spriteKey);
        assertEquals(ShieldType.NONE, field.shield.type);
        // While the field is raised, a 1000-damage hit costs only 0.01 hull.
        engine.applyDamage(field, new Vector2f(), 1000f, DamageType.KINETIC, 0f, false, false, null);
        assertEquals(field.maxHitpoints - 0.01f, field.hitpoints, 1e-3f);

        field.shield.on = false;
        engine.advance(Engine.FRAME);
        assertEquals("pirate_acanthus_noshield", field.spriteKey);
        assertEquals(ShieldType.FRONT, field.shield.type);
        // The field's multipliers are gone and the hull mod's own is put back.
        assertEquals(0.5f, field.stats.hullDamageTakenMult.getModifiedValue(), 0f);
        assertEquals(1f, field.stats.armorDamageTakenMult.getModifiedValue(), 0f);
    }

    @Test
    public void shieldHullModsScaleTheFluxAndHulksAreDropped() {
        scene("shields_hardenedshieldemitter", "shields_stabilizedshield");
        // A second raised field, not hit, neither charges the hit again nor lends its hull mods.
        Ship other = engine.addEntity(new Ship("pirate_acanthus", HullSize.CRUISER));
        other.shield.on = true;
        engine.advance(Engine.FRAME);
        // The two shield hull mods together scale the 2.1 flux by 0.08, to 0.168.
        assertEquals(2.1f * 0.08f, field.fluxTracker.hardFlux, 1e-4f);
        assertEquals(0f, other.fluxTracker.hardFlux, 0f);

        scene();
        // A hulk takes no flux, even from the shot and beam set up in scene.
        field.hulk = true;
        engine.run(1f);
        assertEquals(0f, field.fluxTracker.hardFlux, 0f);
    }
}
