package unnamed;

import net.runelite.rs.api.RSArchiveLoader;

/**
 * Tracks loading progress for the groups of a cache archive.
 */
public class ArchiveGroupLoader implements RSArchiveLoader {

	/** Count of ready groups, kept in encoded form. */
	int readyCount = 0;
	static final int MAX_READY = 10000;
	/** Total number of tracked archive groups. */
	final int size;
	/** Reference to the archive containing these groups. */
	final CacheArchive archive;

	/**
	 * Reads a 2-bit-prefixed unsigned variable-length
	 * value from the bit buffer.
	 *
	 * Prefix selects one of four encodings:
	 * <ul>
	 *   <li>00 = zero</li>
	 *   <li>01 = 5-bit value (0 to 31)</li>
	 *   <li>10 = 8-bit value (0 to 255)</li>
	 *   <li>11 = 11-bit value (0 to 2047)</li>
	 * </ul>
	 *
	 * @param bits   The bit buffer to read from.
	 * @param bypass Guard value for dispatch validation.
	 * @return The unsigned value.
	 */
	static int readArchiveIndex(BitBuffer bits, byte bypass) {
		try {
			int mode = bits.readBits(2, -1961192618);
			int value;
			if (0 == mode) {
				// Modes 0 and 1 throw when bypass is 5 or less; modes 2 and 3 never check it.
				if (bypass <= 5) {
					throw new IllegalStateException();
				}
				value = 0; // zero
			} else if (mode == 1) {
				if (bypass <= 5) {
					throw new IllegalStateException();
				}
				value = bits.readBits(5, 269570794); // 5-bit unsigned integer
			} else if (2 == mode) {
				value = bits.readBits(8, -1149103424); // 8-bit unsigned integer
			} else {
				// Example: the bits 10 then 00101010 return 42 and consume ten bits in total.
				value = bits.readBits(11, 922625444); // 11-bit unsigned integer
			}
			return value;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cr.s(").append(')').toString());
		}
	}

	/**
	 * Counts the groups that are loaded or have no cached
	 * entry, and checks whether that covers all groups.
	 * Resets the ready count before iterating.
	 *
	 * @param bypass Guard value for dispatch validation.
	 * @return true if all groups are ready.
	 */
	boolean checkAllLoaded(byte bypass) {
		try {
			// Reset first so repeated calls recount from zero instead of adding to the last
			// result.
			readyCount = 0;
			for (int i = 0; i < 322604319 * size; i++) {
				if (bypass >= 1) {
					throw new IllegalStateException();
				}
				// A group with no cached entry counts as ready; a cached group counts only once it
				// is loaded.
				if (archive.hasCachedGroup(i, (byte) 118)) {
					if (bypass >= 1) {
						throw new IllegalStateException();
					}
					if (!archive.isGroupLoaded(i, -1389317722)) {
						continue;
					}
					if (bypass >= 1) {
						throw new IllegalStateException();
					}
				}
				// Each ready group updates the count in its stored form; read it only through the
				// matching multiplier.
				readyCount -= 1640969939;
			}
			// Ready when the count reaches the group total; with zero groups the loop is skipped
			// and both sides are zero, so this returns true.
			return 1823567525 * readyCount >= size * 322604319;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cr.f(").append(')').toString());
		}
	}

	/**
	 * Counts the groups that are loaded or have no cached
	 * entry and compares the count against the group total.
	 *
	 * @return true if the count is reached.
	 */
	boolean isComplete() {
		readyCount = 0;
		for (int i = 0; i < 322604319 * size; i++) {
			if (!archive.hasCachedGroup(i, (byte) 50) || archive.isGroupLoaded(i, -1842295717)) {
				readyCount -= 1640969939;
			}
		}
		return -599499271 * readyCount >= size * -218055072;
	}

	/**
	 * Checks if all tracked groups are loaded or
	 * have no cached entry.
	 *
	 * @return true if all groups are ready.
	 */
	boolean isValid() {
		readyCount = 0;
		for (int i = 0; i < 322604319 * size; i++) {
			if (!archive.hasCachedGroup(i, (byte) 43) || archive.isGroupLoaded(i, -1917956928)) {
				readyCount -= 1640969939;
			}
		}
		return 1823567525 * readyCount >= size * 322604319;
	}

	/**
	 * Creates a group loader for the given archive.
	 *
	 * @param archive The cache archive to track.
	 * @param name    The archive name label.
	 */
	ArchiveGroupLoader(CacheArchive archive, String name) {
		this.archive = archive;
		// The group count is read once here; later changes to the archive are not picked up.
		size = archive.getGroupCount(919082919) * -1251168545;
	}

	public static PlayerType[] getValueTypes(int dummy) {
		try {
			// A new array is built on each call, so callers may reorder or overwrite it.
			return new PlayerType[] { PlayerType.TYPE_ONE, PlayerType.TYPE_BRONZE, PlayerType.TYPE_SILVER, PlayerType.TYPE_GOLD, PlayerType.TYPE_FOUR, PlayerType.TYPE_EIGHT, PlayerType.TYPE_NORMAL, PlayerType.TYPE_SEVEN, PlayerType.TYPE_ZERO, PlayerType.TYPE_ONE_ALT, PlayerType.TYPE_PLATINUM, PlayerType.TYPE_TWO, PlayerType.TYPE_THREE, PlayerType.TYPE_SIX, PlayerType.TYPE_DIAMOND, PlayerType.TYPE_NINE, PlayerType.TYPE_FIVE };
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cr.v(").append(')').toString());
		}
	}
}
