/*
 * Fixed set of six value kinds, each built with an index and a code, with getIndex reporting the
 * code through the IndexedType interface. The is-one methods test reference identity against the
 * ONE constant. THREE is created inline, and the other five are created in the static block.
 */
package unnamed;

public class ValueKind implements IndexedType {
	static final ValueKind FOUR;
	public static final ValueKind ONE;
	static final ValueKind FIVE;
	static final ValueKind TWO;
	static final ValueKind ZERO;
	public static final ValueKind THREE = new ValueKind(3, 0);
	final int index;
	/**
	 * Stored multiplied by a constant, and getIndex multiplies by another to read it back.
	 */
	final int code;

	public boolean isOne() {
		return this == ONE;
	}

	/**
	 * Throws IllegalStateException for ONE when guard is 73 or less, and returns false for every
	 * other kind.
	 */
	public boolean isOneChecked(byte guard) {
		try {
			boolean result;
			if (this == ONE) {
				if (guard <= 73) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "ro.v(" + ')');
		}
	}

	ValueKind(int index, int code) {
		this.index = 663833313 * index;
		this.code = code * 847064701;
	}

	@Override
	public int getIndex() {
		// Reports the second constructor argument, so ONE, built as (1, 2), reports 2 rather than
		// 1.
		return 1469070037 * this.code;
	}

	public boolean isOneStrict() {
		return this == ONE;
	}

	@Override
	public int getIndexFor(byte guard) {
		try {
			return 1469070037 * this.code;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "ro.f(" + ')');
		}
	}

	public boolean isOneFlag() {
		return this == ONE;
	}

	public boolean isOneState() {
		return this == ONE;
	}
	static {
		ONE = new ValueKind(1, 2);
		FIVE = new ValueKind(5, 5);
		TWO = new ValueKind(2, 6);
		ZERO = new ValueKind(0, 7);
		FOUR = new ValueKind(4, 8);
	}
}
