/*
 * rawNoise depends only on its coordinates and ignores guard; smoothedNoise forwards to
 * SceneLoader.smoothNoise and ignores its guard too.
 */
package unnamed;

/**
 * Value noise for the terrain generator in SceneLoader: rawNoise gives each lattice point a fixed
 * pseudo-random value in 0..255, smoothedNoise blends it with its eight neighbours.
 */
public class NoiseGenerator {

	/** A hash of (x, y) to 0..255; the same point always gives the same value. */
	static int rawNoise(int x, int y, byte guard) {
		int h = x * 0x27d4eb2d ^ y * 0x165667b1;
		// Xor-shift and multiply rounds spread the high bits down into the low byte that is kept
		// at the end.
		h ^= h >>> 15;
		h *= 0x85ebca6b;
		h ^= h >>> 13;
		h *= 0xc2b2ae35;
		h ^= h >>> 16;
		return h & 255;
	}

	static int smoothedNoise(int x, int y, int guard) {
		return SceneLoader.smoothNoise(x, y);
	}
}
