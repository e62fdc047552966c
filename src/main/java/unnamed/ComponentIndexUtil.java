/*
 * Extracts the column byte (bits 8 to 15) of a packed column reference, either as is or plus one
 * for the index file.
 */
package unnamed;

/**
 * The column part of a packed column reference (see ComponentUtil).
 */
public class ComponentIndexUtil {
	/**
	 * Shift first, then mask: 0x00123405 gives 0x34, which is 52.
	 */
	static int getSubIndex(int packed, byte guard) {
		return packed >>> 8 & 255;
	}

	/**
	 * The file within the table's group that holds the index of the referenced column: the column
	 * plus one.
	 */
	static int getIndex(int packed, byte guard) {
		return (packed >>> 8 & 255) + 1;
	}
}
