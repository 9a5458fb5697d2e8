// Stand-in for the host game's API: a fighter wing in combat.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.WingRole;

public interface FighterWingAPI {
    WingRole getRole();
}
