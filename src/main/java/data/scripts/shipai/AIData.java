package data.scripts.shipai;

/**
 * The flag is static, so every combat shares it and it holds until changed.
 */
public class AIData {

    // Read by the admiral AIs: while true they send in the boss wave when its interval elapses.
    public static boolean bossFight = true;

}
