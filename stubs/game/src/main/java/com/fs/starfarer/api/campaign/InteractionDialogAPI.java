// Stand-in for the host game's API: the game's side of an interaction dialog.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;

import java.util.List;

public interface InteractionDialogAPI {
    SectorEntityToken getInteractionTarget();

    TextPanelAPI getTextPanel();

    OptionPanelAPI getOptionPanel();

    VisualPanelAPI getVisualPanel();

    void setOptionOnEscape(String text, Object optionData);

    void showTextPanel();

    void flickerStatic(float fadeOut, float fadeIn);

    String getNPCText(FleetEncounterContext context, CampaignFleetAPI playerFleet, CampaignFleetAPI otherFleet);

    void showFleetMemberPickerDialog(String title, String okText, String cancelText, int rows, int cols, float iconSize,
            boolean canPickNotReady, boolean canPickMultiple, List<FleetMemberAPI> pool, FleetMemberPickerListener listener);

    void startBattle(BattleCreationContext context);

    void dismiss();
}
