package data.scripts.plugins.AdmiralAI;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.WingRole;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.ShipThreatPlugin;
import data.scripts.shipai.AIData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lazywizard.lazylib.CollectionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class VacuumBasicAdmiralAI implements EveryFrameCombatPlugin {

	public void VacuumBasicAdmiralAI() {
	}

	private final IntervalUtil bossInterval = new IntervalUtil(300f, 420f);
	private final IntervalUtil thinkInterval = new IntervalUtil(60f, 90f);
	private final IntervalUtil endInterval = new IntervalUtil(20f, 20f);
	private String strategy;
	private boolean doneInitialWork = false;
	private boolean endFight = false;
	private CombatEngineAPI engine;

	private void bossFight() {

		List<BattleObjectiveAPI> objectives = engine.getObjectives();
		int myOwned = 0;
		for (BattleObjectiveAPI objective : objectives) {
			if (objective.getOwner() == 1) {
				myOwned++;
			}
		}

		// The enemy holds no objectives: send in capital reinforcements from the opposing faction
		if (myOwned == 0) {

			String factionID = engine.getContext().getOtherFleet().getFaction().getId();

			// Fleets of the neutral or player faction get no reinforcements.
			if (factionID.equalsIgnoreCase("neutral")) {
				return;
			}

			if (factionID.equalsIgnoreCase("player")) {
				return;
			}

			// A fresh fleet of the other side's faction is generated each time, and only its
			// non-civilian capitals spawn. These spawns are not counted against the fleet-point
			// limit.
			CampaignFleetAPI randomFleet = Global.getSector().createFleet(factionID, "AttackFleet");

			// Map Height
			float height = engine.getMapHeight();
			// Map Width
			float width = engine.getMapWidth();
			// Members of the generated fleet
			List<FleetMemberAPI> fleetMembers = randomFleet.getFleetData().getMembersListCopy();

			for (FleetMemberAPI member : fleetMembers) {

				if (member.isCapital() && !member.isCivilian()) {
					// The x position is spread uniformly across the full map width, centred on 0.
					// Ships spawn on the top edge (height / 2) facing 180 degrees.
					float deployX = ((float) Math.random() * width) - (width / 2f);

					engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(member.getSpecId(), new Vector2f(deployX, (height / 2f)), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
				}

			}
		}
	}

	/**
	 * The nearest carrier is the target. Only when no carrier is deployed is the nearest destroyer
	 * or cruiser taken instead.
	 */
	private void bomberKill(ShipAPI ship, List<FleetMemberAPI> playerShips) {

		ArrayList<ShipAPI> enemiesToSort = new ArrayList<>();

		for (FleetMemberAPI playerShip : playerShips) {

			if (playerShip.isCarrier()) {

				if (ShipThreatPlugin.shipDest.containsKey(ship)) {
					ShipThreatPlugin.shipDest.remove(ship);
				}

				if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
					ShipThreatPlugin.shipTarget.remove(ship);
				}

				// getShipFor may return an entry for a member that has no live ship. The sort and
				// the put take whatever it returns.
				ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);

				enemiesToSort.add(thisPlayerShip);
			}
		}
		if (!enemiesToSort.isEmpty()) {
			Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
			ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
			return;
		}
		// Destroyers and cruisers are the targets when no carrier is deployed
		for (FleetMemberAPI playerShip : playerShips) {

			if (playerShip.isDestroyer() || playerShip.isCruiser()) {

				if (ShipThreatPlugin.shipDest.containsKey(ship)) {
					ShipThreatPlugin.shipDest.remove(ship);
				}

				if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
					ShipThreatPlugin.shipTarget.remove(ship);
				}

				ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);

				enemiesToSort.add(thisPlayerShip);
			}
		}
		if (!enemiesToSort.isEmpty()) {
			Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
			ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
		}
	}

	private void carrierKill(ShipAPI ship, List<FleetMemberAPI> playerShips) {

		ArrayList<ShipAPI> enemiesToSort = new ArrayList<>();

		for (FleetMemberAPI playerShip : playerShips) {

			if (playerShip.isCarrier()) {

				if (ShipThreatPlugin.shipDest.containsKey(ship)) {
					ShipThreatPlugin.shipDest.remove(ship);
				}

				if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
					ShipThreatPlugin.shipTarget.remove(ship);
				}

				ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);

				enemiesToSort.add(thisPlayerShip);

			}

		}
		if (!enemiesToSort.isEmpty()) {
			Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
			ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
		}
	}

	private void destroyerKill(ShipAPI ship, List<FleetMemberAPI> playerShips) {

		ArrayList<ShipAPI> enemiesToSort = new ArrayList<>();

		for (FleetMemberAPI playerShip : playerShips) {

			if (playerShip.isFrigate() || playerShip.isCivilian()) {

				if (ShipThreatPlugin.shipDest.containsKey(ship)) {
					ShipThreatPlugin.shipDest.remove(ship);
				}

				if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
					ShipThreatPlugin.shipTarget.remove(ship);
				}

				ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);

				enemiesToSort.add(thisPlayerShip);

			}

		}
		if (!enemiesToSort.isEmpty()) {
			Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
			ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
		}
	}

	private void capitalKill(ShipAPI ship, List<FleetMemberAPI> playerShips) {

		ArrayList<ShipAPI> enemiesToSort = new ArrayList<>();

		for (FleetMemberAPI playerShip : playerShips) {

			if (playerShip.isCapital() || playerShip.isCruiser()) {

				if (ShipThreatPlugin.shipDest.containsKey(ship)) {
					ShipThreatPlugin.shipDest.remove(ship);
				}

				if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
					ShipThreatPlugin.shipTarget.remove(ship);
				}

				ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);

				enemiesToSort.add(thisPlayerShip);

			}

		}
		if (!enemiesToSort.isEmpty()) {
			Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
			ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
		}

	}

	private void carrierHide(ShipAPI ship) {

		if (ShipThreatPlugin.shipDest.containsKey(ship)) {
			ShipThreatPlugin.shipDest.remove(ship);
		}

		if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
			ShipThreatPlugin.shipTarget.remove(ship);
		}

		// Map Height / 2 is the enemy spawn edge; - 2000f moves the destination in from it
		float height = ((engine.getMapHeight() / 2f) - 2000f) + MathUtils.getRandomNumberInRange(-5000f, 1000f);
		float width = engine.getMapWidth();
		float deployX = ((float) Math.random() * width) - (width / 2f);

		ShipThreatPlugin.shipDest.put(ship, new Vector2f(deployX, height));
	}

	// Civilians are sent back toward the enemy spawn edge.
	private void civilianBehavior(ShipAPI ship) {

		if (ShipThreatPlugin.shipDest.containsKey(ship)) {
			ShipThreatPlugin.shipDest.remove(ship);
		}

		if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
			ShipThreatPlugin.shipTarget.remove(ship);
		}

		// Map Height / 2 is the enemy spawn edge; - 2000f moves the destination in from it
		float height = ((engine.getMapHeight() / 2f) - 2000f) + MathUtils.getRandomNumberInRange(-5000f, 1000f);
		float width = engine.getMapWidth();
		float deployX = ((float) Math.random() * width) - (width / 2f);

		ShipThreatPlugin.shipDest.put(ship, new Vector2f(deployX, height));
	}

	// Sends the ship to the nearest objective not owned by the enemy side.
	private void captureStuff(ShipAPI ship) {

		List<BattleObjectiveAPI> objectives = engine.getObjectives();
		ArrayList<BattleObjectiveAPI> objectivesToCapture = new ArrayList<>();

		if (objectives == null || objectives.isEmpty()) {
			return;
		}

		for (BattleObjectiveAPI objective : objectives) {

			// Owner 1 is the enemy side here, matching the count in bossFight. Neutral and
			// player-held objectives are both taken as capture targets.
			if (objective.getOwner() != 1) {
				objectivesToCapture.add(objective);
			}
		}
		if (ShipThreatPlugin.shipDest.containsKey(ship)) {
			ShipThreatPlugin.shipDest.remove(ship);
		}

		if (ShipThreatPlugin.shipTarget.containsKey(ship)) {
			ShipThreatPlugin.shipTarget.remove(ship);
		}

		// When every objective is already held, the ship ends up with no target and no
		// destination.
		if (!objectivesToCapture.isEmpty()) {
			// sort on distance to us, then send it to the first one

			Collections.sort(objectivesToCapture, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));

			CombatEntityAPI thisObjective = objectivesToCapture.get(0);

			ShipThreatPlugin.shipDest.put(ship, thisObjective.getLocation());
		}
	}

	// Deploys reserves within the fleet point limit, then gives orders to deployed ships
	private void aiThink() {

		// The fleet-point limit is compared only before each spawn, so the last ship spawned can
		// push fpUsed past maxFP. For example, with maxFP 100 and fpUsed 95, a 20-point reserve
		// still spawns, and fpUsed becomes 115.
		int maxFP = (int) engine.getFleetManager(FleetSide.ENEMY).getMaxFleetPoints().getModifiedValue();
		int fpUsed = 0;
		int carriers = 0;
		int fighters = 0;
		float height = engine.getMapHeight();
		float width = engine.getMapWidth();

		// Count fleet points, flight decks and fighter wings already deployed
		List<FleetMemberAPI> deployed = engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy();

		for (FleetMemberAPI deploy : deployed) {
			fpUsed = fpUsed + deploy.getFleetPointCost();

			if (deploy.getNumFlightDecks() > 0) {
				carriers = carriers + deploy.getNumFlightDecks();
			}

			if (deploy.isFighterWing()) {
				fighters++;
			}

		}

		if (strategy.equalsIgnoreCase("carrier")) {

			List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();

			if (reserves.size() >= 1) {
				for (FleetMemberAPI fleetMember : reserves) {

					float deployX = ((float) Math.random() * width) - (width / 2f);

					int cost = fleetMember.getFleetPointCost();

					// Carriers and their pets riding together
					if ((maxFP > fpUsed) && fleetMember.isFighterWing() && (fighters < 8)) {
						fpUsed = fpUsed + cost;
						fighters++;
						engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, (height / 2f)), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
						continue;
					}

					// A carrier is only deployed while the flight-deck count is below the
					// fighter-wing count, so wings come in first and decks follow. For example,
					// with 3 wings and 2 decks, a 2-deck carrier spawns, and the count goes to 4
					// decks.
					if ((maxFP > fpUsed) && (fleetMember.getNumFlightDecks() > 0) && (carriers < fighters)) {
						fpUsed = fpUsed + cost;
						carriers = carriers + fleetMember.getNumFlightDecks();
						engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, (height / 2f)), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
					}
				}
			}
		}
		// Deploy ships costing more than 10 fleet points with fewer than 2 flight decks
		if (strategy.equalsIgnoreCase("heavies")) {
			List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();

			if (reserves.size() >= 1) {
				for (FleetMemberAPI fleetMember : reserves) {

					float deployX = ((float) Math.random() * width) - (width / 2f);

					int cost = fleetMember.getFleetPointCost();

					if ((maxFP > fpUsed) && fleetMember.getNumFlightDecks() < 2 && (cost > 10)) {
						fpUsed = fpUsed + cost;
						// The fighters counter is bumped here too. It is only read again by the
						// carrier branch, which this strategy does not use.
						fighters++;

						engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, (height / 2f)), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
					}
				}
			}
		}
		//No strategy, but blind luck.
		if (strategy.equalsIgnoreCase("random")) {
			List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();

			int reserveLength = reserves.size();
			if (reserves.size() >= 1) {
				// This makes up to five random draws without replacement, so no reserve member is
				// picked and spawned more than once in a single pass.
				for (int i = 0; i < 5 && i < reserveLength; i++) {
					FleetMemberAPI fleetMember = reserves.remove((int) (Math.random() * reserves.size()));

					float deployX = ((float) Math.random() * width) - (width / 2f);

					int cost = fleetMember.getFleetPointCost();

					// pick a ship at random and spawn it into combat
					if ((maxFP > fpUsed) && fleetMember.getNumFlightDecks() < 2 && (cost > 10)) {
						fpUsed = fpUsed + cost;
						fighters++;

						engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, (height / 2f)), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
					}
				}
			}
		}

		// The reserves are fetched again after the strategy pass, so any leftover fleet points are
		// filled in list order, whichever strategy was picked.
		List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();

		// fill the remaining fleet points from the reserves
		if (reserves.size() >= 1) {
			for (FleetMemberAPI fleetMember : reserves) {

				float deployX = ((float) Math.random() * width) - (width / 2f);
				int cost = fleetMember.getFleetPointCost();

				if (maxFP > fpUsed) {
					fpUsed = fpUsed + cost;

					engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, (height / 2f)), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
				}
			}
		}

		// Give orders to individual ships
		List<FleetMemberAPI> enemyShips = engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy();
		List<FleetMemberAPI> playerShips = engine.getFleetManager(FleetSide.PLAYER).getDeployedCopy();

		// No deployed ships to give orders to
		if (enemyShips.isEmpty() || enemyShips.size() < 1) {
			return;
		}

		// This is here so we don't compute it every single iteration of every single loop in player and enemy ships
		boolean playerFleetHasCarrierOrCivilian = false;

		for (FleetMemberAPI ship : playerShips) {
			if (ship.isCarrier() || ship.isCivilian()) {
				playerFleetHasCarrierOrCivilian = true;
			}
		}

		for (FleetMemberAPI enemy : enemyShips) {
			boolean gaveOrders = false;
			ShipAPI thisEnemy = engine.getFleetManager(FleetSide.ENEMY).getShipFor(enemy);

			// Gunboat code (destroyers and cruisers that are not carriers) and a 33% chance to assign the
			// gunboat to attack a carrier.
			if ((enemy.isCruiser() || enemy.isDestroyer()) && !enemy.isCivilian() && !enemy.isCarrier()) {

				// A draw from 1 to 10 falls below 4 about a third of the time ((4-1)/9). The draw
				// only happens when the player fleet has a carrier or a civilian.
				if (playerFleetHasCarrierOrCivilian && MathUtils.getRandomNumberInRange(1f, 10f) < 4f) {
					carrierKill(thisEnemy, playerShips);
					gaveOrders = true;
				}
			}

			// Bombers try to kill carriers
			if (enemy.isFighterWing()) {
				if (thisEnemy.getWing().getRole() == WingRole.BOMBER) {
					bomberKill(thisEnemy, playerShips);
					gaveOrders = true;
				}

				// Fighters have a chance to try and capture points
				if (thisEnemy.getWing().getRole() == WingRole.FIGHTER || thisEnemy.getWing().getRole() == WingRole.ASSAULT) {
					// A draw above 5 on the 1 to 10 range happens about 5/9 of the time.
					if (MathUtils.getRandomNumberInRange(1f, 10f) > 5f) {
						captureStuff(thisEnemy);
						gaveOrders = true;
					}
				}
			}

			// Frigates have a chance to try and capture Points
			if (enemy.isFrigate()) {
				if (MathUtils.getRandomNumberInRange(1f, 10f) > 5f) {
					captureStuff(thisEnemy);
					gaveOrders = true;
				}
			}

			// Caps will go for cruisers or other caps first
			if (enemy.isCapital() && !enemy.isCivilian() && !enemy.isCarrier()) {
				// Capital orders come after the gunboat, fighter and frigate branches, and each
				// order method clears shipTarget and shipDest first, so the last branch that
				// matches decides the result.
				capitalKill(thisEnemy, playerShips);
				gaveOrders = true;
			}

			// Destroyers will go for frigates
			if (enemy.isDestroyer() && !gaveOrders) {
				destroyerKill(thisEnemy, playerShips);
			}

			// Carriers hang back
			if (enemy.isCarrier()) {
				carrierHide(thisEnemy);
			}

			// Civilians retreat
			if (enemy.isCivilian()) {
				civilianBehavior(thisEnemy);
			}
		}
	}

	public void advance(float amount, List events) {

		// Does nothing while paused or outside a campaign battle. init must have run first,
		// because engine is only assigned there.
		if (engine.isPaused() || !engine.isInCampaign()) {
			return;
		}

		thinkInterval.advance(amount);
		bossInterval.advance(amount);

		// The doneInitialWork flag makes the first unpaused frame deploy and issue orders at once,
		// instead of waiting the 60 to 90 seconds of the first think interval.
		if (thinkInterval.intervalElapsed() || !doneInitialWork) {
			aiThink();
			doneInitialWork = true;
		}

		// Once endFight is set, no more boss spawns or end-of-combat checks run. aiThink still
		// runs on every think interval.
		if (endFight) {
			return;
		}

		// Spawn boss reinforcements when boss fights are enabled
		if (bossInterval.intervalElapsed() && AIData.bossFight) {
			bossFight();
		}

		//check for reserves and deployed ships
		if (!engine.getFleetManager(FleetSide.ENEMY).getReservesCopy().isEmpty()
				&& !engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy().isEmpty()) {
			engine.setDoNotEndCombat(true);
		}

		//check for reserves and deployed ships
		if (engine.getFleetManager(FleetSide.ENEMY).getReservesCopy().isEmpty()
				&& engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy().isEmpty()) {
			// When the enemy has nothing left in reserve or deployed, combat is held open for
			// another 20 seconds of unpaused time, and then it is allowed to end.
			endInterval.advance(amount);
			if (endInterval.intervalElapsed()) {
				endFight = true;
				engine.setDoNotEndCombat(false);
			}

			if (!endFight) {
				engine.setDoNotEndCombat(true);
			}

		}

		//check on the player
		if (engine.getFleetManager(FleetSide.PLAYER).getReservesCopy().isEmpty()
				&& engine.getFleetManager(FleetSide.PLAYER).getDeployedCopy().isEmpty()) {
			// This check runs last, so when the player side has nothing left, it overrides any
			// hold set above in the same frame.
			engine.setDoNotEndCombat(false);
		}
	}

	public void init(CombatEngineAPI engine) {
		this.engine = engine;
		// Pick a random deployment strategy.
		float r = (float) Math.random();
		if (r < 0.33f) {
			strategy = "carrier";
		} else if (r < 0.67f) {
			strategy = "heavies";
		} else {
			strategy = "random";
		}
	}
}
