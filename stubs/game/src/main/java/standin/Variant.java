// Stand-in for the host game: a ship's variant (hull mods and weapon groups).
package standin;

import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.WeaponGroupSpec;

import java.util.ArrayList;
import java.util.List;

public class Variant implements ShipVariantAPI {
    public String hullVariantId;
    /**
     * A fixed designation unless the field is set; in the game the designation comes from the
     * hull.
     */
    public String designation = "Line Ship";
    public String displayName = "Standard";
    public final List<String> hullMods = new ArrayList<String>();
    public final List<WeaponGroupSpec> weaponGroups = new ArrayList<WeaponGroupSpec>();

    public Variant(String hullVariantId) {
        this.hullVariantId = hullVariantId;
    }

    public String getHullVariantId() {
        return hullVariantId;
    }

    public String getDesignation() {
        return designation;
    }

    public void setVariantDisplayName(String variantDisplayName) {
        displayName = variantDisplayName;
    }

    public List<String> getHullMods() {
        return hullMods;
    }

    public List<WeaponGroupSpec> getWeaponGroups() {
        return weaponGroups;
    }
}
