/*
 * Checks which dialog, battle creation and autoresolver plugin VacuumCampaignPlugin returns for
 * each kind of target once it is registered with the sector. Bounty fleets, other fleets,
 * stations, asteroids and planets each get their own dialog, while a star gets none and a
 * fleet-against-station pairing gets no autoresolver.
 */
package data.scripts;

import static org.junit.Assert.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import data.scripts.plugins.VacuumBattleCreationPlugin;
import org.junit.Test;
import standin.*;

public class VacuumCampaignPluginTest {

    @Test
    public void picksADialogForEachKindOfTargetAndTheBattlePlugins() {
        Global.setSettings(new Settings());
        Sector sector = new Sector();
        Global.setSector(sector);
        sector.registerPlugin(new VacuumCampaignPlugin());
        FactionAPI neutral = sector.getFaction("neutral");
        CampaignFleet bounty = new CampaignFleet("Criminal Group BOUNTY", neutral);
        CampaignFleet fleet = new CampaignFleet("Pirates System Police", neutral);
        Station station = new Station("Station", neutral);

        // "bounty" anywhere in the name, any case, marks a bounty fleet
        assertTrue(sector.pickInteractionDialogPlugin(bounty) instanceof BountyFleetInteractionDialogPlugin);
        assertTrue(sector.pickInteractionDialogPlugin(fleet) instanceof FleetInteractionDialogPlugin);
        assertTrue(sector.pickInteractionDialogPlugin(station) instanceof OrbitalStationDialogPlugin);
        assertTrue(sector.pickInteractionDialogPlugin(new CampaignAsteroid("Rock", neutral)) instanceof AsteriodInteractionDialogPlugin);
        assertTrue(sector.pickInteractionDialogPlugin(new Planet("Corvus I", neutral, "terran", false)) instanceof PlanetInteractionDialogPlugin);
        // stars get no dialog
        assertNull(sector.pickInteractionDialogPlugin(new Planet("Corvus", neutral, "star_yellow", true)));

        // Battle creation goes to the mod's own plugin; here it is asked about a station.
        assertTrue(sector.pickBattleCreationPlugin(station) instanceof VacuumBattleCreationPlugin);
        // the autoresolver only settles fleet against fleet
        assertTrue(sector.pickBattleAutoresolverPlugin(bounty, fleet) instanceof NewBattleAutoresolverPlugin);
        assertNull(sector.pickBattleAutoresolverPlugin(fleet, station));
    }
}
