// Stand-in: projecting world points onto the viewport belongs to the 3D renderer, a host that is
// not rebuilt here. With no camera model every point counts as off screen, and the zoom scale is
// the unit scale (256).
package unnamed;

public class Projection {

	/** The distance scale for a camera pitch; 256 is the unit scale. */
	static int getScale(int pitch, byte guard) {
		return 256;
	}

	/**
	 * Would project the scene point (x, y, height) to client.hintArrowScreenX/Y; with no renderer
	 * both are set to -1, meaning not on screen.
	 */
	static void worldToScreen(int x, int y, int height, byte guard) {
		client.hintArrowScreenX = -1007334259;
		client.hintArrowScreenY = 1181370925;
	}
}
