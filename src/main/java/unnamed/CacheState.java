/*
 * Groups three shared PageCaches, each built with 64, and a counter; the throwing constructor
 * keeps the class purely static.
 */
package unnamed;

/**
 * Three caches emptied together by IntBoolField.resetCaches, and the count kept beside them.
 */
public class CacheState {

	static PageCache entries = new PageCache(64);

	static PageCache buffers = new PageCache(64);

	static PageCache nodes = new PageCache(64);

	static int count;

	CacheState() throws Throwable {
		throw new Error();
	}
}
