/*
 * Adds extra per-frame beam damage while the beam is at full brightness, scaled by the frame's
 * elapsed time. When the target is a ship whose shield arc contains the beam end, the engine
 * applies this frame's share of the weapon DPS at that point, with no EMP and no change for damage
 * type. For example, 300 DPS over a 1/60 s frame adds 5. Non-ship targets take five times the DPS
 * and EMP rate. That amount goes first to VacuumWeaponUtils.vacuumDestroyThisThingOrNot and is
 * applied through vacuumDamageThisEntity at the beam end only when that returns false.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.weapons.helperUtils.VacuumWeaponUtils;

public class ConvergeBeamDamageEffect implements BeamEffectPlugin {
    private final IntervalUtil fireInterval = new IntervalUtil(0.1f, 0.1f);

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

            float dps = stats.getDps();
                engine.applyDamage(target, beam.getTo(), dps * frameTime, damType, 0, false, false, beam.getSource());

        } else if (target != null && !(target instanceof ShipAPI)) {
            WeaponAPI weapon = beam.getWeapon();
            DamageType damType = weapon.getDamageType();
            WeaponAPI.DerivedWeaponStatsAPI stats = weapon.getDerivedStats();
            float dam = stats.getDps()*engine.getElapsedInLastFrame()*5f;
            float emp = stats.getEmpPerSecond()*engine.getElapsedInLastFrame()*5f;
            if (!VacuumWeaponUtils.vacuumDestroyThisThingOrNot(engine, target, dam)) VacuumWeaponUtils.vacuumDamageThisEntity(beam.getTo(), target, dam, emp, damType, engine, beam.getSource());
        }
    }
}
