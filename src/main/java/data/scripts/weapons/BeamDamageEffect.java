/*
 * Adds extra per-frame damage from a beam while it is at full brightness, scaled by the frame's
 * elapsed time so the total follows the weapon's DPS and EMP per second. A ship target gets this
 * only where its shield's arc contains the beam end, with the damage-type adjustment below. A
 * non-ship target gets five times the rate. That amount goes first to
 * VacuumWeaponUtils.vacuumDestroyThisThingOrNot and is applied as damage only when that returns
 * false. Ship hits outside the shield arc get nothing from here.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.weapons.helperUtils.VacuumWeaponUtils;

public class BeamDamageEffect implements BeamEffectPlugin {

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        if (engine.isPaused()) {
            return;
        }

        if (beam.getBrightness() < 0.99f) return; // Only check when firing at full brightness.

        float frameTime = engine.getElapsedInLastFrame();

        CombatEntityAPI target = beam.getDamageTarget();

        if (target != null && target instanceof ShipAPI && target.getShield() != null
                && target.getShield().isWithinArc(beam.getTo())) {
            WeaponAPI weapon = beam.getWeapon();
            DamageType damType = weapon.getDamageType();
            WeaponAPI.DerivedWeaponStatsAPI stats = weapon.getDerivedStats();

            // Example: 300 DPS over a 1/60 s frame gives 5 damage, which becomes 10 for kinetic or
            // 2.5 for high explosive, with EMP left unscaled by type.
            float dam = stats.getDps() * frameTime;
            float emp = stats.getEmpPerSecond() * frameTime;
            if (damType == DamageType.KINETIC) {
                dam *= 2f;
            } else if (damType == DamageType.HIGH_EXPLOSIVE) {
                dam = dam * 0.5f;
            }
            VacuumWeaponUtils.vacuumDamageThisEntity(beam.getTo(), target, dam, emp, damType, engine, beam.getSource());
        } else if (target != null && !(target instanceof ShipAPI)) {
            WeaponAPI weapon = beam.getWeapon();
            DamageType damType = weapon.getDamageType();
            WeaponAPI.DerivedWeaponStatsAPI stats = weapon.getDerivedStats();
            float dam = stats.getDps() * 5f * frameTime;
            float emp = stats.getEmpPerSecond() * 5f * frameTime;
            // For non-ship targets the damage point is the target's own location, not the beam
            // end.
            if (!VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine, target, dam)) {
                VacuumWeaponUtils.vacuumDamageThisEntity(target.getLocation(), target, dam, emp, damType, engine, beam.getSource());
            }
        }
    }
}
