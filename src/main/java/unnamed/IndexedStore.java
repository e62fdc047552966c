/*
 * Declares index-keyed storage of values with flags, sizes and removal, and makes every
 * implementation iterable.
 */
package unnamed;

public interface IndexedStore extends Iterable {
	void setValue(int index, Object value);

	int removeAt(int index);

	int getIndex(int index);

	void putValue(int index, Object value, int flags);

	void addValue(int index, Object value);

	int getSize(int index);

	int getFlags(int index, byte mode);
}
