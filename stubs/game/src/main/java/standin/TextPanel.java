// Stand-in for the host game: the text of an interaction dialog, printed to the console as it comes.
package standin;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TextPanel implements TextPanelAPI {
    public final List<String> paragraphs = new ArrayList<>();

    public void addParagraph(String text) {
        paragraphs.add(text);
        Console.out.println(text);
    }

    // coloured text (the echo of a chosen option) is marked with "> "
    public void addParagraph(String text, Color color) {
        paragraphs.add(text);
        Console.out.println("> " + text);
    }

    public void appendToLastParagraph(String text) {
        paragraphs.set(paragraphs.size() - 1, paragraphs.get(paragraphs.size() - 1) + text);
        Console.out.println(text);
    }

    // a console has no colours
    public void highlightFirstInLastPara(String text, Color color) {
    }
}
