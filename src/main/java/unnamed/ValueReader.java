/*
 * Single-method interface; implementations return an int for the given id.
 */
package unnamed;

/**
 * Reads an int value by id, as CacheAccessor does from its store.
 */
public interface ValueReader {
	int readIntChecked(int id, byte flag);
}
