/*
 * Fourteen shared constants cover codes 0 to 13 in even/odd pairs, for example TWO and THREE.
 * Every code is kept encoded, so readers must undo the multiplication.
 */
package unnamed;

/**
 * The sprite indices of the world list's row backgrounds: even codes for normal worlds, the next
 * odd code for the same kind of world in its alternate style.
 */
public class MapBounds {

	static final MapBounds ZERO = new MapBounds(0);

	static final MapBounds ONE = new MapBounds(1);

	static final MapBounds TWO = new MapBounds(2);

	static final MapBounds THREE = new MapBounds(3);

	static final MapBounds FOUR = new MapBounds(4);

	static final MapBounds FIVE = new MapBounds(5);

	static final MapBounds SIX = new MapBounds(6);

	static final MapBounds SEVEN = new MapBounds(7);

	static final MapBounds EIGHT = new MapBounds(8);

	static final MapBounds NINE = new MapBounds(9);

	static final MapBounds TEN = new MapBounds(10);

	static final MapBounds ELEVEN = new MapBounds(11);

	static final MapBounds TWELVE = new MapBounds(12);

	static final MapBounds THIRTEEN = new MapBounds(13);

	final int code;

	MapBounds(int code) {
		// The code is stored multiplied by 1293518187 with 32-bit wraparound, so ZERO stores 0.
		this.code = code * 1293518187;
	}
}
