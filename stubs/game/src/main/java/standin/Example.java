// Stand-in for the host game: the README's start; does the host's part of a mission run and prints what came of it.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.mission.FleetSide;

import data.missions.randombattle.MissionDefinition;

public class Example {

    public static void main(String[] args) {
        startHost();
        String mode = args.length > 0 ? args[0] : "";
        switch (mode) {
            case "mission":
                mission();
                break;
            case "campaign":
                new NewGame().play();
                break;
            default:
                System.out.println("usage: Example mission|campaign");
        }
    }

    /** The host's own services, as the game sets them up before loading the mod. */
    public static void startHost() {
        Global.setSettings(new Settings());
        Global.setSoundPlayer(new SoundPlayer());
        Global.setFactory(new Factory());
    }

    /** The random-battle mission, then ten seconds of combat. */
    private static void mission() {
        MissionHost host = new MissionHost(null);
        new MissionDefinition().defineMission(host);
        Engine engine = host.buildEngine();
        host.run(10f);
        for (String item : host.briefing) System.out.println("Briefing: " + item);
        for (FleetSide side : FleetSide.values()) {
            MissionHost.Side s = host.sides.get(side);
            System.out.println(side + " fleet (" + s.tagline + "), flagship " + s.flagship.getSpecId() + ":");
            for (ShipAPI ship : engine.getShips()) {
                if (ship.getOwner() != side.ordinal()) continue;
                System.out.println("  " + ship.getVariant().getHullVariantId() + ", hull " + (int) ship.getHitpoints()
                        + "/" + (int) ship.getMaxHitpoints() + (ship.isHulk() ? ", hulk" : ""));
            }
        }
        System.out.println("Map: " + engine.getMapWidth() + " x " + engine.getMapHeight() + ", nebulae: " + host.nebulae.size());
        System.out.printf("Plugins run for %.1f s:", engine.time);
        for (EveryFrameCombatPlugin plugin : engine.plugins) System.out.print(" " + plugin.getClass().getSimpleName());
        System.out.println();
    }
}
