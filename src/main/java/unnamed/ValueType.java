/*
 * Defines five constants that wrap the values 0 to 4. Each value is stored multiplied by one
 * constant and read back by multiplying with another. A static helper chooses a widget's action
 * text.
 */
package unnamed;

public class ValueType implements IndexedType {

	public static final ValueType TYPE_GAMMA;
	final int value;
	public static final int MAX_LENGTH = 32;
	static final ValueType TYPE_ZERO_B;
	static final ValueType TYPE_ALPHA;
	static final ValueType TYPE_DELTA;
	static final ValueType TYPE_ONE_B;
	public static final int SIZE_ONE = 1;

	@Override
	public int getIndexFor(byte b) {
		try {
			// Ignores b and returns the same value as getIndex.
			return -619743377 * this.value;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ly.f(" + ')');
		}
	}
	
	@Override
	public int getIndex() {
		return -619743377 * this.value;
	}

	static {
		TYPE_ZERO_B = new ValueType(0);
		TYPE_ONE_B = new ValueType(1);
		TYPE_ALPHA = new ValueType(2);
		TYPE_GAMMA = new ValueType(3);
		TYPE_DELTA = new ValueType(4);
	}

	ValueType(int value) {
		this.value = value * -783562865;
	}

	/**
	 * Returns null when the flags taken from the widget's click mask are zero or when actionText
	 * is null. Otherwise it returns actionText if it has non-space characters. Blank text such as
	 * "  " gives null when b is negative and throws IllegalStateException otherwise.
	 */
	static String getText(Widget2 widget, byte b) {
		try {
			if (Bits.extractFlags(WidgetState.getWidgetClickMask(widget, 299654432), (byte) 78) == 0) {
				return null;
			} else if (null != widget.actionText) {
				if (widget.actionText.trim().length() != 0) {
					return widget.actionText;
				} else if (b >= 0) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ly.ld(" + ')');
		}
	}

}
