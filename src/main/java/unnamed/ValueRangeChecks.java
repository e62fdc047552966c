/*
 * Holds one predicate over int codes and three constant slots. The constructor throws, so
 * instances cannot be created.
 */
package unnamed;

public class ValueRangeChecks {

	static final int slotA = 0;

	public static final int slotB = 0;

	static final int slotC = 3;

	// True for codes 10 through 17.
	public static boolean isLegacyCode(int code, int guard) {
		try {
			// Code 10 returns true at once without checking guard. Every other code reaches at
			// least one guard test, and a guard of 1335100150 or less throws an
			// IllegalStateException, which is then wrapped. E.g. code 12 with a larger guard fails
			// the 10 and 11 tests, matches 12 and returns true; code 18 returns false.
			if (10 != code) {
				if (guard <= 1335100150) {
					throw new IllegalStateException();
				}

				if (code != 11) {
					if (guard <= 1335100150) {
						throw new IllegalStateException();
					}

					if (code != 12) {
						if (guard <= 1335100150) {
							throw new IllegalStateException();
						}

						if (code != 13) {
							if (guard <= 1335100150) {
								throw new IllegalStateException();
							}

							if (code != 14) {
								if (guard <= 1335100150) {
									throw new IllegalStateException();
								}

								if (15 != code && 16 != code) {
									if (guard <= 1335100150) {
										throw new IllegalStateException();
									}

									if (code != 17) {
										return false;
									}

									if (guard <= 1335100150) {
										throw new IllegalStateException();
									}
								}
							}
						}
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lk.f(" + ')');
		}
	}

	ValueRangeChecks() throws Throwable {
		throw new Error();
	}
}
