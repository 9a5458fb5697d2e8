/*
 * Checks the stat changes of the mods after a full mission build. deploy registers a mod under
 * "mod", puts it on a one-ship player fleet in a MissionHost, builds the engine and returns that
 * ship's Stats. Assertions use computeEffective on a base, or gain, the ratio of modified to base
 * value. FluxShunt's cap is checked by applying it directly to fresh stats. The last test reads
 * each mod's description params in order, up to the first null.
 */
package data.hullmods;

import static org.junit.Assert.assertEquals;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Example;
import standin.FleetMember;
import standin.MissionHost;
import standin.Settings;
import standin.Ship;
import standin.Stats;
import standin.Variant;

public class StatHullModsTest {
    private static final float E = 1e-4f;

    @Before
    public void setUp() {
        // The host is started before every test; tearDown empties the registry, so no mod from one
        // test reaches the next.
        Example.startHost();
    }

    @After
    public void tearDown() {
        Settings.HULL_MODS.clear();
    }

    // A mission deploys one ship of this size whose variant lists the mod; the host applies it on building the ship.
    private static Stats deploy(HullModEffect mod, HullSize size) {
        // Every deploy uses the same key, so within one test each new mod replaces the last.
        Settings.HULL_MODS.put("mod", mod);
        FleetMember member = new FleetMember(FleetMemberType.SHIP, "test_Standard");
        member.setHullSize(size);
        ((Variant) member.getVariant()).hullMods.add("mod");
        MissionHost mission = new MissionHost(null);
        mission.initMap(-2000f, 2000f, -2000f, 2000f);
        mission.addFleetMember(FleetSide.PLAYER, member);
        // Only one member is deployed, so index 0 is that ship.
        return ((Ship) mission.buildEngine().getShips().get(0)).stats;
    }

    /**
     * For example, 2 means doubled. A stat with a base of zero gives no usable ratio, so those are
     * read as absolute values.
     */
    private static float gain(MutableStat stat) {
        return stat.getModifiedValue() / stat.getBaseValue();
    }

    @Test
    public void weaponModsRaiseTurnRateDamageAndRange() {
        Stats s = deploy(new AdvancedTurretGyros(), HullSize.FRIGATE);
        // 30 becomes 45, a 50% gain for both weapon and beam turn rates.
        assertEquals(45f, s.weaponTurnRateBonus.computeEffective(30f), E);
        assertEquals(45f, s.beamWeaponTurnRateBonus.computeEffective(30f), E);

        s = deploy(new ArmorAnalysis(), HullSize.CRUISER);
        for (MutableStat m : new MutableStat[] {s.energyWeaponDamageMult, s.ballisticWeaponDamageMult, s.missileWeaponDamageMult, s.beamWeaponDamageMult}) {
            // Every weapon damage multiplier doubles.
            assertEquals(2f, gain(m), E);
        }

        s = deploy(new EnergyPump(), HullSize.CRUISER);
        // Beams triple, while energy weapons as a whole are unchanged.
        assertEquals(3f, gain(s.beamWeaponDamageMult), E);
        assertEquals(1f, gain(s.energyWeaponDamageMult), E);

        s = deploy(new ECCMPackage(), HullSize.FRIGATE);
        assertEquals(45f, s.missileMaxTurnRateBonus.computeEffective(30f), E);
        assertEquals(1.25f, gain(s.missileWeaponDamageMult), E);

        // Range by hull size: capital +50, cruiser +45, smaller hulls nothing; beams lose the same.
        s = deploy(new DedicatedTargetingCore(), HullSize.CAPITAL_SHIP);
        assertEquals(1500f, s.ballisticWeaponRangeBonus.computeEffective(1000f), E);
        assertEquals(1500f, s.energyWeaponRangeBonus.computeEffective(1000f), E);
        assertEquals(500f, s.beamWeaponRangeBonus.computeEffective(1000f), E);
        // A cruiser gets 1000 → 1450 (+45%); a destroyer stays at 1000.
        assertEquals(1450f, deploy(new DedicatedTargetingCore(), HullSize.CRUISER).ballisticWeaponRangeBonus.computeEffective(1000f), E);
        assertEquals(1000f, deploy(new DedicatedTargetingCore(), HullSize.DESTROYER).ballisticWeaponRangeBonus.computeEffective(1000f), E);
    }

