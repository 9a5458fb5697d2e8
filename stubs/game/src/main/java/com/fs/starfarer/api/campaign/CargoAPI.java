// Stand-in for the host game's API: a fleet's or station's cargo.
package com.fs.starfarer.api.campaign;

public interface CargoAPI {
    enum CrewXPLevel {
        GREEN,
        REGULAR,
        VETERAN,
        ELITE
    }

    enum CargoItemType {
        RESOURCES
    }

    MutableValue getCredits();

    int getCrew(CrewXPLevel level);

    void addCrew(CrewXPLevel level, int quantity);

    void removeCrew(CrewXPLevel level, int quantity);

    int getMarines();

    void addMarines(int quantity);

    void removeMarines(int quantity);

    float getSupplies();

    void addSupplies(float quantity);

    void removeSupplies(float quantity);

    float getFuel();

    void addFuel(float quantity);

    void removeFuel(float quantity);

    float getMaxCapacity();

    float getMaxFuel();

    float getMaxPersonnel();

    void addWeapons(String weaponId, int count);

    void addItems(CargoItemType itemType, Object data, float quantity);

    FleetDataAPI getMothballedShips();

    void clear();
}
