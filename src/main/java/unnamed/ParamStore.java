/*
 * Stores int-keyed values in a lazily built HashMap of IdKey entries and answers reads from that
 * map before falling back to the Loader. Each read method looks up the key's IdKey and returns its
 * tag as an int; with no entry, it returns loader.lookup cast to Integer. addValue, setValue and
 * putValue create or overwrite the entry, so later reads see the stored value instead of the
 * loader's. The iterators hand out the IdKey entries, or nothing while the map is null.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamStore implements IndexedStore {
	final Loader loader;
	Map entries;

	public ParamStore(Loader loader) {
		this.loader = loader;
	}

	@Override
	public int getFlags(int key, byte mode)
	{
		try {
			if(null != this.entries) {
				IdKey entry = (IdKey) this.entries.get(key);
				if(null != entry) {
					// An entry found with mode 64 or below throws IllegalStateException, wrapped
					// with qe.f; a missing entry falls back to the loader whatever the mode.
					if (mode > 64) {
						return ((Integer) entry.tag).intValue();
					} else
						throw new IllegalStateException();
				}
			}

			return ((Integer) this.loader.lookup(key, 1860534238)).intValue();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qe.f(" + ')');
		}
	}

	/**
	 * Reads the same way as getSize and getIndex; no entry is removed.
	 */
	@Override
	public int removeAt(int id)
	{
		if(null != this.entries) {
			IdKey entry = (IdKey) this.entries.get(id);
			if(null != entry) {
				return ((Integer) entry.tag).intValue();
			}
		}

		return ((Integer) this.loader.lookup(id, -1036122783)).intValue();
	}

	@Override
	public int getSize(int id)
	{
		if(null != this.entries) {
			IdKey entry = (IdKey) this.entries.get(id);
			if(null != entry) {
				return ((Integer) entry.tag).intValue();
			}
		}

		return ((Integer) this.loader.lookup(id, -397018166)).intValue();
	}

	@Override
	public int getIndex(int id)
	{
		if(null != this.entries) {
			IdKey entry = (IdKey) this.entries.get(id);
			if(null != entry) {
				return ((Integer) entry.tag).intValue();
			}
		}

		return ((Integer) this.loader.lookup(id, -1021644399)).intValue();
	}

	@Override
	public Iterator iterator()
	{
		try {
			return (null == this.entries ? Collections.emptyList() : this.entries.values()).iterator();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qe.iterator(" + ')');
		}
	}

	public Iterator iterateValues()
	{
		return (null == this.entries ? Collections.emptyList() : this.entries.values()).iterator();
	}

	/**
	 * An existing entry is updated in place, so each key keeps a single IdKey. Any tag read back
	 * later must be an Integer, or the read methods throw ClassCastException.
	 */
	@Override
	public void addValue(int key, Object value) {
		if (this.entries == null) {
			this.entries = new HashMap();
			this.entries.put(key, new IdKey(key, value));
		} else {
			IdKey entry = (IdKey) this.entries.get(key);
			if (entry == null) {
				this.entries.put(key, new IdKey(key, value));
			} else {
				entry.tag = value;
			}
		}
	}

	@Override
	public void setValue(int key, Object value) {
		if (this.entries == null) {
			this.entries = new HashMap();
			this.entries.put(key, new IdKey(key, value));
		} else {
			IdKey entry = (IdKey) this.entries.get(key);
			if (entry == null) {
				this.entries.put(key, new IdKey(key, value));
			} else {
				entry.tag = value;
			}
		}
	}

	public Iterator iterateAllValues()
	{
		return (null == this.entries ? Collections.emptyList() : this.entries.values()).iterator();
	}

	/**
	 * With a guard that is not below -88013940, a null map throws IllegalStateException wrapped as
	 * qe.w and a new key is skipped, while an existing key is still overwritten.
	 */
	@Override
	public void putValue(int key, Object value, int guard) {
		try {
			if (this.entries == null) {
				if (guard < -88013940) {
					this.entries = new HashMap();
					this.entries.put(key, new IdKey(key, value));
				} else
					throw new IllegalStateException();
			} else {
				IdKey entry = (IdKey) this.entries.get(key);
				if (entry == null) {
					if (guard < -88013940) {
						this.entries.put(key, new IdKey(key, value));
					}
				} else
					entry.tag = value;
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qe.w(" + ')');
		}
	}
}
