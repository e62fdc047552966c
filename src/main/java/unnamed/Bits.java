/*
 * Reads one field of a widget's click mask.
 */
package unnamed;

/**
 * Fields of a widget's click mask.
 */
public class Bits {

	/**
	 * The target flags (bits 11 to 16): which kinds of entity the widget's spell or item can be
	 * used on; 0 when the widget targets nothing.
	 */
	static int extractFlags(int clickMask, byte check) {
		// Shifted down by 11 and masked to 6 bits: 0x1800 gives 3.
		return clickMask >> 11 & 63;
	}
}
