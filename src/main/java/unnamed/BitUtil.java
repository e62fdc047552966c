/*
 * Groups static helpers that share no state: two bit extractors, float tolerance constants and an
 * error logger.
 */
package unnamed;

/**
 * Bit helpers, the float tolerances of the polynomial root finder, and the log for errors that
 * are caught and survived.
 */
public class BitUtil {

	/**
	 * Float machine epsilon: values below it count as zero.
	 */
	static final float epsilon = Math.ulp(1.0F);
	/**
	 * Bisection stops once the bracket is narrower than this share of its upper end.
	 */
	static final float relativePrecision = 2.0F * Math.ulp(1.0F);

	/**
	 * The bits lowest bits set: 3 gives 7.
	 */
	static int mask(int bits, int check) {
		// Java shifts use only the low five bits, so 1 << 32 would be 1; that is why 32 and above
		// return all bits set.
		return bits >= 32 ? -1 : (1 << bits) - 1;
	}

	/**
	 * The type of a scene-object tag (see ArrayUtil.calculateTag): bits 14 and 15.
	 */
	static int extractBits(long tag) {
		// A tag of 0xC000 gives 3, and a tag with neither bit set gives 0.
		return (int) (tag >>> 14 & 3L);
	}

	/**
	 * Writes a caught error to the error stream with an optional message, then carries on.
	 */
	static void logError(String message, Throwable error, byte check) {
		// Either argument may be null and is then skipped; nothing is rethrown.
		if (message != null) {
			System.err.println(message);
		}

		if (error != null) {
			error.printStackTrace();
		}
	}
}
