// Stand-in for the host game's API: anything placed in a location (fleet, station, planet, asteroid).
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.InteractionDialogImageVisual;

import org.lwjgl.util.vector.Vector2f;

public interface SectorEntityToken {
    String getName();

    FactionAPI getFaction();

    Vector2f getLocation();

    void setLocation(float x, float y);

    LocationAPI getContainingLocation();

    CargoAPI getCargo();

    boolean isFreeTransfer();

    InteractionDialogImageVisual getCustomInteractionDialogImageVisual();

    void setCustomInteractionDialogImageVisual(InteractionDialogImageVisual visual);
}
