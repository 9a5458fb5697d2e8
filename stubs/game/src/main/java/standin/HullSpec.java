// Stand-in for the host game: a hull's specification.
package standin;

import com.fs.starfarer.api.combat.ShieldAPI.ShieldType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;

public class HullSpec implements ShipHullSpecAPI {
    public String hullId;
    public HullSize hullSize;
    public ShieldType defenseType;

    public HullSpec(String hullId, HullSize hullSize, ShieldType defenseType) {
        this.hullId = hullId;
        this.hullSize = hullSize;
        this.defenseType = defenseType;
    }

    public String getHullId() {
        return hullId;
    }

    public HullSize getHullSize() {
        return hullSize;
    }

    public ShieldType getDefenseType() {
        return defenseType;
    }
}
