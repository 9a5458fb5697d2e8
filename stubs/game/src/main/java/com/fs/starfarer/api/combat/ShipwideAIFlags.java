// Stand-in for the host game's API: the flags a ship's AI parts share.
package com.fs.starfarer.api.combat;

public class ShipwideAIFlags {
}
