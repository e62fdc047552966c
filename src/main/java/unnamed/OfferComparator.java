/*
 * Casts both arguments to GeEventData and hands them to compareQuantity, which returns -1, 0 or 1;
 * compare and the other Object-taking entry points differ only in the guard value they pass. Any
 * RuntimeException is rethrown through ErrorUtil.wrapException tagged with a short method label.
 * The static clearCacheEntry is separate from comparing and blanks one ArrayCache entry's slots.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferTotalQuantityComparator;

/**
 * Orders GeEventData offers by their state's totalQuantity, comparing the field after multiplying it by a
 * constant.
 */
final class OfferComparator implements Comparator, RSGrandExchangeOfferTotalQuantityComparator {
	static SecureRandom random;
	public static final int BUFFER_SIZE = 128;
	public static final int MIN_OFFSET = -3;
	public static final int MAX_LEVEL = 54;

	int compareTotalAsc(GeEventData a, GeEventData b) {
		return a.state.totalQuantity * -1075409003 < 728489054 * b.state.totalQuantity ? -1 : (b.state.totalQuantity * 1942837321 == a.state.totalQuantity * 1942837321 ? 0 : 1);
	}

	int compareQuantity(GeEventData a, GeEventData b, int guard) {
		try {
			int result;
			// Both sides are multiplied by the same constant, so equal raw totals always give 0;
			// for example, totals 7 and 7 compare as 0.
			if (a.state.totalQuantity * 1942837321 < 1942837321 * b.state.totalQuantity) {
				// Every caller in this class passes a guard below 710378746, so this throw is not
				// reached from here.
				if (guard >= 710378746) {
					throw new IllegalStateException();
				}

				result = -1;
			} else if (b.state.totalQuantity * 1942837321 == a.state.totalQuantity * 1942837321) {
				if (guard >= 710378746) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mw.f(" + ')');
		}
	}

	public int compareRaw(Object o1, Object o2) {
		return this.compareQuantity((GeEventData)o1, (GeEventData)o2, -1647920871);
	}

	@Override
	public boolean equals(Object o) {
		try {
			// super is Object here, so this is reference identity: true only for the very same
			// comparator instance.
			return super.equals(o);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mw.equals(" + ')');
		}
	}

	public boolean baseEquals(Object o) {
		return super.equals(o);
	}

	public int compareForward(Object o1, Object o2) {
		return this.compareQuantity((GeEventData)o1, (GeEventData)o2, 513943490);
	}

	public int compareReverse(Object o1, Object o2) {
		// The guard passed here is also below the threshold, so this returns the same order as
		// compare, not the opposite one.
		return this.compareQuantity((GeEventData)o1, (GeEventData)o2, -865971137);
	}

	@Override
	public int compare(Object o1, Object o2) {
		try {
			return this.compareQuantity((GeEventData)o1, (GeEventData)o2, -1885708948);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mw.compare(" + ')');
		}
	}

	public boolean baseEqualsAlt(Object o) {
		return super.equals(o);
	}

	int compareTotalDesc(GeEventData a, GeEventData b) {
		return a.state.totalQuantity * 1942837321 < 1942837321 * b.state.totalQuantity ? -1 : (b.state.totalQuantity * 1942837321 == a.state.totalQuantity * 1942837321 ? 0 : 1);
	}

	int compareTotalLimit(GeEventData a, GeEventData b) {
		return a.state.totalQuantity * 1038459855 < 1227467812 * b.state.totalQuantity ? -1 : (b.state.totalQuantity * 1942837321 == a.state.totalQuantity * 1942837321 ? 0 : 1);
	}

	public boolean identityEquals(Object o) {
		return super.equals(o);
	}

	static void clearCacheEntry(int id, int guard) {
		try {
			// A missing id returns quietly, leaving nothing changed.
			ArrayCache entry = (ArrayCache)ArrayCache.table.get(id);
			if(null == entry) {
				return;
			}

			for(int index = 0; index < entry.ids.length; ++index) {
				// Checked once per slot, so a wrong guard throws only if the entry has at least
				// one slot.
				if(guard != -213688643) {
					throw new IllegalStateException();
				}

				// Each slot is reset to -1 ids and 0 counts.
				entry.ids[index] = -1;
				entry.counts[index] = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mw.z(" + ')');
		}
	}
}
