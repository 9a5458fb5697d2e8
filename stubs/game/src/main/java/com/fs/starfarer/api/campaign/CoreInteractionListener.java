// Stand-in for the host game's API: told when the core screen opened from a dialog closes.
package com.fs.starfarer.api.campaign;

public interface CoreInteractionListener {
    void coreUIDismissed();
}
