// Stand-in for the host game: the options of an interaction dialog, listed by number; a selector holds a value.
package standin;

import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.ui.ValueDisplayMode;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionPanel implements OptionPanelAPI {
    public static class Option {
        public final String text;
        public final Object data;
        public final String tooltip;
        public final boolean selector;
        public final float min;
        public final float max;

        public Option(String text, Object data, String tooltip, boolean selector, float min, float max) {
            this.text = text;
            this.data = data;
            this.tooltip = tooltip;
            this.selector = selector;
            this.min = min;
            this.max = max;
        }
    }

    public final List<Option> options = new ArrayList<>();
    // a selector keeps its value when the options are rebuilt, cut to its new range
    private final Map<Object, Float> selectorValues = new HashMap<>();

    public void clearOptions() {
        options.clear();
    }

    public void addOption(String text, Object data) {
        addOption(text, data, null);
    }

    public void addOption(String text, Object data, String tooltip) {
        options.add(new Option(text, data, tooltip, false, 0f, 0f));
    }

    public void addSelector(String text, Object data, Color color, float width, float maxValueWidth, float minValue, float maxValue,
            ValueDisplayMode mode, String tooltip) {
        options.add(new Option(text, data, tooltip, true, minValue, maxValue));
        setSelectorValue(data, selectorValues.getOrDefault(data, minValue));
    }

    public float getSelectorValue(Object data) {
        return selectorValues.getOrDefault(data, 0f);
    }

    public void setSelectorValue(Object data, float value) {
        for (Option option : options) {
            if (option.data == data) {
                value = Math.max(option.min, Math.min(option.max, value));
            }
        }
        selectorValues.put(data, value);
    }

    public Option getOption(String text) {
        for (Option option : options) {
            if (option.text.equals(text)) {
                return option;
            }
        }
        return null;
    }

    /**
     * The body is empty, so no key is bound and the option can only be picked by its number; in
     * the game this method gives the option a keyboard shortcut.
     */
    public void setShortcut(Object data, int code, boolean ctrl, boolean alt, boolean shift, boolean putLast) {
    }

    public void print() {
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            Console.out.println("  " + (i + 1) + ". " + option.text + (option.selector ? " [" + (int) option.min + "-" + (int) option.max + ": " + (int) getSelectorValue(option.data) + "]" : ""));
        }
    }
}
