// Stand-in for the host game: the campaign sector (systems, hyperspace, factions, player fleet, clock, scripts, campaign plugins).
package standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.BattleAutoresolverPlugin;
import com.fs.starfarer.api.campaign.BattleCreationPlugin;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

public class Sector implements SectorAPI {
    // campaign time: one day passes in this many seconds of unpaused frames
    public static final float SECONDS_PER_DAY = 10f;
    // NPC fleets move this far in a second of frames
    public static final float FLEET_SPEED = 100f;
    private static final String[] FIRST_NAMES = {"Dana", "Oren", "Mira", "Tobin"};
    private static final String[] LAST_NAMES = {"Kell", "Ashby", "Voss", "Reyes"};

    private final List<StarSystemAPI> starSystems = new ArrayList<>();
    private final Location hyperspace = new Location("Hyperspace", true);
    private LocationAPI currentLocation = hyperspace;
    private CampaignFleetAPI playerFleet;
    private final Map<String, FactionAPI> factions = new LinkedHashMap<>();
    private final Map<String, Object> persistentData = new HashMap<>();
    private final Clock clock = new Clock();
    private final List<EveryFrameScript> scripts = new ArrayList<>();
    private final List<CampaignPlugin> plugins = new ArrayList<>();
    private final List<String> weaponIds = new ArrayList<>();
    private boolean paused;
    private int fleetsCreated;

    // the game's own factions
    public Sector() {
        addFaction(new Faction("player", "Player"));
        addFaction(new Faction("neutral", "Neutral"));
    }

    // reads data/world/factions/<id>.faction: its displayName and fleetCompositions
    public Faction loadFaction(String id) throws IOException {
        JSONObject json = Global.getSettings().loadJSON("data/world/factions/" + id + ".faction");
        Faction faction = new Faction(id, json.getString("displayName"), json.getJSONObject("fleetCompositions"));
        addFaction(faction);
        return faction;
    }

    public void addFaction(FactionAPI faction) {
        factions.put(faction.getId(), faction);
    }

    public FactionAPI getFaction(String factionId) {
        return factions.get(factionId);
    }

    public List<FactionAPI> getAllFactions() {
        return new ArrayList<>(factions.values());
    }

    public CampaignFleetAPI getPlayerFleet() {
        return playerFleet;
    }

    public void setPlayerFleet(CampaignFleetAPI playerFleet) {
        this.playerFleet = playerFleet;
    }

