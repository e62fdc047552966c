/*
 * Backs a cache entry with a soft reference, so all three value getters return null once the
 * collector clears it. It never reports itself dirty, locked or queued.
 */
package unnamed;

import java.lang.ref.SoftReference;

/**
 * A cache entry that has aged out of PageCache's strong set: it holds its value through a soft
 * reference, so the collector may drop it under memory pressure. getValue then returns null and
 * the cache removes the entry on its next pass.
 */
public class WeakEntry extends CacheEntry {
	final SoftReference<Object> reference;

	WeakEntry(Object value, int size) {
		super(size);
		this.reference = new SoftReference<Object>(value);
	}

	@Override
	Object getValue() {
		return this.reference.get();
	}

	@Override
	boolean isSoft() {
		return true;
	}

	@Override
	Object takeValue() {
		return this.reference.get();
	}

	@Override
	boolean isDirty() {
		return false;
	}

	@Override
	Object peekValue() {
		return this.reference.get();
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
