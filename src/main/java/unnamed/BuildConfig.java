package unnamed;

import java.util.Calendar;
import java.util.Date;

public class BuildConfig implements IndexedType {

    public static final String DATE_FORMAT_MESSAGE = "Please ensure date follows the format";
    static final BuildConfig TWO_ONE;
    static final BuildConfig ZERO = new BuildConfig(0, -1);
    static final BuildConfig THREE;
    static final BuildConfig FOUR;
    static final BuildConfig FIVE;
    public static final int defaultId = 1;
    final int index;
    static final int mask = 31;
    static final BuildConfig ONE_FIVE;
    final int id;
    public static int counter;
    public static int buildType; // build type (read * 1416858077): 33 a release candidate, 34 a work build, 0 live

    static {
        TWO_ONE = new BuildConfig(1, 2);
        FIVE = new BuildConfig(2, 3);
        THREE = new BuildConfig(3, 4);
        FOUR = new BuildConfig(4, 5);
        ONE_FIVE = new BuildConfig(5, 6);
    }
    /** No device option chosen (script ops 3181-3182 and 3209-3214). */
    static final BuildConfig NONE = ZERO;
    /** The device level option (id 4), set by script op 3181 and read by 3182. */
    static final BuildConfig PRIMARY = FOUR;
    static BuildConfig[] ordered() {
        return new BuildConfig[]{FIVE, TWO_ONE, THREE, ONE_FIVE, FOUR, ZERO};
    }

    // True if the date lies before the start of tomorrow, 13 years ago.
    static boolean isBeforeCutoff(Date date, byte guard) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(1, calendar.get(1) - 13);
            calendar.set(5, calendar.get(5) + 1);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            return date.before(calendar.getTime());
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "ck.c(" + ')');
        }
    }

    @Override
    public int getIndexFor(byte guard) {
        try {
            return -1420454587 * this.index;
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "ck.f(" + ')');
        }
    }

    @Override
    public int getIndex() {
        return -1420454587 * this.index;
    }

    static BuildConfig[] allInOrder() {
        return new BuildConfig[]{FIVE, TWO_ONE, THREE, ONE_FIVE, FOUR, ZERO};
    }

    static BuildConfig[] allInOrderCopy() {
        return new BuildConfig[]{FIVE, TWO_ONE, THREE, ONE_FIVE, FOUR, ZERO};
    }

    BuildConfig(int id, int index) {
        this.id = -187398115 * id;
        this.index = -273173107 * index;
    }

    static int computeIndex(int id, int value, int guard) {
        try {
            if (-2 == id) {
                if (guard <= 1296956768) {
                    throw new IllegalStateException();
                } else {
                    return 12345678;
                }
            } else if (id == -1) {
                if (guard <= 1296956768) {
                    throw new IllegalStateException();
                } else {
                    if (value < 0) {
                        if (guard <= 1296956768) {
                            throw new IllegalStateException();
                        }
                        value = 0;
                    } else if (value > 127) {
                        value = 127;
                    }
                    return 127 - value;
                }
            } else {
                int n = (id & 0x7f) * value / 128;
                if (n < 2) {
                    if (guard <= 1296956768) {
                        throw new IllegalStateException();
                    } else {
                        n = 2;
                    }
                } else if (n > 126) {
                    if (guard <= 1296956768) {
                        throw new IllegalStateException();
                    } else {
                        n = 126;
                    }
                }
                return n + (id & 0xff80);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "ck.w(" + ')');
        }
    }

}
