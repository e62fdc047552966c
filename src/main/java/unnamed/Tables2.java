/*
 * A static array of 32 long timestamps with a separate count; constructing the class always
 * throws.
 */
package unnamed;

/**
 * A log of timestamps; timestampCount (×-1104628383 to read, += 1407102625 per entry) is the
 * number stored.
 */
public class Tables2 {
	static final int CAPACITY = 32;
	static long[] timestamps = new long[CAPACITY];
	static int timestampCount;

	Tables2() throws Throwable {
		throw new Error();
	}
}
