/*
 * Loads the file entries of one archive on demand and keeps them in a PageCache keyed by file id.
 * A lookup checks the cache while holding its lock. On a miss it fetches the file's bytes from the
 * Archive, decodes them into a new EmptyCacheNode and stores that node, so later lookups of the
 * same id reuse it. The clear methods empty the cache under the same lock, and iteration is a
 * NodeIterator over this table.
 */
package unnamed;

import java.util.Iterator;

public class ReferenceCache extends NodeTable implements CacheLike {
	final Archive archiveLoader;
	public static final int MAX_ENTRIES = 14;
	final PageCache cache = new PageCache(64);
	/**
	 * Held in encoded form; the load methods multiply it by a factor before passing it to the
	 * Archive.
	 */
	final int archiveId;

	public void clearEntries(byte check) {
		try {
			synchronized (this.cache) {
				this.cache.clear();
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qt.m(" + ')');
		}
	}

	EmptyCacheNode loadPlain(int fileId) {
		byte[] data = this.archiveLoader.getFileData(-1043559905 * this.archiveId, fileId, (byte) 1);
		EmptyCacheNode node = new EmptyCacheNode(fileId);
		if (data != null) {
			node.decode(new Buffer(data), 987245166);
		}

		return node;
	}

	public void purge() {
		synchronized (this.cache) {
			this.cache.clear();
		}
	}

	EmptyCacheNode loadFlagged(int fileId) {
		byte[] data = this.archiveLoader.getFileData(-1043559905 * this.archiveId, fileId, (byte) 1);
		EmptyCacheNode node = new EmptyCacheNode(fileId);
		if (data != null) {
			node.decode(new Buffer(data), -1317455440);
		}

		return node;
	}

	/**
	 * A missing file (null data) still yields an undecoded node for that id. The lookups cache
	 * this node, so an absent file is not fetched again while the node stays cached.
	 */
	EmptyCacheNode loadEntry(int fileId, int check) {
		try {
			byte[] data = this.archiveLoader.getFileData(-1043559905 * this.archiveId, fileId, (byte) 1);
			EmptyCacheNode node = new EmptyCacheNode(fileId);
			if (data != null) {
				node.decode(new Buffer(data), -876693112);
			}

			return node;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qt.b(" + ')');
		}
	}

	EmptyCacheNode loadDefault(int fileId) {
		byte[] data = this.archiveLoader.getFileData(-1043559905 * this.archiveId, fileId, (byte) 1);
		EmptyCacheNode node = new EmptyCacheNode(fileId);
		if (data != null) {
			node.decode(new Buffer(data), 879232050);
		}

		return node;
	}

	public void flush() {
		synchronized (this.cache) {
			this.cache.clear();
		}
	}

	@Override
	public Iterator iterator() {
		try {
			return new NodeIterator(this);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qt.iterator(" + ')');
		}
	}

	/**
	 * The entry count passed to the superclass is the archive's file count for this id, or 0 when
	 * no Archive is given. In that case archiveLoader is null and any load throws
	 * NullPointerException.
	 */
	public ReferenceCache(CacheStore store, int archiveId, CacheConfig config, Archive archive) {
		super(store, config, null != archive ? archive.getFileCount(archiveId, -875164488) : 0);
		this.archiveLoader = archive;
		this.archiveId = 1453617631 * archiveId;
	}

	/**
	 * The whole get, load and put sequence holds the cache lock, so two threads that miss the same
	 * id load it only once; other lookups wait while a load runs. On a miss, a check equal to
	 * -1001419916 throws IllegalStateException, which is rewrapped through ErrorUtil.
	 */
	@Override
	protected CacheItem lookupNode(int fileId, int check) {
		try {
			EmptyCacheNode node;
			synchronized (this.cache) {
				node = (EmptyCacheNode) this.cache.get(fileId);
				if (node == null) {
					if (check == -1001419916) {
						throw new IllegalStateException();
					}

					node = this.loadEntry(fileId, -1876607651);
					this.cache.put(node, fileId);
				}
			}

			return node;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qt.f(" + ')');
		}
	}

	@Override
	protected CacheItem lookupNodeByKey(int fileId) {
		EmptyCacheNode node;
		synchronized (this.cache) {
			node = (EmptyCacheNode) this.cache.get(fileId);
			if (node == null) {
				node = this.loadEntry(fileId, -1876607651);
				this.cache.put(node, fileId);
			}
		}

		return node;
	}

	EmptyCacheNode loadVersioned(int fileId) {
		byte[] data = this.archiveLoader.getFileData(1987982178 * this.archiveId, fileId, (byte) 1);
		EmptyCacheNode node = new EmptyCacheNode(fileId);
		if (data != null) {
			node.decode(new Buffer(data), -1746253321);
		}

		return node;
	}

	@Override
	protected CacheItem lookupNodeAt(int fileId) {
		EmptyCacheNode node;
		synchronized (this.cache) {
			node = (EmptyCacheNode) this.cache.get(fileId);
			if (node == null) {
				node = this.loadEntry(fileId, -1876607651);
				this.cache.put(node, fileId);
			}
		}

		return node;
	}

	public void clearPool() {
		synchronized (this.cache) {
			this.cache.clear();
		}
	}

	public Iterator createIterator() {
		return new NodeIterator(this);
	}

	public Iterator newIterator() {
		return new NodeIterator(this);
	}
}
