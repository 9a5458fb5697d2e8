// Stand-in for the host game's API: a bonus with flat, percent and multiplier modifiers keyed by id, applied to a given base.
package com.fs.starfarer.api.combat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatBonus {
    protected final Map<String, Float> flatMods = new LinkedHashMap<String, Float>();
    private final Map<String, Float> percentMods = new LinkedHashMap<String, Float>();
    private final Map<String, Float> multMods = new LinkedHashMap<String, Float>();

    public void modifyFlat(String id, float value) {
        flatMods.put(id, value);
    }

    public void modifyPercent(String id, float value) {
        percentMods.put(id, value);
    }

    public void modifyMult(String id, float value) {
        multMods.put(id, value);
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

    public float computeEffective(float base) {
        float flat = 0f;
        for (float value : flatMods.values()) flat += value;
        float percent = 0f;
        for (float value : percentMods.values()) percent += value;
        float mult = 1f;
        for (float value : multMods.values()) mult *= value;
        return (base + flat) * (1f + percent / 100f) * mult;
    }
}
