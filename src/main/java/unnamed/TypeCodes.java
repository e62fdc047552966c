/*
 * Groups the integer codes 10 through 17 into one kind, names five of them, and gives two
 * predicates that accept exactly the same eight values.
 */
package unnamed;

public class TypeCodes {
    public static final int KIND_TEN = 10;
    public static final int KIND_ELEVEN = 11;
    public static final int KIND_TWELVE = 12;
    public static final int KIND_THIRTEEN = 13;
    public static final int KIND_SIXTEEN = 16;

    /**
     * Returns true for each code from 10 to 17 inclusive: 14 gives true, 9 and 18 give false.
     */
    public static boolean isKindA(int code) {
        return 10 == code || 11 == code || 12 == code || 13 == code || 14 == code || 15 == code || 16 == code || 17 == code;
    }

    /**
     * Always throws Error; the catch only handles RuntimeException, so the Error passes through
     * unwrapped.
     */
    TypeCodes() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("rl.<init>(").append(')').toString());
        }
    }

    /**
     * Accepts the same eight codes as isKindA.
     */
    public static boolean isKindB(int code) {
        return 10 == code || 11 == code || 12 == code || 13 == code || 14 == code || 15 == code || 16 == code || 17 == code;
    }
}
