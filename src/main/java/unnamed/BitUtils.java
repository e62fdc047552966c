/*
 * Static helpers that pull bit fields out of packed int values, using unsigned right shifts for
 * the upper bits and masks plus a minus-one offset for the low slot fields. The two masks come
 * from 2^4-1 and 2^8-1 multiplied by constants, and MASK8 is assigned only in the static block.
 */
package unnamed;

public class BitUtils {
	static final int MASK8;
	static final int MASK4 = ( int)(Math.pow(2.0D, 4.0D) - 1.0D) * -1350297871;
	static final int SHIFT4 = 4;
	static final int SHIFT8 = 8;
	static final int SHIFT_NONE = 0;

	public static int extractTop(int value) {
		// The unsigned shift keeps the sign bit from spreading, so 0x12345 gives 0x12 and a
		// negative input still gives a non-negative result.
		return value >>> 12;
	}

	public static int decodeSlotA(int value) {
		// The masked low bits are reduced by one, so a zero field yields -1.
		return (value & (-2138823131 * MASK4)) - 1;
	}

	BitUtils() throws Throwable {
		// Always throws, so the class cannot be instantiated and is used only through its static
		// methods.
		throw new Error();
	}

	public static int decodeSlotB(int value) {
		return (value & (675682833 * MASK4)) - 1;
	}

	public static int extractNibbleA(int value) {
		return (value >>> 4) & (474285596 * MASK8);
	}

	public static int extractNibbleB(int value) {
		return (value >>> 4) & (202722443 * MASK8);
	}

	public static int decodeSlotC(int value) {
		return (value & (675682833 * MASK4)) - 1;
	}

	public static int extractTop12(int value) {
		return value >>> 12;
	}

	public static int decodeSlotD(int value) {
		return (value & (-350266415 * MASK4)) - 1;
	}

	static {
		MASK8 = ( int)(Math.pow(2.0D, 8.0D) - 1.0D) * -2094548189;
	}
}
