/*
 * Gives one listed hull an integrity field. While its shield is up, the ship takes almost no EMP,
 * armor, hull, weapon or engine damage, and instead its flux tracker is charged each frame for
 * beams aimed at it and projectiles that damaged it. The first loop over the engine's ships puts a
 * ship into the field state when its shield is on: it sets the damage multipliers, swaps the
 * sprite, sets the shield type to NONE and records the ship in the static reflecting map. When the
 * shield is null or off, the loop restores stats, hullmod modifiers, a front shield and the plain
 * sprite, and drops the map entry. The second loop walks the map and charges flux. init must run
 * before advance, since advance reads the static engine without a null check.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntegrityFieldStats implements EveryFrameCombatPlugin {

    /**
     * Static map from each ship now in the field state to the hull id it had when it entered; it
     * is shared by every instance and cleared in init.
     */
    private static final Map reflecting = new HashMap();
    /**
     * Hull ids that get the field; only one is registered.
     */
    private static final Set FIELD_IDS = new HashSet();

    private static CombatEngineAPI engine;

    static {
        FIELD_IDS.add("pirate_acanthus");
    }

    @SuppressWarnings("unchecked")
    public void advance(float amount, List<InputEventAPI> events) {
        // While the game is paused nothing is switched or charged, so no flux builds up.
        if (engine.isPaused()) {
            return;
        }
        for (ShipAPI ship : engine.getShips()) {
            if (FIELD_IDS.contains(ship.getHullSpec().getHullId())) {
                if (ship.getShield() != null && ship.getShield().isOn()) {
                    MutableShipStatsAPI stats = ship.getMutableStats();
                    // A multiplier of 0.00001 turns a 1000-point hit into 0.01, so the ship takes
                    // nearly no damage while the field is up.
                    stats.getEmpDamageTakenMult().modifyMult(null, 0.00001f);
                    stats.getArmorDamageTakenMult().modifyMult(null, 0.00001f);
                    stats.getHullDamageTakenMult().modifyMult(null, 0.00001f);
                    stats.getWeaponDamageTakenMult().modifyMult(null, 0.00001f);
                    stats.getEngineDamageTakenMult().modifyMult(null, 0.00001f);
                    ship.setSprite("integrityfieldships", "pirate_acanthus_shield");
                    // With zero arc and type NONE the shield no longer blocks shots, so hits reach
                    // the ship and are cut by the multipliers above, while the loop below charges
                    // flux in place of shield absorption.
                    ship.getShield().setActiveArc(0);
                    ship.getShield().setType(ShieldAPI.ShieldType.NONE);
                    String hullName = ship.getHullSpec().getHullId();
                    // The hull id is stored only on entry; the second loop compares it each frame.
                    if (!reflecting.containsKey(ship)) {
                        reflecting.put(ship, hullName);
                    }
                } else if (reflecting.containsKey(ship)) {
                    MutableShipStatsAPI stats = ship.getMutableStats();
                    // The no-argument unmodify clears every modifier on these stats, which is why
                    // the armor and hull hullmod effects are applied again below under their own
                    // ids.
                    stats.getEmpDamageTakenMult().unmodify();
                    stats.getArmorDamageTakenMult().unmodify();
                    stats.getHullDamageTakenMult().unmodify();
                    stats.getWeaponDamageTakenMult().unmodify();
                    stats.getEngineDamageTakenMult().unmodify();
                    List hullmods = ship.getVariant().getHullMods();
                    if (hullmods.contains("armor_heavyarmor")) {
                        stats.getWeaponHealthBonus().modifyMult("armor_heavyarmor", 2f);
                        stats.getEngineHealthBonus().modifyPercent("armor_heavyarmor", 2f);
                        stats.getArmorDamageTakenMult().modifyMult("armor_heavyarmor", 0.5f);
                    }
                    if (hullmods.contains("armor_neutroniumarmor")) {
                        stats.getArmorDamageTakenMult().modifyMult("armor_neutroniumarmor", 0.1f);
                    }
                    if (hullmods.contains("armor_regeneratingarmor")) {
                        String hullName = ship.getHullSpec().getHullId();
                        // Hull ids containing "glaug" get a stronger armor cut, 0.35 instead of
                        // 0.5.
                        if (hullName.contains("glaug")) {
                            stats.getArmorDamageTakenMult().modifyMult("armor_regeneratingarmor", 0.35f);
                        } else {
                            stats.getArmorDamageTakenMult().modifyMult("armor_regeneratingarmor", 0.5f);
                        }
                    }
                    if (hullmods.contains("armor_armoredweapons")) {
                        stats.getWeaponHealthBonus().modifyMult("armor_armoredweapons", 2f);
                    }
                    if (hullmods.contains("hull_blast_doors")) {
                        stats.getHullDamageTakenMult().modifyMult("hull_blast_doors", 0.5f);
                    }
                    if (hullmods.contains("hull_reinforcedhull")) {
                        stats.getHullDamageTakenMult().modifyMult("hull_reinforcedhull", 0.5f);
                    }
                    //recreate a front shield, since the active one was set to NONE above
                    ship.setShield(ShieldAPI.ShieldType.FRONT, 0f, 0f, 1f);
                    ship.setSprite("integrityfieldships", "pirate_acanthus_noshield");
                    // Once the entry is removed, the flux loop stops charging this ship from this
                    // frame on.
                    reflecting.remove(ship);
                }
            }
        }
        List<BeamAPI> beamList = engine.getBeams();
        List<DamagingProjectileAPI> projList = engine.getProjectiles();
        Iterator iter = reflecting.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            float shieldDamage;
            ShipAPI ship = (ShipAPI) entry.getKey();
            // Example: with both the hardened and the stabilized hullmod, shieldDamage is 1.0 ×
            // 0.1 × 0.8 = 0.08.
            shieldDamage = 1.0f;
            List hullmods = ship.getVariant().getHullMods();
            if (hullmods.contains("shields_hardenedshieldemitter")) {
                shieldDamage *= 0.1;
            }
            if (hullmods.contains("shields_stabilizedshield")) {
                shieldDamage *= 0.8;
            }
            ShipHullSpecAPI shipHull = ship.getHullSpec();
            String hullName = shipHull.getHullId();
            // When the hull id differs from the stored one, the ship is a hulk, or it has under 1%
            // hull, its entry is removed and advance returns at once, so any entries not yet
            // visited get no flux this frame.
            if (hullName != entry.getValue() || ship.isHulk() || ship.getHullLevel() < 0.01f) {
                reflecting.remove(ship);
                return;
            }
            // Each field ship is charged only for the hits on itself, scaled by its own hullmods.
            for (BeamAPI thisBeam : beamList) {
                // Beams with no target, or with a target that is not a ship, are skipped.
                CombatEntityAPI thisBeamTarget = thisBeam.getDamageTarget();
                if (thisBeamTarget != null && thisBeamTarget instanceof ShipAPI) {
                    ShipAPI shipTarget = (ShipAPI) thisBeamTarget;
                    if (shipTarget == ship) {
                        WeaponAPI weapon = thisBeam.getWeapon();
                        WeaponAPI.DerivedWeaponStatsAPI stats = weapon.getDerivedStats();
                        // A beam is charged on every frame it targets the ship; at 200 DPS and
                        // shieldDamage 1 that is 200 × 0.003 = 0.6 flux per frame.
                        float flux = stats.getDps() * 0.003f * shieldDamage;
                        shipTarget.getFluxTracker().increaseFlux(flux, true);
                    }
                }
            }
            for (DamagingProjectileAPI thisProj : projList) {
                // Only projectiles whose didDamage is true count, and each one adds flux on every
                // frame it stays in the engine's list.
                if (thisProj.didDamage()) {
                    CombatEntityAPI thisProjTarget = thisProj.getDamageTarget();
                    if (thisProjTarget instanceof ShipAPI) {
                        ShipAPI shipTarget = (ShipAPI) thisProjTarget;
                        if (shipTarget == ship) {
                            // Example: a 100-damage projectile with shieldDamage 0.08 adds 100 ×
                            // 0.006 × 0.08 = 0.048 flux.
                            float flux = thisProj.getDamageAmount() * 0.006f * shieldDamage;
                            shipTarget.getFluxTracker().increaseFlux(flux, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the static map so that ships from a previous battle are not carried over.
     */
    public void init(CombatEngineAPI eng) {
        engine = eng;
        reflecting.clear();
    }
}
