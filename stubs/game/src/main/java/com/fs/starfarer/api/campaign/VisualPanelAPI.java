// Stand-in for the host game's API: the picture side of an interaction dialog.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.InteractionDialogImageVisual;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;

public interface VisualPanelAPI {
    void setVisualFade(float in, float out);

    void fadeVisualOut();

    void showFleetInfo(String playerFleetName, CampaignFleetAPI playerFleet, String otherFleetName, CampaignFleetAPI otherFleet,
            FleetEncounterContext context);

    void showImagePortion(String category, String id, float width, float height, float xOffset, float yOffset,
            float displayWidth, float displayHeight);

    void showImageVisual(InteractionDialogImageVisual visual);

    void showPersonInfo(PersonAPI person);

    void showPlanetInfo(PlanetAPI planet);

    void showCore(CoreUITabId tabId, SectorEntityToken other, CoreInteractionListener callback);
}
