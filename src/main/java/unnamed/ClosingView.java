/*
 * Fills the whole raster with colour 0; both fonts and the guard go unused.
 */
package unnamed;

/**
 * What the title screen shows while the client closes: the title area cleared to black.
 */
public class ClosingView {
	static void draw(BaseFont font, BaseFont smallFont, int guard) {
		RasterDrawer.fillRect(0, 0, RasterDrawer.width, RasterDrawer.height, 0);
	}
}
