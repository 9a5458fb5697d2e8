/*
 * Checks the isApplicableToShip rules of mods that rule each other out or need a certain hull.
 * Each case builds a Ship from a hull id, a size and installed mod ids, then asks one mod whether
 * it may be added. The cases are the three weapon mods that block each other both ways, the size
 * limit of DedicatedTargetingCore, the mutually exclusive AI mods, and two shield mods. The shield
 * mods need a shield, refuse each other's conflicting ids, refuse one named hull and return false
 * for null.
 */
package data.hullmods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.util.Arrays;

import org.junit.Test;

import standin.Ship;

public class HullModExclusionTest {

    /**
     * Only the variant's id list is filled; no mod effect is applied.
     */
    private static Ship ship(String hullId, HullSize size, String... installed) {
        Ship ship = new Ship(hullId, size);
        ship.variant.hullMods.addAll(Arrays.asList(installed));
        return ship;
    }

    /**
     * A capital hull, so a size limit never decides the answer and only the installed ids do.
     */
    private static boolean allows(HullModEffect mod, String... installed) {
        return mod.isApplicableToShip(ship("test", HullSize.CAPITAL_SHIP, installed));
    }

    @Test
    public void weaponModsExcludeEachOtherBothWays() {
        HullModEffect[] mods = {new ArmorAnalysis(), new EnergyPump(), new DedicatedTargetingCore()};
        String[] ids = {"weapons_armoranalysis", "weapons_energypump", "weapons_dedicated_targeting_core"};
        for (int i = 0; i < mods.length; i++) {
            // fluxcoil is unrelated and is allowed; weapons_targetingunit blocks all three mods.
            assertTrue(allows(mods[i], "fluxcoil"));
            assertFalse(allows(mods[i], "weapons_targetingunit"));
            for (int j = 0; j < ids.length; j++) {
                // On the diagonal (i == j) the answer is true, so a mod's own id doesn't block it.
                // Every other pair of the three blocks.
                assertEquals(ids[i] + " with " + ids[j], i == j, allows(mods[i], ids[j]));
            }
        }
        // Advanced optics is asserted to block only these two mods.
        assertFalse(allows(new ArmorAnalysis(), "weapons_advancedoptics"));
        assertFalse(allows(new EnergyPump(), "weapons_advancedoptics"));
    }

    @Test
    public void targetingCoreOnlyFitsCruisersAndCapitals() {
        DedicatedTargetingCore core = new DedicatedTargetingCore();
        // Cruisers pass; destroyers and frigates are refused.
        assertTrue(core.isApplicableToShip(ship("test", HullSize.CRUISER)));
        assertFalse(core.isApplicableToShip(ship("test", HullSize.DESTROYER)));
        assertFalse(core.isApplicableToShip(ship("test", HullSize.FRIGATE)));
    }

    @Test
    public void onlyOneAiBehaviourMod() {
        // With nothing installed, each AI mod is allowed. Sniper and repair block both, and each
        // of the two blocks the other.
        assertTrue(allows(new CarrierAIMod()));
        assertTrue(allows(new BrawlerAIMod()));
        for (String other : new String[] {"ai_sniper", "ai_repair"}) {
            assertFalse(allows(new CarrierAIMod(), other));
            assertFalse(allows(new BrawlerAIMod(), other));
        }
        assertFalse(allows(new CarrierAIMod(), "ai_brawler"));
        assertFalse(allows(new BrawlerAIMod(), "ai_carrier"));
    }

    @Test
    public void bubbleShieldNeedsAShieldAndNoOtherShieldMod() {
        BubbleShieldGenerator bubble = new BubbleShieldGenerator();
        assertTrue(allows(bubble));
        // Each other shield mod blocks the bubble. The name of each failing id is passed as the
        // assertion message.
        for (String other : new String[] {"shields_omnishields", "shields_frontshield", "shields_frontemitter", "shields_extendedshields", "shields_shieldremoval"}) {
            assertFalse(other, allows(bubble, other));
        }
        Ship unshielded = ship("test", HullSize.CRUISER);
        // A cruiser with no shield object is refused even with no conflicting mod installed.
        unshielded.shield = null;
        assertFalse(bubble.isApplicableToShip(unshielded));
        // pirate_acanthus is refused by its hull id alone, and a null ship gives false rather than
        // an exception.
        assertFalse(bubble.isApplicableToShip(ship("pirate_acanthus", HullSize.CRUISER)));
        assertFalse(bubble.isApplicableToShip(null));
    }

    @Test
    public void frontEmitterNeedsAnOmniShieldHull() {
        FrontShieldEmitter emitter = new FrontShieldEmitter();
        Ship omni = ship("test", HullSize.CRUISER);
        // A cruiser left with its default defense type is refused further down, so OMNI is set
        // here for the passing case.
        omni.hullSpec.defenseType = ShieldType.OMNI;
        assertTrue(emitter.isApplicableToShip(omni));
        for (String other : new String[] {"shields_bubbleshield", "shields_shieldremoval"}) {
            omni.variant.hullMods.add(other);
            assertFalse(other, emitter.isApplicableToShip(omni));
            // Cleared after each id so the next check sees a single conflict.
            omni.variant.hullMods.clear();
        }
        // An omni hull without a shield object is refused.
        omni.shield = null;
        assertFalse(emitter.isApplicableToShip(omni));
        assertFalse(emitter.isApplicableToShip(ship("test", HullSize.CRUISER)));
        Ship acanthus = ship("pirate_acanthus", HullSize.CRUISER);
        acanthus.hullSpec.defenseType = ShieldType.OMNI;
        assertFalse(emitter.isApplicableToShip(acanthus));
        assertFalse(emitter.isApplicableToShip(null));
    }
}
