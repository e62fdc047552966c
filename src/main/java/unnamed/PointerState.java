/*
 * Static slots for the mouse-picking test point, a tracking flag, and the hit count and hit flag;
 * the class has no behaviour.
 */
package unnamed;

/**
 * The point being tested against the scene for mouse picking (x written * -1523112529, y written
 * * 734756039), whether picking is on, and what it has found so far.
 */
public class PointerState {

	static int x;
	static int y;
	static boolean tracking;
	static int hitCount;
	static boolean hitFound;
}
