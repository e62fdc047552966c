/*
 * drawRegion only forwards to Overlay.buffer, so that buffer must exist before the call; boxWidth
 * is a plain shared int, 0 until set.
 */
package unnamed;

/**
 * The layout of a box of text on the canvas: its width, and the pushing of a changed region of
 * the back buffer to the screen.
 */
public class Layout {

	static int boxWidth;

	/**
	 * Shows the width x height region at (x, y) of the back buffer on the screen, leaving the
	 * rest as it is.
	 */
	static void drawRegion(int x, int y, int width, int height, byte guard) {
		Overlay.buffer.drawRegion(x, y, width, height);
	}
}
