/*
 * Exercises RepairDroneAI on a drone launched from a cruiser's drone_launcher system, with
 * ShipThreatPlugin running as an engine plugin. setUp puts the mothership at the origin and the
 * drone at x=300. Tests place other ships along the x axis, call launch to install the AI, and
 * advance the Engine. They then read the drone's ship target, facing, landing target, mouse target
 * and the ShipCommands it issued. The last command recorded is taken as the drone's movement
 * decision.
 */
package data.scripts.shipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.DroneLauncherShipSystemAPI.DroneOrders;
import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.loading.WeaponGroupSpec;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.Before;
import org.junit.Test;

import standin.Engine;
import standin.Shield;
import standin.Ship;
import standin.ShipSystem;

public class RepairDroneAITest {

    private Engine e;
    private Ship mother;
    private ShipSystem launcher;
    private Ship drone;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        e.addPlugin(new ShipThreatPlugin());
        mother = ship(0, HullSize.CRUISER, 0f, false);
        // The launcher is also kept in a field so a test can change its drone orders later.
        mother.system = launcher = new ShipSystem(mother, "drone_launcher");
        drone = ship(0, HullSize.FIGHTER, 300f, false);
        drone.drone = true;
    }

    private Ship ship(int owner, HullSize size, float x, boolean damaged) {
        Ship s = e.addEntity(new Ship("hull", size));
        s.owner = owner;
        s.location.set(x, 0f);
        // Damaged ships sit at half their maximum hitpoints, which makes them candidates for
        // repair.
        if (damaged) s.hitpoints = s.maxHitpoints / 2f;
        return s;
    }

    // Deploy orders keep it within 1000 of the mothership and 1500 on attack; circles within 500.
    private void launch() {
        drone.shipAI = new RepairDroneAI(drone, mother, launcher, null, null, 1000f, 1500f, true, 500f);
    }

    private ShipCommand last() {
        return drone.commands.get(drone.commands.size() - 1);
    }

    @Test
    public void fliesToTheNearestDamagedShipWithAutofireOn() {
        drone.variant.weaponGroups.add(new WeaponGroupSpec());
        drone.variant.weaponGroups.add(new WeaponGroupSpec());
        // Candidates: an undamaged destroyer at 500, a damaged fighter at 450, a damaged enemy at
        // 900, and damaged friendly frigates at 1200 and 1400. Only the one at 1200 may win, so
        // fighters, enemies and undamaged ships are passed over and the nearest remaining one is
        // chosen.
        ship(0, HullSize.DESTROYER, 500f, false);
        ship(0, HullSize.FIGHTER, 450f, true);
        ship(1, HullSize.FRIGATE, 900f, true);
        Ship friend = ship(0, HullSize.FRIGATE, 1200f, true);
        ship(0, HullSize.FRIGATE, 1400f, true);
        drone.facing = 10f;
        launch();
        e.run(2 * Engine.FRAME);
        assertSame(friend, drone.shipTarget);
        // The target lies straight along +x, so the drone turns from 10 degrees to 0.
        assertEquals(0f, drone.facing, 0.01f);
        assertEquals(ShipCommand.ACCELERATE, last());
        // The second of the two added weapon groups must end up with autofire on.
        assertTrue(drone.variant.weaponGroups.get(1).isAutofireOnByDefault());
    }

    @Test
    public void circlesATargetWithinStrafeDistance() {
        ship(0, HullSize.FRIGATE, 700f, true);
        launch();
        e.run(2.6f); // the first strafe interval (0.5-2.5 s) turns left
        assertTrue(drone.commands.contains(ShipCommand.STRAFE_LEFT));
        // The target at 700 is 400 from the drone, inside the 500 strafe distance, so the drone
        // circles and backs off instead of accelerating in.
        assertTrue(drone.commands.contains(ShipCommand.ACCELERATE_BACKWARDS));
        assertFalse(drone.commands.contains(ShipCommand.ACCELERATE));
    }

    @Test
    public void headsHomeOutsideItsLeashAndLandsWhenRecalled() {
        // At x=1100 the drone is past its 1000 leash from the mothership at the origin, so it
        // turns to 180, back home, rather than toward the damaged frigate at 1400.
        drone.location.x = 1100f;
        drone.facing = 170f;
        ship(0, HullSize.FRIGATE, 1400f, true);
        launch();
        e.run(2 * Engine.FRAME);
        assertEquals(180f, drone.facing, 0.01f);

        // Under RECALL the drone gets a landing target only when close enough: none at x=100, one
        // at x=50.
        launcher.droneOrders = DroneOrders.RECALL;
        drone.location.x = 100f;
        e.advance(Engine.FRAME);
        assertNull(drone.landingTarget);
        drone.location.x = 50f;
        e.advance(Engine.FRAME);
        assertSame(drone, drone.landingTarget);
    }

    @Test
    public void ventsAtHighHardFluxAndFacesItsShieldAtTheNearestEnemy() {
        drone.shield = new Shield(drone, ShieldType.FRONT, 90f);
        drone.fluxTracker.hardFlux = drone.fluxTracker.currFlux = 150f; // 75% of 200
        Ship enemy = ship(1, HullSize.FRIGATE, 600f, false);
        // The enemy sits at (600, 300), and the shield aim point checked below takes its y of 300.
        enemy.location.y = 300f;
        launch();
        e.run(2 * Engine.FRAME);
        // At 75% hard flux the drone both vents and toggles its shield within the same two frames.
        assertTrue(drone.commands.contains(ShipCommand.VENT_FLUX));
        assertTrue(drone.commands.contains(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK));
        assertEquals(300f, drone.mouseTarget.y, 0.01f);
    }
}
