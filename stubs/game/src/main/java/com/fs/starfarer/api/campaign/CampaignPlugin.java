// Stand-in for the host game's API: a plugin the sector asks for dialogs, battle set-ups and autoresolvers.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.PluginPick;

public interface CampaignPlugin {
    enum PickPriority {
        CORE_GENERAL,
        MOD_GENERAL
    }

    String getId();

    boolean isTransient();

    PluginPick<InteractionDialogPlugin> pickInteractionDialogPlugin(SectorEntityToken interactionTarget);

    PluginPick<BattleCreationPlugin> pickBattleCreationPlugin(SectorEntityToken opponent);

    PluginPick<BattleAutoresolverPlugin> pickBattleAutoresolverPlugin(SectorEntityToken one, SectorEntityToken two);
}
