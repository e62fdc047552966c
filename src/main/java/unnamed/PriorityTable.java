package unnamed;

/**
 * Value-type codes by index (1 int, 2 string, 3 long), read by IndexedPriorityQueue.priorityOf.
 */
public class PriorityTable {

	static int[] types;
}
