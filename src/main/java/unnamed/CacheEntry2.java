/*
 * Pairs a cached value with its key, the time it was stored and an eviction priority; ObjectCache
 * maps keys to these entries and holds them in its queues. Equality and hashing use the key alone.
 * Ordering compares the read priorities and gives -1, 0 or 1. compareTo and the other
 * Object-taking comparators cast their argument to CacheEntry2 before comparing.
 */
package unnamed;

public final class CacheEntry2 implements Comparable {

	Object value;

	Object key;

	/**
	 * Set by ObjectCache.touch from the current time through a multiplier; the expiry sweeps
	 * compare it, read through another multiplier, with their cutoff.
	 */
	long storedTime;

	/**
	 * Eviction order key, 0 for a new entry. Under cache policy 0 touch derives it from
	 * storedTime, and under policy 1 touch adds a fixed step to it each time.
	 */
	long priority;
	static final int DEFAULT_ORDER = 0;
	CacheEntry2(Object value, Object key) {
		super();
		this.value = value;
		this.key = key;
	}

	public int compareOther(Object other) {
		return comparePriorityChecked((CacheEntry2) other, -1632171177);
	}

	@Override
	public int compareTo(Object other) {
		try {
			return this.comparePriorityChecked((CacheEntry2) other, -1562673330);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oh.compareTo(" + ')');
		}
	}

	/**
	 * Three-way compare of the read priorities. A guard at or above -519033841 throws when this
	 * entry is lower, and every caller shown passes a lower guard.
	 */
	int comparePriorityChecked(CacheEntry2 other, int guard) {
		try {
			if (this.priority * 5886928149660461869L < other.priority * 5886928149660461869L) {
				if (guard >= -519033841) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				return this.priority * 5886928149660461869L > 5886928149660461869L * other.priority ? 1 : 0;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oh.f(" + ')');
		}
	}

	/**
	 * Same comparison without the guard or wrapping.
	 */
	int comparePriority(CacheEntry2 other) {
		if (this.priority * 5886928149660461869L < other.priority * 5886928149660461869L) {
			return -1;
		} else {
			return this.priority * 5886928149660461869L > 5886928149660461869L * other.priority ? 1 : 0;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the key alone to match equals; a null key raises NullPointerException, which is
		// rethrown wrapped.
		try {
			return this.key.hashCode();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oh.hashCode(" + ')');
		}
	}

	public boolean equalsKey(Object other) {
		if (other instanceof CacheEntry2) {
			return this.key.equals(((CacheEntry2) other).key);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean equals(Object other) {
		// Compares keys only. An argument that is not a CacheEntry2, null included, throws
		// IllegalArgumentException wrapped by ErrorUtil instead of returning false.
		try {
			if (other instanceof CacheEntry2) {
				return this.key.equals(((CacheEntry2) other).key);
			} else {
				throw new IllegalArgumentException();
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oh.equals(" + ')');
		}
	}

	public boolean isKeyEqual(Object other) {
		if (other instanceof CacheEntry2) {
			return this.key.equals(((CacheEntry2) other).key);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public int keyHash() {
		return this.key.hashCode();
	}

	int compareToPriority(CacheEntry2 other) {
		if (this.priority * 5886928149660461869L < other.priority * 5886928149660461869L) {
			return -1;
		} else {
			return this.priority * 5886928149660461869L > 5886928149660461869L * other.priority ? 1 : 0;
		}
	}

	int compareByPriority(CacheEntry2 other) {
		if (this.priority * 5886928149660461869L < other.priority * 5886928149660461869L) {
			return -1;
		} else {
			return this.priority * 5886928149660461869L > 5886928149660461869L * other.priority ? 1 : 0;
		}
	}

	public int compareAgainst(Object other) {
		return comparePriorityChecked((CacheEntry2) other, -1505867778);
	}

	public int compareToObject(Object other) {
		return comparePriorityChecked((CacheEntry2) other, -1402252020);
	}

	public boolean matchesKey(Object other) {
		if (other instanceof CacheEntry2) {
			return this.key.equals(((CacheEntry2) other).key);
		} else {
			throw new IllegalArgumentException();
		}
	}



}
