// Stand-in for the graphicslib renderer: keeps the distortions it is given and draws nothing.
package org.dark.shaders.distortion;

import java.util.ArrayList;
import java.util.List;

public class DistortionShader {
    private static final List<RippleDistortion> distortions = new ArrayList<>();

    public static void addDistortion(RippleDistortion distortion) {
        distortions.add(distortion);
    }

    public static List<RippleDistortion> getDistortions() {
        return distortions;
    }
}
