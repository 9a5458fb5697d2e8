// Stand-in for the host game's API: the sound player.
package com.fs.starfarer.api;

import org.lwjgl.util.vector.Vector2f;

public interface SoundPlayerAPI {
    void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel);

    void playUISound(String id, float pitch, float volume);

    void playLoop(String id, Object playingEntity, float pitch, float volume, Vector2f loc, Vector2f vel);
}
