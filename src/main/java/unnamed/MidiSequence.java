/*
 * Parses MIDI file bytes into one cursor per track and reads events from them one at a time,
 * turning ticks into time through the tempo changes met so far. load finds the chunks and calls
 * restart. A reader then calls rewind, or reads each track's first delta time itself, and loops
 * nextTrack, seekTrack, readEvent, readDeltaTime and markPosition until allTracksDone. The
 * position field is shared by all tracks, so a track's offset must be marked before another track
 * is sought.
 */
package unnamed;

/**
 * Reads a standard MIDI file track by track. Each track keeps its read position and the tick of
 * its next event (trackTimes); a player seeks a track, reads its event, reads the following
 * delta time and marks the new position, always taking the track whose event comes first.
 * Times for the player come from getTickTime in units of microseconds times the division, so
 * one output sample covers division * 1000000 / outputRate units.
 */
public class MidiSequence {

	/** Microseconds per quarter note until the sequence sets its own tempo. */
	static final int DEFAULT_TEMPO = 500000;

	/** The file bytes, or null when no sequence is loaded. */
	byte[] data;

	/** Ticks per quarter note, from the header. */
	int division;

	/** Offset of the first event of each track. */
	int[] trackStarts;

	/** Saved read offset of each track. */
	int[] trackPositions;

	/** Tick of each track's next event, or -1 once the track has ended. */
	int[] trackTimes;

	/** Running status byte of each track. */
	int[] runningStatus;

	/** Read offset while a track is being read. */
	int position;

	/** The track last chosen by seekTrack. */
	int currentTrack;

	/** Tempo in microseconds per quarter note. */
	int tempo;

	/** Tick of the last tempo change, and its time in getTickTime units. */
	int tempoTick;
	long tempoTime;

	public MidiSequence() {
	}

	/**
	 * Takes a MIDI file: the MThd chunk gives the track count and division, then each MTrk
	 * chunk's events start a track at tick 0. Unknown chunks are skipped. A division in SMPTE
	 * form (negative) is turned into ticks per second by treating it as frames * ticks per frame
	 * at the default tempo's quarter note.
	 */
	void load(byte[] bytes) {
		// The chunk readers below work on data and position, so both are set before the walk.
		this.data = bytes;
		this.position = 0;
		int tracks = 0;
		// Room for 16 tracks at first, doubled when full below; a file with no track chunks gives
		// zero tracks.
		int[] starts = new int[16];
		// 96 ticks per quarter note stays unless a header supplies its own division.
		this.division = 96;
		// A chunk header needs 8 bytes, its id and its length; a shorter tail is left unread.
		while (this.position + 8 <= bytes.length) {
			int id = this.readInt();
			int length = this.readInt();
			// The body starts here; every chunk, known or not, is left at start + length.
			int start = this.position;
			if (id == 0x4d546864) {
				// Format and track count are read past; the tracks are counted from the track
				// chunks found instead.
				this.readShort();
				this.readShort();
				int value = this.readShort();
				if ((value & 0x8000) != 0) {
					// The high byte is a negative frame rate held as a signed byte: 0xE7 is -25,
					// negated to 25 frames. With 40 ticks per frame the division becomes 25 * 40 /
					// 2 = 500, halved because a quarter note lasts half a second at the default
					// tempo.
					int frames = -((byte) (value >> 8));
					int ticks = value & 255;
					value = frames * ticks / 2;
				}
				// A zero or negative result falls back to 96.
				this.division = value <= 0 ? 96 : value;
			} else if (id == 0x4d54726b) {
				// When full the array doubles, so the 17th track grows it from 16 to 32 entries.
				if (tracks == starts.length) {
					int[] grown = new int[tracks * 2];
					System.arraycopy(starts, 0, grown, 0, tracks);
					starts = grown;
				}
				starts[tracks] = start;
				tracks++;
			}
			this.position = start + length;
		}

		// Trims the starts to the count found; the per-track arrays all take that length.
		this.trackStarts = new int[tracks];
		System.arraycopy(starts, 0, this.trackStarts, 0, tracks);
		this.trackPositions = new int[tracks];
		this.trackTimes = new int[tracks];
		this.runningStatus = new int[tracks];
		// Every track now sits at its first byte; the first delta time is still unread.
		this.restart(0L);
	}

