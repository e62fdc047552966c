/*
 * Keeps key-to-value entries in a map, backed by an expiry queue ordered by the comparator and,
 * when a capacity is set, a second queue built without a comparator for eviction. Every get and
 * put first sweeps out entries older than the maximum age when an age is set, then finds the entry
 * by key. Reads and updates call touch, which re-times the entry and re-queues it. A put of a new
 * key into a full capped cache first takes one entry off the eviction queue and drops it from the
 * map and the expiry queue. The public methods synchronize on the cache, and the helpers they call
 * take no lock of their own.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class ObjectCache {

	/**
	 * Key to CacheEntry2 lookup; its size is what the full-cache check compares with the capacity.
	 */
	final Map index;

	/**
	 * Holds every live entry. A sweep stops at the first peeked entry that is not past the cutoff,
	 * so entries behind it are not examined.
	 */
	final IndexedPriorityQueue expiryQueue;

	/**
	 * Null when the cache is unbounded, so each use is guarded by usesEvictionQueue.
	 */
	final IndexedPriorityQueue evictionQueue;

	final int capacity;

	/**
	 * Its value selects how touch updates priority; it may be null only when the cache is
	 * unbounded.
	 */
	final Mode policy;

	/**
	 * A read value of -1 turns expiry off: the public methods skip the sweep, and purgeExpired,
	 * sweepExpired and clearExpired throw IllegalStateException.
	 */
	final long maxAgeMillis;

	/**
	 * Field initializers run before the constructor body, so the comparator already exists when
	 * the queues are built.
	 */
	final Comparator comparator = new SortKeyComparator(this);

	static SharedResource[] sharedResources;

	ObjectCache(long maxAge, int capacity, Mode policy) {
		this.maxAgeMillis = 7508426941503247137L * maxAge;
		this.capacity = -683285185 * capacity;
		this.policy = policy;
		// A capacity of -1 means unbounded: no eviction queue is kept.
		if (-80049473 * this.capacity == -1) {
			this.index = new HashMap(64);
			this.expiryQueue = new IndexedPriorityQueue(64, this.comparator);
			this.evictionQueue = null;
		} else {
			// A capped cache needs a policy because touch switches on it whenever the eviction
			// queue is in use.
			if (null == this.policy) {
				throw new IllegalArgumentException("");
			}

			this.index = new HashMap(-80049473 * this.capacity);
			this.expiryQueue = new IndexedPriorityQueue(-80049473 * this.capacity, this.comparator);
			this.evictionQueue = new IndexedPriorityQueue(-80049473 * this.capacity);
		}

	}

	/**
	 * Builds a cache with -1L passed as the age.
	 */
	public ObjectCache(int capacity, Mode policy) {
		this(-1L, capacity, policy);
	}

	/**
	 * True exactly when a capacity is set; the same test as usesEvictionQueue, without the guard.
	 */
	boolean isCapped() {
		return -80049473 * this.capacity != -1;
	}

	/**
	 * The cutoff is now minus the read max age. For example, at now=10000 with an age of 3000 the
	 * cutoff is 7000, so an entry stored at 6999 is dropped while one at 7000 stops the loop. Each
	 * dropped entry leaves the map and every queue it is in.
	 */
	void purgeExpired() {
		if (-6793249870985350943L * this.maxAgeMillis == -1L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - -6793249870985350943L * this.maxAgeMillis;

			while(!this.expiryQueue.isEmpty()) {
				CacheEntry2 entry = (CacheEntry2) this.expiryQueue.peek();
				if (entry.storedTime * 4992861188022597753L >= cutoff) {
					return;
				}

				this.index.remove(entry.key);
				this.expiryQueue.remove(entry);
				if (this.usesEvictionQueue((byte) -54)) {
					this.evictionQueue.remove(entry);
				}
			}

		}
	}

	/**
	 * Same sweep as purgeExpired.
	 */
	void sweepExpired() {
		if (-6793249870985350943L * this.maxAgeMillis == -1L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - -6793249870985350943L * this.maxAgeMillis;

			while(!this.expiryQueue.isEmpty()) {
				CacheEntry2 entry = (CacheEntry2) this.expiryQueue.peek();
				if (entry.storedTime * 4992861188022597753L >= cutoff) {
					return;
				}

				this.index.remove(entry.key);
				this.expiryQueue.remove(entry);
				if (this.usesEvictionQueue((byte) -80)) {
					this.evictionQueue.remove(entry);
				}
			}

		}
	}

	/**
	 * Same sweep as purgeExpired.
	 */
	void clearExpired() {
		if (-6793249870985350943L * this.maxAgeMillis == -1L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - -6793249870985350943L * this.maxAgeMillis;

			while(!this.expiryQueue.isEmpty()) {
				CacheEntry2 entry = (CacheEntry2) this.expiryQueue.peek();
				if (entry.storedTime * 4992861188022597753L >= cutoff) {
					return;
				}

				this.index.remove(entry.key);
				this.expiryQueue.remove(entry);
				if (this.usesEvictionQueue((byte) -86)) {
					this.evictionQueue.remove(entry);
				}
			}

		}
	}

	boolean isBounded() {
		return -80049473 * this.capacity != -1;
	}

	/**
	 * Empties the map and both queues under the lock; the eviction queue is skipped when it is
	 * null.
	 */
	public void clear() {
		synchronized(this) {
			this.index.clear();
			this.expiryQueue.clear();
			if (this.usesEvictionQueue((byte) -96)) {
				this.evictionQueue.clear();
			}

		}
	}

	/**
	 * The sweep runs before the lookup, so an entry past the max age is not returned. A hit is
	 * touched, which renews its stored time and so extends its life. A stored null value and a
	 * missing key both return null.
	 */
	public Object getCached(Object key) {
		synchronized(this) {
			if (-1L != -6793249870985350943L * this.maxAgeMillis) {
				this.expireEntries(892577450);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (entry == null) {
				return null;
			} else {
				this.touch(entry, false, 2061936731);
				return entry.value;
			}
		}
	}

	/**
	 * An existing key gets the new value, is touched as not new, and the old value is returned. A
	 * new key is stored, touched as new, and null is returned.
	 */
	public Object narrowValue(Object key, Object value) {
		synchronized(this) {
			if (-6793249870985350943L * this.maxAgeMillis != -1L) {
				this.expireEntries(727628410);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (null != entry) {
				Object previous = entry.value;
				entry.value = value;
				this.touch(entry, false, 1892747630);
				return previous;
			} else {
				// The size equals the capacity only when the cache is full. Eviction happens only
				// for new keys, so replacing a value never evicts. Example with capacity 2 holding
				// a and b: putting c takes one entry off the eviction queue and drops it from the
				// map and the expiry queue, so the size stays 2.
				if (this.usesEvictionQueue((byte) -81) && this.index.size() == -80049473 * this.capacity) {
					CacheEntry2 evicted = (CacheEntry2) this.evictionQueue.remove();
					this.index.remove(evicted.key);
					this.expiryQueue.remove(evicted);
				}

				CacheEntry2 created = new CacheEntry2(value, key);
				this.index.put(key, created);
				this.touch(created, true, 2087855018);
				return null;
			}
		}
	}

	/**
	 * Same put steps as narrowValue.
	 */
	public Object putIfRoom(Object key, Object value) {
		synchronized(this) {
			if (-6793249870985350943L * this.maxAgeMillis != -1L) {
				this.expireEntries(1444793354);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (null != entry) {
				Object previous = entry.value;
				entry.value = value;
				this.touch(entry, false, 1895273838);
				return previous;
			} else {
				if (this.usesEvictionQueue((byte) -116) && this.index.size() == -80049473 * this.capacity) {
					CacheEntry2 evicted = (CacheEntry2) this.evictionQueue.remove();
					this.index.remove(evicted.key);
					this.expiryQueue.remove(evicted);
				}

				CacheEntry2 created = new CacheEntry2(value, key);
				this.index.put(key, created);
				this.touch(created, true, 2073719677);
				return null;
			}
		}
	}

	/**
	 * Same put steps as narrowValue.
	 */
	public Object setValue(Object key, Object value) {
		synchronized(this) {
			if (-6793249870985350943L * this.maxAgeMillis != -1L) {
				this.expireEntries(-551724245);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (null != entry) {
				Object previous = entry.value;
				entry.value = value;
				this.touch(entry, false, 1828504335);
				return previous;
			} else {
				if (this.usesEvictionQueue((byte) -20) && this.index.size() == -80049473 * this.capacity) {
					CacheEntry2 evicted = (CacheEntry2) this.evictionQueue.remove();
					this.index.remove(evicted.key);
					this.expiryQueue.remove(evicted);
				}

				CacheEntry2 created = new CacheEntry2(value, key);
				this.index.put(key, created);
				this.touch(created, true, 1895350475);
				return null;
			}
		}
	}

	/**
	 * Same lookup as getCached.
	 */
	public Object getValue(Object key) {
		synchronized(this) {
			if (-1L != -6793249870985350943L * this.maxAgeMillis) {
				this.expireEntries(1738937497);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (entry == null) {
				return null;
			} else {
				this.touch(entry, false, 1809775835);
				return entry.value;
			}
		}
	}

	/**
	 * Same lookup as getCached.
	 */
	public Object retrieve(Object key) {
		synchronized(this) {
			if (-1L != -6793249870985350943L * this.maxAgeMillis) {
				this.expireEntries(-266163018);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (entry == null) {
				return null;
			} else {
				this.touch(entry, false, 2059168417);
				return entry.value;
			}
		}
	}

	/**
	 * Same put steps as narrowValue, with exceptions wrapped by ErrorUtil. Any guard other than
	 * -2094667345 throws IllegalStateException when it reaches the sweep, the update of an
	 * existing entry or an eviction.
	 */
	public Object storeValue(Object key, Object value, int guard) {
		try {
			synchronized(this) {
				if (-6793249870985350943L * this.maxAgeMillis != -1L) {
					if (guard != -2094667345) {
						throw new IllegalStateException();
					}

					this.expireEntries(-95573050);
				}

				CacheEntry2 entry = (CacheEntry2) this.index.get(key);
				if (null != entry) {
					if (guard != -2094667345) {
						throw new IllegalStateException();
					}

					Object previous = entry.value;
					entry.value = value;
					this.touch(entry, false, 1998527527);
					return previous;
				} else {
					if (this.usesEvictionQueue((byte) -79) && this.index.size() == -80049473 * this.capacity) {
						if (guard != -2094667345) {
							throw new IllegalStateException();
						}

						CacheEntry2 evicted = (CacheEntry2) this.evictionQueue.remove();
						this.index.remove(evicted.key);
						this.expiryQueue.remove(evicted);
					}

					CacheEntry2 created = new CacheEntry2(value, key);
					this.index.put(key, created);
					this.touch(created, true, 1904416259);
					return null;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ok.v(" + ')');
		}
	}

	/**
	 * Same lookup as getCached.
	 */
	public Object lookup(Object key) {
		synchronized(this) {
			if (-1L != -6793249870985350943L * this.maxAgeMillis) {
				this.expireEntries(621209655);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (entry == null) {
				return null;
			} else {
				this.touch(entry, false, 2038271339);
				return entry.value;
			}
		}
	}

	/**
	 * Same as clear, except that a guard of 0 or more throws when a capacity is set, after the map
	 * and expiry queue have already been emptied.
	 */
	public void clearAll(byte guard) {
		try {
			synchronized(this) {
				this.index.clear();
				this.expiryQueue.clear();
				if (this.usesEvictionQueue((byte) -74)) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					this.evictionQueue.clear();
				}

			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ok.j(" + ')');
		}
	}

	/**
	 * Same lookup as getCached; a guard at or above -399850855 throws when expiry is on or the key
	 * is missing.
	 */
	public Object getIfPresent(Object key, int guard) {
		try {
			synchronized(this) {
				if (-1L != -6793249870985350943L * this.maxAgeMillis) {
					if (guard >= -399850855) {
						throw new IllegalStateException();
					}

					this.expireEntries(-583724541);
				}

				CacheEntry2 entry = (CacheEntry2) this.index.get(key);
				if (entry == null) {
					if (guard >= -399850855) {
						throw new IllegalStateException();
					}

					return null;
				} else {
					this.touch(entry, false, 1752721985);
					return entry.value;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ok.w(" + ')');
		}
	}

	/**
	 * Shared sweep for the public methods, using the same cutoff rule as purgeExpired. A guard
	 * above -990231205 never throws inside the loop; every caller shown passes such a value and
	 * calls it only when expiry is on.
	 */
	void expireEntries(int guard) {
		try {
			if (-6793249870985350943L * this.maxAgeMillis == -1L) {
				if (guard > -990231205) {
					throw new IllegalStateException("");
				}

			} else {
				long cutoff = System.currentTimeMillis() - -6793249870985350943L * this.maxAgeMillis;

				while(!this.expiryQueue.isEmpty()) {
					if (guard <= -990231205) {
						throw new IllegalStateException();
					}

					CacheEntry2 entry = (CacheEntry2) this.expiryQueue.peek();
					if (entry.storedTime * 4992861188022597753L >= cutoff) {
						return;
					}

					if (guard <= -990231205) {
						throw new IllegalStateException();
					}

					this.index.remove(entry.key);
					this.expiryQueue.remove(entry);
					if (this.usesEvictionQueue((byte) -20)) {
						this.evictionQueue.remove(entry);
					}
				}

			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ok.z(" + ')');
		}
	}

	/**
	 * Same lookup as getCached.
	 */
	public Object peekValue(Object key) {
		synchronized(this) {
			if (-1L != -6793249870985350943L * this.maxAgeMillis) {
				this.expireEntries(86400728);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (entry == null) {
				return null;
			} else {
				this.touch(entry, false, 2080474095);
				return entry.value;
			}
		}
	}

	/**
	 * Same put steps as narrowValue.
	 */
	public Object putCached(Object key, Object value) {
		synchronized(this) {
			if (-6793249870985350943L * this.maxAgeMillis != -1L) {
				this.expireEntries(-35504688);
			}

			CacheEntry2 entry = (CacheEntry2) this.index.get(key);
			if (null != entry) {
				Object previous = entry.value;
				entry.value = value;
				this.touch(entry, false, 1731503375);
				return previous;
			} else {
				if (this.usesEvictionQueue((byte) -78) && this.index.size() == -80049473 * this.capacity) {
					CacheEntry2 evicted = (CacheEntry2) this.evictionQueue.remove();
					this.index.remove(evicted.key);
					this.expiryQueue.remove(evicted);
				}

				CacheEntry2 created = new CacheEntry2(value, key);
				this.index.put(key, created);
				this.touch(created, true, 1819398930);
				return null;
			}
		}
	}

	/**
	 * Like touch without the guard checks. An entry that is not new must already be in the
	 * eviction queue when that queue is in use, or IllegalStateException is thrown.
	 */
	void addEntry(CacheEntry2 entry, boolean isNew) {
		if (!isNew) {
			this.expiryQueue.remove(entry);
			if (this.usesEvictionQueue((byte) -122) && !this.evictionQueue.remove(entry)) {
				throw new IllegalStateException("");
			}
		}

		entry.storedTime = System.currentTimeMillis() * -632171838112206391L;
		if (this.usesEvictionQueue((byte) -61)) {
			switch(this.policy.value * 1918318819) {
				case 0:
					entry.priority = 7148613307603902973L * entry.storedTime;
					break;
				case 1:
					entry.priority += -4997559557424669531L;
			}

			this.evictionQueue.add(entry);
		}

		this.expiryQueue.add(entry);
	}

	// Refreshes the entry's timestamp and priority and re-queues it.
	void touch(CacheEntry2 entry, boolean isNew, int guard) {
		try {
			// An existing entry leaves both queues before its time changes, so it is re-added
			// under its new timestamp. If the eviction queue did not hold it, the map and queues
			// disagree, and IllegalStateException is thrown. Every caller shown passes a guard
			// above 1725589225, so no guard branch fires.
			if (!isNew) {
				if (guard <= 1725589225) {
					throw new IllegalStateException();
				}

				this.expiryQueue.remove(entry);
				if (this.usesEvictionQueue((byte) -66)) {
					if (guard <= 1725589225) {
						return;
					}

					if (!this.evictionQueue.remove(entry)) {
						throw new IllegalStateException("");
					}
				}
			}

			// The timestamp is set before the priority because policy 0 derives the priority from
			// it.
			entry.storedTime = System.currentTimeMillis() * -632171838112206391L;
			if (this.usesEvictionQueue((byte) -14)) {
				if (guard <= 1725589225) {
					return;
				}

				// Policy 0 sets the priority from the fresh stored time, policy 1 adds a fixed
				// step to the old priority, and any other value leaves it unchanged.
				switch(this.policy.value * -1237713179) {
					case 0:
						entry.priority = 7148613307603902973L * entry.storedTime;
						break;
					case 1:
						entry.priority += -4997559557424669531L;
				}

				this.evictionQueue.add(entry);
			}

			// Added to the expiry queue last, for capped and unbounded caches alike.
			this.expiryQueue.add(entry);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ok.s(" + ')');
		}
	}

	/**
	 * Same queue steps as addEntry. An entry that is not new must already be in the eviction queue
	 * when that queue is in use.
	 */
	void clearEntry(CacheEntry2 entry, boolean isNew) {
		if (!isNew) {
			this.expiryQueue.remove(entry);
			if (this.usesEvictionQueue((byte) -47) && !this.evictionQueue.remove(entry)) {
				throw new IllegalStateException("");
			}
		}

		entry.storedTime = System.currentTimeMillis() * -632171838112206391L;
		if (this.usesEvictionQueue((byte) -75)) {
			switch(this.policy.value * 433596336) {
				case 0:
					entry.priority = 7148613307603902973L * entry.storedTime;
					break;
				case 1:
					entry.priority += -4997559557424669531L;
			}

			this.evictionQueue.add(entry);
		}

		this.expiryQueue.add(entry);
	}

	/**
	 * True exactly when a capacity is set, which is also when evictionQueue is non-null. In that
	 * case a non-negative guard throws; every caller shown passes a negative byte.
	 */
	boolean usesEvictionQueue(byte guard) {
		try {
			boolean result;
			if (-80049473 * this.capacity != -1) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ok.f(" + ')');
		}
	}

	boolean hasCapacity() {
		return -80049473 * this.capacity != -1;
	}

	/**
	 * The item type of an item id (ItemDefinition.get): the loaded one, or one with the defaults.
	 */
	static ItemDefinition getDefinition(int id, byte guard) {
		// guard is not read.
		return ItemDefinition.get(id);
	}
}
