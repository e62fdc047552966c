/*
 * Types are built lazily per id and kept in a 64-entry PageCache keyed by the id as a long. get
 * tries the cache first, then the archive, and falls back to a default type. That default is
 * cached only when no archive is registered, so once one is, a missing file is asked for again on
 * every get. decode overwrites only the fields whose opcodes appear, so every other field keeps
 * its initial value. shiftClickIndex is the one int field that is stored as read and not encoded.
 */
package unnamed;

/**
 * The type of an item as the item script ops read it: name, the actions offered on the ground
 * and in the inventory (five slots each, null for none), price, trade and members flags, the
 * linked noted / unnoted and placeholder (cert) ids, weight, team, range and category. Ids that
 * name no other item are -1 (the item's own id is the field cost). Int fields are stored encoded like the rest of the files; read them
 * with the multipliers noted beside them.
 *
 * Types are read from the config archive, group GROUP, one file per item id (get; the archive is
 * set where the client registers the config archive). No file shows the format, so it is this
 * project's own, opcodes like the other definitions, 0 ends (strings as Buffer.readString reads
 * them):
 *   1 name (string)            2 price (int)              3 members (no value)
 *   4 tradeable (no value)     5 noted id (ushort)        6 unnoted id (ushort)
 *   7 cert id (ushort)         8 cert template id (ushort)
 *   9 weight (short)           10 team (ubyte)            11 ranged (ubyte)
 *   12 category (ushort)       13 picked-out action (ubyte, 0..4)
 *   30..34 ground option op - 30 (string)                35..39 action op - 35 (string)
 * An id whose file is not there yet gets a type with the defaults below, cached only when there is
 * no archive to wait for.
 */
public class ItemDefinition {

	static PageCache cache = new PageCache(64);

	/** The config archive's group of the item types. No file names one, so it is this project's own. */
	static final int GROUP = 41;

	/** The config archive, or null before it is registered. */
	static Archive archive;

	/**
	 * The item id; the menu code reads it under this name, with -1337904835 (stored as id *
	 * 1676029461).
	 */
	int cost;

	String displayName = "";

	String[] groundOptions = new String[5];

	String[] actions = new String[5];

	/** The price; read with -42628373. */
	int price = 0;

	/** 1 when the item can be traded; read with -2128541311. */
	int tradeable = 0;

	boolean members = false;

	/** Read with -654754895. */
	int notedId = 1148834479;

	/** Read with 2078571011. */
	int unnotedId = -1808498859;

	/** Read with 1205821767. */
	int certId = -1445722231;

	/** Read with -1207318239. */
	int certTemplateId = 1518535967;

	/** Read with -1073240539. */
	int weight = 0;

	/** Read with -1603357297. */
	int team = 0;

	/** Read with -1123230039. */
	int ranged = 0;

	/** Read with 449448039. */
	int category = 958622889;

	/** Index (0..4) of the inventory action picked out for this item, or -1. */
	int shiftClickIndex = -1;

	ItemDefinition(int id) {
		// The id is stored encoded; for example, id 0 stores 0.
		this.cost = id * 1676029461;
	}

	/** The type of an item id: the cached one, the one read from the archive, or one with the defaults. */
	static ItemDefinition get(int id) {
		// Cache entries are keyed by the id widened to long, the same key that put uses below.
		ItemDefinition definition = (ItemDefinition) cache.get((long) id);
		if (definition == null) {
			definition = new ItemDefinition(id);
			// The archive file number is the item id itself, inside group GROUP.
			byte[] data = archive == null ? null : archive.getFile(GROUP, id, (byte) 1);
			if (data != null) {
				definition.decode(new Buffer(data));
			}
			// When the archive is registered but the file is absent, the default type is returned
			// without being cached, so a later get can still pick up the real file.
			if (data != null || archive == null) {
				cache.put(definition, (long) id);
			}
		}
		return definition;
	}

	/** The number of item ids in the archive's group (0 before it is registered). */
	static int getCount() {
		return archive == null ? 0 : archive.getGroupFileCount(GROUP, 0);
	}

	/** Reads the opcodes of one type (see the format above). */
	void decode(Buffer buffer) {
		// Opcode bytes are read until a 0, so a file holding only 0 gives every default. Any
		// opcode not listed reads no bytes, and the next byte is taken as an opcode.
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				this.displayName = buffer.readString(0);
			} else if (opcode == 2) {
				this.price = buffer.readInt(0) * 2104217027;
			} else if (opcode == 3) {
				this.members = true;
			} else if (opcode == 4) {
				// This opcode carries no value; it stores 1 in encoded form.
				this.tradeable = 1 * -388417919;
			} else if (opcode == 5) {
				this.notedId = buffer.readUnsignedShort(0) * -1148834479;
			} else if (opcode == 6) {
				this.unnotedId = buffer.readUnsignedShort(0) * 1808498859;
			} else if (opcode == 7) {
				this.certId = buffer.readUnsignedShort(0) * 1445722231;
			} else if (opcode == 8) {
				this.certTemplateId = buffer.readUnsignedShort(0) * -1518535967;
			} else if (opcode == 9) {
				// A signed short, so weights from -32768 to 32767 can be read.
				this.weight = buffer.readShort(0) * -681704019;
			} else if (opcode == 10) {
				this.team = buffer.readUnsignedByte(0) * -2140223121;
			} else if (opcode == 11) {
				this.ranged = buffer.readUnsignedByte(0) * 1424795033;
			} else if (opcode == 12) {
				this.category = buffer.readUnsignedShort(0) * -958622889;
			} else if (opcode == 13) {
				// Stored as read with no multiplier. Values above 4 are kept here but make
				// findActionIndex return -1.
				this.shiftClickIndex = buffer.readUnsignedByte(0);
			} else if (opcode >= 30 && opcode < 35) {
				// For example, opcode 32 fills groundOptions[2]. A repeated opcode overwrites the
				// earlier string.
				this.groundOptions[opcode - 30] = buffer.readString(0);
			} else if (opcode >= 35 && opcode < 40) {
				this.actions[opcode - 35] = buffer.readString(0);
			}
		}
	}

	/**
	 * The index (0..4) of the item's picked-out inventory action when that action exists, or -1.
	 */
	int findActionIndex(byte guard) {
		// For example, index 2 with actions[2] null gives -1, and index 255 fails the length test
		// and also gives -1.
		if (this.shiftClickIndex >= 0 && this.shiftClickIndex < this.actions.length && this.actions[this.shiftClickIndex] != null) {
			return this.shiftClickIndex;
		}
		return -1;
	}
}
