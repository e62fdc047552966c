/*
 * Holds one definition's raw bytes, plus several shared statics: an archive, a page cache made
 * with size 64, and two text fields. decode copies everything from the buffer's read position to
 * its end, then moves the position to the end, so one decode uses up the rest of the buffer.
 */
package unnamed;

/**
 * A definition of config group 5, cached by id (WorldMapAreaImpl.load builds and caches it). No
 * file reads its fields, so decode keeps the definition's bytes as they came. Unrelated statics:
 * the name typed into the login form's cache field and the world-list search text, both cleared
 * when the login screen is reset.
 */
public class WorldMapCache {
	static Archive archive;
	static PageCache cache = new PageCache(64);
	static String cacheName = "";
	static String worldSearch = "";

	/** The definition's bytes, from the buffer's position to its end. */
	byte[] data;

	WorldMapCache() {
	}

	void decode(Buffer buffer, int guard) {
		try {
			// offset is kept multiplied by a constant; this product gives the plain read position,
			// and the add at the end moves it on by length in the same stored form. Example: a
			// 20-byte buffer read from position 5 keeps 15 bytes and leaves the position at 20.
			int start = buffer.offset * -612074329;
			int length = buffer.data.length - start;
			this.data = new byte[length];
			System.arraycopy(buffer.data, start, this.data, 0, length);
			buffer.offset += length * 1441360663;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "wc.d(" + ')');
		}
	}
}
