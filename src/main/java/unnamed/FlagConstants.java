/*
 * Holds the int constants 0, 1, 2, 5 and 8. The constructor always throws an Error, which the
 * RuntimeException catch does not intercept, so no instance can be made.
 */
package unnamed;

public class FlagConstants {

    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_FIVE = 5;
    public static final int FLAG_EIGHT = 8;

    FlagConstants() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "mg.<init>(" + ')');
        }
    }
    
}
