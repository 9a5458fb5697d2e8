// Stand-in for the host game's API: the tabs of the game's core screen.
package com.fs.starfarer.api.campaign;

public enum CoreUITabId {
    CARGO
}
