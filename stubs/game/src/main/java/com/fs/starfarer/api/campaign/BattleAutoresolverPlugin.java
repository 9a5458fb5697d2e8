// Stand-in for the host game's API: settles a battle nobody watches.
package com.fs.starfarer.api.campaign;

public interface BattleAutoresolverPlugin {
    void resolve();
}
