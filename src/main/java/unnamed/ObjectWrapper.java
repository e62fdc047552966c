/*
 * Cache entry holding a strong reference to a single value. The peek, get and take methods all
 * return it without clearing it, and every status query returns false.
 */
package unnamed;

import net.runelite.rs.api.RSDirectWrapper;

public class ObjectWrapper extends CacheEntry implements RSDirectWrapper {

	Object value;

	@Override
	Object peekValue() {
		return this.value;
	}

	@Override
	Object getValue() {
		return this.value;
	}

	/**
	 * The size is handed to CacheEntry.
	 */
	ObjectWrapper(Object v, int size) {
		super(size);
		this.value = v;
	}

	@Override
	boolean isSoft() {
		return false;
	}

	@Override
	Object takeValue() {
		return value;
	}

	@Override
	boolean isDirty() {
		return false;
	}

	@Override
	boolean isLocked() {
		return false;
	}

	@Override
	boolean isQueued() {
		return false;
	}
}
