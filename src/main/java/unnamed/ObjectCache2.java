/*
 * A new object is built for each full channel packet. readChannel reads the header, passes each
 * member record to readMember, sorts once with flush, and only then publishes the object in
 * ValueType2.sharedCache, so the previous channel stays in place until the new one is complete.
 * Later member updates run readMember on the published object. Members are FriendsChatMember
 * instances from the factory methods, capped at CAPACITY.
 */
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

	/**
	 * A friends chat packet (PacketHandler.SERVER_FRIENDS_CHAT): joins the channel it names, or
	 * leaves the one joined when the name is empty (ClientUtil2.reset). Layout: channel name,
	 * owner (strings), flag (ubyte, op 3616), the local player's rank (byte, op 3618), then the
	 * members up to the end, each as readMember reads it.
	 */
	static void readChannel(Buffer packet, int end) {
		String title = packet.readString(0);
		if (title.length() == 0) {
			// Returns before building a channel object; the rest of the packet is not read.
			ClientUtil2.reset(-615655692);
			return;
		}
		ObjectCache2 channel = new ObjectCache2();
		channel.title = title;
		channel.text = packet.readString(0);
		channel.flag = packet.readUnsignedByte(953878016);
		channel.id = packet.readByte(0) * -414265771;
		// end is an absolute buffer offset, so members are read until the packet ends, however
		// many there are.
		while (packet.offset * -612074329 < end) {
			channel.readMember(packet);
		}
		channel.flush(0);
		ValueType2.sharedCache = channel;
	}

	/**
	 * One member, whole (readChannel) or changed (PacketHandler.SERVER_FRIENDS_CHAT_MEMBER, on the
	 * joined channel): name (string), world (ushort; 0 means the member left and is removed),
	 * rank (byte). A new name is added at the end, a known one keeps its place.
	 */
	void readMember(Buffer packet) {
		DisplayName name = new DisplayName(packet.readString(0), ScriptFlags.defaultFlags);
		int world = packet.readUnsignedShort(0);
		int rank = packet.readByte(0);
		BuddyEntry member = (BuddyEntry) this.getUser(name, (byte) 0);
		// A departure for a name that is not on the list is ignored.
		if (world == 0) {
			if (member != null) {
				this.removeUser(member, 0);
			}
			return;
		}
		if (member == null) {
			member = (BuddyEntry) this.addUser(name, null, 0);
			// addUser gives null once the list holds CAPACITY members, and that member is then
			// skipped.
			if (member == null) {
				return;
			}
		}
		member.world = world * -403217983;
		member.rank = rank * 1340865643;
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
