/*
 * Keeps one static sprite array that other code fills and reads; the constructor throws, so the
 * class only serves this field.
 */
package unnamed;

/**
 * Holds the minimap marker sprites: entry 0 is the walk-destination flag, entry 1 the marker
 * drawn over a hinted NPC, player or tile. (The user comparator that the script opcodes call
 * "F" is AttributeComparator.)
 */
public class BooleanEventF {

	static Bitmap[] cache;

	BooleanEventF() throws Throwable {
		throw new Error();
	}
}
