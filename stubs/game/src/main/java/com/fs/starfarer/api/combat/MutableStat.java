// Stand-in for the host game's API: a stat with flat, percent and multiplier modifiers keyed by id.
package com.fs.starfarer.api.combat;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableStat {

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
    private final Map<String, StatMod> flatMods = new LinkedHashMap<String, StatMod>();
    private final Map<String, StatMod> percentMods = new LinkedHashMap<String, StatMod>();
    private final Map<String, StatMod> multMods = new LinkedHashMap<String, StatMod>();

    public MutableStat(float base) {
        this.base = base;
    }

    public float getBaseValue() {
        return base;
    }

    public void modifyFlat(String id, float value) {
        flatMods.put(id, new StatMod(value));
    }

    public void modifyPercent(String id, float value) {
        percentMods.put(id, new StatMod(value));
    }

    public void modifyMult(String id, float value) {
        multMods.put(id, new StatMod(value));
    }

    public void unmodify(String id) {
        flatMods.remove(id);
        percentMods.remove(id);
        multMods.remove(id);
    }

    public void unmodify() {
        flatMods.clear();
        percentMods.clear();
        multMods.clear();
    }

    public StatMod getFlatStatMod(String id) {
        return flatMods.get(id);
    }

    public float getModifiedValue() {
        float flat = 0f;
        for (StatMod mod : flatMods.values()) flat += mod.getValue();
        float percent = 0f;
        for (StatMod mod : percentMods.values()) percent += mod.getValue();
        float mult = 1f;
        for (StatMod mod : multMods.values()) mult *= mod.getValue();
        return (base + flat) * (1f + percent / 100f) * mult;
    }
}
