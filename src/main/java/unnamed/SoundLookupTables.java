/*
 * Several static aliases share one varp array and one mask table, so a write through any alias is
 * seen through all of them.
 */
package unnamed;

/**
 * The player-variable (varp) table and the bit masks used to read and write bit fields of it.
 * Callers know the same arrays under several names: varps = values = table, and
 * bitMasks = masks.
 */
public class SoundLookupTables {
	/** Number of varp slots. */
	static final int VARP_COUNT = 4000;

	/** masks[n] = 2^(n+1) - 1, the mask of a bit field spanning n + 1 bits. */
	static final int[] bitMasks = new int[32];

	static final int[] masks = bitMasks;

	/** Current varp values, indexed by varp id. */
	static int[] varps = new int[VARP_COUNT];

	static int[] values = varps;

	static int[] table = varps;

	static {
		// mask doubles each pass: i=0 stores 1 and i=2 stores 7. At i=30 the int wraps, but
		// MIN_VALUE - 1 still gives 2^31 - 1. mask then becomes 0, so i=31 stores -1, all 32 bits
		// set.
		int mask = 2;
		for (int i = 0; i < 32; ++i) {
			bitMasks[i] = mask - 1;
			mask += mask;
		}
	}

	SoundLookupTables() throws Throwable {
		throw new Error();
	}
}
