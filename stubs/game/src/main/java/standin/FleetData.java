// Stand-in for the host game: the members of a fleet, or a station's mothballed ships.
package standin;

import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.ArrayList;
import java.util.List;

public class FleetData implements FleetDataAPI {
    private final List<FleetMemberAPI> members = new ArrayList<>();
    private FleetMemberAPI flagship;

    public List<FleetMemberAPI> getMembersListCopy() {
        return new ArrayList<>(members);
    }

    // the flagship first, then the others in the order they joined
    public List<FleetMemberAPI> getMembersInPriorityOrder() {
        List<FleetMemberAPI> list = getMembersListCopy();
        if (flagship != null) {
            list.remove(flagship);
            list.add(0, flagship);
        }
        return list;
    }

    public void addFleetMember(FleetMemberAPI member) {
        members.add(member);
    }

    public void removeFleetMember(FleetMemberAPI member) {
        members.remove(member);
        if (member == flagship) {
            flagship = null;
        }
    }

    public FleetMemberAPI getFlagship() {
        return flagship;
    }

    public void setFlagship(FleetMemberAPI member) {
        flagship = member;
    }

    public void clear() {
        members.clear();
        flagship = null;
    }
}
