/*
 * Packs a scene object's tile, type, interactivity and id into one long tag, and tests a menu
 * option's bit in a widget click mask.
 */
package unnamed;

/**
 * Packing of scene-object tags and the option bits of a widget's click mask.
 */
public class ArrayUtil {

	/**
	 * Packs a scene object's tag: tile x in bits 0-6, tile y in 7-13, the object type in 14-15,
	 * bit 16 set when the object cannot be interacted with, and the object id from bit 17
	 * (PlacementTask.extractIndex reads it back, BitUtil.extractBits the type).
	 */
	static long calculateTag(int x, int y, int type, boolean nonInteractive, int id, int check) {
		// Example: x 10, y 20, type 2, id 5 gives 10 + 2560 + 32768 + 655360 = 690698, and 756234
		// with bit 16 set. The coordinates are masked to 7 bits, and id is widened before the
		// shift so that large ids do not overflow.
		long tag = (long) (x & 127) | (long) (y & 127) << 7 | (long) (type & 3) << 14 | (long) id << 17;
		if (nonInteractive) {
			tag |= 65536L;
		}

		return tag;
	}

	/**
	 * True when the click mask enables menu option index (0 to 9), which is bit index + 1.
	 */
	static boolean contains(int clickMask, int option, int check) {
		// Bit 0 is never an option; for example, mask 6 (bits 1 and 2) enables options 0 and 1.
		return (clickMask >> option + 1 & 1) != 0;
	}
}
