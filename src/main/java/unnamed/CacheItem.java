/*
 * The base class of value-table entries. It fixes the decode order and owns the ready flag, while
 * subclasses supply the four read steps.
 */
package unnamed;

/**
 * One entry of a value table (NodeTable): its id, the type of value it holds, and the decode
 * hooks that subclasses fill in. decode runs the hooks in order over the entry's data and marks
 * the entry ready; a table hands out an entry's data only once it is ready.
 */
public abstract class CacheItem {

	/**
	 * The kind of value of an entry: Integer, Long, String or a BufferReadable class.
	 */
	static class ValueDefinition {
		Class type;

		ValueDefinition(Class type) {
			this.type = type;
		}
	}

	final int id;

	ValueDefinition definition;

	/**
	 * Stays false until decode finishes; an exception in any step leaves it false.
	 */
	boolean ready;

	CacheItem(int id) {
		this.id = id;
	}

	abstract void readHeader(Buffer buffer, int flag);

	abstract void readBody(Buffer buffer, int id, short flag);

	abstract void readFooter(Buffer buffer, int flag);

	abstract void readExtra(Buffer buffer, int flag);

	/**
	 * Reads the entry: header, body, footer, then the extra part, and marks it ready.
	 */
	void decode(Buffer buffer, int guard) {
		this.readHeader(buffer, guard);
		// The body step receives the entry's own id and a fixed 0 flag, not the caller's guard.
		this.readBody(buffer, this.id, (short) 0);
		this.readFooter(buffer, guard);
		this.readExtra(buffer, guard);
		this.ready = true;
	}

	boolean isReady(int guard) {
		return this.ready;
	}

	/**
	 * The decoded entry itself.
	 */
	Object getData(byte guard) {
		// Subclasses can override this, so the data handed out need not be the entry itself.
		return this;
	}
}
