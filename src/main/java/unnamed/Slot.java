/*
 * A static holder for a slot pool; instances themselves carry no state.
 */
package unnamed;

/**
 * A pool of slots sized by AccentFolding.initPool: capacity (×-318120493) and the slot array.
 */
public class Slot {
	static int capacity;
	static Slot[] pool;

	Slot() {
	}
}
