// Stand-in for the host game: an orbital station with its cargo.
package standin;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.OrbitalStationAPI;

public class Station extends SectorEntity implements OrbitalStationAPI {
    public Station(String name, FactionAPI faction) {
        super(name, faction);
    }
}
