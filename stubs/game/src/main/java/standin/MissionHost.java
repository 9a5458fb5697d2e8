// Stand-in for the host game: the loader a mission or battle-creation plugin fills in, and the combat it starts.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class MissionHost implements MissionDefinitionAPI {
    /** The top-level combat plugins of data.scripts.plugins, which the game loads into every combat. */
    public static final String[] COMBAT_PLUGINS = {"CriticalHits", "IntegrityFieldStats", "ShipExplosion", "ShipThreatPlugin", "SpecialShotBehaviors"};

    public static class Side {
        public String shipNamePrefix;
        public FleetGoal goal;
        public boolean useDefaultAI;
        public int commandRating;
        public String tagline;
        public final List<FleetMemberAPI> members = new ArrayList<FleetMemberAPI>();
        public FleetMemberAPI flagship;
    }

    /** Null for a mission; the campaign's context for a battle started there. */
    public final BattleCreationContext context;
    public final Map<FleetSide, Side> sides = new EnumMap<FleetSide, Side>(FleetSide.class);
    public final List<String> briefing = new ArrayList<String>();
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    /** Each as {x, y, radius}. */
    public final List<float[]> nebulae = new ArrayList<float[]>();
    public final List<Objective> objectives = new ArrayList<Objective>();
    public final List<EveryFrameCombatPlugin> plugins = new ArrayList<EveryFrameCombatPlugin>();
    public Engine engine;

    public MissionHost(BattleCreationContext context) {
        this.context = context;
        sides.put(FleetSide.PLAYER, new Side());
        sides.put(FleetSide.ENEMY, new Side());
    }

    public void initFleet(FleetSide side, String shipNamePrefix, FleetGoal goal, boolean useDefaultAI, int commandRating) {
        Side s = sides.get(side);
        s.shipNamePrefix = shipNamePrefix;
        s.goal = goal;
        s.useDefaultAI = useDefaultAI;
        s.commandRating = commandRating;
    }

    public void setFleetTagline(FleetSide side, String tagline) {
        sides.get(side).tagline = tagline;
    }

    public void addToFleet(FleetSide side, String variantId, FleetMemberType type, boolean isFlagship) {
        FleetMember member = new FleetMember(type, variantId);
        addFleetMember(side, member);
        if (isFlagship) sides.get(side).flagship = member;
    }

    public void addFleetMember(FleetSide side, FleetMemberAPI member) {
        sides.get(side).members.add(member);
    }

    public void addBriefingItem(String item) {
        briefing.add(item);
    }

    public void initMap(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public void addNebula(float x, float y, float radius) {
        nebulae.add(new float[] {x, y, radius});
    }

    public void addObjective(float x, float y, String type) {
        objectives.add(new Objective(x, y, type));
    }

    public void addPlugin(EveryFrameCombatPlugin plugin) {
        plugins.add(plugin);
    }

    /**
     * Starts the combat: an engine with the map's size, made the running one (a mission also gets a
     * sector without a player fleet); each side's members deployed as ships in a row near its own
     * map edge (player at the bottom facing up, enemy at the top facing down, 300 apart), except that
     * in a campaign battle the enemy's members start in reserve; the objectives; then the top-level
     * combat plugins and the added ones, each given init.
     */
    public Engine buildEngine() {
        engine = new Engine();
        engine.context = context;
        engine.inCampaign = context != null;
        engine.mapWidth = maxX - minX;
        engine.mapHeight = maxY - minY;
        Global.setCombatEngine(engine);
        if (context == null) Global.setSector(new Sector());
        for (FleetSide side : FleetSide.values()) {
            List<FleetMemberAPI> members = sides.get(side).members;
            boolean player = side == FleetSide.PLAYER;
            if (context != null && !player) {
                ((FleetManager) engine.getFleetManager(side)).reserves.addAll(members);
                continue;
            }
            float y = player ? minY + engine.mapHeight * 0.1f : maxY - engine.mapHeight * 0.1f;
            for (int i = 0; i < members.size(); i++) {
                float x = (minX + maxX) / 2f + (i - (members.size() - 1) / 2f) * 300f;
                ((FleetManager) engine.getFleetManager(side)).deploy(members.get(i), new Vector2f(x, y), player ? 90f : 270f);
            }
        }
        for (Objective objective : objectives) engine.addEntity(objective);
        for (String name : COMBAT_PLUGINS) {
            try {
                engine.addPlugin((EveryFrameCombatPlugin) Class.forName("data.scripts.plugins." + name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (EveryFrameCombatPlugin plugin : plugins) engine.addPlugin(plugin);
        return engine;
    }

    /** Runs the built engine for the given seconds of 1/60 s frames. */
    public void run(float seconds) {
        engine.run(seconds);
    }
}
