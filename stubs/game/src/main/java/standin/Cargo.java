// Stand-in for the host game: the cargo of a fleet or station (credits, crew, marines, supplies, fuel, weapons, resources, mothballed ships).
package standin;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.MutableValue;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cargo implements CargoAPI {
    private final MutableValue credits = new MutableValue(0f);
    private final Map<CrewXPLevel, Integer> crew = new EnumMap<>(CrewXPLevel.class);
    private int marines;
    private float supplies;
    private float fuel;
    public final Map<String, Integer> weapons = new LinkedHashMap<>();
    public final Map<String, Float> resources = new LinkedHashMap<>();
    private final FleetData mothballedShips = new FleetData();
    private float maxCapacity;
    private float maxFuel;
    private float maxPersonnel;

    public MutableValue getCredits() {
        return credits;
    }

    public int getCrew(CrewXPLevel level) {
        return crew.getOrDefault(level, 0);
    }

    public void addCrew(CrewXPLevel level, int quantity) {
        crew.put(level, getCrew(level) + quantity);
    }

    // removals stop at zero
    public void removeCrew(CrewXPLevel level, int quantity) {
        crew.put(level, Math.max(0, getCrew(level) - quantity));
    }

    public int getMarines() {
        return marines;
    }

    public void addMarines(int quantity) {
        marines += quantity;
    }

    public void removeMarines(int quantity) {
        marines = Math.max(0, marines - quantity);
    }

    public float getSupplies() {
        return supplies;
    }

    public void addSupplies(float quantity) {
        supplies += quantity;
    }

    public void removeSupplies(float quantity) {
        supplies = Math.max(0f, supplies - quantity);
    }

    public float getFuel() {
        return fuel;
    }

    public void addFuel(float quantity) {
        fuel += quantity;
    }

    public void removeFuel(float quantity) {
        fuel = Math.max(0f, fuel - quantity);
    }

    /**
     * Returns whatever setCapacities last stored, and 0 before any call. The game instead works
     * out these limits from the ships that carry the cargo.
     */
    public float getMaxCapacity() {
        return maxCapacity;
    }

    public float getMaxFuel() {
        return maxFuel;
    }

    public float getMaxPersonnel() {
        return maxPersonnel;
    }

    public void setCapacities(float maxCapacity, float maxFuel, float maxPersonnel) {
        this.maxCapacity = maxCapacity;
        this.maxFuel = maxFuel;
        this.maxPersonnel = maxPersonnel;
    }

    public void addWeapons(String weaponId, int count) {
        weapons.merge(weaponId, count, Integer::sum);
    }

    public void addItems(CargoItemType itemType, Object data, float quantity) {
        // The item type is ignored: every item, weapons included, is summed into resources under
        // its data cast to String, so data that is not a String throws ClassCastException. The
        // game files each item type separately.
        resources.merge((String) data, quantity, Float::sum);
    }

    public FleetData getMothballedShips() {
        return mothballedShips;
    }

    // empties the goods; credits and mothballed ships stay
    public void clear() {
        crew.clear();
        marines = 0;
        supplies = 0f;
        fuel = 0f;
        weapons.clear();
        resources.clear();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("  credits " + (int) credits.get() + ", crew " + crew + ", marines " + marines
                + ", supplies " + (int) supplies + ", fuel " + (int) fuel + "\n  weapons " + weapons + "\n  resources " + resources + "\n  ships");
        for (FleetMemberAPI member : mothballedShips.getMembersListCopy()) {
            sb.append(" ").append(member.getSpecId());
        }
        return sb.toString();
    }
}
