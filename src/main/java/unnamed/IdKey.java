/*
 * Hashable key pairing an int id with an optional tag object, suitable for use in hash-based
 * collections. The id is stored multiplied by one constant and multiplied by another wherever it
 * is compared or hashed. hashCode, equals and the three alias methods all agree: keys match when
 * their ids match and either both tags are null or the tags are equal.
 */
package unnamed;

public class IdKey {
	static ClanChannelSink sharedStore;
	public final int id;
	public Object tag;

	@Override
	public int hashCode() {
		try {
			// Combines the id with the tag's hash, using 0 for a null tag. For example, an id
			// reading back as 2 with a tag hash of 5 gives 31*2+5 = 67.
			return 31 * (this.id * -307864915) + (this.tag == null ? 0 : this.tag.hashCode());
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rm.hashCode(" + ')');
		}
	}

	/**
	 * Same comparison as equals, without the exception wrapping.
	 */
	public boolean matchesKey(Object other) {
		if (!(other instanceof IdKey)) {
			return false;
		} else {
			IdKey key = (IdKey)other;
			if (null == key.tag && null != this.tag) {
				return false;
			} else if (this.tag == null && key.tag != null) {
				return false;
			} else {
				// The earlier checks guarantee both tags are null or both non-null, so a null
				// key.tag here means a match on id alone.
				return this.id * -307864915 == key.id * -307864915 && (key.tag == null || key.tag.equals(this.tag));
			}
		}
	}

	public IdKey(int id) {
		// The id is kept multiplied by a constant, and every comparison and hash reads it back by
		// multiplying again.
		this.id = id * -1782441691;
	}

	public IdKey(int id, Object tag) {
		this.id = -1782441691 * id;
		this.tag = tag;
	}

	@Override
	public boolean equals(Object other) {
		try {
			if (!(other instanceof IdKey)) {
				return false;
			} else {
				IdKey key = (IdKey)other;
				if (null == key.tag && null != this.tag) {
					return false;
				} else if (this.tag == null && key.tag != null) {
					return false;
				} else {
					return this.id * -307864915 == key.id * -307864915 && (key.tag == null || key.tag.equals(this.tag));
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rm.equals(" + ')');
		}
	}

	public boolean sameKey(Object other) {
		if (!(other instanceof IdKey)) {
			return false;
		} else {
			IdKey key = (IdKey)other;
			if (null == key.tag && null != this.tag) {
				return false;
			} else if (this.tag == null && key.tag != null) {
				return false;
			} else {
				return this.id * -307864915 == key.id * -307864915 && (key.tag == null || key.tag.equals(this.tag));
			}
		}
	}

	public boolean isEqualTo(Object other) {
		if (!(other instanceof IdKey)) {
			return false;
		} else {
			IdKey key = (IdKey)other;
			if (null == key.tag && null != this.tag) {
				return false;
			} else if (this.tag == null && key.tag != null) {
				return false;
			} else {
				return this.id * -307864915 == key.id * -307864915 && (key.tag == null || key.tag.equals(this.tag));
			}
		}
	}

	public int identityHashCode() {
		// Returns Object's identity hash, ignoring id and tag, unlike the overridden hashCode.
		return super.hashCode();
	}
}
