/*
 * Reads the low 8 bits of a packed reference as a slot, turning 255 into -1.
 */
package unnamed;

/**
 * The tuple slot of a packed column reference (see ComponentUtil); -1 when the reference names
 * the whole column.
 */
public class ComponentSlotUtil {
	static int getSlot(int packed, int guard) {
		int slot = packed & 255;
		return slot == 255 ? -1 : slot;
	}
}
