/*
 * Built once from a cache file and then only read. The constructor turns the file into one
 * value-to-row-ids map per tuple slot, and filter answers a lookup with a single map get. Keys are
 * whatever the slot's type reader returns. A lookup therefore matches only a key of the same class
 * with an equal value; an Integer never matches a Long.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lookup index of one database column: for each tuple slot of the column, the rows whose
 * value in that slot equals a given value. Script ops 7500-7510 (ArchiveIndex2) filter the rows
 * of a table with it; SceneLoader.getCachedEntry loads and caches one per packed column reference.
 *
 * File layout: one byte slot count; per slot a type byte (a PriorityTable type index, as the
 * table definitions use), a smart entry count, and per entry the value in that type followed by
 * a smart row count and that many smart row ids.
 */
public class DbTableIndex {

	/** Per tuple slot, value (Integer, String or Long) to the ids of the rows holding it. */
	HashMap[] slots;

	/**
	 * Reads the index from file fileId of group groupId. A missing file gives an index with no
	 * slots, in which every filter finds nothing.
	 */
	DbTableIndex(Archive archive, int groupId, int fileId) {
		byte[] data = archive == null ? null : archive.getFile(groupId, fileId, (byte) 1);
		if (data == null) {
			this.slots = new HashMap[0];
			return;
		}

		Buffer buffer = new Buffer(data);
		// The reads below must follow the file layout exactly; each count decides how many of the
		// reads after it belong to it.
		int slotCount = buffer.readUnsignedByte(953878016);
		this.slots = new HashMap[slotCount];

		for (int slot = 0; slot < slotCount; ++slot) {
			// The type chosen here decides how every value of this slot is read, so a wrong type
			// byte misreads the rest of the file.
			ValueType2 type = IndexedPriorityQueue.priorityOf(buffer.readUnsignedByte(953878016), (byte) -13);
			int entryCount = buffer.readSmart(953878016);
			HashMap rows = new HashMap();

			for (int i = 0; i < entryCount; ++i) {
				Object value = type.readValueAt(buffer, 739376549);
				int rowCount = buffer.readSmart(953878016);
				// Sized to the row count just read, since exactly that many ids follow.
				ArrayList ids = new ArrayList(rowCount);

				for (int r = 0; r < rowCount; ++r) {
					ids.add(Integer.valueOf(buffer.readSmart(953878016)));
				}

				// A value that appears twice in one slot keeps only the later list, as put
				// replaces the earlier one.
				rows.put(value, ids);
			}

			this.slots[slot] = rows;
		}
	}

	/**
	 * The ids of the rows whose value in the tuple slot equals value, or null when there are
	 * none. A negative slot (the whole column) looks in the first slot.
	 */
	List filter(Object value, int slot, int guard) {
		// Example: filter(v, -1) reads slot 0; with two slots, filter(v, 5) returns null.
		if (slot < 0) {
			slot = 0;
		}

		if (slot >= this.slots.length || this.slots[slot] == null) {
			return null;
		}

		// The list handed back is the one stored in the index, not a copy, so changing it changes
		// later lookups; a value absent from the map gives null.
		return (List) this.slots[slot].get(value);
	}
}
