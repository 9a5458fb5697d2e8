// Stand-in for the host game: a battle objective, held by neither side (owner 100) until set.
package standin;

import com.fs.starfarer.api.combat.BattleObjectiveAPI;

public class Objective extends Entity implements BattleObjectiveAPI {
    public String type;

    public Objective(float x, float y, String type) {
        this.type = type;
        location.set(x, y);
        owner = 100;
    }
}
