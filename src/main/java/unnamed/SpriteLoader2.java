/*
 * Grows a single bounding box from invalidate calls. The first call while dirty is false sets the
 * box outright, and later calls only widen it. The reference field is unrelated to the box.
 */
package unnamed;

/**
 * The screen area drawn outside the normal widget pass that must be copied to the window (the
 * union of the rectangles given to invalidate since the last take), and the state reference the
 * login screen compares with ReflectBridge.fallbackState before it offers the world button.
 */
public class SpriteLoader2 {
	static Object expectedState;

	static boolean dirty;
	static int dirtyX;
	static int dirtyY;
	static int dirtyRight;
	static int dirtyBottom;

	SpriteLoader2() throws Throwable {
		throw new Error();
	}

	static void invalidate(int x, int y, int width, int height, int guard) {
		// Right and bottom are exclusive: x 10 with width 5 gives right 15.
		int right = x + width;
		int bottom = y + height;
		if (!dirty) {
			dirtyX = x;
			dirtyY = y;
			dirtyRight = right;
			dirtyBottom = bottom;
			dirty = true;
			return;
		}
		// The box becomes the union of both areas; adding (0,0,4,4) to (2,2)-(8,8) gives
		// (0,0)-(8,8).
		if (x < dirtyX) {
			dirtyX = x;
		}
		if (y < dirtyY) {
			dirtyY = y;
		}
		if (right > dirtyRight) {
			dirtyRight = right;
		}
		if (bottom > dirtyBottom) {
			dirtyBottom = bottom;
		}
	}
}
