/*
 * Produces a 24-byte seed read from the start of the cache index file, with a fixed fallback when
 * the read fails. The integer constants in this class are not used by the code shown.
 */
package unnamed;

import java.io.IOException;

public final class SeedGenerator {

    public static final int OP_12 = 12;

    public static final int OP_1 = 1;

    public static final int OP_6 = 6;

    public static final int OP_4 = 4;

    public static final int OP_10 = 10;

    public static final int OP_57 = 57;

    public static final int OP_34 = 34;

    public static final int OP_9 = 9;

    static final int MAX_WORLD = 1007;

    static final long UINT_MASK = 0xffffffffL;

    /**
     * A guard of 7 or less makes the all-zero path throw IllegalStateException instead of
     * IOException; the inner catch handles both in the same way.
     */
    public static byte[] generateSeed(byte guard) {
        try {
            byte[] seedBytes = new byte[24];

            try {
                JagexCache.indexFile.seek(0L);
                JagexCache.indexFile.readFully(seedBytes, (short) -1737);

                int index;
                for (index = 0; index < 24 && 0 == seedBytes[index]; ++index) {
                }

                // An all-zero seed counts as missing
                if (index >= 24) {
                    if (guard <= 7) {
                        throw new IllegalStateException();
                    }
                    throw new IOException();
                }
            } catch (Exception exception) {
                // Any failure in the seek, the read or the all-zero check yields 24 bytes of -1
                // (0xFF), overwriting anything already read.
                for (int index = 0; index < 24; ++index) {
                    seedBytes[index] = -1;
                }
            }

            return seedBytes;
            
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "lb.w(" + ')');
        }
    }

    SeedGenerator() throws Throwable {
        throw new Error();
    }
}
