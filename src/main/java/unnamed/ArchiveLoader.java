/*
 * Static state only: a scaled map-centre chunk row, and a menu reset that sets the entry count to
 * zero.
 */
package unnamed;

/**
 * Holder for the map-centre chunk row and the menu reset.
 */
public class ArchiveLoader {

	/**
	 * Chunk row at the centre of the loaded map area, stored multiplied by 1357578115 (read back
	 * with -909932757).
	 */
	static int centreChunkY;

	/**
	 * Empties the right-click menu; callers refill the default entry afterwards.
	 */
	static void clearMenu(int check) {
		client.menuOptionsCount = 0;
	}
}
