// Stand-in for the host game's API: the game settings (named colours, data files).
package com.fs.starfarer.api;

import java.awt.Color;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsAPI {
    Color getColor(String id);

    JSONObject loadJSON(String filename) throws IOException, JSONException;
}
