// Stand-in for the host game: the campaign clock; timestamps count milliseconds of game time.
package standin;

import com.fs.starfarer.api.campaign.CampaignClockAPI;

public class Clock implements CampaignClockAPI {
    public static final double MS_PER_DAY = 86400000.0;

    private double days;

    public long getTimestamp() {
        return (long) (days * MS_PER_DAY);
    }

    public float getElapsedDaysSince(long timestamp) {
        return (float) ((getTimestamp() - timestamp) / MS_PER_DAY);
    }

    public float getDays() {
        return (float) days;
    }

    public void advanceDays(float amount) {
        days += amount;
    }
}
