// Stand-in for the host game's API: a weapon slot of a hull.
package com.fs.starfarer.api.combat;

public interface WeaponSlotAPI {
    String getId();
}
