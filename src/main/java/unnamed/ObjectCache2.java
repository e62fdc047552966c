package unnamed;

/**
 * The friends chat channel the client has joined (ValueType2.sharedCache): its title, owner flag,
 * id (read * -2029011203) and members, kept in the order of the comparators registered by the
 * sort script ops.
 */
public class ObjectCache2 extends TileObjectBuilder {

	static final int CAPACITY = 500;

	String title;
	/** The channel owner's name as shown (script op 3625). */
	String text;
	int flag;
	int id;

	ObjectCache2() {
		super(CAPACITY);
	}

	User createUser(int guard) {
		return new FriendsChatMember();
	}

	User[] createUserArray(int size, int guard) {
		return new FriendsChatMember[size];
	}

	User newUser() {
		return new FriendsChatMember();
	}

	User[] newUserArray(int size) {
		return new FriendsChatMember[size];
	}

	User[] makeUserArray(int size) {
		return new FriendsChatMember[size];
	}

	User makeUser() {
		return new FriendsChatMember();
	}

	/** Puts the members back in order after names or worlds changed. */
	void flush(int guard) {
		this.sortByOrder(guard);
	}

	/** Drops every member and the sort order. */
	void clear(int guard) {
		this.clearAll(guard);
		this.order = null;
	}
}
