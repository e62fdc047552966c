/*
 * Seventeen fixed instances whose index is their position, 0..16, so getIndex picks a sample-grid
 * column directly. Example: NINTH has index 8, the ninth column. The height static is separate
 * shared state kept in the same class. Unlike height, index is stored plainly, without a
 * multiplier.
 */
package unnamed;

/**
 * Seventeen size steps, each with its column index 0..16 in the sample grids. The statics hold the
 * canvas height (read * -1659069287).
 */
public class ScreenSize {

	public static final ScreenSize FIRST = new ScreenSize(0);
	public static final ScreenSize SECOND = new ScreenSize(1);
	public static final ScreenSize THIRD = new ScreenSize(2);
	public static final ScreenSize FOURTH = new ScreenSize(3);
	public static final ScreenSize FIFTH = new ScreenSize(4);
	public static final ScreenSize SIXTH = new ScreenSize(5);
	public static final ScreenSize SEVENTH = new ScreenSize(6);
	public static final ScreenSize EIGHTH = new ScreenSize(7);
	public static final ScreenSize NINTH = new ScreenSize(8);
	public static final ScreenSize TENTH = new ScreenSize(9);
	public static final ScreenSize ELEVENTH = new ScreenSize(10);
	public static final ScreenSize TWELFTH = new ScreenSize(11);
	public static final ScreenSize THIRTEENTH = new ScreenSize(12);
	public static final ScreenSize FOURTEENTH = new ScreenSize(13);
	public static final ScreenSize FIFTEENTH = new ScreenSize(14);
	public static final ScreenSize SIXTEENTH = new ScreenSize(15);
	public static final ScreenSize SEVENTEENTH = new ScreenSize(16);

	/** Canvas height; read * -1659069287. */
	static int height;

	final int index;

	ScreenSize(int index) {
		this.index = index;
	}

	/**
	 * Returns index unchanged.
	 */
	int getIndex(int guard) {
		return this.index;
	}
}
