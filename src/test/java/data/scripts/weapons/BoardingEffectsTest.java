/*
 * Tests the boarding shuttle on-hit effect and the boarding teleporter beam effect, which capture
 * wrecked frigates as new ships for the capturing side. setUp registers an Engine, a SoundPlayer
 * and a Sector with Global and keeps the player's FleetManager, whose deployed map is where
 * captures appear. campaign adds a player fleet with marines and puts the engine in campaign mode.
 * Because capture is rolled, shuttleUntil and teleporter repeat until their check passes, 200
 * times at most. playerCopy checks the common outcome: one retreating copy of the wreck's variant
 * at 25-50% readiness, with the hit sound played.
 */
package data.scripts.weapons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.mission.FleetSide;

import data.scripts.shipai.StandardFighterAI;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;

import standin.Beam;
import standin.CampaignFleet;
import standin.Engine;
import standin.FleetManager;
import standin.FleetMember;
import standin.Projectile;
import standin.Sector;
import standin.Ship;
import standin.SoundPlayer;
import standin.Variant;
import standin.Weapon;

/** A capture is rolled (35% for a frigate), so scenes repeat until it comes: 200 misses in a row happen once in 10^37 runs. */
public class BoardingEffectsTest {

    private Engine e;
    private Sector sector;
    private SoundPlayer sounds;
    private FleetManager player;
    private Weapon w;

    @Before
    public void setUp() {
        e = new Engine();
        Global.setCombatEngine(e);
        sounds = new SoundPlayer();
        Global.setSoundPlayer(sounds);
        sector = new Sector();
        Global.setSector(sector);
        player = (FleetManager) e.getFleetManager(FleetSide.PLAYER);
        // The teleporter weapon sits on a live player frigate; the teleporter beams below are
        // fired from it.
        w = new Weapon("boarding", ship(0, "glaug_frigate", HullSize.FRIGATE, false));
    }

    private Ship ship(int owner, String hullId, HullSize size, boolean hulk) {
        Ship s = e.addEntity(new Ship(hullId, size, new Variant(hullId + "_Assault")));
        s.owner = owner;
        s.hulk = hulk;
        // Every ship gets the designation Wreck, which playerCopy expects as the captured copy's
        // display name.
        s.variant.designation = "Wreck";
        return s;
    }

    private Ship wreck(int owner) {
        return ship(owner, "hegemony_frigate", HullSize.FRIGATE, true);
    }

    private void campaign(int marines) {
        CampaignFleet fleet = new CampaignFleet("Player", sector.getFaction("player"));
        fleet.getCargo().addMarines(marines);
        sector.setPlayerFleet(fleet);
        // In campaign mode captures draw on the player's marines and add a member to the fleet, as
        // the campaign tests check.
        e.inCampaign = true;
    }

    /** A shuttle from a fresh ship of the owner at the target; gives the shooter. */
    private Ship shuttle(int owner, Ship target) {
        Ship shooter = ship(owner, "glaug_frigate", HullSize.FRIGATE, false);
        Weapon weapon = new Weapon("boarding_shuttle", shooter);
        // A single shot of ammo, so a shuttle that turns back is seen with ammo 0.
        weapon.ammo = 1;
        // The shuttle is made to hit at the target's own location; no projectile flight is
        // simulated.
        new BoardingShuttleOnHitEffect().onHit(new Projectile("shuttle", shooter, weapon), target, target.location, false, e);
        return shooter;
    }

    private Ship shuttleUntil(int owner, Predicate<Ship> done) {
        for (int i = 0; i < 200; i++) {
            // Each try uses a fresh wreck of the other side, so every roll is made against an
            // uncaptured target.
            Ship shooter = shuttle(owner, wreck(1 - owner));
            if (done.test(shooter)) return shooter;
        }
        throw new AssertionError("no capture roll in 200 tries");
    }

    /** Fires a teleporter beam at the target until a capture, 200 frames at most. */
    private Beam teleporter(Ship target, float brightness) {
        Beam b = new Beam(w, target);
        b.effect = new BoardingTeleporterEffect();
        b.brightness = brightness;
        e.beams.add(b);
        // Advancing stops as soon as anything is deployed for the player, so the beam fires until
        // a capture or 200 frames.
        for (int i = 0; i < 200 && player.deployed.isEmpty(); i++) e.advance(Engine.FRAME);
        return b;
    }

