// Stand-in for the host game's API: the option buttons of an interaction dialog.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.ValueDisplayMode;

import java.awt.Color;

public interface OptionPanelAPI {
    void clearOptions();

    void addOption(String text, Object data);

    void addOption(String text, Object data, String tooltip);

    void addSelector(String text, Object data, Color color, float width, float maxValueWidth, float minValue, float maxValue,
            ValueDisplayMode mode, String tooltip);

    float getSelectorValue(Object data);

    void setShortcut(Object data, int code, boolean ctrl, boolean alt, boolean shift, boolean putLast);
}
