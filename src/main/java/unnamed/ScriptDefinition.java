/*
 * A decoded key/value table. decode reads the header and then the entries into parallel arrays,
 * and scripts use getSize, the keys and the value array that kind selects. The cache and source
 * archive are class-wide, shared by every table.
 */
package unnamed;

/**
 * A keyed table that scripts read (ops 3400, 3408, 3411): key type, value type, the keys and
 * their int or string values, and the default value for a missing key. Loaded from group 8 of
 * the config archive by LevelComparator.loadDefinition and cached.
 */
public class ScriptDefinition {
	static PageCache cache = new PageCache(64);
	static Archive source;

	/**
	 * 's' means string values; any other kind means int values.
	 */
	char kind;
	char classId;
	// Stored multiplied by an encoding constant; multiply by -1265657645 to read it.
	int length;
	int[] keys;
	int[] intValues;
	String[] stringValues;
	// Stored multiplied by an encoding constant; multiply by 1053984563 to read it.
	int defaultInt;
	/**
	 * decode replaces this default; until then it is the text "null".
	 */
	String defaultString = "null";

	/**
	 * Number of entries.
	 */
	int getSize(byte guard) {
		return this.length * -1265657645;
	}

	/**
	 * Reads a table file (group 8 of the config archive, file = table id). No file of the first
	 * commit shows the layout, so it is this project's own, plain one (big-endian):
	 * <pre>
	 *   byte    key class (classId, compared by op 3408)
	 *   byte    value kind ('s' = 115 for string values, any other for int values)
	 *   int     default int value
	 *   string  default string value (zero-ended)
	 *   ushort  entry count n
	 *   n times: int key, then an int value, or a string for kind 's'
	 * </pre>
	 */
	void decode(Buffer buffer, int guard) {
		this.classId = (char) buffer.readUnsignedByte(0);
		this.kind = (char) buffer.readUnsignedByte(0);
		// Stored multiplied, because the field is read with its own read multiplier.
		this.defaultInt = buffer.readInt(0) * 807455739;
		this.defaultString = buffer.readString(0);
		// The count is an unsigned 16-bit value, so a table holds at most 65535 entries; a count
		// of zero gives empty arrays.
		int count = buffer.readUnsignedShort(0);
		this.length = count * -2066972837;
		this.keys = new int[count];
		// Both arrays are made, so an op that asks for the other kind (3400 reads strings
		// whatever the kind) finds empty slots rather than no array.
		this.stringValues = new String[count];
		this.intValues = new int[count];
		for (int i = 0; i < count; ++i) {
			// Keys are stored in file order, with no sorting or duplicate check.
			this.keys[i] = buffer.readInt(0);
			// Only the array for the table's own kind is filled; every slot of the other stays 0
			// or null.
			if (this.kind == 's') {
				this.stringValues[i] = buffer.readString(0);
			} else {
				this.intValues[i] = buffer.readInt(0);
			}
		}
	}
}
