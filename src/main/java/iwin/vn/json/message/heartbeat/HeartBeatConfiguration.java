/*
 * Heartbeat settings: an on/off flag, an interval and a timeout, plus per-strength second
 * constants. The no-argument constructor leaves all fields at Java defaults.
 */
package iwin.vn.json.message.heartbeat;

public class HeartBeatConfiguration {
    public enum NetworkStrength {
        Weak, Slow, Normal, Best;
    }

    /**
     * Seconds grow as the network worsens: Normal 5, Slow 10, Weak 15; Best has no constant.
     */
    public static final int SLOW_TIME_IN_SECOND = 10;
    public static final int NORMAL_TIME_IN_SECOND = 5;
    public static final int WEAK_TIME_IN_SECOND = 15;

    public boolean on;
    public long interval;
    public long timeout;

    public HeartBeatConfiguration() {
    }

    /**
     * The byte argument is ignored; it only selects this overload, which leaves the heartbeat off
     * with a zero interval.
     */
    public HeartBeatConfiguration(byte ignored) {
        on = false;
        interval = 0;
    }

    @Override
    public String toString() {
        return "HeartBeatConfiguration [on=" + on + ", interval=" + interval + ", timeout=" + timeout + "]";
    }
}
