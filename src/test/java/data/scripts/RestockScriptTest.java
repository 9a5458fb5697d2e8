/*
 * Tests RestockScript, which refills the cargo of stations in the player's current system once
 * every three days and empties stations elsewhere. setUp loads the pirates faction, records it as
 * the player's old faction, and registers three weapon ids. It builds two systems with the player
 * in Corvus and adds VacuumModData and RestockScript as sector scripts. Helpers read a station's
 * cargo, total its weapons and check that every ship for sale is a pirate hull.
 */
package data.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI.CrewXPLevel;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import data.scripts.world.systems.VacuumModData;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import standin.Cargo;
import standin.CampaignFleet;
import standin.Factory;
import standin.Sector;
import standin.Settings;
import standin.StarSystem;
import standin.Station;

public class RestockScriptTest {

    private static final List<String> WEAPONS = List.of("lightmg", "heavymg", "harpoon");
    // the pirates' hulls as the script names them
    private static final List<String> PIRATE_SHIPS = List.of("pirate_acanthus_Hull", "pirate_enforcer_Hull", "pirate_dachsund_Hull",
            "pirate_lasher_Hull", "pirate_hound_Hull", "neutral_boarding_shuttle_wing");

    private Sector sector;
    private StarSystem here;
    private StarSystem there;

    @Before
    public void setUp() throws Exception {
        Global.setSettings(new Settings());
        Global.setFactory(new Factory());
        sector = new Sector();
        Global.setSector(sector);
        sector.loadFaction("pirates");
        // A player-owned station stocks ships from the faction named here.
        sector.getPersistentData().put("vacuumPersistantData_oldFaction", "pirates");
        // The script draws its weapon stacks only from these ids.
        sector.getAllWeaponIds().addAll(WEAPONS);
        here = (StarSystem) sector.createStarSystem("Corvus");
        there = (StarSystem) sector.createStarSystem("System 1");
        CampaignFleet player = here.addEntity(new CampaignFleet("Your Fleet", sector.getFaction("player")));
        sector.setPlayerFleet(player);
        sector.setCurrentLocation(here);
        // as the sector generator adds them
        sector.addScript(new VacuumModData());
        sector.addScript(new RestockScript());
    }

    private Station station(StarSystem sys, String factionId) {
        return sys.addEntity(new Station("S", sector.getFaction(factionId)));
    }

    private static Cargo cargo(Station s) {
        return (Cargo) s.getCargo();
    }

    /**
     * Adds up the counts of every weapon stack in the cargo.
     */
    private static int weaponCount(Cargo c) {
        return c.weapons.values().stream().mapToInt(Integer::intValue).sum();
    }

    private static void assertShipsForSale(Station s, int count) {
        List<FleetMemberAPI> ships = s.getCargo().getMothballedShips().getMembersListCopy();
        assertEquals(count, ships.size());
        // The spec id is the failure message, so a wrong hull is named when the check fails.
        ships.forEach(m -> assertTrue(m.getSpecId(), PIRATE_SHIPS.contains(m.getSpecId())));
    }

    @Test
    public void restocksTheLocalStationsEveryThreeDaysAndEmptiesTheOthers() {
        Station local = station(here, "pirates");
        // a player-owned station sells its old faction's ships
        Station owned = station(here, "player");
        Station free = station(here, "pirates");
        // A free-transfer station is skipped, so its fuel stays at 0.
        free.setFreeTransfer(true);
        Station far = station(there, "pirates");
        Cargo c = cargo(local);
        c.addCrew(CrewXPLevel.GREEN, 1100);
        c.addMarines(600);
        c.addSupplies(3000);
        cargo(far).addFuel(500);
        cargo(far).getMothballedShips().addFleetMember(Global.getFactory().createFleetMember(FleetMemberType.SHIP, "y_Hull"));

        // three frames skipped, the fourth restocks
        for (int i = 0; i < 3; i++) {
            sector.advance(0f);
        }
        // Until the fourth frame the cargo holds only what was added above.
        assertEquals(0, c.getCrew(CrewXPLevel.REGULAR));
        sector.advance(0f);
        // one pass: lows raised one step, highs cut one step
        assertEquals(1050, c.getCrew(CrewXPLevel.GREEN));
        assertEquals(50, c.getCrew(CrewXPLevel.REGULAR));
        assertEquals(5, c.getCrew(CrewXPLevel.ELITE));
        assertEquals(500, c.getMarines());
        assertEquals(2750f, c.getSupplies(), 0f);
        assertEquals(250f, c.getFuel(), 0f);
        // three stacks of 2 to 5 weapons
        int weapons = weaponCount(c);
        assertTrue(weapons >= 6 && weapons <= 15 && WEAPONS.containsAll(c.weapons.keySet()));
        assertShipsForSale(local, 1);
        assertShipsForSale(owned, 1);
        assertEquals(0f, cargo(free).getFuel(), 0f);
        // The station in the other system is emptied: its 500 fuel and its ship for sale are gone.
        assertEquals(0f, cargo(far).getFuel(), 0f);
        assertTrue(far.getCargo().getMothballedShips().getMembersListCopy().isEmpty());

        // two days later: nothing; at three days: the next pass
        sector.advance(Sector.SECONDS_PER_DAY);
        sector.advance(Sector.SECONDS_PER_DAY);
        assertEquals(50, c.getCrew(CrewXPLevel.REGULAR));
        sector.advance(Sector.SECONDS_PER_DAY);
        // The third day brings a second pass, raising regular crew from 50 to 100 and ships for
        // sale from 1 to 2.
        assertEquals(100, c.getCrew(CrewXPLevel.REGULAR));
        assertShipsForSale(local, 2);
    }

    @Test
    public void arrivingInAnotherSystemRestocksItFiveTimes() {
        Station local = station(here, "pirates");
        Station far = station(there, "pirates");
        // Four frames give the local station its first pass before the player moves.
        for (int i = 0; i < 4; i++) {
            sector.advance(0f);
        }
        sector.setCurrentLocation(there);
        sector.advance(0f);
        Cargo c = cargo(far);
        assertEquals(200, c.getCrew(CrewXPLevel.GREEN));
        assertEquals(125, c.getCrew(CrewXPLevel.VETERAN));
        assertEquals(200, c.getMarines());
        assertEquals(250f, c.getSupplies(), 0f);
        // Five passes of three stacks with 2 to 5 weapons each give between 30 and 75 weapons.
        assertTrue(weaponCount(c) >= 30 && weaponCount(c) <= 75);
        assertShipsForSale(far, 5);
        // Once the player leaves, the old system's station is emptied.
        assertEquals(0, cargo(local).getMarines());
        assertShipsForSale(local, 0);
    }
}
