/*
 * Covers the special projectile and missile behaviors one weapon at a time. Each test builds a
 * fresh engine with a cruiser as shooter, adds ShipThreatPlugin and then SpecialShotBehaviors, and
 * places shots and ships on the x axis. It runs the engine until the behavior has fired, then
 * checks what the engine holds: spent shots removed, spawned clones or ships, hitpoints lost or
 * healed, EMP arcs and sounds played.
 */
package data.scripts.plugins;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.Test;

import standin.*;

public class SpecialShotBehaviorsTest {

    private Engine engine;
    private Ship source;

    // The host loads the threat tracker before this plugin.
    private void scene() {
        engine = new Engine();
        Global.setCombatEngine(engine);
        // A fresh sound player is needed because the piercing test reads back the sounds played.
        Global.setSoundPlayer(new SoundPlayer());
        source = engine.addEntity(new Ship("source", HullSize.CRUISER));
        engine.addPlugin(new ShipThreatPlugin());
        engine.addPlugin(new SpecialShotBehaviors());
    }

    /**
     * In these tests, owner 0 ships are treated as friends of the source and owner 1 ships as
     * enemies.
     */
    private Ship ship(HullSize size, int owner, float x) {
        Ship ship = engine.addEntity(new Ship("hull", size));
        ship.owner = owner;
        ship.location.set(x, 0f);
        return ship;
    }

    /**
     * Returns the shot as the type passed in, so tests keep a Missile or Projectile handle for
     * later checks.
     */
    private <T extends Projectile> T shot(T shot, float x) {
        shot.location.set(x, 0f);
        return engine.addEntity(shot);
    }

    @Test
    public void sweeperShotBurstsOnceIntoTwentyOnePellets() {
        scene();
        Projectile sweeper = shot(new Projectile("sweeper_shot", source, null), 1000f);
        engine.run(0.5f);
        assertFalse(engine.projectiles.contains(sweeper));
        assertEquals(21, engine.projectiles.stream().filter(p -> p.getProjectileSpecId().equals("sweeper_clone")).count());
    }

    @Test
    public void launchPhaseMissilesTurnIntoTheirShips() {
        scene();
        Missile swift = shot(new Missile("neutral_swift_launch_phase", source, null), 1000f);
        Missile clover = shot(new Missile("neutral_clover_launch_phase", source, null), 2000f);
        engine.run(0.5f);
        assertFalse(engine.missiles.contains(swift));
        assertFalse(engine.missiles.contains(clover));
        FleetManager player = (FleetManager) engine.getFleetManager(FleetSide.PLAYER);
        assertEquals(2, player.deployed.size());
        // Both spawned ships join the player side, and the clover missile becomes the
        // neutral_clover_Standard variant.
        assertTrue(player.deployed.values().stream().anyMatch(s -> s.variant.hullVariantId.equals("neutral_clover_Standard")));
    }

    @Test
    public void piercingShotHitsTheHullThroughARaisedShield() {
        scene();
        Ship shielded = ship(HullSize.DESTROYER, 1, 2000f);
        shielded.shield.on = true;
        // Facing 180 turns the shield toward the shot coming from x 1900.
        shielded.facing = 180f;
        Projectile thor = shot(new Projectile("gaian_thor_shot", source, null), 1900f);
        engine.run(0.1f);
        // 100 hull damage gets through although the shield is up.
        assertEquals(shielded.maxHitpoints - 100f, shielded.hitpoints, 0f);
        assertFalse(engine.projectiles.contains(thor));
        assertTrue(((SoundPlayer) Global.getSoundPlayer()).played.contains("kestrel_shieldpierce"));
    }

