// Stand-in for the host game: a ship or fighter wing in a fleet, with its status and repair tracker.
package standin;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberStatusAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.fleet.RepairTrackerAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class FleetMember implements FleetMemberAPI, FleetMemberStatusAPI, RepairTrackerAPI {
    // Deploy cost as a CR fraction, by HullSize ordinal: DEFAULT, FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP.
    private static final float[] DEPLOY_COST = {0.1f, 0.1f, 0.1f, 0.15f, 0.2f, 0.25f};
    /** The host's ship data (hulls.csv beside this class): each row's hull id, size and fleet points. */
    private static final Map<String, String[]> HULLS = new HashMap<String, String[]>();

    static {
        Scanner in = new Scanner(FleetMember.class.getResourceAsStream("hulls.csv"), "UTF-8");
        while (in.hasNextLine()) {
            String[] row = in.nextLine().split(",");
            if (!row[0].startsWith("#")) HULLS.put(row[0], row);
        }
    }

    private FleetMemberType type;
    private final String specId;
    private String hullId;
    private String shipName = "";
    private final Variant variant;
    private HullSize hullSize;
    private int fleetPointCost = 5;
    private float deployCost;
    private int numFlightDecks;
    private boolean canBeDeployedForCombat = true;
    private boolean mothballed;
    private boolean civilian;
    private float cr = 0.7f;
    private float hullFraction = 1f;
    private boolean statUpdateNeeded;

    /**
     * The hull id is the id without its last "_" part ("x_Standard" and "x_wing" give "x"). Size and
     * fleet points come from the ship data (an unknown hull is a 5-point frigate, or fighter wing),
     * the deploy cost from the size.
     */
    public FleetMember(FleetMemberType type, String variantOrWingId) {
        this.type = type;
        specId = variantOrWingId;
        int cut = variantOrWingId.lastIndexOf('_');
        hullId = cut > 0 ? variantOrWingId.substring(0, cut) : variantOrWingId;
        variant = new Variant(variantOrWingId);
        hullSize = type == FleetMemberType.FIGHTER_WING ? HullSize.FIGHTER : HullSize.FRIGATE;
        String[] hull = HULLS.get(hullId);
        if (hull != null) {
            hullSize = HullSize.valueOf(hull[1]);
            fleetPointCost = Integer.parseInt(hull[2]);
        }
        deployCost = DEPLOY_COST[hullSize.ordinal()];
    }

    public String getHullId() {
        return hullId;
    }

    public void setHullId(String hullId) {
        this.hullId = hullId;
    }

    public String getSpecId() {
        return specId;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public ShipVariantAPI getVariant() {
        return variant;
    }

    public FleetMemberType getType() {
        return type;
    }

    public void setFighterWing(boolean fighterWing) {
        type = fighterWing ? FleetMemberType.FIGHTER_WING : FleetMemberType.SHIP;
    }

    public HullSize getHullSize() {
        return hullSize;
    }

    public void setHullSize(HullSize hullSize) {
        this.hullSize = hullSize;
    }

    public FleetMemberStatusAPI getStatus() {
        return this;
    }

    public RepairTrackerAPI getRepairTracker() {
        return this;
    }

    public int getFleetPointCost() {
        return fleetPointCost;
    }

    public void setFleetPointCost(int fleetPointCost) {
        this.fleetPointCost = fleetPointCost;
    }

    public float getDeployCost() {
        return deployCost;
    }

    public void setDeployCost(float deployCost) {
        this.deployCost = deployCost;
    }

    public int getNumFlightDecks() {
        return numFlightDecks;
    }

    public void setNumFlightDecks(int numFlightDecks) {
        this.numFlightDecks = numFlightDecks;
    }

    public boolean canBeDeployedForCombat() {
        return canBeDeployedForCombat;
    }

    public void setCanBeDeployedForCombat(boolean canBeDeployedForCombat) {
        this.canBeDeployedForCombat = canBeDeployedForCombat;
    }

    public boolean isMothballed() {
        return mothballed;
    }

    public void setMothballed(boolean mothballed) {
        this.mothballed = mothballed;
    }

    public boolean isFighterWing() {
        return type == FleetMemberType.FIGHTER_WING;
    }

    public boolean isCivilian() {
        return civilian;
    }

    public void setCivilian(boolean civilian) {
        this.civilian = civilian;
    }

    public boolean isCarrier() {
        return numFlightDecks > 0;
    }

    public boolean isFrigate() {
        return hullSize == HullSize.FRIGATE;
    }

    public boolean isDestroyer() {
        return hullSize == HullSize.DESTROYER;
    }

    public boolean isCruiser() {
        return hullSize == HullSize.CRUISER;
    }

    public boolean isCapital() {
        return hullSize == HullSize.CAPITAL_SHIP;
    }

    public boolean isStatUpdateNeeded() {
        return statUpdateNeeded;
    }

    public void setStatUpdateNeeded(boolean statUpdateNeeded) {
        this.statUpdateNeeded = statUpdateNeeded;
    }

    public float getCR() {
        return cr;
    }

    public void setCR(float cr) {
        this.cr = cr;
    }

    public float getHullFraction() {
        return hullFraction;
    }

    public void setHullFraction(float hullFraction) {
        this.hullFraction = hullFraction;
    }

    public void repairFully() {
        hullFraction = 1f;
    }
}
