// Stand-in for the host game's API: a fighter wing's role.
package com.fs.starfarer.api.loading;

public enum WingRole {
    FIGHTER, BOMBER, ASSAULT
}
