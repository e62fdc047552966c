/*
 * Holds two static lookups. getFloorUnderlay returns a FloorUnderlay by id; on a cache miss it
 * decodes one from FloorUnderlay.archive and stores it in FloorUnderlay.definitionCache. readValue
 * returns one entry of an ArrayCache's counts array, with 0 standing in for a missing table entry
 * or an out-of-range index.
 */
package unnamed;

import net.runelite.rs.api.RSDefaultsGroup;

public class DefaultsGroupCache implements RSDefaultsGroup {

	static final int maxCacheSize = 512;

	final int id;

	static final DefaultsGroupCache instance = new DefaultsGroupCache(3);

	static final int defaultSize = 8;

	/**
	 * A missing archive file still yields a default FloorUnderlay, which is post-decoded and
	 * cached, so later calls for that id hit the cache. guard 2 throws IllegalStateException on a
	 * cache hit.
	 */
	public static FloorUnderlay getFloorUnderlay(int id, byte guard) {
		try {
			FloorUnderlay cached = (FloorUnderlay) FloorUnderlay.definitionCache.get(id);
			if (cached != null) {
				if (guard == 2) {
					throw new IllegalStateException();
				}
				return cached;
			} else {
				byte[] data = FloorUnderlay.archive.getFile(1, id, (byte) 1);
				cached = new FloorUnderlay();
				if (null != data) {
					cached.decode(new Buffer(data), id, (short) 334);
				}

				cached.postDecode(47120163);
				FloorUnderlay.definitionCache.put(cached, id);
				return cached;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("of.f(").append(')').toString());
		}
	}

	/**
	 * Example: with counts of length 4, index 3 returns counts[3], while index 4 or -1 returns 0.
	 * guard -1098806321 throws IllegalStateException when the table entry is missing or the index
	 * is non-negative.
	 */
	static int readValue(int id, int index, int guard) {
		try {
			ArrayCache cache = (ArrayCache) ArrayCache.table.get(id);
			if (null == cache) {
				if (guard == -1098806321) {
					throw new IllegalStateException();
				}
				return 0;
			} else if (index >= 0) {
				if (guard == -1098806321) {
					throw new IllegalStateException();
				}
				if (index < cache.counts.length) {
					return cache.counts[index];
				}

				if (guard == -1098806321) {
					throw new IllegalStateException();
				}
				return 0;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("of.w(").append(')').toString());
		}
	}

	/**
	 * Stores id multiplied by -559312563, not id itself.
	 */
	DefaultsGroupCache(int id) {
		this.id = id * -559312563;
	}

}
