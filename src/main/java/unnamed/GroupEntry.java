/*
 * Entries are made only through get. It checks the primary cache first, then reads the archive
 * and, failing that, the fallback archive. The entry is cached whether or not data was found. So
 * an id with no data keeps returning the same invalid entry while that entry stays in the cache.
 */
package unnamed;

/**
 * An entry of the group table, read from archive on first use and then kept in the primary
 * cache. setHandlers (IntPair) sets the two archives; clearCaches (ObjectSound) empties the three
 * caches.
 */
public class GroupEntry {

	/**
	 * Where the entries are read from.
	 */
	static Archive archive;

	/**
	 * Read when archive holds no data for an id.
	 */
	static Archive fallbackArchive;

	static PageCache primary = new PageCache(64);

	static PageCache secondary = new PageCache(64);

	static PageCache tertiary = new PageCache(64);

	int id;

	byte[] data;

	GroupEntry(int id) {
		// The id is stored times a multiplier, while get keys the cache by the plain id.
		this.id = id * 1297793349;
	}

	/**
	 * True once data was found for this entry in either archive.
	 */
	boolean isValid(int guard) {
		return this.data != null;
	}

	static GroupEntry get(int id) {
		// get touches only the primary cache; secondary and tertiary are not read here.
		GroupEntry entry = (GroupEntry) primary.get((long) id);
		if (entry != null) {
			return entry;
		}
		entry = new GroupEntry(id);
		if (archive != null) {
			entry.data = archive.getFile(id, 0, (byte) 1);
		}
		// The fallback is tried only when the main archive is unset or gave null for this id.
		if (entry.data == null && fallbackArchive != null) {
			entry.data = fallbackArchive.getFile(id, 0, (byte) 1);
		}
		primary.put(entry, (long) id);
		return entry;
	}
}
