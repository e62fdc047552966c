/*
 * Counts the set bits of an int with parallel additions.
 */
package unnamed;

/**
 * Integer bit helpers.
 */
public class IntMath {

	/**
	 * The number of set bits; 1 means value is a power of two.
	 */
	public static int bitCount(int value, byte guard) {
		value = (value & 0x55555555) + (value >>> 1 & 0x55555555);
		value = (value & 0x33333333) + (value >>> 2 & 0x33333333);
		value = (value >>> 4) + value & 0x0F0F0F0F;
		value += value >>> 8;
		value += value >>> 16;
		// Example: 12 (binary 1100) gives 2, and -1 gives 32, which fits in the low byte.
		return value & 0xFF;
	}
}
