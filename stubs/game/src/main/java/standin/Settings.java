// Stand-in for the host game: the game settings (named colours, data files from the classpath) and its hull-mod data.
package standin;

import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.combat.HullModEffect;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings implements SettingsAPI {
    /** Hull-mod effects by hull-mod id, as the game's hull-mod data would name them; a host registers them. */
    public static final Map<String, HullModEffect> HULL_MODS = new HashMap<String, HullModEffect>();

    /** Named colours; an unnamed one is white. */
    public final Map<String, Color> colors = new HashMap<String, Color>();

    public Color getColor(String id) {
        return colors.getOrDefault(id, Color.WHITE);
    }

    public JSONObject loadJSON(String filename) throws IOException, JSONException {
        InputStream in = Settings.class.getClassLoader().getResourceAsStream(filename);
        if (in == null) throw new IOException("not found: " + filename);
        try (InputStream stream = in) {
            return new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
