/*
 * Holds static caches and archives that other classes fill and empty, and per instance an id and a
 * raw record. Decode does not parse the bytes: it copies everything from the buffer's current
 * position to the end of its array into record, then moves the buffer to its end, so any later
 * read from that buffer finds nothing left. postDecode adds nothing after it.
 */
package unnamed;

/**
 * A config definition loaded by id: AnimationFrames.loadDefinition reads it from config group 33,
 * SyncRecord.loadDefinition from group 9, and both keep it in {@link #cache}. Nothing in the
 * client reads a field of it, and no code here shows its byte layout, so decode keeps the record
 * undecoded. The class also holds the two sprite archives that MapSprite.setSpriteLoaders sets,
 * and two caches that CameraUtil.clearCaches empties.
 */
public class ConfigDefinition {

	/** Loaded definitions by id. */
	static PageCache cache = new PageCache(64);

	/** The definitions cache as CameraUtil.clearCaches names it. */
	static PageCache definitionCache = cache;

	/** Second cache emptied by CameraUtil.clearCaches. */
	static PageCache archiveCache = new PageCache(64);

	/** The config archive that SyncRecord.loadDefinition reads group 9 from. */
	static Archive archive;

	static Archive primaryArchive;

	static Archive secondaryArchive;

	/** The id, stored * -537099407 (read * 168942993). */
	int id;

	/** The record as it came from the archive, from the decode position to its end; null when none. */
	byte[] record;

	ConfigDefinition() {
	}

	/** Keeps the rest of the buffer as this definition's record. */
	void decode(Buffer buffer, int guard) {
		try {
			int start = buffer.offset * -612074329;
			int length = buffer.data.length - start;
			// A position past the end of the array would give a negative size, which would make
			// the array allocation throw, so the record is left empty instead.
			if (length < 0) {
				length = 0;
			}

			this.record = new byte[length];
			System.arraycopy(buffer.data, start, this.record, 0, length);
			// Leaves the buffer at the end of its data, so every byte counts as consumed by this
			// definition.
			buffer.offset = buffer.data.length * 1441360663;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition.decode(" + ')');
		}
	}

	/** Runs after decode (and for a definition with no data). No field derives from the record. */
	void postDecode(byte guard) {
	}
}
