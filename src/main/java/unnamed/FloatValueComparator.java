/*
 * Orders Map.Entry objects by their Float values, largest first. compare and the compareDescending
 * variants all go through compareByFloatValue, which ignores its guard argument. The equality
 * methods defer to Object identity. The static counter is reset to zero by AccentFolding.initPool.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class FloatValueComparator implements Comparator {

    final RequestHeaders requestHeaders;
    public static int counter;
    static final int MAX_LEVEL = 9;
    static final int MAX_WIDTH = 28;
    static CacheAccessor registry;


    public boolean identityEquals(Object other) {
        return super.equals(other);
    }

    int compareByFloatValue(Map.Entry left, Map.Entry right, int guard) {
        try {
            // Comparing right against left reverses the natural order. For left 1.5 and right 2.0,
            // the result is positive, so 2.0 sorts first. Under Float.compareTo, NaN counts as
            // largest and so sorts first. A null or non-Float value raises an exception, which is
            // wrapped.
            return ((Float) right.getValue()).compareTo((Float) left.getValue());
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nl.f(" + ')');
        }
    }

    int compareEntriesReversed(Map.Entry left, Map.Entry right) {
        return ((Float) right.getValue()).compareTo((Float) left.getValue());
    }

    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nl.equals(" + ')');
        }
    }

    public int compareDescending(Object left, Object right) {
        return compareByFloatValue((Map.Entry) left, (Map.Entry) right, -1164581491);
    }

    public int compareDescendingAlt(Object left, Object right) {
        return compareByFloatValue((Map.Entry) left, (Map.Entry) right, -1345873808);
    }

    public int compareDescendingLegacy(Object left, Object right) {
        return compareByFloatValue((Map.Entry) left, (Map.Entry) right, -1850147562);
    }

    public boolean referenceEquals(Object other) {
        return super.equals(other);
    }

    FloatValueComparator(RequestHeaders requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public int compare(Object left, Object right) {
        try {
            return compareByFloatValue((Map.Entry) left, (Map.Entry) right, -731916106);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nl.compare(" + ')');
        }
    }

    public boolean sameReference(Object other) {
        return super.equals(other);
    }

    int compareEntryFloats(Map.Entry left, Map.Entry right) {
        return ((Float) right.getValue()).compareTo((Float) left.getValue());
    }

    public static int lookupFlags(int index, short flag) {
        try {
            // The mask keeps any index in the range 0 to 16383: 16384 maps to 0 and -1 maps to
            // 16383. The flag argument is not used.
            return Trig.cosTable[index & 16383];
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nl.v(" + ')');
        }
    }
}
