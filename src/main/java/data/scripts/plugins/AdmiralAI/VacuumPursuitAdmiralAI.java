/*
 * Acts as commander for the ENEMY side in campaign battles. On the first unpaused frame, and then
 * every 60 to 90 seconds, aiThink deploys enemy reserves under a strategy drawn once in init. It
 * then gives each deployed enemy ship an order by writing into the static
 * ShipThreatPlugin.shipTarget and shipDest maps. Each private helper clears a ship's old entries
 * and writes either the nearest suitable player ship as its target or a map point as its
 * destination. advance also runs the occasional bossFight spawn gated by AIData.bossFight and
 * toggles setDoNotEndCombat. init must run before advance, because advance dereferences the engine
 * field that init stores.
 */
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

public class VacuumPursuitAdmiralAI implements EveryFrameCombatPlugin
{
    /**
     * Times the boss spawn check: it elapses after a random span of 300 to 420 seconds of advanced
     * time, then starts a new span.
     */
    private final IntervalUtil bossInterval = new IntervalUtil(300f, 420f);
    /**
     * Spaces the aiThink rounds that follow the first one, 60 to 90 seconds apart.
     */
    private final IntervalUtil thinkInterval = new IntervalUtil(60f, 90f);
    /**
     * A fixed 20 second hold. It is advanced only in frames where the enemy has no reserves and no
     * deployed ships, so its progress carries over if that state breaks and returns.
     */
    private final IntervalUtil endInterval = new IntervalUtil(20f, 20f);
    /**
     * Null until init runs, and compared case-insensitively in aiThink.
     */
    private String strategy; // "carrier", "heavies" or "random"
    /**
     * Lets the first unpaused campaign frame run aiThink without waiting for thinkInterval.
     */
    private boolean doneInitialWork = false;
    /**
     * Once set, advance stops boss spawns and all setDoNotEndCombat changes, but aiThink keeps
     * running on its interval.
     */
    private boolean endFight = false;
    private CombatEngineAPI engine;
    
    public void VacuumPursuitAdmiralAI(){}
    