    @Test
    public void repairShotHealsAFriendlyByHullSizeUpToItsMaximumButNoPhaseHull() {
        scene();
        Ship phase = ship(HullSize.FRIGATE, 0, 1000f);
        // The phasecloak system marks the ship the repair shot must leave alone, even at 1000
        // hitpoints.
        phase.phaseCloak = new ShipSystem(phase, "phasecloak");
        phase.hitpoints = 1000f;
        Ship frigate = ship(HullSize.FRIGATE, 0, 1000f);
        // Missing 70 hitpoints: the first shot heals 40, and the second only the 30 left, since
        // healing stops at the maximum.
        frigate.hitpoints = frigate.maxHitpoints - 70f;
        Projectile repair = shot(new Projectile("repair_gun_shot", source, null), 1000f);
        engine.advance(Engine.FRAME);
        assertEquals(frigate.maxHitpoints - 30f, frigate.hitpoints, 0f);
        // One repair per shot: it is spent, and the next shot tops the frigate up.
        assertFalse(engine.projectiles.contains(repair));
        shot(new Projectile("repair_gun_shot", source, null), 1000f);
        engine.advance(Engine.FRAME);
        assertEquals(frigate.maxHitpoints, frigate.hitpoints, 0f);
        assertEquals(1000f, phase.hitpoints, 0f);
    }

    @Test
    public void pilumAndFlakBurstOnceNearAnEnemyAndThePilumHitsFightersThreeTimesAsHard() {
        scene();
        Weapon launcher = new Weapon("pilum", source);
        launcher.damageType = DamageType.HIGH_EXPLOSIVE;
        Missile pilum = shot(new Missile("pilum_missile", source, launcher), 5000f);
        // The frigate 140 ahead and the fighter 200 behind are inside the pilum's burst, and the
        // fighter 400 away is not.
        Ship frigate = ship(HullSize.FRIGATE, 1, 5140f);
        Ship fighter = ship(HullSize.FIGHTER, 1, 4800f);
        fighter.hitpoints = fighter.maxHitpoints = 1000f;
        Ship outside = ship(HullSize.FIGHTER, 1, 5400f);
        // With no missile about, a flak shell bursts on a ship just once.
        Projectile flak = shot(new Projectile("flak_shot2", source, launcher), 3000f);
        Ship flakked = ship(HullSize.FRIGATE, 1, 3100f);
        engine.run(0.2f);
        assertFalse(engine.projectiles.contains(flak));
        assertEquals(flakked.maxHitpoints - 100f, flakked.hitpoints, 0f);
        assertFalse(engine.missiles.contains(pilum));
        assertEquals(frigate.maxHitpoints - 100f, frigate.hitpoints, 0f);
        // 1000 minus 300: the fighter takes three times the frigate's 100.
        assertEquals(700f, fighter.hitpoints, 0f);
        assertEquals(outside.maxHitpoints, outside.hitpoints, 0f);
    }

    @Test
    public void salamanderArcsAtAnEnemyAlongItsHeading() {
        scene();
        shot(new Missile("salamander_missile", source, new Weapon("salamander", source)), 5000f);
        ship(HullSize.FRIGATE, 1, 5300f).facing = 90f;
        engine.run(0.2f);
        assertTrue(engine.empArcs > 0);
    }

    @Test
    public void splittingMissileWaitsOutAPhasedNearestEnemy() {
        scene();
        Missile charge = shot(new Missile("phase_charge", source, new Weapon("phase_charge", source)), 5000f);
        Ship phased = ship(HullSize.FRIGATE, 1, 5500f);
        // CollisionClass NONE is how the test phases the nearest enemy, and the charge holds while
        // it stays so.
        phased.collisionClass = CollisionClass.NONE;
        engine.run(0.2f);
        assertTrue(engine.missiles.contains(charge));
        // Once it is back to SHIP, the charge splits within the next 0.2 seconds into 12 clones.
        phased.collisionClass = CollisionClass.SHIP;
        engine.run(0.2f);
        assertFalse(engine.missiles.contains(charge));
        assertEquals(12, engine.projectiles.stream().filter(p -> p.getProjectileSpecId().equals("proximity_charge_clone")).count());
    }
}
