/*
 * An abstract linked-list record. Subclasses supply buffer readers and sink appliers, the guarded
 * pair and the unguarded copies taking the same inputs, and two static helpers sit beside them.
 */
package unnamed;

/**
 * One record of a clan channel update list (ComponentList2): decodeHeader reads the record from
 * the update and deliver applies it to the channel. readFieldsA, readFieldsB and readValue are
 * copies of decodeHeader without the guard, and applyAlt is a copy of deliver.
 */
public abstract class ClanRecordBase extends LinkedNode {

	abstract void decodeHeader(Buffer buffer, byte guard);

	abstract void deliver(ClanChannelSink sink, int guard);

	abstract void readFieldsA(Buffer buffer);

	abstract void readFieldsB(Buffer buffer);

	abstract void readValue(Buffer buffer);

	abstract void applyAlt(ClanChannelSink sink);

	/**
	 * Loads the interface group before its components are looked up. A group that is not yet
	 * available is left for a later load.
	 */
	static void prepareInterface(int groupId, byte guard) {
		// The guard byte goes unused; only the group id reaches the loader.
		TextureLoader.loadArchive(groupId, -91961917);
	}

	/**
	 * The characters accepted by the record filter of an input field: ASCII letters and digits.
	 */
	static boolean isRecordChar(char c, int guard) {
		// Only the three ASCII ranges pass, so spaces, punctuation and non-ASCII letters such as é
		// all return false.
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
	}
}
