// Stand-in for the host game: a planet or a star.
package standin;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;

public class Planet extends SectorEntity implements PlanetAPI {
    private final String type;
    private final boolean star;

    public Planet(String name, FactionAPI faction, String type, boolean star) {
        super(name, faction);
        this.type = type;
        this.star = star;
    }

    public String getType() {
        return type;
    }

    public boolean isStar() {
        return star;
    }
}
