/*
 * Base for named entries bound to a WidgetLayout. Subclasses supply type, mode, count, depth and
 * size. The string accessors fall back to the name or null, and the numeric ones to -1, until a
 * subclass overrides them. A static helper resets some ClientController and IntPair state.
 */
package unnamed;

public abstract class MenuEntry {

	static final int KIND_ONE = 1;

	public static final int KIND_ZERO = 0;

	String name;

	final WidgetLayout layout;

	static final int BUFFER_WIDTH = 40;

	static final int MAX_BUFFER = 512;

	static final int GRID_SIZE = 27;

	public String getName(final byte guard) {
		try {
			return name;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fc.t(" + ')');
		}
	}

	public abstract int getType();

	public abstract int getMode(short guard);


	/**
	 * Returns -1 by default; MenuOption overrides it, along with getSlot, getOffset, getLimit,
	 * getRank and getCode.
	 */
	public int getIndexValue(final byte guard) {
		try {
			return -1;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fc.l(" + ')');
		}
	}

	/**
	 * Returns null by default; TextEntry overrides it to return its text.
	 */
	public String getLabel(final int guard) {
		try {
			return null;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fc.w(" + ')');
		}
	}

	public abstract int getCount();

	public abstract int getDepth();

	public String getDisplayName() {
		return this.name;
	}

	public String getAltName() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public String getShortName() {
		return this.name;
	}

	public int getSlot() {
		return -1;
	}

	public int getOffset() {
		return -1;
	}

	public int getLimit() {
		return -1;
	}

	public int getRank() {
		return -1;
	}

	public abstract int getSize();

	MenuEntry(final WidgetLayout widgetLayout, final String name) {
		this.layout = widgetLayout;
		this.name = name;
	}

	public String getFullName() {
		return this.name;
	}

	public String getKey() {
		return this.name;
	}

	public int getCode() {
		return -1;
	}


	/**
	 * Resets ClientController.loader's sequence, sets pendingState to a fixed value and drops the
	 * IntPair.sink reference; guard is not read.
	 */
	public static void resetTimers(final int guard) {
		try {
			ClientController.loader.resetSequence(808161620);
			ClientController.pendingState = -1090744175;
			IntPair.sink = null;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fc.v(" + ')');
		}
	}

	static Clock clock;

	public static final int KIND_FOUR = 4;

	public static final int LIMIT_FLAG = 536870912;
}
