// Stand-in for the host game's API: a battle objective on the combat map.
package com.fs.starfarer.api.combat;

public interface BattleObjectiveAPI extends CombatEntityAPI {
}
