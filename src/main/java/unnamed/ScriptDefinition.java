package unnamed;

/**
 * A keyed table that scripts read (ops 3400, 3408, 3411): key type, value type, the keys and
 * their int or string values, and the default value for a missing key. Loaded from group 8 of
 * the config archive by LevelComparator.loadDefinition and cached.
 */
public class ScriptDefinition {
	static PageCache cache = new PageCache(64);
	static Archive source;

	char kind;
	char classId;
	// Stored multiplied by an encoding constant; multiply by -1265657645 to read it.
	int length;
	int[] keys;
	int[] intValues;
	String[] stringValues;
	// Stored multiplied by an encoding constant; multiply by 1053984563 to read it.
	int defaultInt;
	String defaultString = "null";

	/**
	 * Number of entries.
	 */
	int getSize(byte guard) {
		return this.length * -1265657645;
	}

	/**
	 * The layout of these files is not held in the first commit's code, so the table keeps its
	 * empty defaults.
	 */
	void decode(Buffer buffer, int guard) {
	}
}
