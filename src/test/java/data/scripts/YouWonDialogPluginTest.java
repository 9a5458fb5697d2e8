/*
 * Checks the victory dialog's paging by opening it on a station, walking forward through four
 * stages and checking the image, last paragraph and offered options at each. The current page is
 * shared by every plugin instance and outlives a dialog. So the test first presses Back until no
 * Back option is offered, because otherwise a page left from an earlier run would break every
 * later assertion. It then builds a fresh plugin after Escape to show that reopening resumes where
 * the last dialog stopped.
 */
package data.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import standin.Console;
import standin.Dialog;
import standin.Sector;
import standin.Settings;
import standin.StarSystem;
import standin.Station;

public class YouWonDialogPluginTest {

    /**
     * Collects the option labels in panel order, so the assertions check both which options are
     * offered and their order.
     */
    private static List<String> options(Dialog d) {
        List<String> texts = new ArrayList<>();
        d.getOptionPanel().options.forEach(o -> texts.add(o.text));
        return texts;
    }

    /**
     * Returns the newest paragraph and throws on an empty text panel, so call it only after the
     * dialog has opened.
     */
    private static String lastParagraph(Dialog d) {
        List<String> p = d.getTextPanel().paragraphs;
        return p.get(p.size() - 1);
    }

    @Test
    public void victoryDialogPagesThroughFourStagesAndKeepsThePage() {
        // Settings and sector are static in Global, so they are set before any dialog is built.
        Global.setSettings(new Settings());
        Sector sector = new Sector();
        Global.setSector(sector);
        Station station = ((StarSystem) sector.createStarSystem("Corvus")).addEntity(new Station("S", sector.getFaction("neutral")));
        Console.setInput("");
        // the page is shared by every instance: go back to the first one
        Dialog d = new Dialog(station, new YouWonDialogPlugin());
        d.open();
        // Loops because each Back moves one page, and stops on the page that offers no Back.
        while (options(d).contains("Back")) {
            d.choose("Back");
        }

        d = new Dialog(station, new YouWonDialogPlugin());
        d.open();
        assertEquals("space_barbi", station.getCustomInteractionDialogImageVisual().getSpriteKey());
        assertEquals("image illustrations/space_wreckage", d.getVisualPanel().shown);
        assertEquals("You can skip the rest of this at any time by pressing Leave and return to the game.", lastParagraph(d));
        assertEquals(List.of("Next", "Leave"), options(d));
        // Keeps the Next option's data so it can be sent again once the last page no longer offers
        // Next.
        Object next = d.getOptionPanel().getOption("Next").data;

        // Two Nexts reach the third stage, the first page offering both Next and Back.
        d.choose("Next");
        d.choose("Next");
        assertEquals(List.of("Next", "Back", "Leave"), options(d));
        d.choose("Next");
        assertEquals("Thanks for playing!", lastParagraph(d));
        assertEquals(List.of("Back", "Leave"), options(d));
        // a Next past the last page stays on it
        d.select("Next", next);
        assertEquals("Thanks for playing!", lastParagraph(d));
        assertEquals(List.of("Back", "Leave"), options(d));
        d.choose("Back");
        assertTrue(lastParagraph(d).startsWith("This also finally convinced me"));

        // Escape must dismiss the dialog and leave the sector unpaused.
        d.pressEscape();
        assertTrue(d.isDismissed());
        assertFalse(sector.isPaused());
        // reopening starts on the last page shown
        d = new Dialog(station, new YouWonDialogPlugin());
        d.open();
        assertTrue(lastParagraph(d).startsWith("This also finally convinced me"));
    }
}
