/*
 * Defines single-bit int flag constants, each a distinct power of two, plus a shared short lookup
 * table. The constructor always throws, so no instance is ever made.
 */
package unnamed;

public class FlagConstants2 {

    public static final int FLAG_BIT3 = 8;
    public static final int FLAG_BIT4 = 16;
    public static final int FLAG_BIT1 = 2;
    public static final int FLAG_BIT6 = 64;
    public static final int FLAG_BIT2 = 4;
    public static short[] LOOKUP_TABLE;
    public static final int FLAG_BIT0 = 1;
    public static final int FLAG_BIT17 = 131072;
    public static final int FLAG_BIT14 = 16384;

    FlagConstants2() throws Throwable {
        throw new Error();
    }
}
