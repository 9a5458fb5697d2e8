/*
 * Checks two guided missile AIs: which target each picks, and the turn and thrust commands they
 * issue toward it. A missile from a cruiser at the origin sits in the Engine with ShipThreatPlugin
 * registered. Tests place ships and missiles around it, step 0.1-second frames and read the
 * commands recorded on the missile. Positive y lies to the missile's left, so TURN_LEFT or
 * TURN_RIGHT shows which side the chosen target is on.
 */
package data.scripts.weapons.missileai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.Before;
import org.junit.Test;

import standin.Engine;
import standin.Missile;
import standin.Ship;
import standin.ShipSystem;

// GuidedMissileAI_NoDrones and GuidedMissileAI_SmartPD: pick a target, then steer at it.
public class GuidedMissileAITest {

    private Engine e;
    private Ship source;
    private Missile m;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        e.addPlugin(new ShipThreatPlugin());
        source = ship(0, HullSize.CRUISER, 0f, 0f);
        m = e.addEntity(new Missile("missile", source, null));
    }

    private Ship ship(int owner, HullSize size, float x, float y) {
        Ship s = e.addEntity(new Ship("hull", size));
        s.owner = owner;
        s.location.set(x, y);
        return s;
    }

    // Frames of 0.1 s: the steering check (every 0.05-0.1 s) runs on each.
    private void run(int frames) {
        for (int i = 0; i < frames; i++) e.advance(0.1f);
    }

    // A new AI on lists that already show the scene's changes.
    private void restart(MissileAIPlugin ai) {
        // The old AI is detached first so it issues no commands during the refresh frame.
        m.ai = null;
        // This one frame lets the threat lists take in the scene's changes.
        e.advance(0.1f);
        // Clearing afterwards leaves only the new AI's commands for the assertions.
        m.commands.clear();
        m.ai = ai;
    }

    @Test
    public void noDronesSteersAtTheShipAheadPastADrone() {
        ship(1, HullSize.FRIGATE, 500f, -100f).drone = true;
        // Both ships sit 500 ahead, the drone to the right and this ship to the left, so a left
        // turn shows the drone was skipped.
        ship(1, HullSize.FRIGATE, 500f, 100f);
        m.ai = new GuidedMissileAI_NoDrones(m, 0f);
        run(4);
        assertTrue(m.commands.contains(ShipCommand.TURN_LEFT));
        assertTrue(m.commands.contains(ShipCommand.ACCELERATE));
        assertFalse(m.commands.contains(ShipCommand.TURN_RIGHT));
    }

    @Test
    public void noDronesTakesTheManualTargetThenSkipsPhasedShipsInArc() {
        // The frigate selected on the source ship lies behind the missile, yet it wins over the
        // frigate ahead.
        source.shipTarget = ship(1, HullSize.FRIGATE, -500f, -10f);
        Ship phased = ship(1, HullSize.FRIGATE, 500f, 50f);
        m.ai = new GuidedMissileAI_NoDrones(m, 0f);
        run(4);
        // behind and a little right: a hard right turn, too far off to thrust
        assertEquals(ShipCommand.TURN_RIGHT, m.commands.get(m.commands.size() - 1));
        assertTrue(m.commands.contains(ShipCommand.DECELERATE));
        assertFalse(m.commands.contains(ShipCommand.ACCELERATE));

        source.shipTarget = null;
        // Index 1 is the frigate selected above, the first ship added after the source.
        e.removeEntity(e.ships.get(1));
        phased.phaseCloak = new ShipSystem(phased, "phasecloak");
        phased.phaseCloak.on = phased.phaseCloak.active = true;
        // The phased frigate on the left is passed over, so this frigate on the right is the pick.
        ship(1, HullSize.FRIGATE, 800f, -100f);
        restart(new GuidedMissileAI_NoDrones(m, 0f));
        run(3);
        assertTrue(m.commands.contains(ShipCommand.TURN_RIGHT));
        assertFalse(m.commands.contains(ShipCommand.TURN_LEFT));
    }

    @Test
    public void bothSteerPastAWreckAhead() {
        // The wreck lies dead ahead and nearer than the live frigate, which is ahead and to the
        // left.
        ship(1, HullSize.FRIGATE, 300f, 0f).hulk = true;
        ship(1, HullSize.FRIGATE, 600f, 100f);
        m.ai = new GuidedMissileAI_NoDrones(m, 0f);
        run(4);
        assertTrue(m.commands.contains(ShipCommand.TURN_LEFT));
        restart(new GuidedMissileAI_SmartPD(m, 0f));
        run(4);
        // SmartPD also turns left, so it skips the wreck too.
        assertTrue(m.commands.contains(ShipCommand.TURN_LEFT));
    }

    @Test
    public void bothPassOverWhatLeftPlayThisFrame() {
        Ship ahead = ship(1, HullSize.FIGHTER, 300f, 0f);
        Ship behind = ship(1, HullSize.FRIGATE, -400f, 0f);
        Missile aheadMissile = e.addEntity(new Missile("torpedo", behind, null));
        aheadMissile.location.set(300f, 10f);
        Missile behindMissile = e.addEntity(new Missile("torpedo", behind, null));
        behindMissile.location.set(-200f, 0f);
        // One frame builds the threat lists with all four entities in them.
        e.advance(0.1f);
        // destroyed after the threat lists were made
        e.removeEntity(ahead);
        e.removeEntity(aheadMissile);
        // The lists still hold the removed fighter ahead, but it is skipped in favour of the
        // frigate behind.
        assertSame(behind, GuidedMissileAI_NoDrones.findBestTarget(m));
        // SmartPD takes a missile over a ship while one is left.
        assertSame(behindMissile, GuidedMissileAI_SmartPD.findBestTarget(m));
        e.removeEntity(behindMissile);
        // With no missile left, SmartPD falls back to the frigate.
        assertSame(behind, GuidedMissileAI_SmartPD.findBestTarget(m));
    }

    @Test
    public void waitsOutItsDelayAndStopsWhenFading() {
        ship(1, HullSize.FRIGATE, 500f, 100f);
        m.ai = new GuidedMissileAI_NoDrones(m, 0.5f);
        run(5); // 0.5 lasts four calls at 0.16 a call
        assertTrue(m.commands.isEmpty());
        // Two more calls pass the delay, and steering commands start.
        run(2);
        assertFalse(m.commands.isEmpty());
        m.fading = true;
        m.commands.clear();
        run(2);
        // A fading missile gets no further commands.
        assertTrue(m.commands.isEmpty());
    }

    @Test
    public void smartPdPrefersMissilesThenFightersAndFrigates() {
        ship(1, HullSize.FRIGATE, 300f, -100f);
        Missile enemy = e.addEntity(new Missile("torpedo", e.ships.get(1), null));
        enemy.location.set(600f, 200f);
        m.ai = new GuidedMissileAI_SmartPD(m, 0f);
        run(4);
        assertTrue(m.commands.contains(ShipCommand.TURN_LEFT));
        // The enemy missile on the left wins over the nearer frigate on the right.
        assertFalse(m.commands.contains(ShipCommand.TURN_RIGHT));

        // once the missile is gone: the frigate past a nearer destroyer
        e.removeEntity(enemy);
        ship(1, HullSize.DESTROYER, 300f, 100f);
        restart(new GuidedMissileAI_SmartPD(m, 0f));
        run(3);
        assertTrue(m.commands.contains(ShipCommand.TURN_RIGHT));
        // The frigate on the right wins over the destroyer on the left.
        assertFalse(m.commands.contains(ShipCommand.TURN_LEFT));
    }
}
