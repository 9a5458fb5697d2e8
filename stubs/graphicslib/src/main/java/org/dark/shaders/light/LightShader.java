// Stand-in for the graphicslib renderer: keeps the lights it is given and draws nothing.
package org.dark.shaders.light;

import java.util.ArrayList;
import java.util.List;

public class LightShader {
    private static final List<StandardLight> lights = new ArrayList<>();

    public static void addLight(StandardLight light) {
        lights.add(light);
    }

    public static List<StandardLight> getLights() {
        return lights;
    }
}
