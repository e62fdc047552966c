/*
 * Provides five fixed option constants with an index and an id, and a page cache of sequence
 * definitions that fills on demand from the config archive. It also has two entry points that
 * forward a player update's bit buffer to PlayerSync. getSequence builds a Sequence, decodes it
 * from its file when the file is at hand, and caches only decoded ones. isSequenceKnown tells a
 * file that does not exist from one that has not arrived yet.
 */
package unnamed;

/**
 * The game options that scripts read and set by id (opcodes 3203 to 3215): a flag and three
 * levels, with NONE standing for "no game option chosen". The class also holds the sequence
 * definitions (getSequence) and the player bit-section decode.
 */
public class GroupTable implements IndexedType {

	/**
	 * values() leaves NONE out, so iterating the options never yields it.
	 */
	static final GroupTable NONE = new GroupTable(0, -1);

	static final GroupTable FLAG = new GroupTable(1, 1);

	static final GroupTable PRIMARY = new GroupTable(2, 2);

	static final GroupTable SECONDARY = new GroupTable(3, 3);

	static final GroupTable TERTIARY = new GroupTable(4, 4);

	/** The config archive's group of the sequence definitions, one file per sequence id. */
	static final int SEQUENCE_GROUP = 40;

	/**
	 * Decoded sequences by id, at most 64 (as the other definitions); see getSequence.
	 */
	static PageCache sequences = new PageCache(64);

	/**
	 * index and id are kept multiplied: the constructor applies 1297793349 and 714727229, and
	 * getIndex and toString read them back with -267802227 and -1980862443.
	 */
	final int index;

	final int id;

	GroupTable(int index, int id) {
		this.index = index * 1297793349;
		this.id = id * 714727229;
	}

	/**
	 * Gives the same value as getIndex.
	 */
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
		// A new array on every call, so a caller may change it without disturbing the constants.
		return new GroupTable[]{FLAG, PRIMARY, SECONDARY, TERTIARY};
	}

	@Override
	public String toString() {
		// The stored id in decimal form.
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
		// decode and readPendingUpdates hand the whole buffer to the same PlayerSync pass, so
		// either name gives the same result.
		PlayerSync.syncPlayersB(buffer);
	}

	static final void readPendingUpdates(BitBuffer buffer, int guard) {
		PlayerSync.syncPlayersB(buffer);
	}

	/**
	 * The sequence with this id, decoded from file id of SEQUENCE_GROUP in the config archive
	 * (ArchiveStore.instance) and cached. Until the file is at hand (its group is being fetched,
	 * or the archive is not open yet) a sequence with no frames is given and nothing is cached, so
	 * a later call decodes it; an id with no file gives one with no frames too (isSequenceKnown false).
	 */
	static Sequence getSequence(int id, int guard) {
		// The id is widened to long, the same key that put uses below.
		Sequence sequence = (Sequence) sequences.get((long) id);
		if (sequence != null) {
			return sequence;
		}
		sequence = new Sequence(id);
		Archive archive = ArchiveStore.instance;
		// A negative id, or an archive that is not open yet, skips the file read. The empty
		// sequence then goes back uncached, and a new one is built on every such call.
		byte[] data = archive != null && id >= 0 ? archive.getFile(SEQUENCE_GROUP, id, (byte) 1) : null;
		if (data != null) {
			sequence.decode(new Buffer(data));
			// Only decoded sequences enter the cache; an empty placeholder is never stored, so the
			// next call tries the archive again.
			sequences.put(sequence, (long) id);
		}
		return sequence;
	}

	/**
	 * False when the config archive's index is there and names no file id in SEQUENCE_GROUP: the
	 * id is unknown (an index still being fetched counts as known).
	 */
	static boolean isSequenceKnown(int id) {
		Archive archive = ArchiveStore.instance;
		// True while there is no archive or no index, so every id counts as known until the index
		// says otherwise.
		return archive == null || archive.fileData == null || archive.isValidFile(SEQUENCE_GROUP, id);
	}

	/**
	 * A sequence definition: the frames an actor shows for it and how it behaves with others and
	 * with walking. Its file (config archive group SEQUENCE_GROUP, file = sequence id; this
	 * project's own format, no file shows it) is a list of opcodes, each followed by its value,
	 * 0 ending it; numbers are big-endian:
	 * <pre>
	 *   1  byte n, then n ushorts: the cycles each frame shows (frameLengths)
	 *   2  ushort: the frame the sequence goes back to after its last one (loopFrame; without
	 *      it the sequence ends after its last frame)
	 *   3  byte: priority; a new sequence replaces a running one of at most its priority (0)
	 *   4  byte: type, what the same sequence sent again does: 0 runs on, 1 restarts it, 2
	 *      restarts its loop count (0)
	 *   5  byte: the loops it plays at most before it ends (maxLoops, 99)
	 *   6  byte: walk behaviour, what walking does to it: 0 it plays on, 1 its frames hold while
	 *      the actor walks, 2 it ends when the actor walks (0)
	 *   7  byte: idle behaviour: 1 the actor's queued steps wait (it stands) until the sequence
	 *      has ended, 0 they are walked at once (0)
	 *   8  int: the skeletal keyframe set that animates it (keyframeSet, -1 for none)
	 * </pre>
	 * type and priority are kept encoded (the multipliers of PendingSpawn.updateSequence).
	 */
	static class Sequence {
		final int id;

		int type;

		int priority;

		/** Cycles each frame shows; empty for a sequence whose file is unknown or not at hand. */
		int[] frameLengths = new int[0];

		/**
		 * -1 means there is no loop frame; opcode 2 can set a value from 0 to 65535.
		 */
		int loopFrame = -1;

		int maxLoops = 99;

		int walkBehaviour;

		int idleBehaviour;

		/** The skeletal keyframe set id (opcode 8), -1 for none. */
		int keyframeSet = -1;

		Sequence(int id) {
			this.id = id;
			this.type = 0;
			this.priority = 0;
		}

		void decode(Buffer buffer) {
			// Reads opcode after opcode until a 0 byte, and an opcode above 8 reads no value.
			// Example: the bytes 1,2, 0,5, 0,3, 5,3, 0 give frameLengths {5, 3} and maxLoops 3,
			// with the rest left at their defaults.
			for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
				if (opcode == 1) {
					// The count is one byte, so there are at most 255 frames; a count of 0 leaves
					// the array empty, as for an unknown sequence.
					this.frameLengths = new int[buffer.readUnsignedByte(0)];
					for (int i = 0; i < this.frameLengths.length; ++i) {
						this.frameLengths[i] = buffer.readUnsignedShort(0);
					}
				} else if (opcode == 2) {
					this.loopFrame = buffer.readUnsignedShort(0);
				} else if (opcode == 3) {
					this.priority = buffer.readUnsignedByte(0) * -1178287687;
				} else if (opcode == 4) {
					this.type = buffer.readUnsignedByte(0) * -701675713;
				} else if (opcode == 5) {
					this.maxLoops = buffer.readUnsignedByte(0);
				} else if (opcode == 6) {
					this.walkBehaviour = buffer.readUnsignedByte(0);
				} else if (opcode == 7) {
					this.idleBehaviour = buffer.readUnsignedByte(0);
				} else if (opcode == 8) {
					// A signed four-byte read, so a stored -1 keeps the meaning "no keyframe set".
					this.keyframeSet = buffer.readInt(0);
				}
			}
		}
	}
}
