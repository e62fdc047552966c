/*
 * Holds a MIDI file and, on request, builds a table of the patches it plays and the keys played on
 * each, by walking every event through a MidiSequence in time order. The table stays until
 * clearPatchTable; callers read it to know which patches and keys to load.
 */
package unnamed;

/**
 * A piece of music as standard MIDI file bytes, with the table of patches and keys it plays. The
 * table is built on demand so a player can load exactly the patches and samples it needs, and
 * dropped once they are all in.
 */
public class MidiTrackGroup {

	/** The MIDI file: an MThd header chunk followed by the MTrk track chunks. */
	byte[] midiData;

	/** MidiEvent nodes keyed by patch id, or null while not built. */
	NodeHashTable patchTable;

	public MidiTrackGroup(byte[] midiData) {
		this.midiData = midiData;
	}

	/**
	 * Walks every event of the sequence in time order, following each channel's bank
	 * (controllers 0 and 32) and program, and marks each key started by a note-on against the
	 * patch its channel has at that moment. Channels start on bank 0, program 0. Does nothing if
	 * the table is already built.
	 */
	void buildPatchTable() {
		if (this.patchTable != null) {
			return;
		}

		this.patchTable = new NodeHashTable(16);
		int[] bank = new int[16];
		int[] program = new int[16];
		MidiSequence sequence = new MidiSequence();
		sequence.load(this.midiData);
		int count = sequence.trackCount();
		// Each track's first delta time is read, so nextTrack compares the ticks of the tracks'
		// first events.
		for (int i = 0; i < count; i++) {
			sequence.seekTrack(i);
			sequence.readDeltaTime(i);
			sequence.markPosition(i);
		}

		while (!sequence.allTracksDone()) {
			int track = sequence.nextTrack();
			sequence.seekTrack(track);
			int event = sequence.readEvent(track);
			if (event == 1) {
				// An ended track's position is still saved; its time of -1 keeps it out of
				// nextTrack from now on.
				sequence.endTrack();
				sequence.markPosition(track);
				continue;
			}

			int status = event & 240;
			int channel = event & 15;
			if (status == 176) {
				int controller = event >> 8 & 127;
				int value = event >> 16 & 127;
				if (controller == 0) {
					// Controller 0 sets bits 14 to 20 and controller 32 bits 7 to 13: values 1 and
					// 2 give 16384 + 256 = 16640.
					bank[channel] = (bank[channel] & ~0x1fc000) + (value << 14);
				}

				if (controller == 32) {
					bank[channel] = (bank[channel] & ~0x3f80) + (value << 7);
				}
			} else if (status == 192) {
				// The bank is taken when the program changes: program 5 on bank 16640 gives patch
				// 16645, and a later bank change alone does not move it.
				program[channel] = bank[channel] + (event >> 8 & 127);
			} else if (status == 144 && (event >> 16 & 127) > 0) {
				int patchId = program[channel];
				MidiEvent entry = (MidiEvent) this.patchTable.findNode((long) patchId);
				if (entry == null) {
					entry = new MidiEvent((long) patchId);
					this.patchTable.put(entry, (long) patchId);
				}

				entry.data[event >> 8 & 127] = 1;
			}

			// After every event, the ones ignored here included, the next delta time is read and
			// the offset saved before another track is sought.
			sequence.readDeltaTime(track);
			sequence.markPosition(track);
		}
	}

	/** Drops the patch table; the next buildPatchTable makes it again. */
	void clearPatchTable() {
		this.patchTable = null;
	}
}
