/*
 * Each frame, render first steps the gain and pan ramp, then mixes the interpolated sample at the
 * current position into the buffer, then calls step to move the position and handle the loop and
 * the ends. The setters only change fields between render calls. stop is the single way out: it
 * marks the stream stopped and unlinks it. A stream built on a null or empty sound starts stopped,
 * so render never reads its samples.
 */
package unnamed;

/**
 * Plays one RawSound as a PCM stream: a music voice (MusicPatchNode.patchRef) or an area sound
 * (ObjectSound). The read position and the rate are counted in 1/256 of a source sample, so a
 * rate of 256 plays the sound at the output rate; samples between two source samples are
 * interpolated linearly. Gain is linear: a source sample (-128..127) times the gain is its
 * output value (the mix buffer holds 24-bit values, so a gain near 65536 is full scale). Pan runs
 * from 0 (left) to 16384 (right), 8192 is the centre; with mono output the pan is not used.
 * <p>
 * Looping: with a loop count other than 0 the part from the sound's loopStart to its loopEnd
 * repeats (-1 without end, n for n more passes). A sound marked looping plays that part forward
 * and backward in turn instead of jumping back. A stream that runs off either end of the sound,
 * or whose fade-out has reached silence, stops and leaves the mixer it sits in.
 */
public class ModelRef extends PcmStream {

	RawSound sound;

	/** Read position, in 1/256 source sample. */
	int position;

	/** Step per output frame, in 1/256 source sample; never below 1. */
	int rate;

	/** True while playing toward the start of the sound. */
	boolean backwards;

	/** Remaining loop passes: -1 forever, 0 none. */
	int loopCount;

	int gain;

	int pan;

	/** Frames left in the current volume ramp, and the gain and pan it ends on. */
	int rampLeft;
	int targetGain;
	int targetPan;

	/** Set by fadeOut: the stream stops once the ramp has brought it to silence. */
	boolean fading;

	boolean stopped;

	ModelRef(RawSound sound, int rate, int gain, int pan) {
		this.sound = sound;
		// Clamped so the position always moves; at rate 0 the stream would hold one sample and
		// never reach an end.
		this.rate = rate < 1 ? 1 : rate;
		this.gain = gain;
		this.pan = pan;
		this.targetGain = gain;
		this.targetPan = pan;
		this.loopCount = 0;
		this.position = 0;
		if (sound == null || sound.samples == null || sound.samples.length == 0) {
			this.stopped = true;
		}
	}

	/**
	 * A centred stream playing the sound at factor percent of its own rate, at level 0..256
	 * (256 is full scale).
	 */
	static ModelRef create(RawSound sound, int factor, int level) {
		int outputRate = SettingsApplier.status * 335675507;
		int rate = 256;
		if (sound != null && outputRate > 0) {
			// Long arithmetic keeps the product from overflowing. For example, sound rate 22050,
			// factor 200 and output rate 22050 give 22050 * 256 * 200 / (100 * 22050) = 512, which
			// is double speed. Without a sound or a positive output rate, the rate stays 256.
			rate = (int) ((long) sound.rate * 256L * (long) factor / (100L * (long) outputRate));
		}
		return new ModelRef(sound, rate, level << 8, 8192);
	}

	void setLoopCount(int count) {
		this.loopCount = count;
	}

	/** Sets the level (0..256, as for create) at once. */
	void setVolume(int level) {
		this.setGain(level << 8);
	}

	void setGain(int gain) {
		this.gain = gain;
		this.targetGain = gain;
		// Cancels any ramp and any fade, so a stream that was fading out keeps playing at this
		// gain.
		this.rampLeft = 0;
		this.fading = false;
	}

	void setRate(int rate) {
		this.rate = rate < 1 ? 1 : rate;
	}

	void setPosition(int position) {
		this.position = position;
	}

	void setBackwards(boolean backwards) {
		this.backwards = backwards;
	}

	/** Glides gain and pan to the targets over the given number of frames. */
	void rampTo(int frames, int gain, int pan) {
		this.fading = false;
		if (frames <= 0) {
			this.gain = gain;
			this.pan = pan;
			this.targetGain = gain;
			this.targetPan = pan;
			this.rampLeft = 0;
			return;
		}
		this.targetGain = gain;
		this.targetPan = pan;
		this.rampLeft = frames;
	}

	/** Ramps to silence over the given number of frames, after which the stream stops. */
	void fadeOut(int frames) {
		this.rampTo(frames, 0, this.pan);
		// Set after rampTo, because rampTo clears it. With no frames the gain is already 0, so the
		// stream stops at once.
		this.fading = true;
		if (frames <= 0) {
			this.stop();
		}
	}

	/** True until the stream has stopped. */
	boolean isActive() {
		return !this.stopped;
	}

