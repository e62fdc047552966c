/*
 * Reads parameter maps from a buffer into a hash table keyed by int, and fetches string values
 * from such a table, returning a default when the table or key is absent.
 */
package unnamed;

public class ParamUtil {

	public static final int MAX_ID = 134217728;

	public static final String UPDATING_DATE_OF_BIRTH = "Updating date of birth...";

	public static final int PARAM_INDEX = 11;

	ParamUtil() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gx.<init>(" + ')');
		}
	}

	// each entry: a string flag, a key, then either a string or an int value
	static final NodeHashTable2 readParamMap(Buffer buf, NodeHashTable2 map) {
		// One unsigned byte gives the entry count, so there are at most 255 entries per call; a
		// passed-in map is filled as it is, while a null one is replaced by a new table sized from
		// that count.
		int len = buf.readUnsignedByte(953878016);
		if (null == map) {
			int size = MathUtil.nextPowerOfTwo(len, (byte) 103);
			map = new NodeHashTable2(size);
		}
		for (int i1 = 0; i1 < len; ++i1) {
			// A type byte of 1 marks a string entry; any other value means an int follows.
			boolean isString = buf.readUnsignedByte(953878016) == 1;
			int key = buf.readMedium(590900112);
			LinkedNode node;
			if (isString)
				node = new ValueNode(buf.readString(1466053586));
			else
				node = new IntParam(buf.readInt(-353043483));
			map.putNode(node, key);
		}
		return map;
	}

	static final NodeHashTable2 readParamMapAlt(Buffer buf, NodeHashTable2 map) {
		int len = buf.readUnsignedByte(953878016);
		if (null == map) {
			int size = MathUtil.nextPowerOfTwo(len, (byte) 103);
			map = new NodeHashTable2(size);
		}
		for (int i = 0; i < len; ++i) {
			boolean isString = buf.readUnsignedByte(953878016) == 1;
			int key = buf.readMedium(1292462857);
			LinkedNode node;
			if (isString)
				node = new ValueNode(buf.readString(1398764167));
			else
				node = new IntParam(buf.readInt(-353043483));
			map.putNode(node, key);
		}
		return map;
	}

	/**
	 * Casts the found node to ValueNode, so the key is expected to hold a string entry.
	 */
	static String getStringParam(NodeHashTable2 params, int key, String defVal) {
		if (null == params)
			return defVal;
		ValueNode node = (ValueNode) params.findByKey(key);
		if (null == node)
			return defVal;
		return (String) node.value;
	}
}
