// Stand-in for the host game's API: the text of an interaction dialog.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface TextPanelAPI {
    void addParagraph(String text);

    void addParagraph(String text, Color color);

    void appendToLastParagraph(String text);

    void highlightFirstInLastPara(String text, Color color);
}