	boolean isStopped() {
		return this.stopped;
	}

	/** True while the stream still makes sound or is ramping toward some. */
	boolean isAudible() {
		return !this.stopped && (this.gain != 0 || this.targetGain != 0 || this.rampLeft > 0);
	}

	void stop() {
		this.stopped = true;
		this.removeFromList();
	}

	@Override
	protected void fillBuffer(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void skipSamples(int count) {
		this.render(null, 0, count);
	}

	/** Plays length frames into buffer from offset, or only advances when buffer is null. */
	void render(int[] buffer, int offset, int length) {
		boolean stereo = AudioChannel.stereo;
		for (int frame = 0; frame < length && !this.stopped; frame++) {
			if (this.rampLeft > 0) {
				// Each frame adds the remaining difference divided by the frames left: 0 to 1000
				// over 4 frames adds 250 each time. The last frame snaps to the target, which
				// makes up any truncation.
				this.gain += (this.targetGain - this.gain) / this.rampLeft;
				this.pan += (this.targetPan - this.pan) / this.rampLeft;
				this.rampLeft--;
				if (this.rampLeft == 0) {
					this.gain = this.targetGain;
					this.pan = this.targetPan;
					if (this.fading) {
						// Returning skips this frame's write, which would be silent at gain 0
						// anyway.
						this.stop();
						return;
					}
				}
			}

			if (buffer != null) {
				int value = this.sampleAt(this.position);
				if (stereo) {
					// The + is applied before the <<, so this is (offset + frame) * 2, the left
					// slot of an interleaved pair.
					int index = offset + frame << 1;
					// At centre pan, (16384 - 8192) >> 13 is a factor of 1, so each side gets
					// value * gain as in mono. At pan 0 the left gets twice that and the right
					// nothing. Long keeps 127 * 65536 * 16384 from overflowing.
					buffer[index] += (int) ((long) value * this.gain * (long) (16384 - this.pan) >> 13);
					buffer[index + 1] += (int) ((long) value * this.gain * (long) this.pan >> 13);
				} else {
					buffer[offset + frame] += value * this.gain;
				}
			}

			this.step();
		}
	}

	/** The source sample at a position in 1/256 sample, interpolated with the next one. */
	int sampleAt(int position) {
		byte[] samples = this.sound.samples;
		int index = position >> 8;
		if (index < 0 || index >= samples.length) {
			return 0;
		}
		int fraction = position & 255;
		int first = samples[index];
		// At the last sample the sample is paired with itself, so nothing past the array is read.
		int second = index + 1 < samples.length ? samples[index + 1] : first;
		// For example, samples 20 and 40 at fraction 128 give 20 + (20 * 128 >> 8) = 30.
		return first + ((second - first) * fraction >> 8);
	}

	/** Moves the position one frame on, turning or wrapping at the loop and stopping at the ends. */
	void step() {
		int length = this.sound.samples.length;
		int loopStart = Math.max(0, this.sound.loopStart);
		int loopEnd = Math.min(length, this.sound.loopEnd);
		// With loopCount 0, or a loop range that is empty after clamping to the data, the sound
		// plays straight through to an end and stops.
		boolean canLoop = this.loopCount != 0 && loopEnd > loopStart;
		int start = loopStart << 8;
		int end = loopEnd << 8;

		if (!this.backwards) {
			this.position += this.rate;
			if (canLoop && this.position >= end) {
				if (this.sound.looping) {
					// Reflects the overshoot back from the end: with end 256000, position 256100
					// becomes 255899. The pass is counted later, when the stream turns at the
					// start.
					this.position = end + end - 1 - this.position;
					this.backwards = true;
				} else {
					this.position -= end - start;
					this.countLoop();
				}
				// A rate larger than the whole loop can still overshoot, so the position is
				// clamped into the loop.
				if (this.position < start) {
					this.position = start;
				}
			} else if (this.position >= length << 8) {
				this.stop();
			}
		} else {
			this.position -= this.rate;
			// Only a crossing from inside the loop wraps or turns; a stream already below the
			// start runs on to 0 and stops.
			if (canLoop && this.position < start && this.position + this.rate >= start) {
				if (this.sound.looping) {
					this.position = start + start - this.position;
					this.backwards = false;
					this.countLoop();
				} else {
					this.position += end - start;
				}
				if (this.position >= end) {
					this.position = end - 1;
				}
			} else if (this.position < 0) {
				this.stop();
			}
		}
	}

	void countLoop() {
		// A count of -1 is never decremented, so it loops forever. Once the count reaches 0,
		// canLoop is false and the sound runs on to its end.
		if (this.loopCount > 0) {
			this.loopCount--;
		}
	}
}
