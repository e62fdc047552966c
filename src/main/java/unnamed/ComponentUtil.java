/*
 * Static helpers that shift a packed column reference right by 16 to get its table id, next to a
 * shared cursor field.
 */
package unnamed;

/**
 * Unpacks the packed column reference that the database script ops take: the table id in the
 * top 16 bits, the column (sub-index) in the next 8, and the tuple slot in the low 8, where 255
 * means no slot. Also holds the cursor of the item search results (script ops 4211 and 4212),
 * stored times 772381097 and read back times 644356761.
 */
public class ComponentUtil {
	static int cursor;

	static int toId(int packed, int guard) {
		// The shift is unsigned, so a table id above 32767 stays positive: 0x80000100 gives 32768.
		return packed >>> 16;
	}

	/**
	 * The archive group that holds the column indexes of a table (see DbTableIndex): the table id
	 * of the packed reference.
	 */
	static int getData(int packed, int guard) {
		return packed >>> 16;
	}
}
