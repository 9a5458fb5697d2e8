// Stand-in for the host game: one side's fleet in combat (reserves, deployed ships, retreat orders).
package standin;

import com.fs.starfarer.api.campaign.CargoAPI.CrewXPLevel;
import com.fs.starfarer.api.combat.CombatFleetManagerAPI;
import com.fs.starfarer.api.combat.DeployedFleetMemberAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class FleetManager implements CombatFleetManagerAPI {
    public final Engine engine;
    public final int owner;
    public final List<FleetMemberAPI> reserves = new ArrayList<FleetMemberAPI>();
    /** Every member deployed in this battle and its ship, in or out of play. */
    public final Map<FleetMemberAPI, Ship> deployed = new LinkedHashMap<FleetMemberAPI, Ship>();
    public MutableStat maxFleetPoints = new MutableStat(150f);
    public final List<FleetMemberAPI> retreatOrders = new ArrayList<FleetMemberAPI>();
    public boolean fullRetreat;

    public FleetManager(Engine engine, int owner) {
        this.engine = engine;
        this.owner = owner;
    }

    /** Takes the member out of the reserves and puts its ship in play for this side. */
    public Ship deploy(FleetMemberAPI member, Vector2f location, float facing) {
        reserves.remove(member);
        Ship ship = new Ship((FleetMember) member);
        ship.owner = owner;
        ship.location.set(location);
        ship.facing = facing;
        deployed.put(member, ship);
        return engine.addEntity(ship);
    }

    /** Deploys the first reserve with this spec id, or else a new member of it (a wing if the id has "_wing"). */
    public ShipAPI spawnShipOrWing(String specId, Vector2f location, float facing) {
        FleetMemberAPI member = null;
        for (FleetMemberAPI reserve : reserves) {
            if (reserve.getSpecId().equals(specId)) {
                member = reserve;
                break;
            }
        }
        if (member == null) member = new FleetMember(specId.contains("_wing") ? FleetMemberType.FIGHTER_WING : FleetMemberType.SHIP, specId);
        return deploy(member, location, facing);
    }

    public ShipAPI spawnShipOrWing(String specId, Vector2f location, float facing, CrewXPLevel crewLevel, float cr) {
        ShipAPI ship = spawnShipOrWing(specId, location, facing);
        ship.setCurrentCR(cr);
        return ship;
    }

    public DeployedFleetMemberAPI getDeployedFleetMember(ShipAPI ship) {
        for (Map.Entry<FleetMemberAPI, Ship> entry : deployed.entrySet()) {
            if (entry.getValue() == ship) return entry::getKey;
        }
        return null;
    }

    public ShipAPI getShipFor(FleetMemberAPI member) {
        return deployed.get(member);
    }

    /** The members whose ships are in play and not hulks. */
    public List<FleetMemberAPI> getDeployedCopy() {
        List<FleetMemberAPI> members = new ArrayList<FleetMemberAPI>();
        for (Map.Entry<FleetMemberAPI, Ship> entry : deployed.entrySet()) {
            if (!entry.getValue().hulk && engine.isEntityInPlay(entry.getValue())) members.add(entry.getKey());
        }
        return members;
    }

    public List<FleetMemberAPI> getReservesCopy() {
        return new ArrayList<FleetMemberAPI>(reserves);
    }

    public MutableStat getMaxFleetPoints() {
        return maxFleetPoints;
    }

    /** Recorded and the ship set retreating; immediately also takes it out of play. */
    public void orderRetreat(DeployedFleetMemberAPI member, boolean immediately) {
        retreatOrders.add(member.getMember());
        Ship ship = deployed.get(member.getMember());
        ship.retreating = true;
        if (immediately) engine.removeEntity(ship);
    }

    public void orderFullRetreat() {
        fullRetreat = true;
        for (Ship ship : deployed.values()) ship.retreating = true;
    }
}
