/*
 * Instances only carry these fields. setType and setMode store their first argument and ignore the
 * second. regionCoords is one static table shared across the program and is not part of any
 * instance.
 */
package unnamed;

/**
 * The state an entry of GeEventData carries: a state and a mode byte, a unit price and a total
 * quantity, offsets and a move index. The class also keeps the key table of the loaded map regions (four ints per region,
 * read by MapLoader and used by SceneUtils to open each region's files).
 */
public class MoveState {

	static int[][] regionCoords;

	int type;

	int mode;

	/** The unit price (stored * -959130001, read * 679692431). */
	int value;

	/** The total quantity (stored * -1367991815, read * 1942837321). */
	int totalQuantity;

	int offsetX;

	int offsetY;

	int moveIndex;

	MoveState() {
	}

	void setType(int type, int guard) {
		this.type = type;
	}

	void setMode(int mode, byte guard) {
		this.mode = mode;
	}
}
