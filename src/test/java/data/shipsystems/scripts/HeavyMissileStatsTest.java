/*
 * Tests HeavyMissileStats through a Ship whose useSystem triggers the stats script. The first test
 * checks that the missile damage bonus doubles a 500-point hit, and that unapply removes only the
 * modifier filed under the system's id. The second test checks that status data gives exactly one
 * line, at index 0.
 */
package data.shipsystems.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.StatusData;

import org.junit.Test;

import standin.Ship;
import standin.ShipSystem;

public class HeavyMissileStatsTest {

    @Test
    public void doublesMissileDamageWhileActiveAndUnappliesOnlyItsOwnBonus() {
        Ship ship = new Ship("test", HullSize.CRUISER);
        ship.system = new ShipSystem(ship, "heavymissiles");
        ship.system.script = new HeavyMissileStats();
        ship.useSystem();
        // 500 × 2 = 1000, so the active bonus is +100%.
        assertEquals(1000f, 500f * ship.stats.missileWeaponDamageMult.getModifiedValue(), 1e-3f);
        // A second percent bonus under another id lets the next assertion show which bonus unapply
        // removes.
        ship.stats.missileWeaponDamageMult.modifyPercent("eccm", 25f);
        ship.system.script.unapply(ship.stats, "heavymissiles");
        // 500 × 1.25 = 625: the "eccm" +25% survives, so only the "heavymissiles" entry was
        // removed.
        assertEquals(625f, 500f * ship.stats.missileWeaponDamageMult.getModifiedValue(), 1e-3f);
    }

    @Test
    public void showsOneStatusLine() {
        StatusData line = new HeavyMissileStats().getStatusData(0, State.ACTIVE, 1f);
        assertEquals("missile damage increased by 100%", line.text);
        assertFalse(line.isDebuff);
        // Index 1 returns null, which tells the caller there are no more lines.
        assertNull(new HeavyMissileStats().getStatusData(1, State.ACTIVE, 1f));
    }
}
