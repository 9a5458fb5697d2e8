/*
 * Tests FleetAIScript, which gives named fleets an interaction target and a move destination each
 * time it advances. setUp builds a bare sector in which the pirates are fully hostile to the
 * hegemony and the player, places the player fleet at the origin, and registers the script so
 * sector.advance runs it. Some tests advance the sector and others call advance on a fresh script
 * directly. All fleets lie on the x axis, so the distance between two fleets is the difference of
 * their x values.
 */
package data.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fs.starfarer.api.Global;
import org.junit.Before;
import org.junit.Test;
import standin.CampaignFleet;
import standin.Faction;
import standin.Sector;
import standin.StarSystem;

public class FleetAIScriptTest {

    private Sector sector;
    private StarSystem sys;
    private CampaignFleet player;

    @Before
    public void setUp() {
        sector = new Sector();
        Global.setSector(sector);
        sector.addFaction(new Faction("pirates", "Pirates"));
        sector.addFaction(new Faction("hegemony", "Hegemony"));
        // Without these -1 relationships no pirate fleet would be chased or chase anyone, because
        // only hostile fleets are picked.
        sector.getFaction("pirates").setRelationship("hegemony", -1f);
        sector.getFaction("pirates").setRelationship("player", -1f);
        sys = (StarSystem) sector.createStarSystem("Corvus");
        player = fleet("Your Fleet", "player", 0f);
        sector.setPlayerFleet(player);
        sector.setCurrentLocation(sys);
        sector.addScript(new FleetAIScript());
    }

    /**
     * Fleets are placed at (x, 0) so range checks reduce to differences on one axis.
     */
    private CampaignFleet fleet(String name, String factionId, float x) {
        CampaignFleet f = sys.addEntity(new CampaignFleet(name, sector.getFaction(factionId)));
        f.setLocation(x, 0f);
        return f;
    }

    @Test
    public void policeChaseAHostileMerchantNearbyButNotWhilePaused() {
        CampaignFleet police = fleet("Pirates System Police", "pirates", 5000f);
        CampaignFleet merchant = fleet("Hegemony Merchant Fleet", "hegemony", 5600f);
        // A paused sector must not hand out orders, so the police fleet's target stays null.
        sector.setPaused(true);
        sector.advance(1f);
        assertNull(police.getInteractionTarget());

        sector.setPaused(false);
        sector.advance(1f);
        assertSame(merchant, police.getInteractionTarget());
        // The police fleet heads to the merchant's position, 600 units away from its own.
        assertEquals(5600f, police.getMoveDestination().x, 0f);
        // the merchant has no orders of its own
        assertNull(merchant.getInteractionTarget());
    }

    @Test
    public void eachKindChasesThePlayerOnlyInItsLevelBandAndRange() {
        // name, distance to the player, lowest and highest level chased (0: no highest)
        Object[][] bands = {
            {"Pirates Raiding Party", 999f, 4, 9},
            {"Pirates System Police", 749f, 4, 14},
            {"Pirates Asteroid Miners", 749f, 11, 19},
            {"Pirates Privateers", 999f, 20, 0},
            {"Pirates Attack Fleet", 499f, 25, 0},
            {"Pirates Defense Force", 499f, 25, 0},
        };
        // A script driven directly runs one pass per call with no pause check from the sector.
        FleetAIScript script = new FleetAIScript();
        for (Object[] band : bands) {
            CampaignFleet near = fleet((String) band[0], "pirates", (float) band[1]);
            // The far copy sits on the opposite side, 2 units beyond the range; for example, a
            // raiding party ends up 1001 units from the player and is never chased.
            CampaignFleet far = fleet((String) band[0], "pirates", -(float) band[1] - 2f);
            int low = (int) band[2];
            int high = (int) band[3];
            // Each band is checked just below, at, and just above its edges. With a highest level
            // of 0, the levels tried are 0 and 1, which lie below the lowest level of 20 or 25, so
            // they are not chased either.
            for (int level : new int[] {low - 1, low, high, high + 1}) {
                // Targets are cleared so that a chase at one level cannot carry over into the next
                // check.
                near.setInteractionTarget(null);
                far.setInteractionTarget(null);
                player.getCommanderStats().setLevel(level);
                script.advance(0.1f);
                boolean chased = level >= low && (high == 0 || level <= high);
                assertSame(band[0] + " at level " + level, chased ? player : null, near.getInteractionTarget());
                assertNull(far.getInteractionTarget());
            }
            // Removing both fleets keeps one kind from affecting the next band's checks.
            sys.removeEntity(near);
            sys.removeEntity(far);
        }
    }

    @Test
    public void onlyHostileFleetsAreChasedAndTheLastInTheListWins() {
        CampaignFleet raiders = fleet("Pirates Raiding Party", "pirates", 5000f);
        fleet("Hegemony Colony Fleet", "hegemony", 5500f);
        fleet("Hegemony Merchant Fleet", "hegemony", 4800f);
        CampaignFleet last = fleet("Hegemony Merchant Fleet", "hegemony", 5900f);
        // same faction: never chased, though listed after
        fleet("Pirates Merchant Fleet", "pirates", 5100f);
        // The raiders at 5000 see hostile fleets at 5500, 4800 and 5900. The one listed last, at
        // 5900, becomes the target, whatever its distance.
        new FleetAIScript().advance(0.1f);
        assertSame(last, raiders.getInteractionTarget());
        assertEquals(5900f, raiders.getMoveDestination().x, 0f);

        // an attack fleet hunts a hostile defense force, and is hunted by it
        CampaignFleet attack = fleet("Pirates Attack Fleet", "pirates", -5000f);
        CampaignFleet defense = fleet("Hegemony Defense Force", "hegemony", -5300f);
        // A fresh script is used, but the raiders and merchants from above are still in the
        // system.
        new FleetAIScript().advance(0.1f);
        assertSame(defense, attack.getInteractionTarget());
        assertSame(attack, defense.getInteractionTarget());
    }
}
