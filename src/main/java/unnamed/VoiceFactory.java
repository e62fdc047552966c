/*
 * Static factory: create passes its four arguments unchanged to a new ModelRef, so all playback
 * behaviour lives in that class.
 */
package unnamed;

/**
 * Builds the PCM stream of a music voice: MidiPcmStream starts each note through create with the
 * rate, gain and pan that it computed for the note.
 */
public class VoiceFactory {

	VoiceFactory() {
	}

	/**
	 * A stream playing sound at rate (1/256 source sample per output frame, as
	 * MidiPcmStream.getSubStreamPitch gives it), with the given gain (getVoiceVolume) and pan
	 * (getScaledVolume, 0 left to 16384 right).
	 */
	static ModelRef create(RawSound sound, int rate, int gain, int pan) {
		return new ModelRef(sound, rate, gain, pan);
	}
}
