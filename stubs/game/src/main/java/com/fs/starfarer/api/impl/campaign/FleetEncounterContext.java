// Stand-in for the host game's API: the state of one fleet encounter, handed to the dialog's visuals.
package com.fs.starfarer.api.impl.campaign;

public class FleetEncounterContext {
}
