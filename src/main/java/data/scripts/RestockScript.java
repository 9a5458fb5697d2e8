/*
 * Keeps station stocks in step with where the player is: stations in the current system (read from
 * VacuumModData.theLocation) gain ships, crew, marines, supplies, fuel and weapons, while stations
 * in every other system are emptied. advance waits three frames, then runs one restock pass
 * whenever at least three in-game days have passed. It runs five passes at once when the location
 * changes to one that is not hyperspace. oldLocation and lastTime carry this state between frames.
 * fixStocks splits the work between addRandomShips, restockCargo (which calls addRandomWeapons)
 * and clearShips.
 */
package data.scripts;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoAPI.CrewXPLevel;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

import data.scripts.world.systems.VacuumModData;

import java.util.Iterator;
import java.util.List;

public class RestockScript implements EveryFrameScript {
	/**
	 * Counts the frames skipped so far; it stops rising once it reaches 3.
	 */
	private int dontRunMeYet = 0;
	/**
	 * Minimum number of in-game days between timed restock passes, compared against
	 * getElapsedDaysSince.
	 */
	private final float daysInterval = 3.0f;
	/**
	 * Long.MIN_VALUE marks no restock yet, so the first allowed frame restocks at once.
	 */
	private long lastTime = Long.MIN_VALUE;
	/**
	 * Location seen on the previous frame, used to detect arrival somewhere new.
	 */
	private LocationAPI oldLocation;
	
	@Override
	public boolean isDone() {
		// Never reports done, so the script stays active for the whole campaign.
		return false;
	}

	@Override
	public boolean runWhilePaused() {
		return false;
	}
	

	@Override
	public void advance(float amount) {
		// skip the first few frames before touching the sector
		if (dontRunMeYet < 3) {
			dontRunMeYet++;
			return;
		}
		// Seeding with the current location on the first real frame makes the arrival check below
		// see no change, so no burst of passes happens at start.
		if (oldLocation == null) {
			oldLocation = VacuumModData.theLocation;
		}
		LocationAPI whereWeAre = VacuumModData.theLocation;
		// entering a new star system triggers several restock passes at once
		if ((!whereWeAre.isHyperspace()) && (whereWeAre != oldLocation)) {
			for (int i = 0; i < 5; i++) {
				fixStocks();
			}
		}
		oldLocation = whereWeAre;
		CampaignClockAPI clock = Global.getSector().getClock();
		// The timestamp is stored before restocking; for example, a pass stamped at day 10 skips
		// at day 12.9 (2.9 elapsed) and runs again at day 13.
		if (lastTime == Long.MIN_VALUE || clock.getElapsedDaysSince(lastTime) >= daysInterval) {
			lastTime = clock.getTimestamp();
			fixStocks();
		}
	}
	
	 /**
	  * Matches systems to the current location by reference, restocking the one match and clearing
	  * all the rest.
	  */
	 private void fixStocks() {
		 List systems = Global.getSector().getStarSystems();
		LocationAPI thisLocation;
		StarSystemAPI thisSystem;
		SectorEntityToken station;
		CargoAPI aCargo;
		 LocationAPI whereWeAre = VacuumModData.theLocation;
			Iterator systemIter = systems.iterator();
			while (systemIter.hasNext()) {
				thisSystem = (StarSystemAPI) systemIter.next();
				thisLocation= thisSystem;
				if (thisLocation == whereWeAre) {
					List stations = thisSystem.getOrbitalStations();
					Iterator stationIter = stations.iterator();
					while (stationIter.hasNext()) {
						station = (SectorEntityToken) stationIter.next();
						aCargo = station.getCargo();
						// Free-transfer stations are skipped in both branches, so their ships and
						// cargo are never changed here.
						if (!station.isFreeTransfer()) {
							 addRandomShips(station,1);
							restockCargo(aCargo);
						}
					}
				} else {
					// stations outside the current system are emptied
					List stations = thisSystem.getOrbitalStations();
					Iterator stationIter = stations.iterator();
					while (stationIter.hasNext()) {
						station = (SectorEntityToken) stationIter.next();
						aCargo = station.getCargo();
						if (!station.isFreeTransfer()) {
							// Clearing removes both mothballed ships and all cargo, so a system
							// that is revisited is restocked from nothing.
							clearShips(station);
						}
					}
				}
			}
	}
	 
	 private void clearShips(SectorEntityToken station) {
	    	FleetDataAPI localships;
	    	CargoAPI localcargo;
	    	localships = station.getCargo().getMothballedShips();
	    	localships.clear();
	    	localcargo = station.getCargo();
	    	localcargo.clear();
	 }
	 
