/*
 * Software drawing on one shared int pixel array held in statics. setRaster picks the array and
 * resets the clip; setClip, drawFrame and the pushRaster/popRaster pair change or save the clip.
 * Every draw routine trims its shape to the clip before writing pixels at index x + y * width.
 * drawFrame can only narrow the clip, so widening it again needs setClip or a popRaster of a clip
 * saved earlier. Every routine returns quietly while no raster is set, and colours are stored as
 * given, with no blending.
 */
package unnamed;

/**
 * The 2D pixel routines on the current raster: an ARGB int array of width * height pixels, with a
 * clip rectangle [clipLeft, clipRight) x [clipTop, clipBottom) that every routine respects.
 */
public class RasterDrawer {

	/**
	 * Row-major layout. clearCanvas writes width * height entries, so the array needs at least
	 * that many.
	 */
	public static int[] pixels;
	public static int width;
	public static int height;
	/**
	 * Left and top are inclusive, right and bottom exclusive. Every pixel write keeps clipLeft <=
	 * x < clipRight and clipTop <= y < clipBottom.
	 */
	public static int clipLeft;
	public static int clipTop;
	public static int clipRight;
	public static int clipBottom;

	/**
	 * Makes the given array the current raster and clips to all of it.
	 */
	public static void setRaster(int[] pixels, int width, int height) {
		RasterDrawer.pixels = pixels;
		RasterDrawer.width = width;
		RasterDrawer.height = height;
		setClip(0, 0, width, height);
	}

