/*
 * A fixed lookup from type index to value-type code. Each index maps to itself, so 0..3 give 0..3,
 * and any other index throws.
 */
package unnamed;

/**
 * Value-type codes by index (1 int, 2 string, 3 long), read by IndexedPriorityQueue.priorityOf.
 * The indices are the column type ids of the DB tables (DbTableType) and rows (DbRow); no file
 * shows their numbering, so this project's own is the plainest: type id 1 an int, 2 a string,
 * 3 a long (0 no type).
 */
public class PriorityTable {

	static int[] types = { 0, 1, 2, 3 };
}
