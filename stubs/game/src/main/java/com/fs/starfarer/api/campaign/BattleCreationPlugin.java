// Stand-in for the host game's API: sets up a battle started from the campaign.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;

public interface BattleCreationPlugin {
    void initBattle(BattleCreationContext context, MissionDefinitionAPI loader);
}
