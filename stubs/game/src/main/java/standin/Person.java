// Stand-in for the host game: a person, such as a fleet's commander or the player.
package standin;

import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;

public class Person implements PersonAPI {
    private final FullName name;
    private final CharacterStats stats = new CharacterStats();

    public Person(String first, String last) {
        name = new FullName(first, last);
    }

    public FullName getName() {
        return name;
    }

    public CharacterStats getStats() {
        return stats;
    }
}
