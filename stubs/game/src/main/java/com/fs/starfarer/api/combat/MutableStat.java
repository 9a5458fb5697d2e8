// Stand-in for the host game's API: a stat with flat, percent and multiplier modifiers keyed by id.
package com.fs.starfarer.api.combat;

public class MutableStat extends StatBonus {

    public static class StatMod {
        private final float value;

        public StatMod(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    private final float base;

    public MutableStat(float base) {
        this.base = base;
    }

    public float getBaseValue() {
        return base;
    }

    public StatMod getFlatStatMod(String id) {
        Float value = flatMods.get(id);
        return value == null ? null : new StatMod(value);
    }

    public float getModifiedValue() {
        return computeEffective(base);
    }
}
