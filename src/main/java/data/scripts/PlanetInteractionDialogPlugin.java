/*
 * Shows a planet's info panel with one greeting line and a single Leave option. init caches the
 * panels, casts the target to a planet, shows its info, routes Escape to LEAVE, and runs INIT
 * through optionSelected. LEAVE unpauses the sector and dismisses the dialog.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;

/**
 * Planet dialog: shows the planet and offers only Leave.
 */
public class PlanetInteractionDialogPlugin implements InteractionDialogPlugin {

    private enum OptionId {
        INIT,
        LEAVE
    }

    private InteractionDialogAPI dialog;
    private TextPanelAPI textPanel;
    private OptionPanelAPI options;
    private VisualPanelAPI visual;
    private PlanetAPI planet;

    @Override
    public void backFromEngagement(EngagementResultAPI battleResult) {
    }

    @Override
    public void init(InteractionDialogAPI dialog) {
        this.dialog = dialog;
        textPanel = dialog.getTextPanel();
        options = dialog.getOptionPanel();
        visual = dialog.getVisualPanel();
        // the campaign plugin only hands planets to this dialog
        planet = (PlanetAPI) dialog.getInteractionTarget();

        // Needs the planet cast above, so a non-planet target fails at that cast before anything
        // is shown.
        visual.showPlanetInfo(planet);

        // Escape goes through the same LEAVE branch, so the sector is unpaused either way.
        dialog.setOptionOnEscape("Leave", OptionId.LEAVE);
        optionSelected(null, OptionId.INIT);
    }

    @Override
    public void optionSelected(String text, Object optionData) {
        // Null option data is skipped, and any non-null value must be this class's OptionId or the
        // cast fails.
        if (optionData == null) return;

        OptionId option = (OptionId) optionData;
        if (text != null) {
            // Echoes the clicked option in the button colour; INIT passes null text, so nothing is
            // echoed.
            textPanel.addParagraph(text, Global.getSettings().getColor("buttonText"));
        }

        switch (option) {
            case INIT:
                addText("Your fleet approaches " + planet.getName() + ".");
                createOptions();
                break;

            case LEAVE:
                // Unpauses before dismissing so the campaign resumes when the dialog closes.
                Global.getSector().setPaused(false);
                dialog.dismiss();
                break;
        }
    }

    private void createOptions() {
        // Cleared first so that calling createOptions again never adds a second Leave button.
        options.clearOptions();
        options.addOption("Leave", OptionId.LEAVE);
    }

    @Override
    public void optionMousedOver(String optionText, Object optionData) {
    }

    @Override
    public void advance(float amount) {
    }

    private void addText(String text) {
        textPanel.addParagraph(text);
    }

    @Override
    public Object getContext() {
        return null;
    }
}
