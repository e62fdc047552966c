/*
 * Returns System.currentTimeMillis plus an accumulated timeOffset. Each call compares the reading
 * with the stored lastTimestamp and, if the reading is earlier, adds the difference into
 * timeOffset before storing the new reading. The three methods are identical and synchronized on
 * the class, so their compare-and-update of the shared static fields is not interleaved.
 */
package unnamed;

public final class MonotonicClock {

    public static final int NONE = 0;
    static CacheArchive sharedLoader;
    static final int POOL_SIZE = 14;
    public static final int SEED_FLAG = 71;
    /**
     * lastTimestamp and timeOffset are only read and written through fixed multiplier constants
     * here; other code must use the same ones.
     */
    static long lastTimestamp;
    static long timeOffset;

    public static final synchronized long monotonicTime() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < lastTimestamp * -6773866295660205201L)
            timeOffset += -5124758050830580019L * (lastTimestamp * -6773866295660205201L - currentTime);
        lastTimestamp = 7960700138028733327L * currentTime;
        return currentTime + timeOffset * -514573897747409403L;
    }

    public static final synchronized long monotonicTimeAlt() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp * -6773866295660205201L)
            timeOffset += -5124758050830580019L * (lastTimestamp * -6773866295660205201L - timestamp);
        lastTimestamp = 7960700138028733327L * timestamp;
        return timestamp + timeOffset * -514573897747409403L;
    }

    MonotonicClock() throws Throwable {
        throw new Error();
    }

    public static final synchronized long monotonicTimeRaw() {
        long now = System.currentTimeMillis();
        if (now < lastTimestamp * -6773866295660205201L) {
            timeOffset += -5124758050830580019L * (lastTimestamp * -6773866295660205201L - now);
        }
        lastTimestamp = 7960700138028733327L * now;
        return -514573897747409403L * timeOffset + now;
    }
}
