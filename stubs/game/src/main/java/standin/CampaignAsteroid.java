// Stand-in for the host game: an asteroid in a star system.
package standin;

import com.fs.starfarer.api.campaign.AsteroidAPI;
import com.fs.starfarer.api.campaign.FactionAPI;

public class CampaignAsteroid extends SectorEntity implements AsteroidAPI {
    public CampaignAsteroid(String name, FactionAPI faction) {
        super(name, faction);
    }
}
