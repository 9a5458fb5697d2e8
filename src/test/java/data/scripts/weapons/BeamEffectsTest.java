/*
 * Checks beam effect plugins by adding Beams to the Engine's beam list, advancing one frame, and
 * reading flux, hitpoints, velocities and EMP arc counts on the targets. A side-0 cruiser at
 * x=-500 carries the weapon at 300 dps, and every target belongs to side 1. BeamDamageEffect and
 * ConvergeBeamDamageEffect add flux on shield hits and extra damage to non-ships. FreezeRayEffect
 * scales velocity by target size, and LightningGunEffect fires arcs at the target and at nearby
 * enemies. The expected values start cruisers at 8000 hitpoints and destroyers at 4000.
 */
package data.scripts.weapons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.Before;
import org.junit.Test;

import standin.Beam;
import standin.Engine;
import standin.Missile;
import standin.Ship;
import standin.Weapon;

public class BeamEffectsTest {

    private Engine e;
    private Weapon w;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        e.addPlugin(new ShipThreatPlugin());
        Ship src = ship(HullSize.CRUISER, -500f);
        src.owner = 0;
        w = new Weapon("beam", src);
        // 300 dps over a 1/60 s frame is 5 per frame, the base of every flux and damage figure
        // below.
        w.dps = 300f;
    }

    private Ship ship(HullSize size, float x) {
        Ship s = e.addEntity(new Ship("hull", size));
        s.owner = 1;
        s.location.x = x;
        return s;
    }

    /** An enemy cruiser facing the shooter with its shield up; the beam ends on the shield's front. */
    private Ship shielded() {
        Ship s = ship(HullSize.CRUISER, 0f);
        s.facing = 180f;
        // The shield is up and faces 180, toward the shooter at -500, so a beam ending on its
        // front counts as a shield hit.
        s.shield.on = true;
        return s;
    }

    private Missile missile(float hitpoints) {
        Missile m = e.addEntity(new Missile("missile", null, null));
        m.owner = 1;
        m.hitpoints = m.maxHitpoints = hitpoints;
        return m;
    }

    private Beam beam(BeamEffectPlugin effect, CombatEntityAPI target) {
        Beam b = new Beam(w, target);
        b.effect = effect;
        // Only beams in this list are advanced, so the effect runs once per Engine frame.
        e.beams.add(b);
        return b;
    }

    @Test
    public void beamDamageAddsDoubledKineticDamageOnShieldHits() {
        Ship target = shielded();
        beam(new BeamDamageEffect(), target);
        e.advance(Engine.FRAME);
        // 300 dps over a 1/60 s frame, doubled for kinetic
        assertEquals(10f, target.fluxTracker.hardFlux, 1e-3f);
    }

    @Test
    public void beamDamageHalvesExplosiveAndSkipsFadingOrUnshieldedHits() {
        w.damageType = DamageType.HIGH_EXPLOSIVE;
        Ship explosive = shielded();
        beam(new BeamDamageEffect(), explosive);
        Ship faded = shielded();
        // Brightness 0.98 counts as fading, so no flux is added.
        beam(new BeamDamageEffect(), faded).brightness = 0.98f;
        Ship behind = shielded();
        // Ending the beam at (250, 0), behind a target at the origin that faces the shooter,
        // misses the shield; the hull takes nothing either.
        beam(new BeamDamageEffect(), behind).to.set(250f, 0f);
        e.advance(Engine.FRAME);
        // The 5 per frame halved for high explosive gives 2.5.
        assertEquals(2.5f, explosive.fluxTracker.hardFlux, 1e-3f);
        assertEquals(0f, faded.fluxTracker.currFlux + behind.fluxTracker.currFlux, 0f);
        assertEquals(8000f, behind.hitpoints, 0f);
    }

    @Test
    public void convergeAddsPlainDpsOnShieldHits() {
        Ship target = shielded();
        beam(new ConvergeBeamDamageEffect(), target);
        e.advance(Engine.FRAME);
        // Converge adds the frame's 5 unchanged, without doubling.
        assertEquals(5f, target.fluxTracker.hardFlux, 1e-3f);
    }

    @Test
    public void damageBeamsHitNonShipsFiveFold() {
        for (BeamEffectPlugin effect : new BeamEffectPlugin[] {new BeamDamageEffect(), new ConvergeBeamDamageEffect()}) {
            Missile tough = missile(100f);
            Missile weak = missile(20f);
            beam(effect, tough);
            beam(effect, weak);
            e.advance(Engine.FRAME);
            // Cleared so the next effect's beams are the only ones active.
            e.beams.clear();
            // 300 dps * 5 over a 1/60 s frame is 25: enough to destroy the weak one outright
            assertEquals(75f, tough.hitpoints, 1e-3f);
            assertFalse(e.missiles.contains(weak));
        }
    }

    @Test
    public void freezeRaySlowsSmallerShipsMoreOnlyAtFullBrightness() {
        // a drone, a fighter, frigate to capital, a missile, then a frigate under a fading beam
        HullSize[] sizes = {HullSize.FIGHTER, HullSize.FIGHTER, HullSize.FRIGATE, HullSize.DESTROYER, HullSize.CRUISER, HullSize.CAPITAL_SHIP, null, HullSize.FRIGATE};
        // Velocity multipliers in target order: the drone and the missile drop to 0.75, a fighter
        // to 0.95, bigger hulls less, and the last frigate keeps 1 under a fading beam.
        float[] factors = {0.75f, 0.95f, 0.97f, 0.99f, 0.995f, 0.999f, 0.75f, 1f};
        CombatEntityAPI[] targets = new CombatEntityAPI[sizes.length];
        Beam b = null;
        for (int i = 0; i < sizes.length; i++) {
            targets[i] = sizes[i] == null ? missile(100f) : ship(sizes[i], 0f);
            targets[i].getVelocity().set(100f, 0f);
            b = beam(new FreezeRayEffect(), targets[i]);
        }
        ((Ship) targets[0]).drone = true;
        // Only the last beam fades; all the others stay at full brightness.
        b.brightness = 0.99f;
        e.advance(Engine.FRAME);
        for (int i = 0; i < sizes.length; i++) assertEquals(100f * factors[i], targets[i].getVelocity().x, 1e-3f);
    }

    @Test
    public void lightningArcsToTheTargetAndToEnemiesNearTheBeamEnd() {
        Ship target = ship(HullSize.CRUISER, 0f);
        Ship near = ship(HullSize.DESTROYER, 100f);
        Ship far = ship(HullSize.DESTROYER, 1000f);
        Missile missile = missile(10000f);
        // The missile at (0, 50) and the destroyer at 100 lie near the beam end at the origin; the
        // destroyer at 1000 does not.
        missile.location.set(0f, 50f);
        beam(new LightningGunEffect(), target).to.set(0f, 0f);
        e.run(1f);
        // every 0.1 to 0.2 s: the main arc and a chain arc to the target, one each to the near ship and missile
        int fired = e.empArcs / 4;
        assertEquals(0, e.empArcs % 4);
        assertTrue(fired >= 4 && fired <= 10);
        // Each firing costs the target 200, its two arcs of 100, and costs the near ship and the
        // missile 100 each; the ship at 1000 is out of reach.
        assertEquals(8000f - 200f * fired, target.hitpoints, 1e-2f);
        assertEquals(4000f - 100f * fired, near.hitpoints, 1e-2f);
        assertEquals(4000f, far.hitpoints, 0f);
        assertEquals(10000f - 100f * fired, missile.hitpoints, 1e-2f);
    }
}