    @Test
    public void engineModsRaiseSpeedAndManeuvering() {
        Stats s = deploy(new AugmentedEngines(), HullSize.DESTROYER);
        assertEquals(1.5f, gain(s.maxSpeed), E);
        // A 50% speed gain costs 5% of dissipation.
        assertEquals(0.95f, gain(s.fluxDissipation), E);

        s = deploy(new AuxiliaryThrusters(), HullSize.DESTROYER);
        assertEquals(2f, gain(s.acceleration), E);
        assertEquals(1.5f, gain(s.deceleration), E);
        assertEquals(2f, gain(s.turnAcceleration), E);
        assertEquals(1.5f, gain(s.maxTurnRate), E);
    }

    @Test
    public void fluxModsRaiseCapacityDissipationAndHardFluxFraction() {
        Stats s = deploy(new FluxCoilAdjunct(), HullSize.CRUISER);
        assertEquals(2f, gain(s.fluxCapacity), E);
        // Read as absolute values: the shunt test below shows the hard-flux fraction has a base of
        // 0, so gain would divide by zero.
        assertEquals(0.75f, s.shieldDamageTakenMult.getModifiedValue(), E);
        assertEquals(0.05f, s.hardFluxDissipationFraction.getModifiedValue(), E);

        s = deploy(new FluxDistributor(), HullSize.CRUISER);
        assertEquals(1.35f, gain(s.fluxDissipation), E);
        assertEquals(0.05f, s.hardFluxDissipationFraction.getModifiedValue(), E);

        assertEquals(0.3f, deploy(new FluxPipeline(), HullSize.CRUISER).hardFluxDissipationFraction.getModifiedValue(), E);
        assertEquals(0.5f, deploy(new FluxShunt(), HullSize.CRUISER).hardFluxDissipationFraction.getModifiedValue(), E);
    }

    @Test
    public void fluxShuntCapsTheHardFluxFractionAtOne() {
        Stats s = new Ship("test", HullSize.CRUISER).stats;
        // Another source already gives 0.7. The shunt's full 0.5 would make 1.2, so it adds only
        // 0.3, reaching 1.
        s.hardFluxDissipationFraction.modifyFlat("other", 0.7f);
        // Applied straight to the stats rather than through deploy, so the earlier 0.7 modifier
        // stays in place.
        new FluxShunt().applyEffectsBeforeShipCreation(HullSize.CRUISER, s, "shunt");
        assertEquals(1f, s.hardFluxDissipationFraction.getModifiedValue(), E);
        assertEquals(0.3f, s.hardFluxDissipationFraction.getFlatStatMod("shunt").getValue(), E);
    }

    @Test
    public void descriptionParamsShowTheModsValuesThenNull() {
        // Each row holds a mod, then its expected params for indices 0 upward. A row with only the
        // mod expects null at index 0.
        Object[][] table = {
            {new AdvancedTurretGyros(), "50"}, {new ArmorAnalysis(), "100"}, {new AugmentedEngines(), "50", "5"},
            {new AuxiliaryThrusters(), "50"}, {new DedicatedTargetingCore(), "45", "50"}, {new ECCMPackage(), "50", "25"},
            {new EnergyPump(), "200"}, {new FluxCoilAdjunct(), "100"}, {new FluxDistributor(), "35"}, {new FluxPipeline()},
            {new FluxShunt(), "50"}, {new FrontShieldEmitter(), "90", "10"}, {new AutomatedRepairUnit(), "50"}, {new BubbleShieldGenerator()},
        };
        for (Object[] row : table) {
            HullModEffect mod = (HullModEffect) row[0];
            for (int i = 1; i <= row.length; i++) {
                // i runs up to row.length, so the last pass asks for the index just past the
                // listed values and expects null.
                assertEquals(mod.getClass().getSimpleName(), i < row.length ? row[i] : null, mod.getDescriptionParam(i - 1, HullSize.FRIGATE));
            }
        }
    }
}
