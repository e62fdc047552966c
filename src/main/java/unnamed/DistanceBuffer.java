/*
 * Static arrays only, with no code; the scene builder fills and reads them directly.
 */
package unnamed;

/**
 * Scratch arrays of the scene builder: per-row tile counts of the sliding colour average,
 * per-row distances, and the map scratch data that is dropped after a load.
 */
public class DistanceBuffer {
	static int[] tileCount;
	static int[] distances;
	static byte[][] mapScratch;
}
