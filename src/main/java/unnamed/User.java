/*
 * Abstract list entry that keeps a current and an optional previous DisplayName and orders itself
 * by the current name's text. setNames sets both names and rejects a null current name. Each
 * compare method casts its argument to User and forwards to compareByName, so all of them share
 * one ordering.
 */
package unnamed;

/**
 * One entry of a user list (a friend, an ignored name or a chat member): the current display
 * name, the previous one, and the position it was given when the list last changed. The compare
 * methods order entries by name; Friend replaces them with its own order.
 */
public abstract class User extends Node implements Comparable {
	DisplayName username;
	DisplayName previousName;
	/** Change counter value given by the list, stored multiplied by -801801849. */
	int rank3;

	User() {
	}

	public DisplayName getUsername() {
		return this.username;
	}

	/** The current display name (the list's key). */
	DisplayName getKey(int guard) {
		return this.username;
	}

	/** The current display name's text. */
	String getName(byte guard) {
		return this.username == null ? null : this.username.getName((short) 13332);
	}

	/** The previous display name's text, or "" when there is none. */
	String getPath(int guard) {
		return this.previousName == null ? "" : this.previousName.getName((short) 13332);
	}

	void setNames(DisplayName name, DisplayName previous) {
		if (name == null) {
			// A null current name is refused before any field changes, so a failed call leaves the
			// old names in place.
			throw new NullPointerException();
		}
		this.username = name;
		// An empty previous name (no rename) is kept as none, so the lists do not file every
		// unrenamed user under the one invalid name.
		this.previousName = previous != null && previous.isValid((byte) 0) ? previous : null;
	}

	/**
	 * Orders by the display name text; a missing name sorts last.
	 */
	int compareByName(User other) {
		String mine = this.username == null ? null : this.username.getName((short) 13332);
		String theirs = other.username == null ? null : other.username.getName((short) 13332);
		if (mine == null) {
			// Two missing names compare equal; if only this entry's name is missing it sorts
			// after, for example null against Bob gives 1.
			return theirs == null ? 0 : 1;
		}
		if (theirs == null) {
			return -1;
		}
		// String.compareTo is case-sensitive, so bob sorts after Zed, because lowercase letters
		// follow uppercase in UTF-16.
		return mine.compareTo(theirs);
	}

	public int compareObject(Object other) {
		// A non-User argument throws ClassCastException here and in every variant below.
		return this.compareByName((User) other);
	}

	public int compareWithFlag(Node other, int check) {
		return this.compareByName((User) other);
	}

	@Override
	public int compareTo(Object other) {
		return this.compareByName((User) other);
	}

	public int compareToFriend(Object other) {
		return this.compareByName((User) other);
	}

	public int compareWithObject(Object other) {
		return this.compareByName((User) other);
	}

	public int compareNode(Node other) {
		return this.compareByName((User) other);
	}

	public int compareToNode(Node other) {
		return this.compareByName((User) other);
	}

	public int compareWithNode(Node other) {
		return this.compareByName((User) other);
	}
}
