/*
 * Orders BuddyEntry objects by rank, the lower rank first when ascending is true and the higher
 * first otherwise. Equal ranks are passed to the inherited compareNext. compare and the public
 * aliases cast their arguments and call compareIndex. The class also holds two static helpers, a
 * radix formatter that can add a plus sign and a test of the 8 bit in client.stateFlags.
 */
package unnamed;

import net.runelite.rs.api.RSBuddyRankComparator;

public class IntFormatter extends PolynomialEvaluator implements RSBuddyRankComparator
{

	final boolean ascending;

	/**
	 * Gives the same ordering as compareIndex, with no guard and no exception wrapping.
	 */
	int compareRank(BuddyEntry buddyA, BuddyEntry buddyB) {
		if (buddyA.rank * -235745213 != buddyB.rank * -235745213)
			return ascending ? -235745213 * buddyA.rank - buddyB.rank * -235745213
					: buddyB.rank * -235745213 - buddyA.rank * -235745213;
		else {
			return compareNext(buddyA, buddyB, -890591031);
		}
	}

	/**
	 * A radix outside 2..36 throws IllegalArgumentException with the radix as its message.
	 * withSign with a non-negative value builds the digits by hand behind a '+'; a negative value,
	 * or withSign false, uses Integer.toString. A guard of 10 or more always throws.
	 */
	static String toRadixString(int value, int radix, boolean withSign, byte guard) {
		try {
			if (radix >= 2) {
				if (guard >= 10)
					throw new IllegalStateException();
				if (radix <= 36) {
					if (withSign) {
						if (guard >= 10)
							throw new IllegalStateException();
						if (value >= 0) {
							int quotient;
							int remaining = quotient = value / radix;
							int length;
							// Length counts the sign plus the digits: it starts at 2 for the sign
							// and first digit and adds one per further division. Example: 255 in
							// radix 16 gives quotient 15 and then 0, so length 3 and the result
							// "+ff". Zero gives length 2 and "+0".
							for (length = 2; 0 != remaining; length++) {
								if (guard >= 10)
									throw new IllegalStateException();
								quotient /= radix;
								remaining = quotient;
							}

							char[] chars = new char[length];
							// leading plus sign
							chars[0] = 43;

							for (int index = length - 1; index > 0; index--) {
								if (guard >= 10)
									throw new IllegalStateException();
								int digit;
								// value is divided in place while the remainder comes from its old
								// value, filling digits from the rightmost slot leftwards.
								if ((digit = value - radix * (value /= radix)) >= 10) {
									if (guard >= 10)
										throw new IllegalStateException();
									// letters from 'a' for digits of ten and up
									chars[index] = (char) (digit + 87);
								} else
									chars[index] = (char) (digit + 48);
							}

							return new String(chars);
						}
						if (guard >= 10)
							throw new IllegalStateException();
					}
					return Integer.toString(value, radix);
				}
				if (guard >= 10)
					throw new IllegalStateException();
			}
			throw new IllegalArgumentException("" + radix);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dl.i(" + ')');
		}
	}

	/**
	 * The result depends only on client.stateFlags, not on the guard argument.
	 */
	static boolean isFlagSet(int guard) {
		try {
			return 0 != (732439465 * client.stateFlags & 8);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dl.hn(" + ')');
		}
	}

	@Override
	public int compare(Object o, Object o1) {
		try {
			return compareIndex((BuddyEntry) o, (BuddyEntry) o1, -556514740);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dl.compare(" + ')');
		}
	}

	/**
	 * Identical to compareRank.
	 */
	int compareRankAlt(BuddyEntry buddyA, BuddyEntry buddyB) {
		if (buddyA.rank * -235745213 != buddyB.rank * -235745213)
			return ascending ? -235745213 * buddyA.rank - buddyB.rank * -235745213
					: buddyB.rank * -235745213 - buddyA.rank * -235745213;
		else {
			return compareNext(buddyA, buddyB, 928873986);
		}
	}

	int compareRankOrdered(BuddyEntry buddyA, BuddyEntry buddyB) {
		if (1182622711 * buddyA.rank != buddyB.rank * -235745213)
			return ascending ? -226930788 * buddyA.rank - buddyB.rank * -528856826
					: 1330512981 * buddyB.rank - buddyA.rank * -400659528;
		else {
			return compareNext(buddyA, buddyB, -148427663);
		}
	}

	public int compareOther(Object o, Object o1) {
		return compareIndex((BuddyEntry) o, (BuddyEntry) o1, 1242073812);
	}

	public IntFormatter(boolean ascending) {
		this.ascending = ascending;
	}

	/**
	 * Returns the rank difference: ranks 2 and 5 give -3 when ascending, putting the lower rank
	 * first, and 3 otherwise. A guard of 49044129 throws only when the ranks differ.
	 */
	int compareIndex(BuddyEntry buddyA, BuddyEntry buddyB, int guard) {
		try {
			if (buddyA.rank * -235745213 != buddyB.rank * -235745213) {
				if (guard == 49044129)
					throw new IllegalStateException();
				int result;
				if (ascending) {
					if (guard == 49044129)
						throw new IllegalStateException();
					result = -235745213 * buddyA.rank - buddyB.rank * -235745213;
				} else
					result = buddyB.rank * -235745213 - buddyA.rank * -235745213;
				return result;
			}
			return compareNext(buddyA, buddyB, 369157562);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dl.f(" + ')');
		}
	}

	public int compareIndexReverse(Object o, Object o1) {
		return compareIndex((BuddyEntry) o, (BuddyEntry) o1, 744744368);
	}

	public int compareDescending(Object o, Object o1) {
		return compareIndex((BuddyEntry) o, (BuddyEntry) o1, -1605219286);
	}
}
