/*
 * Static helpers with three jobs: mapping JVM type descriptors and "void" to class objects,
 * testing an int against an inclusive range, and packing two ints with a shift. The constructor
 * throws, so instances cannot be created.
 */
package unnamed;

public class ReflectionUtil {

	public static final int TAG_SIZE = 12;

	public static final int TAG_WIDTH = 8;

	public static final int TAG_LIMIT = 16;

	public static final String supportMessage = "persists, please contact Brightfield Support.";

	public static final int BIT_COUNT = 43;

	static final int OFFSET = -3;

	public static int packShifted(int target, int addend) {
		// Subtraction binds tighter than the shift, so the result is addend + ((1918922613 -
		// target) << 8); e.g. target 1918922612 gives addend + 256.
		return addend + (1918922613 - target << 8);
	}

	ReflectionUtil() throws Throwable {
		throw new Error();
	}

	// Resolves a primitive type descriptor or "void" to its class, otherwise loads the named class.
	static Class forNameOrPrimitive(String name, int signature) throws ClassNotFoundException {
		try {
			if (name.equals("B")) {
				return Byte.TYPE;
			} else if (name.equals("I")) {
				if (signature != -502354535) {
					throw new IllegalStateException();
				} else {
					return Integer.TYPE;
				}
			} else if (name.equals("S")) {
				if (signature != -502354535) {
					throw new IllegalStateException();
				} else {
					return Short.TYPE;
				}
			} else if (name.equals("J")) {
				if (signature != -502354535) {
					throw new IllegalStateException();
				} else {
					return Long.TYPE;
				}
			} else if (name.equals("Z")) {
				return Boolean.TYPE;
			} else if (name.equals("F")) {
				if (signature != -502354535) {
					throw new IllegalStateException();
				} else {
					return Float.TYPE;
				}
			} else if (name.equals("D")) {
				if (signature != -502354535) {
					throw new IllegalStateException();
				} else {
					return Double.TYPE;
				}
			} else if (name.equals("C")) {
				if (signature != -502354535) {
					throw new IllegalStateException();
				} else {
					return Character.TYPE;
				}
			} else if (name.equals("void")) {
				if (signature != -502354535) {
					throw new IllegalStateException();
				} else {
					return Void.TYPE;
				}
			} else {
				// Any other name goes to Class.forName. Its checked ClassNotFoundException is not
				// caught by the RuntimeException handler below, so it reaches the caller
				// unwrapped.
				return Class.forName(name);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ll.s(" + ')');
		}
	}

	public static boolean isInRange(int value, int signature) {
		try {
			// Both bounds are inclusive and come from two decoration types' ids scaled by the same
			// factor, so a value equal to either bound returns true.
			if (value >= WorldMapDecorationType.TYPE_10.decorationId * 1086301515) {
				if (signature >= 1041729763) {
					throw new IllegalStateException();
				}

				if (value <= WorldMapDecorationType.TYPE_11.decorationId * 1086301515) {
					if (signature >= 1041729763) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ll.s(" + ')');
		}
	}
}
