/*
 * Raster wraps a BufferedImage whose int array is the pixels field itself, so whatever
 * RasterDrawer writes after flush lands in the image without copying. draw and drawRegion then
 * paint that image onto the component. padString is independent of the rest.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * The back buffer the 2D routines draw into (buffer), the world-select star sprites, and a
 * string helper.
 */
public class Overlay {

	static Raster buffer;
	static IndexedSprite[] stars;

	/** length copies of c. */
	static String padString(char c, int length, int guard) {
		// A negative length throws NegativeArraySizeException; a length of 0 gives an empty
		// string.
		char[] chars = new char[length];
		for (int i = 0; i < length; ++i) {
			chars[i] = c;
		}
		return new String(chars);
	}

	/**
	 * An ARGB pixel buffer backed by an image, shown on a component. width is read * -1648940081.
	 */
	static final class Raster {

		final int[] pixels;
		int width;
		final int height;
		final BufferedImage image;
		final Component component;

		Raster(int width, int height, Component component) {
			this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			// This array is the image's own storage, not a copy, which is why draw shows the
			// latest pixels.
			this.pixels = ((DataBufferInt) this.image.getRaster().getDataBuffer()).getData();
			this.width = width * 430308143;
			this.height = height;
			this.component = component;
			// Called here so a new raster becomes the drawing target as soon as it exists.
			this.flush(0);
		}

		/** Makes this buffer the raster the 2D routines draw into. */
		void flush(int guard) {
			RasterDrawer.setRaster(this.pixels, this.width * -1648940081, this.height);
		}

		/** Shows the whole buffer on the component with its corner at (x, y). */
		void draw(int x, int y, byte guard) {
			// getGraphics gives null while the component is not displayable, and nothing is drawn
			// then.
			Graphics graphics = this.component == null ? null : this.component.getGraphics();
			if (graphics != null) {
				try {
					graphics.drawImage(this.image, x, y, null);
				} finally {
					// Disposed in finally so the graphics context is released even when drawImage
					// throws.
					graphics.dispose();
				}
			}
		}

		void render(int x, int y, byte guard) {
			this.draw(x, y, guard);
		}

		/** Shows only the w x h region at (x, y). */
		void drawRegion(int x, int y, int w, int h) {
			Graphics graphics = this.component == null ? null : this.component.getGraphics();
			if (graphics != null) {
				try {
					// The image is still drawn at 0,0 and clipped, so the region's pixels land at
					// the same coordinates on the component.
					graphics.setClip(x, y, w, h);
					graphics.drawImage(this.image, 0, 0, null);
				} finally {
					graphics.dispose();
				}
			}
		}
	}
}
