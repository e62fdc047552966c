/*
 * A hash table node that records, for one patch, the keys a sequence plays with it; MidiTrackGroup
 * fills these while it walks a sequence.
 */
package unnamed;

/**
 * One entry of a MidiTrackGroup's patch table: the patch (program number with its bank bits) that
 * a sequence uses, and which of the 128 keys it plays with that patch (data[key] != 0).
 */
public class MidiEvent extends LinkedNode {

	/** The patch id, the same number as the node's hash in the table. */
	long key;

	/** One flag per key, non-zero when the sequence plays that key on this patch. */
	byte[] data;

	MidiEvent(long key) {
		this.key = key;
		// One entry per MIDI key 0 to 127, all zero until a note-on marks one.
		this.data = new byte[128];
	}
}
