/*
 * Maps a camera pitch to a distance scale by clamping the pitch and interpolating linearly with
 * integer arithmetic, which rounds down. Only static members; the constructor always throws.
 */
package unnamed;

/**
 * The camera distance scale (256 = 1.0) for a camera pitch. Pitch runs from 128 (level) to 383
 * (looking down); the scale rises linearly from 256 to 384 over that range, so a steeper camera
 * stands further back.
 */
public class ZoomCalculator {
	static final int MIN_PITCH = 128;
	static final int MAX_PITCH = 383;
	static final int MIN_SCALE = 256;
	static final int MAX_SCALE = 384;

	ZoomCalculator() throws Throwable {
		throw new Error();
	}

	static int scaleForPitch(int pitch, byte guard) {
		if (pitch < MIN_PITCH) {
			pitch = MIN_PITCH;
		} else if (pitch > MAX_PITCH) {
			pitch = MAX_PITCH;
		}
		// Example: pitch 255 gives 256 + 127 * 128 / 255 = 256 + 63 = 319; pitch 383 gives 384,
		// and pitch 100 is clamped to 128 and gives 256.
		return MIN_SCALE + (pitch - MIN_PITCH) * (MAX_SCALE - MIN_SCALE) / (MAX_PITCH - MIN_PITCH);
	}
}