	/** Puts every track back at its first event, tick 0, with the tempo restarting at time. */
	void restart(long time) {
		for (int i = 0; i < this.trackStarts.length; i++) {
			this.trackPositions[i] = this.trackStarts[i];
			this.trackTimes[i] = 0;
			// Running status is cleared, so a new pass does not reuse the status left from the
			// previous one.
			this.runningStatus[i] = 0;
		}
		this.position = 0;
		this.currentTrack = 0;
		this.tempo = DEFAULT_TEMPO;
		this.tempoTick = 0;
		// The tempo change point moves to tick 0 at the given time, so getTickTime(0) returns
		// time.
		this.tempoTime = time;
	}

	/**
	 * After this isLoaded gives false, and the track methods must not be called until load runs
	 * again, since they read the arrays cleared here.
	 */
	void clear() {
		this.data = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTimes = null;
		this.runningStatus = null;
	}

	boolean isLoaded() {
		return this.data != null;
	}

	int trackCount() {
		return this.trackStarts.length;
	}

	/** Continues reading at the track's saved position. */
	void seekTrack(int track) {
		this.currentTrack = track;
		// Position is shared, so the previous track's offset must have been marked first or its
		// progress is lost.
		this.position = this.trackPositions[track];
	}

	/** Saves the read position as the track's position. */
	void markPosition(int track) {
		this.trackPositions[track] = this.position;
	}

	/** Reads the variable-length delta time that precedes the next event and adds it to the track's tick. */
	int readDeltaTime(int track) {
		int delta = this.readVarInt();
		// The delta is added, so trackTimes holds the absolute tick of the next event: from 0,
		// deltas of 96 and then 48 give ticks 96 and 144.
		this.trackTimes[track] += delta;
		return delta;
	}

	/** Marks the current track as ended. */
	void endTrack() {
		// A time of -1 keeps the track out of nextTrack and counts it as done in allTracksDone.
		this.trackTimes[this.currentTrack] = -1;
	}

	boolean allTracksDone() {
		for (int i = 0; i < this.trackTimes.length; i++) {
			if (this.trackTimes[i] >= 0) {
				return false;
			}
		}
		// A sequence with no tracks counts as done at once.
		return true;
	}

	/**
	 * The track whose next event comes first (the lowest index on a tie); 0 if every track has
	 * ended.
	 */
	int nextTrack() {
		// Starting at 0 makes track 0 the answer when every track has ended, so callers check
		// allTracksDone first.
		int best = 0;
		int bestTime = Integer.MAX_VALUE;
		for (int i = 0; i < this.trackTimes.length; i++) {
			int time = this.trackTimes[i];
			if (time >= 0 && time < bestTime) {
				best = i;
				bestTime = time;
			}
		}
		return best;
	}

	/** The time of a tick, given the tempo changes met so far (ticks at or after the last one). */
	long getTickTime(int tick) {
		// The long casts stop the product overflowing int, since 10000 ticks at 500000 is
		// 5000000000. Example: tempo 500000 from tick 0 at time 0 gives tick 96 the time 48000000;
		// with division 96 that is 500000 microseconds times the division, half a second.
		return this.tempoTime + (long) (tick - this.tempoTick) * (long) this.tempo;
	}

	/**
	 * Starts the sequence over with every track's first delta time read, its time continuing from
	 * the given time, so a looping sequence stays in step with what was already played.
	 */
	void rewind(long time) {
		// Unlike load, it keeps the time base passed in. Afterwards each track's time holds the
		// tick of its first event.
		this.restart(time);
		for (int i = 0; i < this.trackStarts.length; i++) {
			this.seekTrack(i);
			this.readDeltaTime(i);
			this.markPosition(i);
		}
	}