    private Ship playerCopy() {
        assertEquals(1, player.deployed.size());
        Ship copy = player.deployed.values().iterator().next();
        // The player's copy keeps the wreck's Assault variant, unlike the enemy's Standard one
        // checked below.
        assertEquals("hegemony_frigate_Assault", copy.variant.hullVariantId);
        assertEquals("Wreck", copy.variant.displayName);
        assertTrue(copy.retreating);
        assertTrue(copy.currentCR >= 0.25f && copy.currentCR <= 0.5f);
        assertTrue(sounds.played.contains("boarding_torp_hit"));
        return copy;
    }

    @Test
    public void shuttleCapturesAWreckForThePlayerAndIsSpent() {
        // Outside the campaign no marines are needed, and a shuttle that captures is spent as a
        // hulk.
        Ship shooter = shuttleUntil(0, s -> !player.deployed.isEmpty());
        playerCopy();
        assertTrue(shooter.hulk);
    }

    @Test
    public void shuttleWithoutMarinesTurnsBackAsAFighterWithoutCapturing() {
        // two marines are not enough: none spent, nothing captured
        campaign(2);
        Ship shooter = shuttleUntil(0, s -> s.shipAI != null);
        assertTrue(shooter.shipAI instanceof StandardFighterAI);
        // The ammo is used up even though nothing was captured.
        assertEquals(0, ((Weapon) shooter.weapons.get(0)).ammo);
        assertFalse(shooter.hulk);
        assertTrue(player.deployed.isEmpty());
        // Marines stay at 2 because no capture took place.
        assertEquals(2, sector.getPlayerFleet().getCargo().getMarines());
    }

    @Test
    public void enemyShuttleCapturesTheStandardVariant() {
        FleetManager enemy = (FleetManager) e.getFleetManager(FleetSide.ENEMY);
        shuttleUntil(1, s -> !enemy.deployed.isEmpty());
        // A capture for side 1 switches the variant suffix to _Standard.
        assertEquals("hegemony_frigate_Standard", enemy.deployed.values().iterator().next().variant.hullVariantId);
    }

    @Test
    public void shuttleIgnoresSmallCraftAndLiveShips() {
        Ship drone = ship(1, "drone", HullSize.FIGHTER, true);
        drone.drone = true;
        Ship pod = wreck(1);
        pod.shuttlePod = true;
        // A fighter wreck, a drone, a shuttle pod and a live frigate are each refused, so no
        // shooter becomes a hulk.
        Ship[] targets = {ship(1, "fighter", HullSize.FIGHTER, true), drone, pod, ship(1, "hegemony_frigate", HullSize.FRIGATE, false)};
        for (Ship target : targets) assertFalse(shuttle(0, target).hulk);
        assertTrue(player.deployed.isEmpty());
    }

    @Test
    public void teleporterCapturesWhileFadingThenWaits500Frames() {
        // Brightness 0.5 is a fading beam; the last test shows that 0.99 captures nothing.
        Beam b = teleporter(wreck(1), 0.5f);
        playerCopy();
        // Retargeting the beam to a new wreck must not capture again within 499 frames.
        b.damageTarget = wreck(1);
        e.run(499 * Engine.FRAME);
        assertEquals(1, player.deployed.size());
    }

    @Test
    public void teleporterCampaignCaptureCostsFiveMarinesForAFrigate() {
        campaign(12);
        teleporter(wreck(1), 0.5f);
        FleetMember member = (FleetMember) playerCopy().member;
        // 12 marines minus 5 for a frigate leaves 7.
        assertEquals(7, sector.getPlayerFleet().getCargo().getMarines());
        assertTrue(sector.getPlayerFleet().getFleetData().getMembersListCopy().contains(member));
        // The captured member joins the fleet mothballed, and the firing weapon is given a
        // cooldown of 5.
        assertTrue(member.isMothballed());
        assertEquals(5f, w.cooldown, 0f);
    }

    @Test
    public void teleporterSkipsIgnoredHullsAndFullBrightness() {
        // A neutral_swift hull is passed over even as a wreck under a fading beam.
        teleporter(ship(1, "neutral_swift", HullSize.FRIGATE, true), 0.5f);
        teleporter(wreck(1), 0.99f);
        assertTrue(player.deployed.isEmpty());
    }
}
