// Stand-in for the host game's API: a ship's modifiable stats.
package com.fs.starfarer.api.combat;

public interface MutableShipStatsAPI {
    MutableStat getMaxSpeed();

    MutableStat getAcceleration();

    MutableStat getDeceleration();

    MutableStat getMaxTurnRate();

    MutableStat getTurnAcceleration();

    MutableStat getFluxCapacity();

    MutableStat getFluxDissipation();

    MutableStat getHardFluxDissipationFraction();

    MutableStat getShieldDamageTakenMult();

    MutableStat getArmorDamageTakenMult();

    MutableStat getHullDamageTakenMult();

    MutableStat getEmpDamageTakenMult();

    MutableStat getWeaponDamageTakenMult();

    MutableStat getEngineDamageTakenMult();

    MutableStat getCombatEngineRepairTimeMult();

    MutableStat getCombatWeaponRepairTimeMult();

    MutableStat getBallisticWeaponDamageMult();

    MutableStat getEnergyWeaponDamageMult();

    MutableStat getMissileWeaponDamageMult();

    MutableStat getBeamWeaponDamageMult();

    MutableStat getAutofireAimAccuracy();

    StatBonus getShieldArcBonus();

    StatBonus getBallisticWeaponRangeBonus();

    StatBonus getEnergyWeaponRangeBonus();

    StatBonus getBeamWeaponRangeBonus();

    StatBonus getWeaponTurnRateBonus();

    StatBonus getBeamWeaponTurnRateBonus();

    StatBonus getMissileMaxTurnRateBonus();

    StatBonus getEngineHealthBonus();

    StatBonus getWeaponHealthBonus();
}