	/**
	 * Reads the event at the position. A channel message comes back packed as status |
	 * data1 << 8 | data2 << 16 (running status is followed). The end-of-track meta event gives 1,
	 * as does running past the track's data. A tempo meta event takes effect at the track's tick
	 * and gives 0; other meta and system-exclusive events are skipped and give 0.
	 */
	int readEvent(int track) {
		// Running past the end counts as end-of-track, so a track with no end meta event still
		// ends.
		if (this.position >= this.trackEnd(track)) {
			return 1;
		}

		int status = this.data[this.position] & 255;
		// A byte below 128 is data, so this track's last status applies and the byte is not
		// consumed here.
		if (status < 128) {
			status = this.runningStatus[track];
			// With no status yet, the stray data byte is skipped and 0 returned, so the caller
			// goes on to read a delta time.
			if (status == 0) {
				this.position++;
				return 0;
			}
		} else {
			this.position++;
		}

		if (status == 0xff) {
			int type = this.data[this.position++] & 255;
			int length = this.readVarInt();
			int start = this.position;
			// The meta body is jumped over before its type is acted on; start keeps its offset for
			// the tempo bytes.
			this.position = start + length;
			if (type == 0x2f) {
				return 1;
			}
			if (type == 0x51 && length >= 3) {
				int tick = this.trackTimes[track];
				// The time up to this tick is fixed under the old tempo before the new tempo is
				// stored, so ticks already passed keep their times.
				this.tempoTime = this.getTickTime(tick);
				this.tempoTick = tick;
				// Three big-endian bytes of microseconds per quarter note; 07 A1 20 gives 500000.
				this.tempo = (this.data[start] & 255) << 16 | (this.data[start + 1] & 255) << 8 | this.data[start + 2] & 255;
			}
			return 0;
		}

		// System-exclusive events are a variable length followed by the data; running status is
		// left unchanged.
		if (status == 0xf0 || status == 0xf7) {
			int length = this.readVarInt();
			this.position += length;
			return 0;
		}

		// Only channel messages set running status.
		this.runningStatus[track] = status;
		int type = status & 240;
		int first = this.data[this.position++] & 127;
		// Program change (192) and channel pressure (208) carry one data byte; the other channel
		// messages carry two.
		if (type == 192 || type == 208) {
			return status | first << 8;
		}
		int second = this.data[this.position++] & 127;
		return status | first << 8 | second << 16;
	}

	int trackEnd(int track) {
		int start = this.trackStarts[track];
		// The four bytes before a track's first event are its chunk length field, big-endian.
		int length = (this.data[start - 4] & 255) << 24 | (this.data[start - 3] & 255) << 16 | (this.data[start - 2] & 255) << 8 | this.data[start - 1] & 255;
		// Clipped to the data, so a length past the end of the file stops reading at its end.
		return Math.min(this.data.length, start + length);
	}

	int readVarInt() {
		int value = 0;
		// At most four bytes of 7 bits each, with the high bit meaning more follow: 81 00 gives
		// 128.
		for (int i = 0; i < 4 && this.position < this.data.length; i++) {
			int b = this.data[this.position++] & 255;
			value = value << 7 | b & 127;
			if ((b & 128) == 0) {
				break;
			}
		}
		return value;
	}

	int readInt() {
		int value = (this.data[this.position] & 255) << 24 | (this.data[this.position + 1] & 255) << 16 | (this.data[this.position + 2] & 255) << 8 | this.data[this.position + 3] & 255;
		this.position += 4;
		return value;
	}

	int readShort() {
		int value = (this.data[this.position] & 255) << 8 | this.data[this.position + 1] & 255;
		this.position += 2;
		return value;
	}
}