    public LocationAPI getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LocationAPI currentLocation) {
        this.currentLocation = currentLocation;
    }

    public Location getHyperspace() {
        return hyperspace;
    }

    public List<StarSystemAPI> getStarSystems() {
        return new ArrayList<>(starSystems);
    }

    public StarSystem getStarSystem(String name) {
        for (StarSystemAPI system : starSystems) {
            if (((StarSystem) system).getName().equals(name)) {
                return (StarSystem) system;
            }
        }
        return null;
    }

    public StarSystemAPI createStarSystem(String name) {
        StarSystem system = new StarSystem(name);
        starSystems.add(system);
        return system;
    }

    // the player's fleet jumps to the destination and arrives at the given spot
    public void travel(LocationAPI destination, float x, float y) {
        currentLocation.removeEntity(playerFleet);
        ((Location) destination).addEntity((SectorEntity) playerFleet);
        playerFleet.setLocation(x, y);
        currentLocation = destination;
    }

    public List<String> getAllWeaponIds() {
        // This list starts empty and fills only if a host adds ids to it, unlike the game, which
        // lists every weapon in its loaded data.
        return weaponIds;
    }

    public Clock getClock() {
        return clock;
    }

    public Map<String, Object> getPersistentData() {
        return persistentData;
    }

    // "<faction displayName> <composition displayName>", with the most of each ship the composition allows
    public CampaignFleetAPI createFleet(String factionId, String fleetType) {
        Faction faction = (Faction) getFaction(factionId);
        JSONObject composition = faction.getFleetCompositions().getJSONObject(fleetType);
        CampaignFleet fleet = new CampaignFleet(faction.getDisplayName() + " " + composition.getString("displayName"), faction);
        JSONObject ships = composition.getJSONObject("ships");
        for (String id : ships.keySet()) {
            FleetMemberType type = id.contains("wing") ? FleetMemberType.FIGHTER_WING : FleetMemberType.SHIP;
            for (int i = 0; i < ships.getJSONArray(id).getInt(1); i++) {
                fleet.addMember(Global.getFactory().createFleetMember(type, id));
            }
        }
        fleet.setCommander(new Person(FIRST_NAMES[fleetsCreated % 4], LAST_NAMES[fleetsCreated / 4 % 4]));
        fleetsCreated++;
        fleet.updateCapacities();
        return fleet;
    }

    public List<EveryFrameScript> getScripts() {
        return scripts;
    }

    public void addScript(EveryFrameScript script) {
        scripts.add(script);
    }

    public List<CampaignPlugin> getPlugins() {
        return plugins;
    }

    public void registerPlugin(CampaignPlugin plugin) {
        plugins.add(plugin);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    // one frame: the clock moves and scripts run unless paused (a script may ask to run while paused); finished scripts leave;
    // then the NPC fleets here follow their orders
    public void advance(float amount) {
        if (!paused) {
            clock.advanceDays(amount / SECONDS_PER_DAY);
        }
        for (EveryFrameScript script : new ArrayList<>(scripts)) {
            if (script.isDone()) {
                scripts.remove(script);
            } else if (!paused || script.runWhilePaused()) {
                script.advance(amount);
            }
        }
        if (!paused) {
            moveFleets(amount);
        }
    }

    // each NPC fleet here moves toward its interaction target, or else its move destination override; one that reaches
    // the fleet it targets meets it: the autoresolver settles two NPC fleets, the player gets the dialog
    private void moveFleets(float amount) {
        Location here = (Location) currentLocation;
        for (CampaignFleetAPI fleet : here.getFleets()) {
            CampaignFleet npc = (CampaignFleet) fleet;
            SectorEntityToken target = here.getEntities().contains(npc.getInteractionTarget()) ? npc.getInteractionTarget() : null;
            Vector2f to = target != null ? target.getLocation() : npc.getMoveDestination();
            if (fleet == playerFleet || to == null || !here.getEntities().contains(fleet)) {
                continue;
            }
            Vector2f way = Vector2f.sub(to, fleet.getLocation(), null);
            boolean reached = way.length() <= FLEET_SPEED * amount;
            if (!reached) {
                way.scale(FLEET_SPEED * amount / way.length());
            }
            fleet.setLocation(fleet.getLocation().x + way.x, fleet.getLocation().y + way.y);
            if (reached && target instanceof CampaignFleetAPI) {
                npc.setInteractionTarget(null);
                if (target == playerFleet) {
                    openDialog(fleet);
                } else {
                    autoresolve(fleet, (CampaignFleetAPI) target);
                    if (here.getEntities().contains(fleet) != here.getEntities().contains(target)) {
                        SectorEntityToken winner = here.getEntities().contains(fleet) ? fleet : target;
                        Console.out.println("[autoresolve: " + winner.getName() + " defeats " + (winner == fleet ? target : fleet).getName() + "]");
                    }
                }
            }
        }
    }

    // the campaign plugin's dialog with the target, run on the console
    public void openDialog(SectorEntityToken target) {
        InteractionDialogPlugin plugin = pickInteractionDialogPlugin(target);
        if (plugin == null) {
            Console.out.println("There is nothing to do there.");
        } else {
            new Dialog(target, plugin).run();
        }
    }

    public InteractionDialogPlugin pickInteractionDialogPlugin(SectorEntityToken target) {
        return pick(p -> p.pickInteractionDialogPlugin(target));
    }

    public BattleCreationPlugin pickBattleCreationPlugin(SectorEntityToken opponent) {
        return pick(p -> p.pickBattleCreationPlugin(opponent));
    }

    public BattleAutoresolverPlugin pickBattleAutoresolverPlugin(SectorEntityToken one, SectorEntityToken two) {
        return pick(p -> p.pickBattleAutoresolverPlugin(one, two));
    }

    // two NPC fleets meet: the picked autoresolver settles it and a fleet left without members is removed
    public void autoresolve(CampaignFleetAPI one, CampaignFleetAPI two) {
        BattleAutoresolverPlugin resolver = pickBattleAutoresolverPlugin(one, two);
        if (resolver != null) {
            resolver.resolve();
        }
        removeIfEmpty(one);
        removeIfEmpty(two);
    }

    public static void removeIfEmpty(CampaignFleetAPI fleet) {
        if (fleet.getFleetData().getMembersListCopy().isEmpty() && fleet.getContainingLocation() != null) {
            fleet.getContainingLocation().removeEntity(fleet);
        }
    }

    // the pick of the highest priority; the first registered plugin wins a tie
    private <T> T pick(Function<CampaignPlugin, PluginPick<T>> ask) {
        PluginPick<T> best = null;
        for (CampaignPlugin plugin : plugins) {
            PluginPick<T> pick = ask.apply(plugin);
            if (pick != null && (best == null || pick.priority.ordinal() > best.priority.ordinal())) {
                best = pick;
            }
        }
        return best == null ? null : best.plugin;
    }
}
