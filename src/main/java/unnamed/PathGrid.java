/*
 * The route search tables are static, so every search shares them and reuses them between calls;
 * each search overwrites them, and one must not begin while another still reads them. The mixer
 * for area sounds and the debug flag are plain shared settings.
 */
package unnamed;

/**
 * Shared working tables of the route search (GeEventData.walkTo, SoundUtil): per tile of the
 * 128 x 128 search area the direction it was reached from and its cost, a 4096-entry ring queue,
 * and the tile the search ended on (destX read * 1024596909, destY read * -822786029). The
 * statics also hold the mixer that area sounds play through and the debug flag.
 */
public class PathGrid {

	static final int SIZE = 128;

	static int[][] directions = new int[SIZE][SIZE];
	static int[][] costs = new int[SIZE][SIZE];
	static int[] queueX = new int[4096];
	static int[] queueY = new int[4096];
	static int destX;
	static int destY;

	static PcmMixer soundQueue;
	static boolean debugMode;
}
