// Stand-in for the host game: the factory that builds fleet members.
package standin;

import com.fs.starfarer.api.FactoryAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

public class Factory implements FactoryAPI {
    public FleetMemberAPI createFleetMember(FleetMemberType type, String variantOrWingId) {
        return new FleetMember(type, variantOrWingId);
    }
}
