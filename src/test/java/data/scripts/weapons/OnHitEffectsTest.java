/*
 * Calls on-hit effect plugins directly with a Projectile from a side-0 cruiser at x=-2000. It
 * checks their effect on a side-1 cruiser at the origin and on nearby ships and missiles. The
 * Engine counts EMP arcs and particles by kind, so tests compare those counts and hitpoints with
 * values worked out from the shot's damage. Cruisers start at 8000 hitpoints and frigates at 2000.
 * Arc, hellbore and explosive effects come first, then the spore shots that halve cells of the
 * target's armor grid; halvings turns that grid back into a hit count.
 */
package data.scripts.weapons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.scripts.plugins.ShipThreatPlugin;

import java.util.Arrays;

import org.dark.shaders.distortion.DistortionShader;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import standin.ArmorGrid;
import standin.Engine;
import standin.Missile;
import standin.Projectile;
import standin.Ship;
import standin.ShipSystem;
import standin.Weapon;

public class OnHitEffectsTest {

    private Engine e;
    private Ship src;
    private Ship target;
    /**
     * One hit point at (0, 0) shared by every call; effects receive it as where the shot landed.
     */
    private final Vector2f point = new Vector2f();

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        e.addPlugin(new ShipThreatPlugin());
        src = ship(0, HullSize.CRUISER, -2000f);
        target = ship(1, HullSize.CRUISER, 0f);
    }

    private Ship ship(int owner, HullSize size, float x) {
        Ship s = e.addEntity(new Ship("glaug_hull", size));
        s.owner = owner;
        s.location.set(x, 0f);
        return s;
    }

    private Missile missile(int owner, float x, float hitpoints) {
        Missile m = e.addEntity(new Missile("missile", null, null));
        m.owner = owner;
        m.location.set(x, 0f);
        m.hitpoints = m.maxHitpoints = hitpoints;
        return m;
    }

    private Projectile shot(float damage, boolean withWeapon) {
        // Passing false leaves the projectile without a Weapon, which the hellbore and splash
        // checks below rely on.
        Projectile p = new Projectile("shell", src, withWeapon ? new Weapon("gun", src) : null);
        p.damageAmount = damage;
        return p;
    }

    @Test
    public void amBlasterFiresThreeToFiveArcsOfATenthOfTheDamage() {
        new AMBlasterOnHitEffect().onHit(shot(100f, true), target, point, false, e);
        assertTrue(e.empArcs >= 3 && e.empArcs <= 5);
        // Each arc deals a tenth of 100, so the hull falls by 10 per arc counted.
        assertEquals(8000f - 10f * e.empArcs, target.hitpoints, 1e-3f);
    }

    @Test
    public void ionCannonFiresThreeToSixArcsOfATenthOfTheDamageAtShipsOnly() {
        new IonCannonOnHitEffect().onHit(shot(100f, true), target, point, false, e);
        assertTrue(e.empArcs >= 3 && e.empArcs <= 6);
        assertEquals(8000f - 10f * e.empArcs, target.hitpoints, 1e-3f);
        int arcs = e.empArcs;
        new IonCannonOnHitEffect().onHit(shot(100f, true), missile(1, 0f, 100f), point, false, e);
        new AMBlasterOnHitEffect().onHit(shot(100f, true), missile(1, 0f, 100f), point, false, e);
        // Neither effect fires arcs at missiles, so the count is unchanged.
        assertEquals(arcs, e.empArcs);
    }

    @Test
    public void hellboreAddsAtLeastSixQuarterDamageHitsGivenAWeapon() {
        // 1000 damage: the floor of 6 hits of 250; 2000 damage: 8 hits of 500
        new HellboreOnHitEffect().onHit(shot(1000f, true), target, point, false, e);
        assertEquals(6500f, target.hitpoints, 1e-2f);
        new HellboreOnHitEffect().onHit(shot(2000f, true), target, point, false, e);
        new HellboreOnHitEffect().onHit(shot(2000f, false), target, point, false, e);
        // The weaponless shot adds nothing, so 6500 minus 8 hits of 500 leaves 2500.
        assertEquals(2500f, target.hitpoints, 1e-2f);
    }

    @Test
    public void explosiveOnlySpawnsParticles() {
        new ExplosiveOnHitEffect().onHit(shot(500f, true), target, point, false, e);
        // 500 damage gives 15 passes: a flash each, then five sparks and a smoke puff each
        assertEquals(Arrays.asList(15, 75, 15), Arrays.asList(e.smoothParticles, e.hitParticles, e.smokeParticles));
        assertEquals(8000f, target.hitpoints, 0f);
    }

    @Test
    public void aoeSplashesHalfOnEnemyShipsAndTripleOnEnemyMissiles() {
        Ship near = ship(1, HullSize.FRIGATE, 50f);
        Ship far = ship(1, HullSize.FRIGATE, 1000f);
        Ship friend = ship(0, HullSize.FRIGATE, -50f);
        Missile weak = missile(1, 20f, 100f);
        Missile tough = missile(1, -20f, 5000f);
        Missile own = missile(0, 10f, 100f);
        // The effects are called only after one Engine frame has run with the bystanders in place.
        e.advance(Engine.FRAME);
        // 600 damage: splash radius 60, ships take 300, missiles 1800
        new ExplosiveOnHitEffectWithAOE().onHit(shot(600f, true), target, point, false, e);
        // The direct target is not splashed. The frigate at 50 lies inside the radius of 60 and
        // loses 300 of its 2000, while the one at 1000 and the friendly one are spared.
        assertEquals(Arrays.asList(8000f, 1700f, 2000f, 2000f), Arrays.asList(target.hitpoints, near.hitpoints, far.hitpoints, friend.hitpoints));
        assertFalse(e.missiles.contains(weak));
        // The weak missile at 20 takes 1800 and is destroyed, the tough one at -20 falls from 5000
        // to 3200, and the side-0 missile is untouched.
        assertEquals(3200f, tough.hitpoints, 0f);
        assertEquals(100f, own.hitpoints, 0f);
    }

    @Test
    public void noSmokeSparksWithoutSmokeAndSplashes() {
        Ship near = ship(1, HullSize.FRIGATE, 50f);
        e.advance(Engine.FRAME);
        new ExplosiveOnHitEffectWithAOE_NOSMOKE().onHit(shot(600f, true), target, point, false, e);
        // 10 passes of five sparks, a third of them (rounded down) flashes, no smoke
        assertEquals(Arrays.asList(3, 50, 0), Arrays.asList(e.smoothParticles, e.hitParticles, e.smokeParticles));
        // The splash matches the smoke variant: 300 off the frigate at 50.
        assertEquals(1700f, near.hitpoints, 0f);
    }

    @Test
    public void nukeSparksHitsRipplesAndSplashesWithin250() {
        Ship near = ship(1, HullSize.FRIGATE, 200f);
        Ship far = ship(1, HullSize.FRIGATE, 400f);
        e.advance(Engine.FRAME);
        // Baselines are read after the frame so only what the nuke adds is compared.
        int projectiles = e.projectiles.size();
        int ripples = DistortionShader.getDistortions().size();
        new ExplosiveOnHitEffectWithAOE_NUKE().onHit(shot(1000f, true), target, point, false, e);
        // 1000 damage adds 120 projectiles and two distortion ripples.
        assertEquals(projectiles + 120, e.projectiles.size());
        assertEquals(ripples + 2, DistortionShader.getDistortions().size());
        assertEquals(Arrays.asList(7, 105), Arrays.asList(e.smoothParticles, e.hitParticles));
        // Unlike the other splash effects, the nuke also takes 1000 off its direct target. The
        // frigate at 200 is inside 250 and loses 500, while the one at 400 is outside.
        assertEquals(Arrays.asList(7000f, 1500f, 2000f), Arrays.asList(target.hitpoints, near.hitpoints, far.hitpoints));
    }

    @Test
    public void aoeEffectsNeedAWeapon() {
        Ship near = ship(1, HullSize.FRIGATE, 50f);
        e.advance(Engine.FRAME);
        for (OnHitEffectPlugin effect : new OnHitEffectPlugin[] {new ExplosiveOnHitEffectWithAOE(),
                new ExplosiveOnHitEffectWithAOE_NOSMOKE(), new ExplosiveOnHitEffectWithAOE_NUKE()}) effect.onHit(shot(600f, false), target, point, false, e);
        // None of the three adds particles or splash damage without a weapon.
        assertEquals(0, e.hitParticles + e.smoothParticles + e.smokeParticles);
        assertEquals(2000f, near.hitpoints, 0f);
    }

    /** Halvings of the 150-armor cells of a frigate. */
    private int halvings(Ship s) {
        // Each cell adds log2(150 / value), so a cell at 75 counts 1 and one at 37.5 counts 2; the
        // sum is rounded to a whole number.
        double sum = 0;
        for (float[] column : s.armorGrid.grid) {
            for (float v : column) sum += Math.log(150.0 / v) / Math.log(2.0);
        }
        return (int) Math.round(sum);
    }

    /** Each spore hit halves one armor cell (or takes a quarter of the hull) and glows with 32 particles. */
    private int sporeHits(OnHitEffectPlugin effect, Ship s) {
        effect.onHit(shot(100f, true), s, point, false, e);
        // Glows come in whole sets of 32; the total grows across calls unless a test resets
        // smoothParticles.
        assertEquals(0, e.smoothParticles % 32);
        return e.smoothParticles / 32;
    }

    @Test
    public void largeSporeHalvesTwoToSixArmorCells() {
        Ship s = ship(1, HullSize.FRIGATE, 0f);
        int hits = sporeHits(new GlaugLargeSporeShotEffect(), s);
        assertTrue(hits >= 2 && hits <= 6);
        // Every spore hit landed on armor, so the halvings equal the hit count and the hull stays
        // at 2000.
        assertEquals(hits, halvings(s));
        assertEquals(2000f, s.hitpoints, 0f);
    }

    @Test
    public void mediumSporeHalvesOneToThreeArmorCellsOrEatsBareHull() {
        Ship s = ship(1, HullSize.FRIGATE, 0f);
        int hits = sporeHits(new GlaugMediumSporeShotEffect(), s);
        assertTrue(hits >= 1 && hits <= 3);
        assertEquals(hits, halvings(s));
        Ship bare = ship(1, HullSize.FRIGATE, 0f);
        // With every armor cell at zero, each hit eats the hull instead.
        for (float[] column : bare.armorGrid.grid) Arrays.fill(column, 0f);
        e.smoothParticles = 0;
        hits = sporeHits(new GlaugMediumSporeShotEffect(), bare);
        // Each hit takes a quarter of the remaining hull: two hits leave 2000 * 0.75^2 = 1125.
        assertEquals(2000.0 * Math.pow(0.75, hits), bare.hitpoints, 1e-2);
    }

    @Test
    public void sporesEatAWideArmorGridAndGlowOnTheEngineOfTheHit() {
        // made while another battle's engine was current
        Global.setCombatEngine(new Engine());
        OnHitEffectPlugin[] effects = {new GlaugLargeSporeShotEffect(), new GlaugMediumSporeShotEffect()};
        // The effects were made under another engine, so particles counted here show they glow on
        // the engine passed to onHit.
        Global.setCombatEngine(e);
        for (OnHitEffectPlugin effect : effects) {
            Ship s = ship(1, HullSize.FRIGATE, 0f);
            s.armorGrid = new ArmorGrid(s, 40, 1, 10f, 150f);
            e.smoothParticles = 0;
            int hits = 0;
            // Three shots in a row: hits counts every glow so far, so it is at least 3, and each
            // hit must have halved a cell.
            for (int i = 0; i < 3; i++) hits = sporeHits(effect, s);
            assertTrue(hits >= 3);
            assertEquals(hits, halvings(s));
        }
    }

    @Test
    public void sporesSpareShieldHitsPhasedShipsAndShieldedAcanthus() {
        Ship phased = ship(1, HullSize.FRIGATE, 0f);
        phased.phaseCloak = new ShipSystem(phased, "phasecloak");
        phased.phaseCloak.on = true;
        // Added without ship(), so its owner and position are left as constructed; only its shield
        // is raised.
        Ship acanthus = e.addEntity(new Ship("pirate_acanthus", HullSize.FRIGATE));
        acanthus.shield.on = true;
        Ship plain = ship(1, HullSize.FRIGATE, 0f);
        for (OnHitEffectPlugin effect : new OnHitEffectPlugin[] {new GlaugLargeSporeShotEffect(), new GlaugMediumSporeShotEffect()}) {
            effect.onHit(shot(100f, true), phased, point, false, e);
            effect.onHit(shot(100f, true), acanthus, point, false, e);
            // The plain frigate is hit with the shield-hit flag set to true, and it must also be
            // spared.
            effect.onHit(shot(100f, true), plain, point, true, e);
        }
        // No glow and no halved cell on any of the three targets.
        assertEquals(0, e.smoothParticles + halvings(phased) + halvings(acanthus) + halvings(plain));
    }
}