    // If the enemy holds no objectives, spawns the non-civilian capitals of a freshly created fleet of the opposing faction
    private void bossFight()
    {
        // Only objectives with owner 1 are counted, so an empty objective list also leaves myOwned
        // at 0 and lets the spawn go ahead.
        List<BattleObjectiveAPI> objectives = engine.getObjectives();
        int myOwned = 0;
   
        for (BattleObjectiveAPI objective : objectives)
        {
            if (objective.getOwner() == 1)
            {
                ++myOwned;
            }
        }

        if (myOwned == 0)
        {
            // The faction of the other fleet in the battle context decides which fleet is
            // generated.
            String factionID = engine.getContext().getOtherFleet().getFaction().getId();

            if (!factionID.equalsIgnoreCase("neutral") && !factionID.equalsIgnoreCase("player"))
            {
                // The generated fleet serves only as a source of spec ids; its matching members
                // are spawned by spec id onto the ENEMY side.
                CampaignFleetAPI randomFleet = Global.getSector().createFleet(factionID, "AttackFleet");
                // Negated so that height / 2 is the bottom edge: on a 20000 tall map the ships
                // appear at y = -10000.
                float height = engine.getMapHeight() * -1;
                float width = engine.getMapWidth();
                List<FleetMemberAPI> fleetMembers = randomFleet.getFleetData().getMembersListCopy();

                for (FleetMemberAPI member : fleetMembers)
                {
                    if (member.isCapital() && !member.isCivilian())
                    {
                        // Uniform across the map width: a 16000 wide map gives x from -8000 up to
                        // just under 8000.
                        float deployX = (float) Math.random() * width - width / 2;
                        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(member.getSpecId(),
                                new Vector2f(deployX, height / 2), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
                    }
                }
            }
        }
    }

    /**
     * Points a bomber at the nearest player carrier, or failing that the nearest player destroyer
     * or cruiser. Old entries are removed only when a candidate exists, so with none of those
     * hulls deployed the bomber keeps its previous orders.
     */
    private void bomberKill(ShipAPI ship, List<FleetMemberAPI> playerShips)
    {
        ArrayList<ShipAPI> enemiesToSort = new ArrayList();
        // carrier check first, they are valuable targets for bombers
        for (FleetMemberAPI playerShip : playerShips)
        {
            if (playerShip.isCarrier())
            {
                // Old destination and target entries are cleared before the new target is written.
                if (ShipThreatPlugin.shipDest.containsKey(ship))
                {
                    ShipThreatPlugin.shipDest.remove(ship);
                }
                if (ShipThreatPlugin.shipTarget.containsKey(ship))
                {
                    ShipThreatPlugin.shipTarget.remove(ship);
                }
                // Candidates are gathered from the whole list before sorting, so the order of
                // playerShips does not decide which one is picked.
                ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);
                enemiesToSort.add(thisPlayerShip);
            }
        }
        if (!enemiesToSort.isEmpty())
        {
            // Sorting by distance from the bomber puts the closest candidate at index 0. The
            // return stops the second pass from replacing a carrier target.
            Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
            ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
            return;
        }

        // Only when no carrier is deployed does the bomber go for the nearest destroyer or
        // cruiser.
        for (FleetMemberAPI playerShip : playerShips)
        {
            if (playerShip.isDestroyer() || playerShip.isCruiser())
            {
                if (ShipThreatPlugin.shipDest.containsKey(ship))
                {
                    ShipThreatPlugin.shipDest.remove(ship);
                }
                if (ShipThreatPlugin.shipTarget.containsKey(ship))
                {
                    ShipThreatPlugin.shipTarget.remove(ship);
                }
                ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);
                enemiesToSort.add(thisPlayerShip);
            }
        }
        if (!enemiesToSort.isEmpty())
        {
            Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
            ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
        }
    }

    /**
     * Targets the nearest player carrier. With no carrier deployed, nothing is cleared or written.
     */
    private void carrierKill(ShipAPI ship, List<FleetMemberAPI> playerShips)
    {
        ArrayList<ShipAPI> enemiesToSort = new ArrayList();

        for (FleetMemberAPI playerShip : playerShips)
        {
            if (playerShip.isCarrier())
            {
                if (ShipThreatPlugin.shipDest.containsKey(ship))
                {
                    ShipThreatPlugin.shipDest.remove(ship);
                }
                if (ShipThreatPlugin.shipTarget.containsKey(ship))
                {
                    ShipThreatPlugin.shipTarget.remove(ship);
                }
                ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);
                enemiesToSort.add(thisPlayerShip);
            }
        }
        if (!enemiesToSort.isEmpty())
        {
            Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
            ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
        }
    }

    /**
     * Targets the nearest player frigate or civilian ship of any hull size. aiThink calls this
     * only for destroyers that got no other order this round.
     */
    private void destroyerKill(ShipAPI ship, List<FleetMemberAPI> playerShips)
    {
        ArrayList<ShipAPI> enemiesToSort = new ArrayList();

        for (FleetMemberAPI playerShip : playerShips)
        {
            if (playerShip.isFrigate() || playerShip.isCivilian())
            {
                if (ShipThreatPlugin.shipDest.containsKey(ship))
                {
                    ShipThreatPlugin.shipDest.remove(ship);
                }
                if (ShipThreatPlugin.shipTarget.containsKey(ship))
                {
                    ShipThreatPlugin.shipTarget.remove(ship);
                }
                ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);
                enemiesToSort.add(thisPlayerShip);
            }
        }
        if (!enemiesToSort.isEmpty())
        {
            Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
            ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
        }
    }
    
    /**
     * Targets the nearest player capital or cruiser; smaller player hulls never become candidates.
     */
    private void capitalKill(ShipAPI ship, List<FleetMemberAPI> playerShips)
    {
        ArrayList<ShipAPI> enemiesToSort = new ArrayList();
        
        for (FleetMemberAPI playerShip : playerShips)
        {
            if (playerShip.isCapital() || playerShip.isCruiser())
            {
                if (ShipThreatPlugin.shipDest.containsKey(ship))
                {
                    ShipThreatPlugin.shipDest.remove(ship);
                }
                if (ShipThreatPlugin.shipTarget.containsKey(ship))
                {
                    ShipThreatPlugin.shipTarget.remove(ship);
                }
                ShipAPI thisPlayerShip = engine.getFleetManager(FleetSide.PLAYER).getShipFor(playerShip);
                enemiesToSort.add(thisPlayerShip);
            }
        }
        if (!enemiesToSort.isEmpty())
        {
            Collections.sort(enemiesToSort, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
            ShipThreatPlugin.shipTarget.put(ship, enemiesToSort.get(0));
        }
    }

    /**
     * Drops any target unconditionally and sends the carrier to a random point in the band worked
     * out below.
     */
    private void carrierHide(ShipAPI ship)
    {
        if (ShipThreatPlugin.shipDest.containsKey(ship))
        {
            ShipThreatPlugin.shipDest.remove(ship);
        }
        if (ShipThreatPlugin.shipTarget.containsKey(ship))
        {
            ShipThreatPlugin.shipTarget.remove(ship);
        }
        // The height is negated, as for the spawn edge in aiThink, so the destination lies 1000 to
        // 7000 in from the bottom edge. For a 20000 height y falls between -9000 and -3000.
        float height = (((engine.getMapHeight() / 2) - 2000f) + MathUtils.getRandomNumberInRange(-5000f, 1000f)) * -1f;
        float width = engine.getMapWidth();
        // x spans the full map width, as in the spawn code.
        float deployX = (float) Math.random() * width - width / 2;
        ShipThreatPlugin.shipDest.put(ship, new Vector2f(deployX, height));
    }

    /**
     * In aiThink this runs after every other order for a civilian ship, so a civilian always ends
     * the round with a destination and no target.
     */
    private void civilianBehavior(ShipAPI ship)
    {
        if (ShipThreatPlugin.shipDest.containsKey(ship))
        {
            ShipThreatPlugin.shipDest.remove(ship);
        }
        if (ShipThreatPlugin.shipTarget.containsKey(ship))
        {
            ShipThreatPlugin.shipTarget.remove(ship);
        }
        // This uses the same band of destinations as carrierHide. For a 20000 height, y falls
        // between -9000 and -3000.
        float height = (((engine.getMapHeight() / 2) - 2000f) + MathUtils.getRandomNumberInRange(-5000f, 1000f)) * -1f;
        float width = engine.getMapWidth();
        float deployX = (float) Math.random() * width - width / 2;
        ShipThreatPlugin.shipDest.put(ship, new Vector2f(deployX, height));
    }

    /**
     * Sends the ship to the nearest objective whose owner is not 1. A null or empty objective list
     * leaves its entries untouched. If every objective already has owner 1, the entries are
     * cleared and nothing new is written, so the ship ends with neither target nor destination.
     */
    private void captureStuff(ShipAPI ship)
    {
        List<BattleObjectiveAPI> objectives = engine.getObjectives();
        ArrayList<BattleObjectiveAPI> objectivesToCapture = new ArrayList<>();
        if (objectives != null && !objectives.isEmpty())
        {
            for (BattleObjectiveAPI objective : objectives)
            {
                if (objective.getOwner() != 1)
                {
                    objectivesToCapture.add(objective);
                }
            }

            if (ShipThreatPlugin.shipDest.containsKey(ship))
            {
                ShipThreatPlugin.shipDest.remove(ship);
            }
            if (ShipThreatPlugin.shipTarget.containsKey(ship))
            {
                ShipThreatPlugin.shipTarget.remove(ship);
            }

            if (!objectivesToCapture.isEmpty())
            {
                Collections.sort(objectivesToCapture, new CollectionUtils.SortEntitiesByDistance(ship.getLocation()));
                CombatEntityAPI thisObjective = objectivesToCapture.get(0);
                ShipThreatPlugin.shipDest.put(ship, thisObjective.getLocation());
            }
        }
    }
    
    /**
     * Runs one round of deployment and orders. A single fleet-point budget is spent first by the
     * strategy branch and then by the catch-all pass. After that, every ship in a fresh deployed
     * copy is given orders.
     */
    private void aiThink()
    {
        // The modified value is truncated to int, so 99.8 becomes 99.
        int maxFP = (int)engine.getFleetManager(FleetSide.ENEMY).getMaxFleetPoints().getModifiedValue();
        int fpUsed = 0;
        int carriers = 0;    
        int fighters = 0; 
        
        float height = engine.getMapHeight() * -1;
        float width = engine.getMapWidth();
        
        List<FleetMemberAPI> deployed = engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy();
        for (FleetMemberAPI deploy : deployed)
        {
            // The budget starts from ships already out. carriers counts flight decks, not hulls:
            // deployed ships with 2 and 1 decks give carriers = 3.
            fpUsed += deploy.getFleetPointCost();
            if (deploy.getNumFlightDecks() > 0)
            {
                carriers += deploy.getNumFlightDecks();
            }
            if (deploy.isFighterWing())
            {
                ++fighters;
            }
        }
        
        // carrier deployment strategy: deploy fighter wings while fewer than 8 are out, and carriers while
        // there are fewer flight decks than fighter wings
        if (strategy.equalsIgnoreCase("carrier"))
        {
            List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();
            if (reserves.size() >= 1)
            {   
                for (FleetMemberAPI fleetMember : reserves)
                {
                    float deployX = (float) Math.random() * width - width / 2;
                    int cost = fleetMember.getFleetPointCost();

                    // fighter wings
                    if (maxFP > fpUsed && fleetMember.isFighterWing() && (fighters < 8))
                    {
                        fpUsed = fpUsed + cost; 
                        ++fighters;
                        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, height / 2), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
                    }

                    // carriers
                    else if (maxFP > fpUsed && fleetMember.getNumFlightDecks() > 0 && (carriers < fighters))
                    {
                        fpUsed = fpUsed + cost;
                        carriers += fleetMember.getNumFlightDecks();
                        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, height / 2), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
                    }
                }
            }
        }

        // heavy deployment strategy: Deploy as many expensive ships as possible
        if (strategy.equalsIgnoreCase("heavies"))
        {
            List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();
            if (reserves.size() >= 1)
            {   
                for (FleetMemberAPI fleetMember : reserves)
                {
                    float deployX = (float) Math.random() * width - width / 2;
                    int cost = fleetMember.getFleetPointCost();

                    // Admits only members with 0 or 1 flight decks that cost 11 FP or more;
                    // cheaper members and those with 2 or more decks are left for the catch-all
                    // pass.
                    if (maxFP > fpUsed && fleetMember.getNumFlightDecks() < 2 && (cost > 10))
                    {
                        fpUsed = fpUsed + cost; 
                        ++fighters;
                        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, height / 2), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
                    }
                }
            }
        }

        // random strategy: deploy expensive ships picked at random from the reserves
        if (strategy.equalsIgnoreCase("random"))
        {
            List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();
            // The size is read once and caps the draws. Each pick is taken out of the copy, so no
            // member is drawn twice within the five draws.
            int reserveLength = reserves.size();
            if (reserves.size() >= 1)
            {    
                // five random picks
                for (int i = 0; i < 5 && i < reserveLength; ++i)
                {
                    // The index floor(random * size) always lies between 0 and size - 1, since
                    // Math.random stays below 1.
                    FleetMemberAPI fleetMember = reserves.remove((int) (Math.random() * reserves.size()));
                    float deployX = (float) Math.random() * width - width / 2;
                    int cost = fleetMember.getFleetPointCost();
                    if (maxFP > fpUsed && fleetMember.getNumFlightDecks() < 2 && (cost > 10))
                    {
                        fpUsed = fpUsed + cost; 
                        ++fighters;
                        engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, height / 2), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
                    }

                }
            }
        }

        // then send whatever is left until fp runs out
        List<FleetMemberAPI> reserves = engine.getFleetManager(FleetSide.ENEMY).getReservesCopy();
        
        if (reserves.size() >= 1)
        {    
            // Each member of the fresh reserves copy is tested in list order with the budget as
            // the only test, and fpUsed carries over from the strategy branch.
            for (FleetMemberAPI fleetMember : reserves)
            {
                float deployX = (float) Math.random() * width - width / 2;
                int cost = fleetMember.getFleetPointCost();

                if (maxFP > fpUsed)
                {
                    fpUsed = fpUsed + cost; 
                    engine.getFleetManager(FleetSide.ENEMY).spawnShipOrWing(fleetMember.getSpecId(), new Vector2f(deployX, height / 2), 180f, CargoAPI.CrewXPLevel.REGULAR, 1f);
                }
            }
        }
        
        List<FleetMemberAPI> enemyShips = engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy();
        List<FleetMemberAPI> playerShips = engine.getFleetManager(FleetSide.PLAYER).getDeployedCopy();

        // now check all the enemy fleet ships and adjust their targeting accordingly
        if (!enemyShips.isEmpty() && enemyShips.size() >= 1)
        {
            // Set if any deployed player ship is a carrier or civilian, so it can be true when the
            // player has no carrier at all.
            boolean playerFleetHasCarrierOrCivilian = false;
            
            for (FleetMemberAPI ship : playerShips)
            {
                if (ship.isCarrier() || ship.isCivilian())
                {
                    playerFleetHasCarrierOrCivilian = true;
                }
            }
 
            // Several branches can fire for one ship. Each helper that writes clears the ship's
            // entries first, so the last writer wins. carrierHide and civilianBehavior come last
            // and always write, so they override earlier choices.
            for (FleetMemberAPI enemy : enemyShips)
            {
                boolean gaveOrders = false;
                
                ShipAPI thisEnemy = engine.getFleetManager(FleetSide.ENEMY).getShipFor(enemy);
                // one in three chance to attack carriers
                if ((enemy.isCruiser() || enemy.isDestroyer()) && !enemy.isCivilian() && !enemy.isCarrier() && playerFleetHasCarrierOrCivilian &&
                        (MathUtils.getRandomNumberInRange(1f, 10f) < 4f))
                {
                    // A draw from 1 to 10 falls below 4 over 3 of the 9 units of range, about one
                    // in three. gaveOrders is set even when carrierKill finds no carrier and
                    // changes nothing.
                    carrierKill(thisEnemy, playerShips);
                    gaveOrders = true;
                }

                // bombers go after carriers and larger warships, fighters may capture objectives
                if (enemy.isFighterWing())
                {
                    // The branch is chosen by wing role. BOMBER wings never meet the capture test
                    // below, which accepts only FIGHTER and ASSAULT.
                    if (thisEnemy.getWing().getRole() == WingRole.BOMBER)
                    {
                        bomberKill(thisEnemy, playerShips);
                        gaveOrders = true;
                    }
                    if ((thisEnemy.getWing().getRole() == WingRole.FIGHTER ||
                            thisEnemy.getWing().getRole() == WingRole.ASSAULT) && (MathUtils.getRandomNumberInRange(1f, 10f) > 5f))
                    {
                        // A draw above 5 on the range 1 to 10 happens about 5 times in 9.
                        captureStuff(thisEnemy);
                        gaveOrders = true;
                    }
                }

                // roughly even chance for frigates to capture stuff
                if (enemy.isFrigate() && (MathUtils.getRandomNumberInRange(1f, 10f) > 5f))
                {
                    // Same 5 in 9 chance as for fighter wings.
                    captureStuff(thisEnemy);
                    gaveOrders = true;
                }

                // capitals only attack capitals and cruisers
                if (enemy.isCapital() && !enemy.isCivilian() && !enemy.isCarrier())
                {
                    capitalKill(thisEnemy, playerShips);
                    gaveOrders = true;
                }

                // A destroyer reaches this fallback only when the carrier-hunting branch above did
                // not take it.
                if (enemy.isDestroyer() && !gaveOrders)
                {
                    destroyerKill(thisEnemy, playerShips);
                }

                if (enemy.isCarrier())
                {
                    carrierHide(thisEnemy);
                }
                if (enemy.isCivilian())
                {
                    civilianBehavior(thisEnemy);
                }
            }
        }
    }

    
    /**
     * Per-frame driver. Nothing runs while the game is paused or outside a campaign battle.
     */
    @Override
    public void advance(float amount, List events)
    {
        if (!engine.isPaused() && engine.isInCampaign())
        {
            thinkInterval.advance(amount);
            bossInterval.advance(amount);
            // The first pass ignores the interval, while thinkInterval is still advanced every
            // frame.
            if (thinkInterval.intervalElapsed() || !doneInitialWork)
            {
                aiThink();
                doneInitialWork = true;
            }
                        
            // After the end hold finishes, this return keeps the boss spawn and every
            // setDoNotEndCombat call below from running again.
            if (endFight)
            {
                return;
            }
            if (bossInterval.intervalElapsed() && AIData.bossFight)
            {
                bossFight();
            }
            
            // keep the fight going while the enemy still has reserves
            if (!engine.getFleetManager(FleetSide.ENEMY).getReservesCopy().isEmpty() &&
                    !engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy().isEmpty())
            {
                // Requires both reserves and deployed ships. With reserves left but nothing
                // deployed, the flag is not changed here.
                engine.setDoNotEndCombat(true);
            }
            
            // once the enemy fleet is gone, hold the combat open until the end interval elapses
            if (engine.getFleetManager(FleetSide.ENEMY).getReservesCopy().isEmpty() &&
                    engine.getFleetManager(FleetSide.ENEMY).getDeployedCopy().isEmpty())
            {
                // Counts only frames in which the enemy fleet is empty; 20 seconds of such frames
                // end the hold.
                endInterval.advance(amount);
                if (endInterval.intervalElapsed())
                {
                    endFight = true;
                    engine.setDoNotEndCombat(false);
                }
                
                if (!endFight)
                {
                    // Reasserted every frame until the interval elapses.
                    engine.setDoNotEndCombat(true);
                }
            }    
            
            if (engine.getFleetManager(FleetSide.PLAYER).getReservesCopy().isEmpty() &&
                    engine.getFleetManager(FleetSide.PLAYER).getDeployedCopy().isEmpty())
            {
                // Runs last, so a player side with no ships left clears the flag even in a frame
                // where the checks above set it, which lets the battle end.
                engine.setDoNotEndCombat(false);
            }
        }
    }


    @Override
    public void init(CombatEngineAPI engine)
    {
        this.engine = engine;

        // r below 0.33 picks carrier, 0.33 up to 0.67 picks heavies, and the rest picks random:
        // chances of about 33, 34 and 33 percent.
        float r = (float)Math.random();

        if (r < 0.33f)
        {
            strategy = "carrier";
        }
        else if (r < 0.67f)
        {
            strategy = "heavies";
        }
        else
        {
            strategy = "random";
        }
    }
}
