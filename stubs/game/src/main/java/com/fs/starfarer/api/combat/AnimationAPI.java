// Stand-in for the host game's API: a weapon's animation.
package com.fs.starfarer.api.combat;

public interface AnimationAPI {
    void setFrame(int frame);
}
