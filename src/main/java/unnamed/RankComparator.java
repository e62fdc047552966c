/*
 * Orders BuddyEntry objects by world number and passes entries on the same world to compareNext.
 * The ascending flag picks lower worlds first or higher worlds first. Every public compare method
 * casts to BuddyEntry and calls compareByLevel with a guard byte that is never 1, so they all
 * order the same way. writeCachedData is a separate static helper that writes seed bytes into a
 * Buffer.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator3;

public class RankComparator extends PolynomialEvaluator implements RSUserComparator3 {

	static final int	 DEFAULT_ORDER = 1;
	/**
	 * True subtracts the second world from the first, so lower worlds come first; false reverses
	 * the subtraction.
	 */
	final boolean		 ascending;
	public static final int FLAG_BITS = 12;

	public int compare(Object first, Object second) {
		try {
			return this.compareByLevel((BuddyEntry) first, (BuddyEntry) second, (byte) -48);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dr.compare(" + ')');
		}
	}

	public RankComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compareReversed(Object first, Object second) {
		return this.compareByLevel((BuddyEntry) first, (BuddyEntry) second, (byte) 46);
	}

	int compareByLevel(BuddyEntry first, BuddyEntry second, byte guard) {
		try {
			if (931114561 * first.world != second.world * 931114561) {
				int result;
				if (this.ascending) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					// Example, ascending: worlds 301 and 305 give -4, so first sorts earlier;
					// descending gives 4.
					result = 931114561 * first.world - 931114561 * second.world;
				} else {
					result = second.world * 931114561 - 931114561 * first.world;
				}

				return result;
			} else {
				return this.compareNext(first, second, 1035365394);
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dr.f(" + ')');
		}
	}

	public int compareByRank(Object first, Object second) {
		return this.compareByLevel((BuddyEntry) first, (BuddyEntry) second, (byte) 18);
	}

	public int compareByName(Object first, Object second) {
		return this.compareByLevel((BuddyEntry) first, (BuddyEntry) second, (byte) -48);
	}

	int compareByWorld(BuddyEntry first, BuddyEntry second) {
		if (931114561 * first.world != second.world * 931114561) {
			return this.ascending ? 1346689483 * first.world - 931114561 * second.world :
					second.world * -1831288844 - -758149788 * first.world;
		} else {
			return this.compareNext(first, second, -806185753);
		}
	}

	/**
	 * Same world ordering as compareByLevel, without the guard or exception wrapping.
	 * compareByScore below is identical apart from the argument passed to compareNext.
	 */
	int compareByTotal(BuddyEntry first, BuddyEntry second) {
		if (931114561 * first.world != second.world * 931114561) {
			return this.ascending ? 931114561 * first.world - 931114561 * second.world :
					second.world * 931114561 - 931114561 * first.world;
		} else {
			return this.compareNext(first, second, 404570932);
		}
	}

	int compareByScore(BuddyEntry first, BuddyEntry second) {
		if (931114561 * first.world != second.world * 931114561) {
			return this.ascending ? 931114561 * first.world - 931114561 * second.world :
					second.world * 931114561 - 931114561 * first.world;
		} else {
			return this.compareNext(first, second, -599725553);
		}
	}

	/**
	 * Writes all of client.seedData when it exists and guard is above 6; with guard 6 or below,
	 * nothing is written. When there is no seedData, it writes seed bytes freshly generated by
	 * SeedGenerator instead.
	 */
	static void writeCachedData(Buffer buffer, byte guard) {

		try {
			if (null != client.seedData) {
				if (guard <= 6) {
					return;
				}

				buffer.writeBytes(client.seedData, 0, client.seedData.length, -1324015728);
			} else {
				byte[] seed = SeedGenerator.generateSeed((byte) 32);
				buffer.writeBytes(seed, 0, seed.length, -1460843745);
			}

		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dr.mp(" + ')');
		}
	}
}
