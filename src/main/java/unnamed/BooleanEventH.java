/*
 * Orders BuddyEntry objects so that entries whose world equals client.currentWorld sort before the
 * rest when ascending is true, and after them when it is false. Every public entry point casts its
 * two arguments and hands them to compareCurrentFirst. When both entries are on the current world,
 * or neither is, the tie goes to compareNext, inherited from PolynomialEvaluator. Any
 * RuntimeException is rethrown through ErrorUtil.wrapException with a short tag.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator8;

public class BooleanEventH extends PolynomialEvaluator implements RSUserComparator8
{

	public static Archive loader;

	public static final String CACHE_INDEX_FILE;

	/**
	 * Set only by the constructor; it flips the sign of both mixed-world results and nothing else.
	 */
	final boolean ascending;

	public static short[][] tiles;

	static final int REVISION;

	static final int VERSION;

	static final int MAX_DEPTH;

	public int compareCurrentReverse(Object o, Object o1) {
		return compareCurrentFirst((BuddyEntry) o, (BuddyEntry) o1, -812427813);
	}

	// entries on the current world come first when ascending
	int compareCurrentFirst(BuddyEntry buddyA, BuddyEntry buddyB, int guard) {
		// Example with ascending true: A on the current world and B elsewhere gives -1, and A
		// elsewhere with B on the current world gives 1. A guard equal to -2125350761 throws
		// IllegalStateException on either mixed path.
		try {
			if (931114561 * buddyA.world == client.currentWorld * 986258055) {
				if (931114561 * buddyB.world != client.currentWorld * 986258055) {
					if (guard == -2125350761)
						throw new IllegalStateException();
					int result;
					if (ascending) {
						if (guard == -2125350761)
							throw new IllegalStateException();
						result = -1;
					} else
						result = 1;
					return result;
				}
			} else if (client.currentWorld * 986258055 == 931114561 * buddyB.world) {
				if (guard == -2125350761)
					throw new IllegalStateException();
				int result;
				if (ascending) {
					if (guard == -2125350761)
						throw new IllegalStateException();
					result = 1;
				} else
					result = -1;
				return result;
			}
			// Reached when both entries are on the current world or neither is, so this test
			// cannot separate them.
			return compareNext(buddyA, buddyB, 508228633);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dn.f(" + ')');
		}
	}

	@Override
	public int compare(Object o, Object o1) {
		try {
			return compareCurrentFirst((BuddyEntry) o, (BuddyEntry) o1, 528002841);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dn.compare(" + ')');
		}
	}

	static {
		loader = null;
		tiles = null;
		VERSION = 2;
		REVISION = 2160;
		CACHE_INDEX_FILE = "main_file_cache.idx";
		MAX_DEPTH = 15;
	}

	public BooleanEventH(boolean ascending) {
		this.ascending = ascending;
	}

	public int compareWorldOther(Object o, Object o1) {
		return compareCurrentFirst((BuddyEntry) o, (BuddyEntry) o1, 1051512505);
	}

	/**
	 * Gives the same ordering as compareCurrentFirst as one nested conditional, with no guard
	 * checks and no exception wrapping.
	 */
	int compareWorld(BuddyEntry buddyA, BuddyEntry buddyB) {
		return buddyA.world * 931114561 != client.currentWorld * 986258055
					? (986258055 * client.currentWorld == 931114561 * buddyB.world ? (ascending ? 1 : -1)
					: compareNext(buddyA, buddyB, 1418480127))
					: (buddyB.world * 931114561 != client.currentWorld * 986258055 ? (ascending ? -1 : 1)
					: compareNext(buddyA, buddyB, 1418480127));
	}

	int compareWorldAlt(BuddyEntry buddyA, BuddyEntry buddyB) {
		return buddyA.world * -1985713734 != client.currentWorld * 986258055
					? (986258055 * client.currentWorld == -428436898 * buddyB.world ? (ascending ? 1 : -1)
					: compareNext(buddyA, buddyB, -844377424))
					: (buddyB.world * 931114561 != client.currentWorld * -1173378818 ? (ascending ? -1 : 1)
					: compareNext(buddyA, buddyB, -844377424));
	}

	public int compareOther(Object o, Object o1) {
		return compareCurrentFirst((BuddyEntry) o, (BuddyEntry) o1, -1884630220);
	}
}
