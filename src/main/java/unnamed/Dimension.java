/*
 * Defines fixed Dimension constants, each holding an index, a width and a height, and implements
 * IndexedType. getIndex and getIndexFor both read the width field, while getSize, getSizeByte,
 * getCount and getLength all read height. It also has a static test of whether a char falls in the
 * printable set checked by isCp1252Char.
 */
package unnamed;

public class Dimension implements IndexedType
{

	final int index;

	static final Dimension LARGE;

	static final Dimension MEDIUM;

	final int width;

	final int height;

	static final Dimension TINY;

	static final int MAX_PADDING;

	static final int DEFAULT_PADDING;

	static final Dimension SMALL;

	static final Dimension EMPTY;

	static final int MAX_HEIGHT;

	static final Dimension WIDE;

	/**
	 * True for 32–126, 160–255 and five higher chars: 338, 339, 376, 8212 and 8364. Everything
	 * else is false, including codes below 32 and 127–159. A guard other than 1018736825 always
	 * throws, since every char reaches a check: one at 32 or above hits the first check, and one
	 * below 32 hits the check after the comment.
	 */
	public static boolean isCp1252Char(char character, int i) {
		try {
			if (character >= 32) {
				if (i != 1018736825)
					throw new IllegalStateException();
				if (character <= 126) {
					if (i != 1018736825)
						throw new IllegalStateException();
					return true;
				}
			}
			if (character >= 160) {
				if (i != 1018736825)
					throw new IllegalStateException();
				if (character <= 255) {
					if (i != 1018736825)
						throw new IllegalStateException();
					return true;
				}
			}
			// euro sign, OE ligatures, em dash and Y with diaeresis
			if (character != 8364 && character != 338) {
				if (i != 1018736825)
					throw new IllegalStateException();
				if (8212 != character) {
					if (i != 1018736825)
						throw new IllegalStateException();
					if (character != 339) {
						if (i != 1018736825)
							throw new IllegalStateException();
						if (character != 376)
							return false;
					}
				}
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception,
					"dk.t(" + ')');
		}
	}

	@Override
	public int getIndex() {
		return ((-1294570757 * width));
	}

	@Override
	public int getIndexFor(byte byte0) {
		try {
			return ((-1294570757 * width));
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception,
					"dk.f(" + ')');
		}
	}

	static {
		// The constructor takes index, width, name, height, so each constant has equal index and
		// width. WIDE and LARGE share height 3.
		EMPTY = (new Dimension(0, 0, (String) null, 0));
		TINY = (new Dimension(4, 4, (String) null, 1));
		SMALL = (new Dimension(1, 1, (String) null, 9));
		DEFAULT_PADDING = 16;
		MEDIUM = (new Dimension(3, 3, (String) null, 6));
		WIDE = (new Dimension(2, 2, (String) null, 3));
		LARGE = (new Dimension(5, 5, (String) null, 3));
		MAX_HEIGHT = 60;
		MAX_PADDING = 16;
	}

	int getSize() {
		return (-1207176119 * height);
	}

	int getSizeByte(byte byte0) {
		try {
			return (-1207176119 * height);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(
					runtimeexception, "dk.v(" + ')');
		}
	}

	int getCount() {
		return (-1207176119 * height);
	}

	/**
	 * Returns 2 for every input, the value the other opcode handlers return for an opcode they do
	 * not handle.
	 */
	static int resolveCode(int code, ScriptContext context, boolean stack, byte paramByte) {
		try {
			return 2;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dk.bj(" + ')');
		}
	}

	/**
	 * The name argument is not stored.
	 */
	Dimension(int index, int width, String name, int height) {
		this.index = 1636295947 * index;
		this.width = 377163827 * width;
		this.height = height * 903495161;
	}

	int getLength() {
		return (-1207176119 * height);
	}
}
