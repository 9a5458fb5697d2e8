// Stand-in for the host game: a new campaign on the console (character creation, sector generation, then flying about).
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.OrbitalStationAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.characters.CharacterCreationPlugin;
import com.fs.starfarer.api.characters.CharacterCreationPlugin.CharacterCreationData;
import com.fs.starfarer.api.fleet.FleetMemberType;
import data.scripts.plugins.CharacterCreationPluginImpl;
import data.scripts.world.SectorGen;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewGame {
    // the factions whose files the game loads (the random-battle mission's list)
    public static final String[] FACTIONS = {"glaug", "gaians", "hegemony", "tritachyon", "independent", "punkjunkers", "pirates"};
    // the weapons the host knows, as stations stock them
    public static final String[] WEAPONS = {"amblaster", "hellbore", "ioncannon", "lightninggun", "freezeray", "glaug_spore_medium", "glaug_spore_large"};
    // frames of one second each make a day
    private static final int FRAMES_PER_DAY = (int) Sector.SECONDS_PER_DAY;

    private Sector sector;

    /** A new sector with the mod's factions loaded, as the game makes one. */
    public static Sector newSector() {
        Sector sector = new Sector();
        Global.setSector(sector);
        for (String id : FACTIONS) {
            try {
                sector.loadFaction(id);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sector;
    }

    public void play() {
        sector = newSector();
        for (String id : WEAPONS) {
            sector.getAllWeaponIds().add(id);
        }
        if (start()) {
            while (turn()) {
            }
        }
        Console.out.println("Input ended.");
    }

    // character creation, the sector, and the player's fleet in its starting system; false if the input ended
    private boolean start() {
        Person player = new Person("Player", "Admiral");
        Cargo cargo = new Cargo();
        CharacterCreationData data = new CharacterCreationData(player, cargo);
        CharacterCreationPlugin creation = new CharacterCreationPluginImpl();
        while (creation.getPrompt() != null) {
            Console.out.println(creation.getPrompt());
            List<CharacterCreationPlugin.Response> responses = creation.getResponses();
            for (int i = 0; i < responses.size(); i++) {
                Console.out.println("  " + (i + 1) + ". " + responses.get(i).getText());
            }
            int n = Console.choose(responses.size());
            if (n < 0) {
                return false;
            }
            if (n > 0) {
                creation.submit(responses.get(n - 1), data);
            }
        }
        Console.out.println("Choose your starting ship:");
        List<String> ships = data.getStartingShipChoices();
        for (int i = 0; i < ships.size(); i++) {
            Console.out.println("  " + (i + 1) + ". " + ships.get(i));
        }
        int n = Console.choose(ships.size());
        if (n <= 0) {
            return false;
        }
        String ship = ships.get(n - 1);

        new SectorGen().generate(sector);

        CampaignFleet fleet = new CampaignFleet("Your Fleet", sector.getFaction("player"));
        fleet.setCommander(player);
        fleet.setCargo(cargo);
        fleet.addMember(Global.getFactory().createFleetMember(FleetMemberType.SHIP, ship));
        for (Map.Entry<String, FleetMemberType> member : data.getStartingFleetMembers()) {
            fleet.addMember(Global.getFactory().createFleetMember(member.getValue(), member.getKey()));
        }
        fleet.getFleetData().setFlagship(fleet.getFleetData().getMembersListCopy().get(0));
        fleet.updateCapacities();
        creation.startingShipPicked(ship, data);

        StarSystem system = sector.getStarSystem(data.getStartingLocationName());
        system.addEntity(fleet);
        fleet.setLocation(data.getStartingCoordinates().x, data.getStartingCoordinates().y);
        sector.setPlayerFleet(fleet);
        sector.setCurrentLocation(system);
        Console.out.println("Your fleet sets out from " + system.getName() + ". The sector has " + sector.getStarSystems().size() + " systems.");
        return true;
    }

    // lists what is here and where to go, then does one thing; false once the input has ended
    private boolean turn() {
        Location here = (Location) sector.getCurrentLocation();
        CampaignFleetAPI playerFleet = sector.getPlayerFleet();
        List<SectorEntityToken> entities = new ArrayList<>();
        for (SectorEntityToken entity : here.getEntities()) {
            if (entity != playerFleet) {
                entities.add(entity);
            }
        }
        List<StarSystemAPI> others = sector.getStarSystems();
        others.remove(here);
        Console.out.println();
        Console.out.println(here.getName() + ", day " + (int) sector.getClock().getDays() + ", " + (int) playerFleet.getCargo().getCredits().get()
                + " credits, level " + playerFleet.getCommanderStats().getLevel() + ":");
        // the fixed choices come first, so their numbers stay put while fleets come and go
        Console.out.println("  1. Wait a day");
        for (int i = 0; i < others.size(); i++) {
            Console.out.println("  " + (i + 2) + ". Travel to " + ((Location) others.get(i)).getName());
        }
        int first = others.size() + 2;
        for (int i = 0; i < entities.size(); i++) {
            Console.out.println("  " + (first + i) + ". " + describe(entities.get(i)));
        }
        int n = Console.choose(first + entities.size() - 1);
        if (n < 0) {
            return false;
        }
        if (n == 0) {
            return true;
        }
        if (n >= first) {
            sector.openDialog(entities.get(n - first));
        } else if (n > 1) {
            sector.travel(others.get(n - 2), 0f, -2000f);
            Console.out.println("Your fleet jumps to " + ((Location) sector.getCurrentLocation()).getName() + ".");
            passDay();
        } else {
            passDay();
        }
        return !Console.isEnded();
    }

    // the player unpauses and a day of frames goes by
    private void passDay() {
        sector.setPaused(false);
        for (int i = 0; i < FRAMES_PER_DAY; i++) {
            // Each call passes one whole second as one frame, whereas the game advances the
            // campaign once per rendered frame by that frame's much shorter elapsed time.
            sector.advance(1f);
        }
    }

    private static String describe(SectorEntityToken entity) {
        if (entity instanceof PlanetAPI) {
            return entity.getName() + (((PlanetAPI) entity).isStar() ? " (star)" : " (planet)");
        }
        if (entity instanceof OrbitalStationAPI) {
            return entity.getName() + " (station, " + entity.getFaction().getDisplayName() + ")";
        }
        if (entity instanceof CampaignFleetAPI) {
            return entity.getName() + " (fleet, " + entity.getFaction().getDisplayName() + ", " + ((CampaignFleetAPI) entity).getFleetPoints() + " FP)";
        }
        return entity.getName() + " (asteroid)";
    }
}
