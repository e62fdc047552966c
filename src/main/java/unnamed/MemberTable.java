/*
 * Holds two small static helpers: one stores a screen number into the login screen's state in its
 * encoded form, the other masks a value to its low byte.
 */
package unnamed;

/**
 * Switches the login screen to another of its screens (InputState.screenIndex).
 */
public class MemberTable {

	static void setState(int screen, int guard) {
		InputState.screenIndex = screen * -1560714881;
	}

	/**
	 * Takes a byte that a sample table's stream carries before its type id; the table has no use
	 * for it, so it is only read past. Returns the byte.
	 */
	static int check(int value, byte guard) {
		return value & 255;
	}
}
