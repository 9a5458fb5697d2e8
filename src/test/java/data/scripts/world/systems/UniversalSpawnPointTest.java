/*
 * Checks that UniversalSpawnPoint adds one fleet a day at each station until three of its own are
 * in play, and adds another once one is lost. It builds a sector with Corvus and one other system,
 * parks the player in that other system, and counts the fleets in Corvus after each day.
 */
package data.scripts.world.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import data.scripts.world.SectorGen;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import standin.*;

public class UniversalSpawnPointTest {

    private static void day(Sector sector) {
        // One-second steps add up to exactly one day.
        for (int i = 0; i < Sector.SECONDS_PER_DAY; i++) {
            sector.advance(1f);
        }
    }

    @Test
    public void eachStationSpawnsAFleetADayWhileFewerThanThreeOfItsOwnAreInPlay() {
        Example.startHost();
        Sector sector = NewGame.newSector();
        Collections.addAll(sector.getAllWeaponIds(), NewGame.WEAPONS);
        VacuumModData.planetLimits = 1;
        new SectorGen().generate(sector);
        // the player waits in System 1, so Corvus's fleets get no orders and never meet
        StarSystem here = sector.getStarSystem("System 1");
        sector.setPlayerFleet(here.addEntity(new CampaignFleet("Your Fleet", sector.getFaction("player"))));
        sector.setCurrentLocation(here);
        StarSystem corvus = sector.getStarSystem("Corvus");
        SectorEntityToken station = corvus.getOrbitalStations().get(0);

        // The count rises by one each day up to three, then stays there.
        for (int count : new int[] {1, 2, 3, 3}) {
            day(sector);
            assertEquals(count, corvus.getFleets().size());
        }
        for (CampaignFleetAPI fleet : corvus.getFleets()) {
            assertTrue(Arrays.asList(SectorGen.FACTIONS).contains(fleet.getFaction().getId()));
            assertTrue(fleet.getName().startsWith(fleet.getFaction().getDisplayName() + " "));
            // Each fleet appears 200 units up and to the right of the station.
            assertEquals(station.getLocation().x + 200f, fleet.getLocation().x, 0f);
            assertEquals(station.getLocation().y + 200f, fleet.getLocation().y, 0f);
        }
        // one destroyed: the next day brings another
        corvus.removeEntity(corvus.getFleets().get(0));
        day(sector);
        assertEquals(3, corvus.getFleets().size());
    }
}
