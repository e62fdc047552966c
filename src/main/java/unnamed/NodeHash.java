/*
 * Each named method forwards to the matching TileObjectBuilder method, casting between Node and
 * User. Each typed factory casts the result of an abstract factory that the subclass supplies. The
 * subclass must therefore return User objects and User arrays (or arrays of a subtype); a plain
 * Node[] would fail the cast at run time.
 */
package unnamed;

/**
 * A user list (TileObjectBuilder) under the names the ignore list uses: lookup, create, relink,
 * unlink and count, with the entry factories createArray/createEntry supplied by the subclass.
 */
public abstract class NodeHash extends TileObjectBuilder {

	NodeHash(int capacity) {
		super(capacity);
	}

	abstract Node[] createArray(int size);

	abstract Node createEntry(int guard);

	abstract Node createNode();

	abstract Node createNodeAlt();

	abstract Node[] createArrayChecked(int size, int guard);

	abstract Node[] createArrayAlt(int size);

	User createUser(int guard) {
		return (User) this.createEntry(guard);
	}

	User[] createUserArray(int size, int guard) {
		// Both arguments beyond size are dropped, and the array comes from createArray, not
		// createArrayChecked.
		return (User[]) this.createArray(size);
	}

	User newUser() {
		return (User) this.createNode();
	}

	User[] newUserArray(int size) {
		// newUserArray and makeUserArray both go to createArrayAlt.
		return (User[]) this.createArrayAlt(size);
	}

	User[] makeUserArray(int size) {
		return (User[]) this.createArrayAlt(size);
	}

	User makeUser() {
		return (User) this.createNodeAlt();
	}

	/** The entry stored under the current name, or null. */
	Node lookup(DisplayName name, byte guard) {
		return this.getUser(name, guard);
	}

	/** Adds an entry with these names; null when the list is full. */
	Node create(DisplayName name, DisplayName previous, int guard) {
		return this.addUser(name, previous, guard);
	}

	/** Stores the entry under new names. */
	void relink(Node entry, DisplayName name, DisplayName previous, int guard) {
		this.setNames((User) entry, name, previous, guard);
	}

	void unlink(Node entry, int guard) {
		this.removeUser((User) entry, guard);
	}

	int count(int guard) {
		return this.getCount(guard);
	}

	/** True when the name, current or previous, is on the list. */
	boolean contains(DisplayName name, byte guard) {
		// This method passes 0 instead of its own guard; containsIgnore passes the caller's guard
		// through.
		return this.containsUser(name, (short) 0);
	}

	boolean containsIgnore(DisplayName name, short guard) {
		return this.containsUser(name, guard);
	}

	/** Removes the name's entry; true when there was one. */
	boolean canAddIgnore(DisplayName name, int guard) {
		return this.canAddFriend(name, guard);
	}
}