	/**
	 * Each side is clamped to the raster separately, so left can still end up past right. That
	 * leaves an empty clip in which no routine draws anything.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > width) {
			right = width;
		}
		if (bottom > height) {
			bottom = height;
		}
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	/**
	 * Narrows the clip to its intersection with the rectangle.
	 */
	public static void drawFrame(int left, int top, int right, int bottom) {
		// Each bound only tightens. Example: with a clip of 0..100 and a rectangle of 20..200, the
		// new clip is 20..100.
		if (clipLeft < left) {
			clipLeft = left;
		}
		if (clipTop < top) {
			clipTop = top;
		}
		if (clipRight > right) {
			clipRight = right;
		}
		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	/** Saves the clip (left, top, right, bottom) into a 4-int array. */
	public static void pushRaster(int[] saved) {
		saved[0] = clipLeft;
		saved[1] = clipTop;
		saved[2] = clipRight;
		saved[3] = clipBottom;
	}

	/**
	 * Restores a clip saved by pushRaster, in the same left, top, right, bottom order. The values
	 * are taken as stored and are not clamped again.
	 */
	public static void popRaster(int[] saved) {
		clipLeft = saved[0];
		clipTop = saved[1];
		clipRight = saved[2];
		clipBottom = saved[3];
	}

	/** Clears the whole raster to black. */
	public static void clearCanvas() {
		if (pixels == null) {
			return;
		}
		// Ignores the clip: every pixel of the raster is zeroed.
		int count = width * height;
		for (int i = 0; i < count; ++i) {
			pixels[i] = 0;
		}
	}

	public static void fillRect(int x, int y, int w, int h, int color) {
		if (pixels == null) {
			return;
		}
		// Trims the rectangle to the clip. Example: x = -5 and w = 20 with clipLeft 0 become x = 0
		// and w = 15. A rectangle wholly outside the clip ends with w or h at or below zero, so
		// the loops draw nothing.
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		for (int row = 0; row < h; ++row) {
			// Each row needs its own start offset because rows lie width entries apart in the
			// array.
			int offset = x + (y + row) * width;
			for (int column = 0; column < w; ++column) {
				pixels[offset++] = color;
			}
		}
	}

	public static void fillBox(int x, int y, int w, int h, int color) {
		fillRect(x, y, w, h, color);
	}

	/**
	 * Same as fillRect: any alpha in the colour's top byte is stored as given, not blended.
	 */
	public static void fillBoxAlpha(int x, int y, int w, int h, int color) {
		fillRect(x, y, w, h, color);
	}

	/** The 1-pixel outline of a w x h rectangle. */
	public static void drawRect(int x, int y, int w, int h, int color) {
		// Both horizontal edges span the full width and both vertical edges the full height, so
		// each corner pixel is written twice. A w or h of 1 collapses the outline to a single
		// line.
		drawHorizontalLine(x, y, w, color);
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		// A row outside the clip draws nothing, so after this check only the x extent needs
		// trimming.
		if (pixels == null || y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int offset = x + y * width;
		for (int i = 0; i < length; ++i) {
			pixels[offset + i] = color;
		}
	}

	public static void drawVerticalLine(int x, int y, int length, int color) {
		if (pixels == null || x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int offset = x + y * width;
		for (int i = 0; i < length; ++i) {
			// Moves down one pixel by adding width to the index.
			pixels[offset + i * width] = color;
		}
	}

	/** A line between two points, stepping along the longer axis. */
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Steps along the longer span so the line has no gaps along that axis, and integer
		// division rounds each point toward zero. Example: (0,0) to (4,2) gives 4 steps and the
		// points (0,0), (1,0), (2,1), (3,1), (4,2).
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		// Equal endpoints would make the loop divide by zero, so a single pixel is set instead.
		if (steps == 0) {
			setPixel(x1, y1, color);
			return;
		}
		for (int i = 0; i <= steps; ++i) {
			setPixel(x1 + dx * i / steps, y1 + dy * i / steps, color);
		}
	}

	static void setPixel(int x, int y, int color) {
		if (pixels != null && x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
			// Written only when the point lies inside the clip.
			pixels[x + y * width] = color;
		}
	}

	/** A vertical gradient from topColor to bottomColor. */
	public static void fillGradient(int x, int y, int w, int h, int topColor, int bottomColor) {
		if (h <= 0) {
			return;
		}
		for (int row = 0; row < h; ++row) {
			// Blends each channel linearly. Row 0 is exactly topColor, and the last row, h - 1,
			// stops one step short of bottomColor. Example with h = 4, top red 0 and bottom red
			// 200: the rows get 0, 50, 100 and 150. The result carries no alpha byte.
			int r = ((topColor >> 16 & 255) * (h - row) + (bottomColor >> 16 & 255) * row) / h;
			int g = ((topColor >> 8 & 255) * (h - row) + (bottomColor >> 8 & 255) * row) / h;
			int b = ((topColor & 255) * (h - row) + (bottomColor & 255) * row) / h;
			drawHorizontalLine(x, y + row, w, r << 16 | g << 8 | b);
		}
	}

	/**
	 * Fills a shape given per row: row r covers lengths[r] pixels from x + starts[r].
	 */
	public static void fillMask(int x, int y, int color, int[] starts, int[] lengths) {
		for (int row = 0; row < starts.length; ++row) {
			// lengths needs at least starts.length entries; drawHorizontalLine clips each row.
			drawHorizontalLine(x + starts[row], y + row, lengths[row], color);
		}
	}

	/**
	 * Scales an n x n tile mask onto a w x h area. Marked cells (nonzero) take the foreground
	 * colour; the others take the background colour when drawBackground is set.
	 */
	public static void drawTileMask(int x, int y, int w, int h, int foreground, int background, byte[] mask, int n, boolean drawBackground) {
		// A zero or negative size returns at once, which also keeps the divisions by h and w from
		// dividing by zero.
		if (w <= 0 || h <= 0 || n <= 0) {
			return;
		}
		for (int row = 0; row < h; ++row) {
			// Nearest-neighbour scaling maps each output row back to row * n / h, and each column
			// likewise, so mask needs n * n bytes. Example: n = 4 drawn onto h = 8 gives mask rows
			// 0,0,1,1,2,2,3,3.
			int maskRow = row * n / h;
			for (int column = 0; column < w; ++column) {
				int maskColumn = column * n / w;
				if (mask[maskColumn + maskRow * n] != 0) {
					setPixel(x + column, y + row, foreground);
				} else if (drawBackground) {
					setPixel(x + column, y + row, background);
				}
			}
		}
	}
}
