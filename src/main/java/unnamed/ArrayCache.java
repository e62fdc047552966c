/*
 * A linked node holding one container's parallel id and count arrays; a new container starts with
 * a single empty slot (-1, 0).
 */
package unnamed;

/**
 * The contents of one item container (an inventory, a bank, equipment): the item id and the
 * quantity in each slot, -1 and 0 for an empty slot. The containers are kept in table by
 * container id.
 */
public class ArrayCache extends LinkedNode {

	static NodeHashTable table = new NodeHashTable(32);
	int[] ids = new int[] { -1 };
	int[] counts = new int[] { 0 };

	ArrayCache() {
	}
}
