/*
 * Checks the planet dialog: it builds a system with a yellow star and a terran planet orbiting it,
 * opens the dialog the campaign plugin picks for the planet, and checks that it shows the planet
 * with one line of text and a single "Leave" option.
 */
package data.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.PlanetAPI;
import java.util.List;
import org.junit.Test;
import standin.CampaignFleet;
import standin.Console;
import standin.Dialog;
import standin.Sector;
import standin.Settings;
import standin.StarSystem;

public class PlanetInteractionDialogPluginTest {

    @Test
    public void planetDialogShowsThePlanetAndOnlyLeaves() {
        Global.setSettings(new Settings());
        Sector sector = new Sector();
        Global.setSector(sector);
        StarSystem sys = (StarSystem) sector.createStarSystem("Corvus");
        // The planet orbits the star that initStar returns, and that star becomes its focus.
        PlanetAPI planet = sys.addPlanet(sys.initStar("star_yellow", 500f), "Corvus I", "terran", 0f, 150f, 3000f, 100f);
        CampaignFleet player = sys.addEntity(new CampaignFleet("Your Fleet", sector.getFaction("player")));
        sector.setPlayerFleet(player);
        sector.setCurrentLocation(sys);
        sector.registerPlugin(new VacuumCampaignPlugin());
        Console.setInput("");

        Dialog d = new Dialog(planet, sector.pickInteractionDialogPlugin(planet));
        d.open();
        assertTrue(d.getPlugin() instanceof PlanetInteractionDialogPlugin);
        assertEquals("Corvus I", d.getVisualPanel().shown);
        // The dialog writes exactly one paragraph, naming the planet.
        assertEquals(List.of("Your fleet approaches Corvus I."), d.getTextPanel().paragraphs);
        assertEquals(1, d.getOptionPanel().options.size());
        assertEquals("Leave", d.getOptionPanel().options.get(0).text);

        // Escape is Leave: the campaign runs on
        d.pressEscape();
        assertTrue(d.isDismissed());
        assertFalse(sector.isPaused());
    }
}
