/*
 * Turns dying ships into explosions on each combat frame. advance scans the engine's ships: hulks
 * explode at random, with a chance that falls as collision radius grows. Ships at or under 2% hull
 * roll by size class, and listed hull ids explode at 3% without a roll. Fighters or drones at 3%
 * get only a particle burst and are removed. doShipExplosion sets damage, EMP and radius from hull
 * size, draws ripple distortions and spark projectiles for non-fighters, damages ships and
 * missiles in range through VacuumWeaponUtils, calls explosionBitz for particles, and then applies
 * overwhelming damage to the exploding ship; until init sets the engine, advance does nothing.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;

import data.scripts.weapons.helperUtils.VacuumWeaponUtils;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class ShipExplosion implements EveryFrameCombatPlugin {

    private CombatEngineAPI engine;

    /**
     * Hull ids that always explode at 3% hull, whatever their size class.
     */
    private static final Set ALWAYS_BLOW_UP = new HashSet();

    static {
        ALWAYS_BLOW_UP.add("neutral_jean_station");
        ALWAYS_BLOW_UP.add("neutral_marlene_station");
        ALWAYS_BLOW_UP.add("neutral_swift");
    }

    @Override
    public void init(CombatEngineAPI eng) {
        engine = eng;
    }

    public void advance(float amount, List events) {
        if (engine == null || engine.isPaused()) {
            return;
        }
        for (ShipAPI ship : engine.getShips()) {
            if (ship.isHulk()) {
                float randChance = (float) Math.random();
                float radius = (ship.getCollisionRadius());
                // The roll is made every frame: a hulk with collision radius 100 has a 0.01 / 100
                // = 0.0001 chance each frame, so larger wrecks go off less often.
                if (randChance < 0.01f / radius) {
                    doShipExplosion(ship, ship.getLocation());
                }
            }
            if (ship.getHullLevel() <= 0.02f && !ship.isHulk() && !ship.isFighter() && !ship.isDrone()) {
                // A ship rolls again on each frame it stays at or below 2% hull, so its chance of
                // having exploded grows quickly: a frigate reaches 1 - 0.5^3 = 87.5% after three
                // frames.
                if ((ship.isFrigate() && Math.random() < 0.5)
                        || (ship.isDestroyer() && Math.random() < 0.45f)
                        || (ship.isCruiser() && Math.random() < 0.4f)
                        || (ship.isCapital() && Math.random() < 0.35f)) {
                    doShipExplosion(ship, ship.getLocation());
                }
            }
            // These hulls explode once they are at or under 3% hull, with no random roll; the
            // explosion leaves a hulk, which gets only the hulk's roll above.
            if (ship.getHullLevel() <= 0.03f && !ship.isHulk() && ALWAYS_BLOW_UP.contains(ship.getHullSpec().getHullId())) {
                doShipExplosion(ship, ship.getLocation());
            }
            // Fighters and drones skip doShipExplosion: they deal no area damage, get only
            // 1000-strength particles, and are removed from the engine at once.
            if (ship.getHullLevel() <= 0.03f && (ship.isFighter() || ship.isDrone())) {
                float dam = 1000;
                explosionBitz(dam, ship.getLocation());
                engine.removeEntity(ship);
            }
        }
    }

    private static Vector2f randomCircularVelocity(float velocity) {
        // random direction with the given speed
        return MathUtils.getRandomPointOnCircumference(null, velocity);
    }

    /**
     * Applies the blast centred on point; every call in advance passes the ship's own location.
     */
    public void doShipExplosion(ShipAPI ship, Vector2f point) {
        ShipHullSpecAPI hullspec = ship.getHullSpec();
        float emp = 0;
        // These defaults hold for any hull size no branch matches: 100 damage, no EMP and a 100
        // radius.
        float dam = 100;
        float minRad = 100;
        if (hullspec.getHullSize().equals(ShipAPI.HullSize.FIGHTER)) {
            minRad = 100;
            dam = 1000;
            emp = 500;
        } else if (hullspec.getHullSize().equals(ShipAPI.HullSize.FRIGATE)) {
            minRad = 200;
            dam = 10000;
            emp = 5000;
        } else if (hullspec.getHullSize().equals(ShipAPI.HullSize.DESTROYER)) {
            minRad = 400;
            dam = 20000;
            emp = 10000;
        } else if (hullspec.getHullSize().equals(ShipAPI.HullSize.CRUISER)) {
            minRad = 800;
            dam = 50000;
            emp = 25000;
        } else if (hullspec.getHullSize().equals(ShipAPI.HullSize.CAPITAL_SHIP)) {
            minRad = 1000;
            dam = 100000;
            emp = 50000;
        }

        // The blast radius is the larger of the size minimum and three times the collision radius;
        // a cruiser with radius 300 gets max(800, 900) = 900.
        float aoeToCheck = Math.max(minRad, (ship.getCollisionRadius() * 3));

        if (!ship.isFighter() && !ship.isDrone()) {
            //create ripples
            RippleDistortion distortion = new RippleDistortion();
            distortion.setIntensity(45f);
            distortion.setLocation(point);
            distortion.fadeInIntensity(0.10f);
            distortion.setFrameRate(60f);
            distortion.setSize(MathUtils.getRandomNumberInRange(aoeToCheck, aoeToCheck * 1.5f));
            distortion.fadeInSize(1);
            DistortionShader.addDistortion(distortion);

            // second ring
            RippleDistortion distortion_two = new RippleDistortion();
            distortion_two.setIntensity(15f);
            distortion_two.setLocation(point);
            distortion_two.fadeInIntensity(0.10f);
            distortion_two.setFrameRate(30f);
            distortion_two.setSize(MathUtils.getRandomNumberInRange(aoeToCheck, aoeToCheck * 1.5f));
            distortion_two.fadeInSize(2);
            DistortionShader.addDistortion(distortion_two);

            //spawn sparks evenly around the circle as shrapnel
            Vector2f newVel = new Vector2f();
            // Example: a cruiser's 50000 damage gives a range between 100 and about 143, plus 3,
            // so 103 to 145 sparks; a capital's range starts at 200 and is capped at 200.
            int repeats = Math.min((int) (MathUtils.getRandomNumberInRange(dam / 350f, dam / 500f) + 3f), 200);
            // Sparks are spread at equal angles; the zero velocity passed to spawnProjectile adds
            // no inherited motion, and each spark's speed is then scaled to 30–80%.
            float increment = 360f / repeats;
            for (int i = 0; i < repeats; i++) {
                CombatEntityAPI newProj = engine.spawnProjectile(null, null, "fast_spark", point, i * increment, newVel);
                newProj.getVelocity().scale(MathUtils.getRandomNumberInRange(0.3f, 0.8f));
            }
        }

        List<ShipAPI> nearbyShips = CombatUtils.getShipsWithinRange(point, aoeToCheck);
        for (ShipAPI targEnt : nearbyShips) {
            float dist = MathUtils.getDistance(targEnt, point);
            // Only ships strictly inside aoeToCheck are hit, and every hit is applied twice.
            if (dist < aoeToCheck) {
                if (targEnt.isFighter() || targEnt.isDrone()) {
                    // Fighters and drones take a flat 100000 energy damage with no EMP, whatever
                    // the size of the exploding ship.
                    VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, 100000f, 0f, DamageType.ENERGY, engine, null);
                    VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, 100000f, 0f, DamageType.ENERGY, engine, null);
                } else {
                    VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, dam, emp, DamageType.ENERGY, engine, null);
                    VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, dam, emp, DamageType.ENERGY, engine, null);
                }
            }
        }
        // Missiles are gathered within 1.5 times the radius but then filtered by distance from the
        // exploding ship, so only those inside aoeToCheck are affected.
        List<MissileAPI> nearbyMissiles = CombatUtils.getMissilesWithinRange(point, aoeToCheck * 1.5f);
        for (MissileAPI targEnt : nearbyMissiles) {
            float dist = MathUtils.getDistance(ship, targEnt);
            if (dist < aoeToCheck) {
                // When the destroy call returns false, the missile takes 100000 damage instead.
                if (!VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine, targEnt, 100000f)) {
                    VacuumWeaponUtils.vacuumDamageThisEntity(point, targEnt, 100000f, 0f, DamageType.ENERGY, engine, null);
                }
            }
        }
        // Particles use the size class's damage value, so bigger hulls throw many more.
        explosionBitz(dam, point);

        //finish off the exploded ship
        engine.applyDamage(ship, ship.getLocation(), 10000000000f, DamageType.ENERGY, 10000000000f, true, false, ship);
        // Two hits of 10000000000 energy damage, each sourced from the ship itself, make sure it
        // is finished off after the blast.
        engine.applyDamage(ship, ship.getLocation(), 10000000000f, DamageType.ENERGY, 10000000000f, true, false, ship);
    }

    /**
     * Draws the debris cloud; dam sets only counts, sizes, speeds and spread, and no damage is
     * dealt. With dam 1000, repeat is 16 and repeatTwo is 5; with 50000, repeat is 833, giving 277
     * smooth particles and 833 × 8 = 6664 hit particles.
     */
    private void explosionBitz(float dam, Vector2f point) {
        int repeat = Math.max(5, (int) (dam / 60f));
        int repeatTwo = repeat / 3;
        for (int i = 0; i < repeatTwo; i++) {
            // Smooth particles start at random points within dam / 35 of the centre, which is
            // about 28.6 units for dam 1000.
            Vector2f randPoint = MathUtils.getRandomPointInCircle(point, dam / 35f);
            float randSize = MathUtils.getRandomNumberInRange(dam / 25f, Math.max(dam / 20f, 15f));
            Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 25f, 31f)));
            float randDur = 0.1f + MathUtils.getRandomNumberInRange(0.1f, 0.75f);
            // A green channel of 32–159 and an alpha of 64–128 keep these bluish flashes within
            // valid Color values.
            int yelVal = (int) (Math.random() * (160 - 32) + 32);
            int randTrans = MathUtils.getRandomNumberInRange(64, 128);
            engine.addSmoothParticle(randPoint, randVec, randSize, 1, randDur, new Color(0, yelVal, 255, randTrans));
        }

        for (int i = 0; i < repeat; i++) {
            // yelVal stays in 64–191, so yelVal - 64 and yelVal + 64 stay within 0–255, and
            // randTrans + 55 tops out at 255; wider ranges would make the Color constructor throw.
            int yelVal = (int) (Math.random() * (192 - 64) + 64);
            Vector2f randVecFast = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 25f, 31f)));
            Vector2f randVec = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 25f, 31f)));
            Vector2f randVecTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 35f, 31f)));
            Vector2f randVecThree = randomCircularVelocity(MathUtils.getRandomNumberInRange(30f, Math.max(dam / 40f, 30f)));

            // The four slow speeds top out at dam / 100, with a floor of 2, so this debris drifts
            // rather than flying out with the fast flashes.
            Vector2f randVecSlow = randomCircularVelocity(MathUtils.getRandomNumberInRange(1f, Math.max(dam / 100f, 2f)));
            Vector2f randVecSlowTwo = randomCircularVelocity(MathUtils.getRandomNumberInRange(1f, Math.max(dam / 100f, 2f)));
            Vector2f randVecSlowThree = randomCircularVelocity(MathUtils.getRandomNumberInRange(1f, Math.max(dam / 100f, 2f)));
            Vector2f randVecSlowFour = randomCircularVelocity(MathUtils.getRandomNumberInRange(1f, Math.max(dam / 100f, 2f)));

            float randSize = MathUtils.getRandomNumberInRange(10f, Math.max(dam / 50f, 15f));
            float randSizeTwo = MathUtils.getRandomNumberInRange(5f, 10f);

            // randDur runs from 4 to 11 seconds for the slow debris and smoke, while randDurTwo
            // keeps the fast flashes within 0.5–1 second before scaling.
            float randDur = 1f + MathUtils.getRandomNumberInRange(3f, 10f);
            float randDurTwo = MathUtils.getRandomNumberInRange(0.5f, 1f);
            int randTrans = MathUtils.getRandomNumberInRange(32, 200);

            engine.addHitParticle(point, randVecFast, randSizeTwo, 1, randDurTwo * 0.75f, new Color(255, yelVal + 64, 0, randTrans + 55));
            engine.addHitParticle(point, randVec, randSize, 1, randDurTwo * 1.5f, new Color(0, yelVal - 64, 255, randTrans));
            engine.addHitParticle(point, randVecTwo, randSize, 1, randDurTwo * 1.25f, new Color(0, yelVal - 32, 255, randTrans));
            engine.addHitParticle(point, randVecThree, randSize, 1, randDurTwo, new Color(0, yelVal, 255, randTrans));

            engine.addHitParticle(point, randVecSlow, randSizeTwo, 1, randDur / 3f, new Color(255, yelVal + 64, 0, randTrans + 55));
            engine.addHitParticle(point, randVecSlowTwo, randSizeTwo, 1, randDur / 1.5f, new Color(0, yelVal + 64, 255, randTrans + 55));
            // The last two particles use equal red, green and blue, so they show as grey smoke
            // lasting two to two and a half times randDur.
            engine.addHitParticle(point, randVecSlowThree, randSizeTwo * 1.3f, 1, randDur * 2f, new Color(yelVal - 64, yelVal - 64, yelVal - 64, randTrans));
            engine.addHitParticle(point, randVecSlowFour, randSizeTwo * 1.5f, 1, randDur * 2.5f, new Color(yelVal - 64, yelVal - 64, yelVal - 64, randTrans));
        }
    }
}