	    /**
	     * Each call moves each stock at most one step toward its band, so repeated passes
	     * converge. For example, green crew at 0 rises 50 per pass and stops at 200 after four
	     * passes, and a fifth pass adds nothing.
	     */
	    private void restockCargo(CargoAPI sCargo) {
	    	if (sCargo.getCrew(CrewXPLevel.GREEN) < 200) {
	    		sCargo.addCrew(CrewXPLevel.GREEN, 50);
	    	}
	    	if (sCargo.getCrew(CrewXPLevel.REGULAR) < 200) {
	    		sCargo.addCrew(CrewXPLevel.REGULAR, 50);
	    	}
	    	if (sCargo.getCrew(CrewXPLevel.VETERAN) < 200) {
	    		sCargo.addCrew(CrewXPLevel.VETERAN, 25);
	    	}
	    	if (sCargo.getCrew(CrewXPLevel.ELITE) < 200) {
	    		sCargo.addCrew(CrewXPLevel.ELITE, 5);
	    	}
	    	if (sCargo.getMarines() < 200) {
	    		sCargo.addMarines(50);
	    	}
	    	// Elite crew gains 5 per step but loses 50, so it falls faster than it rises once
	    	// above 1000.
	    	if (sCargo.getCrew(CrewXPLevel.GREEN) > 1000) {
	    		sCargo.removeCrew(CrewXPLevel.GREEN, 50);
	    	}
	    	if (sCargo.getCrew(CrewXPLevel.REGULAR) > 1000) {
	    		sCargo.removeCrew(CrewXPLevel.REGULAR, 50);
	    	}
	    	if (sCargo.getCrew(CrewXPLevel.VETERAN) > 1000) {
	    		sCargo.removeCrew(CrewXPLevel.VETERAN, 50);
	    	}
	    	if (sCargo.getCrew(CrewXPLevel.ELITE) > 1000) {
	    		sCargo.removeCrew(CrewXPLevel.ELITE, 50);
	    	}
	    	if (sCargo.getMarines() > 500) {
	    		sCargo.removeMarines(100);
	    	}
	    	// Supplies and fuel are kept between 100 and 2000 in steps of 250; for example, 80
	    	// fuel becomes 330.
	    	if (sCargo.getSupplies() < 100) {
	    		sCargo.addSupplies(250);
	    	}
	    	if (sCargo.getSupplies() > 2000) {
	    		sCargo.removeSupplies(250);
	    	}
	    	if (sCargo.getFuel() < 100) {
	    		sCargo.addFuel(250);
	    	}
	    	if (sCargo.getFuel() > 2000) {
	    		sCargo.removeFuel(250);
	    	}
	    	// Weapons are added on every call regardless of current stock.
	    	addRandomWeapons(sCargo, 3);
	    
	    }

	    /**
	     * Math.random() is below 1, so the index stays within 0 to size-1, and the quantity is 2
	     * to 5. The same id may be drawn twice in one call, stacking its count.
	     */
	    private void addRandomWeapons(CargoAPI cargo, int count ) {
	    	int weaponIndex;
	    	int quantity;
	    	List weaponIds = Global.getSector().getAllWeaponIds();
	    	String weaponId;
	    	for (int i = 0; i < count; i++) {
	    		weaponIndex = (int) (weaponIds.size()*Math.random());
	    		weaponId = (String) weaponIds.get(weaponIndex);
	    		quantity = (int)(Math.random()*4+2);
	    		cargo.addWeapons(weaponId, quantity);
	    	}
	    }

	 
	 /**
	  * Spawns a whole fleet from a random stock fleet of the station's faction, only to draw hull
	  * ids from it; the fleet itself is not placed anywhere.
	  */
	 private void addRandomShips(SectorEntityToken station, int count) {
	    	CargoAPI localcargo = station.getCargo();
	    	FactionAPI localFaction = station.getFaction();
	    	String localFactionID = localFaction.getId();
	    	// player-owned stations use the faction they had before
	    	if (localFactionID.equalsIgnoreCase("player")) {
	    		// Reads the faction id kept in sector persistent data under this key.
	    		localFactionID = (String) Global.getSector().getPersistentData().get("vacuumPersistantData_oldFaction");
	    		localFaction = Global.getSector().getFaction(localFactionID);
	    	}
	    	int randomFleetInt;
	    	List factionFleets = localFaction.getStockFleetIds();
	    	String randomFleetID;
	    
	    	// For example, with 4 stock fleets and a random value of 0.6, index 2 is chosen.
	    	randomFleetInt = (int) (factionFleets.size() * Math.random());
	    	randomFleetID = (String) factionFleets.get(randomFleetInt);
	    	CampaignFleetAPI randomFleet = Global.getSector().createFleet(localFactionID, randomFleetID);
	    	FleetDataAPI randomFleetData = randomFleet.getFleetData();
	    	List randomFleetMembers = randomFleetData.getMembersInPriorityOrder();
	    	int randomFleetMemberInt;
	    	String randomFleetMember;
	    	boolean isFighter;
	    	FleetMemberAPI thisFleetMember;
	    	for (int i = 0; i < count; i++) {
	    		randomFleetMemberInt = (int) (randomFleetMembers.size()*Math.random());
	    		thisFleetMember = (FleetMemberAPI) randomFleetMembers.get(randomFleetMemberInt);
	    		isFighter = thisFleetMember.isFighterWing();
	    		randomFleetMember = thisFleetMember.getHullId();
	    			// hulls containing "zz_" are never offered for sale
	    			if (!randomFleetMember.contains("zz_")) {
	    				
	    					if (isFighter) {
	    						// Strips any "_Hull" and "_wing" suffix and then appends "_wing",
	    						// so both "abc_wing" and "abc" become "abc_wing".
	    						String str = randomFleetMember.split("_Hull")[0];
	    						str = str.split("_wing")[0];
	    						if (str != null) {
	    							randomFleetMember = str + "_wing";
	    						} else {
	    							randomFleetMember = randomFleetMember + "_wing";
	    						}
	    						localcargo.getMothballedShips().addFleetMember(Global.getFactory().createFleetMember(FleetMemberType.FIGHTER_WING,randomFleetMember));
	    					} else {
	    						// Strips any "_Hull" suffix and appends it again, so "abc" and
	    						// "abc_Hull" both become "abc_Hull".
	    						String str = randomFleetMember.split("_Hull")[0];
	    						if (str != null) {
	    							randomFleetMember = str + "_Hull";
	    						} else {
	    							randomFleetMember = randomFleetMember + "_Hull";
	    						}
	    						localcargo.getMothballedShips().addFleetMember(Global.getFactory().createFleetMember(FleetMemberType.SHIP,randomFleetMember));
	    					}
	    		
	    			}
	    		}
	    	}
 

}
