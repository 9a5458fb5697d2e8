// Stand-in for the host game's API: a ship's variant (loadout).
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.WeaponGroupSpec;

import java.util.List;

public interface ShipVariantAPI {
    String getHullVariantId();

    String getDesignation();

    void setVariantDisplayName(String variantDisplayName);

    List<String> getHullMods();

    List<WeaponGroupSpec> getWeaponGroups();
}
