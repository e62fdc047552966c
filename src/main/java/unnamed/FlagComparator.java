/*
 * Orders BuddyEntry objects by whether their world field is zero, and passes every tie to
 * compareNext from PolynomialEvaluator. The ascending flag decides whether entries with a nonzero
 * world come first or last. The four public compare methods all cast both arguments to BuddyEntry
 * and call compareByZero with the same guard, so they give the same ordering. The static helper
 * evaluateConditions checks a Widget2's condition list against live values.
 */
package unnamed;

import java.io.File;

import net.runelite.rs.api.RSUserComparator5;

public class FlagComparator extends PolynomialEvaluator implements RSUserComparator5 {

	static final int		MAX_FLAG	  = 70;
	public static File	   cacheDirectory;
	/**
	 * True puts entries with a nonzero world before those whose world is zero; false reverses
	 * that.
	 */
	final boolean		   ascending;
	static final int		MAX_SLOTS	 = 10;
	static final long	   SEED		   = -3932672073523589310L;

	public int compareAlt(Object first, Object second) {
		return this.compareByZero((BuddyEntry) first, (BuddyEntry) second, 600195653);
	}

	public FlagComparator(boolean ascending) {
		this.ascending = ascending;
	}

	/**
	 * An argument that is not a BuddyEntry fails the cast with ClassCastException, which is
	 * wrapped like any other runtime error.
	 */
	public int compare(Object first, Object second) {
		try {
			return this.compareByZero((BuddyEntry) first, (BuddyEntry) second, 600195653);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dv.compare(" + ')');
		}
	}

	public int compareLegacy(Object first, Object second) {
		return this.compareByZero((BuddyEntry) first, (BuddyEntry) second, 600195653);
	}

	public int compareReverse(Object first, Object second) {
		return this.compareByZero((BuddyEntry) first, (BuddyEntry) second, 600195653);
	}

	/**
	 * Same ordering as compareByZero, without the guard checks or exception wrapping. Ties go to
	 * compareNext with a different argument.
	 */
	int compareZeroFirst(BuddyEntry first, BuddyEntry second) {
		if (0 != first.world * 931114561) {
			if (second.world * 931114561 == 0) {
				return this.ascending ? -1 : 1;
			}
		} else if (second.world * 931114561 != 0) {
			return this.ascending ? 1 : -1;
		}

		return this.compareNext(first, second, -155254358);
	}

	/**
	 * Example with ascending true: a nonzero first world against a zero second gives -1, so first
	 * sorts earlier, and the reversed pair gives 1. When both worlds are zero or both are nonzero,
	 * the values themselves are never compared and compareNext decides.
	 */
	int compareByZero(BuddyEntry first, BuddyEntry second, int guard) {
		try {
			if (0 != first.world * 931114561) {
				if (guard != 600195653) {
					throw new IllegalStateException();
				}

				if (second.world * 931114561 == 0) {
					if (guard != 600195653) {
						throw new IllegalStateException();
					}

					return this.ascending ? -1 : 1;
				}
			} else if (second.world * 931114561 != 0) {
				if (guard != 600195653) {
					throw new IllegalStateException();
				}

				int result;
				if (this.ascending) {
					if (guard != 600195653) {
						throw new IllegalStateException();
					}

					result = 1;
				} else {
					result = -1;
				}

				return result;
			}

			return this.compareNext(first, second, 409419877);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dv.f(" + ')');
		}
	}

	/**
	 * Returns false for a widget with no condition list and stops at the first failing condition.
	 * It returns true when all pass, so an empty list passes. Type 2 needs the value below the
	 * expected one, type 3 above it, type 4 different from it, and any other type equal to it.
	 * Example: type 2 with expected 5 passes for value 3 and fails for 5.
	 */
	static final boolean evaluateConditions(final Widget2 widget, final int guard) {
		try {
			if (null == widget.conditionTypes) {
				if (guard >= 378502241) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				for (int index = 0; index < widget.conditionTypes.length; ++index) {
					if (guard >= 378502241) {
						throw new IllegalStateException();
					}

					// Each condition's live value is fetched from CacheConfig by its position in
					// the list.
					int value = CacheConfig.getConditionValue(widget, index, -1163445958);
					// conditionValues must be at least as long as conditionTypes. A shorter array
					// throws ArrayIndexOutOfBoundsException, which is wrapped below.
					int expected = widget.conditionValues[index];
					if (2 == widget.conditionTypes[index]) {
						if (guard >= 378502241) {
							throw new IllegalStateException();
						}

						if (value >= expected) {
							if (guard >= 378502241) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (3 == widget.conditionTypes[index]) {
						if (guard >= 378502241) {
							throw new IllegalStateException();
						}

						if (value <= expected) {
							return false;
						}
					} else if (4 == widget.conditionTypes[index]) {
						if (guard >= 378502241) {
							throw new IllegalStateException();
						}

						if (expected == value) {
							if (guard >= 378502241) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (value != expected) {
						if (guard >= 378502241) {
							throw new IllegalStateException();
						}

						return false;
					}
				}

				return true;
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dv.jk(" + ')');
		}
	}
}
