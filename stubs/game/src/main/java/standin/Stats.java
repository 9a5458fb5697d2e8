// Stand-in for the host game: a ship's modifiable stats, built from the API's MutableStat and StatBonus.
package standin;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;

public class Stats implements MutableShipStatsAPI {
    public MutableStat maxSpeed;
    public MutableStat acceleration;
    public MutableStat deceleration;
    public MutableStat maxTurnRate;
    public MutableStat turnAcceleration;
    public MutableStat fluxCapacity;
    public MutableStat fluxDissipation;
    public MutableStat hardFluxDissipationFraction;
    public MutableStat shieldDamageTakenMult;
    public MutableStat armorDamageTakenMult;
    public MutableStat hullDamageTakenMult;
    public MutableStat empDamageTakenMult;
    public MutableStat weaponDamageTakenMult;
    public MutableStat engineDamageTakenMult;
    public MutableStat combatEngineRepairTimeMult;
    public MutableStat combatWeaponRepairTimeMult;
    public MutableStat ballisticWeaponDamageMult;
    public MutableStat energyWeaponDamageMult;
    public MutableStat missileWeaponDamageMult;
    public MutableStat beamWeaponDamageMult;
    public MutableStat autofireAimAccuracy;
    public StatBonus shieldArcBonus = new StatBonus();
    public StatBonus ballisticWeaponRangeBonus = new StatBonus();
    public StatBonus energyWeaponRangeBonus = new StatBonus();
    public StatBonus beamWeaponRangeBonus = new StatBonus();
    public StatBonus weaponTurnRateBonus = new StatBonus();
    public StatBonus beamWeaponTurnRateBonus = new StatBonus();
    public StatBonus missileMaxTurnRateBonus = new StatBonus();
    public StatBonus engineHealthBonus = new StatBonus();
    public StatBonus weaponHealthBonus = new StatBonus();

    /**
     * Base values are made up from the two arguments (acceleration twice the speed, deceleration
     * equal to it, dissipation a tenth of the flux capacity) and fixed numbers such as a 30 turn
     * rate; in the game they come from the ship's hull and variant.
     */
    public Stats(float speed, float flux) {
        maxSpeed = new MutableStat(speed);
        acceleration = new MutableStat(speed * 2f);
        deceleration = new MutableStat(speed);
        maxTurnRate = new MutableStat(30f);
        turnAcceleration = new MutableStat(60f);
        fluxCapacity = new MutableStat(flux);
        fluxDissipation = new MutableStat(flux / 10f);
        hardFluxDissipationFraction = new MutableStat(0f);
        shieldDamageTakenMult = new MutableStat(1f);
        armorDamageTakenMult = new MutableStat(1f);
        hullDamageTakenMult = new MutableStat(1f);
        empDamageTakenMult = new MutableStat(1f);
        weaponDamageTakenMult = new MutableStat(1f);
        engineDamageTakenMult = new MutableStat(1f);
        combatEngineRepairTimeMult = new MutableStat(1f);
        combatWeaponRepairTimeMult = new MutableStat(1f);
        ballisticWeaponDamageMult = new MutableStat(1f);
        energyWeaponDamageMult = new MutableStat(1f);
        missileWeaponDamageMult = new MutableStat(1f);
        beamWeaponDamageMult = new MutableStat(1f);
        autofireAimAccuracy = new MutableStat(0f);
    }

    public MutableStat getMaxSpeed() {
        return maxSpeed;
    }

    public MutableStat getAcceleration() {
        return acceleration;
    }

    public MutableStat getDeceleration() {
        return deceleration;
    }

    public MutableStat getMaxTurnRate() {
        return maxTurnRate;
    }

    public MutableStat getTurnAcceleration() {
        return turnAcceleration;
    }

    public MutableStat getFluxCapacity() {
        return fluxCapacity;
    }

    public MutableStat getFluxDissipation() {
        return fluxDissipation;
    }

    public MutableStat getHardFluxDissipationFraction() {
        return hardFluxDissipationFraction;
    }

    public MutableStat getShieldDamageTakenMult() {
        return shieldDamageTakenMult;
    }

    public MutableStat getArmorDamageTakenMult() {
        return armorDamageTakenMult;
    }

    public MutableStat getHullDamageTakenMult() {
        return hullDamageTakenMult;
    }

    public MutableStat getEmpDamageTakenMult() {
        return empDamageTakenMult;
    }

    public MutableStat getWeaponDamageTakenMult() {
        return weaponDamageTakenMult;
    }

    public MutableStat getEngineDamageTakenMult() {
        return engineDamageTakenMult;
    }

    public MutableStat getCombatEngineRepairTimeMult() {
        return combatEngineRepairTimeMult;
    }

    public MutableStat getCombatWeaponRepairTimeMult() {
        return combatWeaponRepairTimeMult;
    }

    public MutableStat getBallisticWeaponDamageMult() {
        return ballisticWeaponDamageMult;
    }

    public MutableStat getEnergyWeaponDamageMult() {
        return energyWeaponDamageMult;
    }

    public MutableStat getMissileWeaponDamageMult() {
        return missileWeaponDamageMult;
    }

    public MutableStat getBeamWeaponDamageMult() {
        return beamWeaponDamageMult;
    }

    public MutableStat getAutofireAimAccuracy() {
        return autofireAimAccuracy;
    }

    public StatBonus getShieldArcBonus() {
        return shieldArcBonus;
    }

    public StatBonus getBallisticWeaponRangeBonus() {
        return ballisticWeaponRangeBonus;
    }

    public StatBonus getEnergyWeaponRangeBonus() {
        return energyWeaponRangeBonus;
    }

    public StatBonus getBeamWeaponRangeBonus() {
        return beamWeaponRangeBonus;
    }

    public StatBonus getWeaponTurnRateBonus() {
        return weaponTurnRateBonus;
    }

    public StatBonus getBeamWeaponTurnRateBonus() {
        return beamWeaponTurnRateBonus;
    }

    public StatBonus getMissileMaxTurnRateBonus() {
        return missileMaxTurnRateBonus;
    }

    public StatBonus getEngineHealthBonus() {
        return engineHealthBonus;
    }

    public StatBonus getWeaponHealthBonus() {
        return weaponHealthBonus;
    }
}
