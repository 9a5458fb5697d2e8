/*
 * Checks when the three aimless AIs fire. A fresh AI is built for each case and hooked onto a
 * 500-range weapon on a cruiser at the origin. ShipThreatPlugin refreshes, then one 0.3-second
 * frame runs the check. The plain version allows 10 percent over range, while the PD version uses
 * plain range and also fires at missiles.
 */
package data.scripts.weapons.ai;

import static org.junit.Assert.assertEquals;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.scripts.plugins.ShipThreatPlugin;

import org.junit.Before;
import org.junit.Test;

import standin.Engine;
import standin.Missile;
import standin.Ship;
import standin.ShipSystem;
import standin.Weapon;

// DoNotAimAI, DoNotAimStrikeAI and DoNotAimPDAI: fire without aiming when something fitting is in range.
public class DoNotAimAITest {

    private Engine e;
    private Weapon w;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        e.addPlugin(new ShipThreatPlugin());
        w = new Weapon("flak", ship(0, HullSize.CRUISER, 0f));
        w.range = 500f;
    }

    private Ship ship(int owner, HullSize size, float x) {
        Ship s = e.addEntity(new Ship("hull", size));
        s.owner = owner;
        s.location.set(x, 0f);
        return s;
    }

    // Threat lists refresh, then a check frame (every interval here is at most 0.3 s).
    private boolean fires(AutofireAIPlugin ai) {
        // Replacing the weapon's AI on each call keeps one case's state out of the next.
        w.autofireAI = ai;
        e.advance(0f);
        e.advance(0.3f);
        return ai.shouldFire();
    }

    @Test
    public void firesAtAnyUnphasedEnemyWithinTenPercentOverRange() {
        Ship frigate = ship(1, HullSize.FRIGATE, 620f); // edge at 540, within 550
        assertEquals(true, fires(new DoNotAimAI(w, 0f, 0f)));
        frigate.location.x = 640f;
        // Twenty units further puts the edge at 560, past 550, so it holds.
        assertEquals(false, fires(new DoNotAimAI(w, 0f, 0f)));
        frigate.location.x = 300f;
        frigate.phaseCloak = new ShipSystem(frigate, "phasecloak");
        frigate.phaseCloak.on = true;
        assertEquals(false, fires(new DoNotAimAI(w, 0f, 0f)));
        // Only a system with the id "phasecloak" counts as phasing, so the same active system
        // under another id no longer blocks fire.
        frigate.phaseCloak.id = "damper";
        assertEquals(true, fires(new DoNotAimAI(w, 0f, 0f)));
        w.usesAmmo = true;
        // Ammo use alone holds fire, even with the frigate in range.
        assertEquals(false, fires(new DoNotAimAI(w, 0f, 0f)));
    }

    @Test
    public void strikeVersionIgnoresFightersAndDrones() {
        Ship drone = ship(1, HullSize.FRIGATE, 300f);
        drone.drone = true;
        ship(1, HullSize.FIGHTER, 200f);
        // With only a drone and a fighter present, the strike version finds nothing to fire at.
        assertEquals(false, fires(new DoNotAimStrikeAI(w, 0f, 0f)));
        drone.drone = false;
        // The same ship, no longer marked as a drone, becomes a valid target.
        assertEquals(true, fires(new DoNotAimStrikeAI(w, 0f, 0f)));
    }

    @Test
    public void pdVersionFiresAtShipsInPlainRangeOrHittableMissiles() {
        Ship frigate = ship(1, HullSize.FRIGATE, 560f); // edge at 480
        assertEquals(true, fires(new DoNotAimPDAI(w, 0f, 0f)));
        // An edge at 540 would pass the plain version's 550 limit but not the PD version's 500.
        frigate.location.x = 620f;
        assertEquals(false, fires(new DoNotAimPDAI(w, 0f, 0f)));
        // a ship carrying a "phasecloak" system never counts, phased or not
        frigate.location.x = 300f;
        frigate.phaseCloak = new ShipSystem(frigate, "phasecloak");
        assertEquals(false, fires(new DoNotAimPDAI(w, 0f, 0f)));
        Missile missile = e.addEntity(new Missile("torpedo", frigate, null));
        missile.location.set(400f, 0f);
        // The missile at 400 is hittable and in range, so the PD version fires even though the
        // ship does not count.
        assertEquals(true, fires(new DoNotAimPDAI(w, 0f, 0f)));
        missile.collisionClass = CollisionClass.NONE;
        // A missile with no collision class cannot be hit, so it is skipped.
        assertEquals(false, fires(new DoNotAimPDAI(w, 0f, 0f)));
    }
}
