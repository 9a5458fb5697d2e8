// Stand-in for the host game's API: damage types.
package com.fs.starfarer.api.combat;

public enum DamageType {
    KINETIC, HIGH_EXPLOSIVE, FRAGMENTATION, ENERGY, OTHER
}
