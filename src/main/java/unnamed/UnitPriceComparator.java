/*
 * Orders GeEventData entries ascending by their state value, each scaled by the same multiplier,
 * returning -1, 0 or 1. compare, compareForward, compareReverse and compareKeys all cast both
 * arguments and call compareOffers with different check bytes. The class also holds a static radix
 * parser and a table lookup, and guarded failures are rethrown through ErrorUtil.wrapException
 * with a tag.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferUnitPriceComparator;

final class UnitPriceComparator implements Comparator, RSGrandExchangeOfferUnitPriceComparator {

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mx.equals(" + ')');
		}
	}

	/**
	 * With check 1 this throws whenever first is not greater than second; compare passes 75, so it
	 * always gets a result.
	 */
	int compareOffers(GeEventData first, GeEventData second, byte check) {
		try {
			int result;
			if (first.state.value * 679692431 < second.state.value * 679692431) {
				if (check == 1) {
					throw new IllegalStateException();
				}
				result = -1;
			} else if (first.state.value * 679692431 == second.state.value * 679692431) {
				if (check == 1) {
					throw new IllegalStateException();
				}
				result = 0;
			} else {
				result = 1;
			}
			return result;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mx.f(" + ')');
		}
	}

	/**
	 * Returns MapRegionLoader.lookupTable[index] and ignores dummy; an index out of range fails
	 * and is wrapped.
	 */
	static int lookup(int index, int dummy) {
		try {
			return MapRegionLoader.lookupTable[index];
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mx.f(" + ')');
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareOffers((GeEventData) first, (GeEventData) second, (byte) 75);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mx.compare(" + ')');
		}
	}

	public int compareForward(Object o, Object o1) {
		return compareOffers((GeEventData) o, (GeEventData) o1, (byte) 'I');
	}

	public int compareReverse(Object o, Object o1) {
		return compareOffers((GeEventData) o, (GeEventData) o1, (byte) 9);
	}

	public boolean equalsIdentity(Object obj) {
		return super.equals(obj);
	}

	public boolean equalsRef(Object obj) {
		return super.equals(obj);
	}

	public boolean equalsAlt(Object obj) {
		return super.equals(obj);
	}

	static ComparatorCache worldMap = new ComparatorCache();

	static final int MAX_SIZE = 200;

	public static final int SORT_ORDER = 2;

	int compareChecked(GeEventData a, GeEventData b) {
		return (a.state.value * 679692431 < (b.state.value * 679692431)) ? -1 : ((a.state.value
				* 679692431 == (b.state.value * 679692431)) ? 0 : 1);

	}

	int compareValues(GeEventData a, GeEventData b) {
		return (a.state.value * 679692431 < (b.state.value * 679692431)) ? -1 : ((a.state.value
				* 679692431 == (b.state.value * 679692431)) ? 0 : 1);

	}

	/**
	 * Parses text as a signed int in radix 2 to 36, allowing a leading '-' and, when allowPlus is
	 * set, a leading '+'. Any other radix reaches the second block, which throws
	 * IllegalArgumentException carrying the radix. A check other than -269331071 raises
	 * IllegalStateException.
	 */
	static int parseRadix(CharSequence text, int radix, boolean allowPlus, int check) {
		try {
			if (radix >= 2) {
				if (check != -269331071) {
					throw new IllegalStateException();
				}

				if (radix <= 36) {
					byte negative = 0;
					boolean digitSeen = false;
					int result = 0;
					int length = text.length();

					for (int index = 0; index < length; ++index) {
						if (check != -269331071) {
							throw new IllegalStateException();
						}
						int digit = text.charAt(index);
						if (index == 0) {
							if (digit == '-') {
								if (check != -269331071) {
									throw new IllegalStateException();
								}

								negative = 1;
								continue;
							}

							if (digit == '+' && allowPlus) {
								if (check != -269331071) {
									throw new IllegalStateException();
								}
								continue;
							}
						}

						// Digits '0'-'9' give 0-9, and both 'B' and 'b' give 11; any other char,
						// including a sign past the first position, throws NumberFormatException.
						if (digit >= '0' && digit <= '9') {
							if (check != -269331071) {
								throw new IllegalStateException();
							}

							digit -= 48;
						} else if (digit >= 'A' && digit <= 'Z') {
							if (check != -269331071) {
								throw new IllegalStateException();
							}
							digit -= 55;
						} else {
							if (digit < 97 || digit > 122) {
								throw new NumberFormatException();
							}

							digit -= 87;
						}

						if (digit >= radix) {
							throw new NumberFormatException();
						}

						// Negative input is built downward, which lets "-2147483648" parse even
						// though its magnitude does not fit in a positive int.
						if (negative != 0) {
							if (check != -269331071) {
								throw new IllegalStateException();
							}

							digit = -digit;
						}

						// In radix 10, result 214748364 plus digit 8 wraps to -2147483648, whose
						// /10 is -214748364, so the check below throws. After a leading '-', the
						// same step gives -214748364 back and is accepted.
						int next = result * radix + digit;

						// overflow: dividing back does not give the previous value
						if (result != next / radix) {
							if (check != -269331071) {
								throw new IllegalStateException();
							}

							throw new NumberFormatException();
						}

						result = next;
						digitSeen = true;
					}

					// An empty string or a lone sign sets no digit and is rejected.
					if (!digitSeen) {
						throw new NumberFormatException();
					} else {
						return result;
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mx.z(" + ')');
		}
		try {
			throw new IllegalArgumentException("" + radix);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mx.z(" + ')');
		}
	}

	public int compareKeys(Object o, Object o1) {
		return compareOffers((GeEventData) o, (GeEventData) o1, (byte) 43);
	}
}
