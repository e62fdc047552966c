/*
 * Decodes one tone's fields from a buffer and renders the tone as integer PCM. decode must run
 * before synthesize, because a fresh tone has waveform 0 and renders silence. synthesize advances
 * a phase accumulator by the current frequency each sample and picks a waveform value in -1..1. It
 * then shapes that value with the attack and release ramps and scales it by volume.
 */
package unnamed;

/**
 * One tone of a synthesized sound effect (SoundEffectLoader holds up to 10): a waveform swept
 * from a start to an end frequency under a linear attack and release, placed offset milliseconds
 * into the effect and lasting duration milliseconds.
 *
 * Layout: waveform (byte, 1 square, 2 sine, 3 sawtooth, 4 noise; never 0, as a 0 byte marks an
 * empty slot), start and end frequency in Hz (shorts), volume (byte, 255 full scale), attack and
 * release in milliseconds (shorts), duration and offset in milliseconds (shorts).
 */
public class SoundTone {

	static final int SQUARE = 1;
	static final int SINE = 2;
	static final int SAWTOOTH = 3;
	static final int NOISE = 4;

	int waveform;
	int startFrequency;
	int endFrequency;
	int volume;
	int attack;
	int release;
	/** Length in milliseconds. */
	int duration;
	/** Start within the effect, in milliseconds. */
	int offset;

	SoundTone() {
	}

	void decode(Buffer buffer) {
		this.waveform = buffer.readUnsignedByte(953878016);
		this.startFrequency = buffer.readUnsignedShort(1190551230);
		this.endFrequency = buffer.readUnsignedShort(1190551230);
		this.volume = buffer.readUnsignedByte(953878016);
		this.attack = buffer.readUnsignedShort(1190551230);
		this.release = buffer.readUnsignedShort(1190551230);
		this.duration = buffer.readUnsignedShort(1190551230);
		this.offset = buffer.readUnsignedShort(1190551230);
	}

	/**
	 * count samples at 22050 Hz spanning durationMs milliseconds, in the 16-bit range (the mixer
	 * shifts them right by 8 to bytes).
	 */
	int[] synthesize(int count, int durationMs) {
		int[] samples = new int[count];
		// A zero count or waveform 0 returns the zeroed array as it is.
		if (count <= 0 || this.waveform == 0) {
			return samples;
		}

		// Full volume 255 gives a peak of 32640, which stays inside the 16-bit range.
		int peak = this.volume * 128;
		// Converts milliseconds to samples with integer division: a 50 ms attack is 50 * 22050 /
		// 1000 = 1102 samples.
		int attackSamples = this.attack * 22050 / 1000;
		int releaseSamples = this.release * 22050 / 1000;
		double phase = 0.0D;
		int noise = 0x2545f491;
		for (int i = 0; i < count; ++i) {
			// The frequency sweeps linearly with the sample index; halfway through a sweep from
			// 440 to 880 Hz it is 660 Hz.
			double frequency = this.startFrequency + (double) (this.endFrequency - this.startFrequency) * (double) i / (double) count;
			phase += frequency / 22050.0D;
			// Phase counts cycles and stays in [0, 1); at 441 Hz it advances by 0.02 per sample.
			phase -= Math.floor(phase);
			double value;
			if (this.waveform == SQUARE) {
				value = phase < 0.5D ? 1.0D : -1.0D;
			} else if (this.waveform == SINE) {
				value = Math.sin(phase * 2.0D * Math.PI);
			} else if (this.waveform == SAWTOOTH) {
				value = phase * 2.0D - 1.0D;
			} else if (this.waveform == NOISE) {
				// A linear congruential step that wraps in int. Bits 16-30 give 0..32767, which
				// maps to -1 up to about 0.99997.
				noise = noise * 1103515245 + 12345;
				value = (double) (noise >> 16 & 0x7fff) / 16383.5D - 1.0D;
			} else {
				value = 0.0D;
			}

			double envelope = 1.0D;
			// The attack ramps from 0 at the first sample up toward 1.
			if (attackSamples > 0 && i < attackSamples) {
				envelope = (double) i / (double) attackSamples;
			}

			// The release covers the last releaseSamples samples, and where it overlaps the attack
			// the smaller ramp wins. count - i never reaches 0, so the final sample keeps
			// 1/releaseSamples.
			if (releaseSamples > 0 && count - i < releaseSamples) {
				envelope = Math.min(envelope, (double) (count - i) / (double) releaseSamples);
			}

			// The cast truncates toward zero; a sine value of 0.5 with envelope 1 and peak 32640
			// gives 16320.
			samples[i] = (int) (value * envelope * (double) peak);
		}

		return samples;
	}
}
