// Stand-in for the host game: the sound player; it plays nothing and keeps the ids asked for.
package standin;

import com.fs.starfarer.api.SoundPlayerAPI;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class SoundPlayer implements SoundPlayerAPI {
    public final List<String> played = new ArrayList<String>();

    public void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) {
        played.add(id);
    }

    public void playUISound(String id, float pitch, float volume) {
        played.add(id);
    }

    public void playLoop(String id, Object playingEntity, float pitch, float volume, Vector2f loc, Vector2f vel) {
        played.add(id);
    }
}
