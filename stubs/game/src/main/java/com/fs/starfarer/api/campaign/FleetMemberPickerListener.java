// Stand-in for the host game's API: receives the outcome of a fleet member picker.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

public interface FleetMemberPickerListener {
    void pickedFleetMembers(List<FleetMemberAPI> members);

    void cancelledFleetMemberPicking();
}
