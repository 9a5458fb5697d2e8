// Stand-in for the host game: the picture side of an interaction dialog, told in words; the cargo screen lists the cargo.
package standin;

import com.fs.starfarer.api.InteractionDialogImageVisual;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CoreInteractionListener;
import com.fs.starfarer.api.campaign.CoreUITabId;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;

public class VisualPanel implements VisualPanelAPI {
    // what the panel shows now
    public String shown;

    /**
     * Empty in this stub, so nothing fades, unlike the game's panel, which fades its picture.
     */
    public void setVisualFade(float in, float out) {
    }

    public void fadeVisualOut() {
    }

    public void showFleetInfo(String playerFleetName, CampaignFleetAPI playerFleet, String otherFleetName, CampaignFleetAPI otherFleet,
            FleetEncounterContext context) {
        show(playerFleet.getName() + " (" + playerFleet.getFleetPoints() + " FP) facing " + otherFleet.getName() + " (" + otherFleet.getFleetPoints() + " FP)");
    }

    public void showImagePortion(String category, String id, float width, float height, float xOffset, float yOffset,
            float displayWidth, float displayHeight) {
        show("image " + category + "/" + id);
    }

    public void showImageVisual(InteractionDialogImageVisual visual) {
        show("image " + visual.getSpriteCategory() + "/" + visual.getSpriteKey());
    }

    public void showPersonInfo(PersonAPI person) {
        show(person.getName().getFullName());
    }

    public void showPlanetInfo(PlanetAPI planet) {
        show(planet.getName());
    }

    // the cargo screen: lists the other side's cargo, and closes at once
    public void showCore(CoreUITabId tabId, SectorEntityToken other, CoreInteractionListener callback) {
        show(tabId + ": " + other.getName());
        Console.out.println(other.getCargo());
        callback.coreUIDismissed();
    }

    private void show(String what) {
        shown = what;
        Console.out.println("[" + what + "]");
    }
}
