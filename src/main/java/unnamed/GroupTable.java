package unnamed;

/**
 * The game options that scripts read and set by id (opcodes 3203 to 3215): a flag and three
 * levels, with NONE standing for "no game option chosen". The class also holds the sequence
 * lookup and the player bit-section decode.
 */
public class GroupTable implements IndexedType {

	static final GroupTable NONE = new GroupTable(0, -1);

	static final GroupTable FLAG = new GroupTable(1, 1);

	static final GroupTable PRIMARY = new GroupTable(2, 2);

	static final GroupTable SECONDARY = new GroupTable(3, 3);

	static final GroupTable TERTIARY = new GroupTable(4, 4);

	/**
	 * Sequences by id; see getSequence.
	 */
	static java.util.HashMap sequences = new java.util.HashMap();

	final int index;

	final int id;

	GroupTable(int index, int id) {
		this.index = index * 1297793349;
		this.id = id * 714727229;
	}

	@Override
	public int getIndexFor(byte guard) {
		return -267802227 * this.index;
	}

	@Override
	public int getIndex() {
		return -267802227 * this.index;
	}

	/**
	 * The options a script id may name, in id order.
	 */
	static GroupTable[] values() {
		return new GroupTable[]{FLAG, PRIMARY, SECONDARY, TERTIARY};
	}

	@Override
	public String toString() {
		return Integer.toString(-1980862443 * this.id);
	}

	/**
	 * The entry for a group id: cached after the first call.
	 */
	static GroupEntry get(int group, int guard) {
		return GroupEntry.get(group);
	}

	/**
	 * Reads the bit section of a player update: the four activity passes.
	 */
	static final void decode(BitBuffer buffer, int guard) {
		PlayerSync.syncPlayersB(buffer);
	}

	static final void readPendingUpdates(BitBuffer buffer, int guard) {
		PlayerSync.syncPlayersB(buffer);
	}

	/**
	 * The sequence with this id. A sequence nobody has registered yet is created with type 0 and
	 * priority 0 and kept, so later registrations fill in the same object.
	 */
	static Sequence getSequence(int id, int guard) {
		Sequence sequence = (Sequence) sequences.get(Integer.valueOf(id));
		if (sequence == null) {
			sequence = new Sequence(id);
			sequences.put(Integer.valueOf(id), sequence);
		}
		return sequence;
	}

	/**
	 * What an actor needs to know about a sequence when another one starts: how a repeat restarts
	 * it (type) and whether it may be replaced (priority).
	 */
	static class Sequence {
		final int id;

		int type;

		int priority;

		Sequence(int id) {
			this.id = id;
			this.type = 0;
			this.priority = 0;
		}
	}
}
