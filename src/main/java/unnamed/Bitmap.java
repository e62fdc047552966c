/*
 * Holds a sprite's pixels and blits them into the shared RasterDrawer raster, whose array, width
 * and clip rectangle are read on every draw. setRaster or another raster must therefore be in
 * place first. The straight draws all go through copy, which clips to the rectangle, optionally
 * skips zero pixels and mixes in a colour. The rotated draws go through drawTurned, which walks
 * every target pixel and maps it back into the sprite.
 */
package unnamed;

/**
 * A true-colour sprite: width * height RGB pixels (0 is transparent), drawn at offsetX, offsetY
 * inside a sheet of baseOffset * frameCount pixels.
 */
public class Bitmap implements net.runelite.rs.api.RSSpritePixels {

	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	/**
	 * Width of the whole sheet the sprite was cut from.
	 */
	public int baseOffset;
	/**
	 * Height of the whole sheet the sprite was cut from.
	 */
	public int frameCount;

	public Bitmap() {
	}

	public Bitmap(int[] pixels, int width, int height) {
		this.pixels = pixels;
		// A sprite built from plain pixels fills its whole sheet, so the sheet size equals the
		// sprite size and there is no offset.
		this.width = this.baseOffset = width;
		this.height = this.frameCount = height;
		this.offsetX = this.offsetY = 0;
	}

	public Bitmap(int width, int height) {
		// The new array is all zero, which the skipping draws treat as transparent.
		this(new int[width * height], width, height);
	}

	/**
	 * Makes this sprite the raster that the 2D routines draw into.
	 */
	public void setRaster() {
		RasterDrawer.setRaster(this.pixels, this.width, this.height);
	}

	/**
	 * Copies every pixel, transparent ones included, clipped to the raster's clip rectangle.
	 */
	public void drawAt(int x, int y) {
		this.copy(x + this.offsetX, y + this.offsetY, false, 256, 0);
	}

	/**
	 * Copies the pixels that are not 0.
	 */
	public void drawPlain(int x, int y) {
		this.copy(x + this.offsetX, y + this.offsetY, true, 256, 0);
	}

	/**
	 * Draws the pixels that are not 0, each mixed with colour: alpha 256 gives the colour, 0 the
	 * sprite.
	 */
	public void drawBlended(int x, int y, int alpha, int colour) {
		this.copy(x + this.offsetX, y + this.offsetY, true, 256 - alpha, colour);
	}

	void copy(int x, int y, boolean skipTransparent, int keep, int colour) {
		int[] raster = RasterDrawer.pixels;
		// Nothing is drawn while either array is missing.
		if (raster == null || this.pixels == null) {
			return;
		}

		// Example: a sprite 10 wide at x -3, with clipLeft 0 and clipRight 100, covers columns 0
		// to 6.
		int startX = Math.max(x, RasterDrawer.clipLeft);
		int endX = Math.min(x + this.width, RasterDrawer.clipRight);
		int startY = Math.max(y, RasterDrawer.clipTop);
		int endY = Math.min(y + this.height, RasterDrawer.clipBottom);

		for (int row = startY; row < endY; ++row) {
			// The source starts at the sprite column the clip skipped; in that example startX - x
			// is 3.
			int source = (row - y) * this.width + (startX - x);
			int target = row * RasterDrawer.width + startX;

			for (int column = startX; column < endX; ++column) {
				int pixel = this.pixels[source++];
				if (pixel != 0 || !skipTransparent) {
					// keep 256 would leave the pixel unchanged, so the mix is skipped.
					if (keep != 256) {
						pixel = mix(pixel, colour, keep);
					}

					raster[target] = pixel;
				}

				// target advances even for skipped pixels, so source and target stay on the same
				// column.
				++target;
			}
		}
	}

	/**
	 * Red and blue are scaled together under 0xff00ff, and green alone. Since keep plus other is
	 * 256, each channel's sum fits its 16-bit lane, and the masks keep its high byte, which >>> 8
	 * brings down without sign extension from red. Example: white with black at keep 128 gives
	 * 0x7f7f7f.
	 */
	static int mix(int pixel, int colour, int keep) {
		int other = 256 - keep;
		return ((pixel & 0xff00ff) * keep + (colour & 0xff00ff) * other & 0xff00ff00)
				+ ((pixel & 0xff00) * keep + (colour & 0xff00) * other & 0xff0000) >>> 8;
	}

	/**
	 * Draws into the rectangle x, y, width, height the sprite turned by angle (radians) and scaled
	 * by zoom / 256, with the sprite point anchorX, anchorY at the rectangle's centre.
	 */
	public void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, double angle, int zoom) {
		this.drawTurned(x, y, width, height, anchorX, anchorY, angle, zoom, null, null);
	}

	/**
	 * As the other drawRotated, with the angle in 2048ths of a turn and each row limited to the
	 * columns starts[row] .. starts[row] + lengths[row] (the minimap's round mask).
	 */
	public void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, int rotation, int zoom,
			int[] starts, int[] lengths) {
		// rotation & 2047 wraps to one turn, so 512 is a quarter turn (pi / 2) and 2048 is 0.
		this.drawTurned(x, y, width, height, anchorX, anchorY, (double) (rotation & 2047) * Math.PI / 1024.0D, zoom,
				starts, lengths);
	}

	void drawTurned(int x, int y, int width, int height, int anchorX, int anchorY, double angle, int zoom, int[] starts,
			int[] lengths) {
		int[] raster = RasterDrawer.pixels;
		if (raster == null || this.pixels == null || zoom == 0) {
			return;
		}

		// Both steps are scaled by 256 / zoom, so zoom 512 moves half a sprite pixel per target
		// pixel and draws the sprite twice as large.
		double sin = Math.sin(angle) * 256.0D / (double) zoom;
		double cos = Math.cos(angle) * 256.0D / (double) zoom;
		// Each target pixel is mapped back into the sprite, so turning and scaling leave no gaps.
		int centreX = width / 2;
		int centreY = height / 2;

		for (int row = 0; row < height; ++row) {
			int targetY = y + row;
			if (targetY < RasterDrawer.clipTop || targetY >= RasterDrawer.clipBottom) {
				continue;
			}

			int first = 0;
			int last = width;
			if (starts != null) {
				// Rows beyond the mask arrays end the draw.
				if (row >= starts.length) {
					break;
				}

				first = starts[row];
				last = first + lengths[row];
			}

			for (int column = first; column < last; ++column) {
				int targetX = x + column;
				if (targetX < RasterDrawer.clipLeft || targetX >= RasterDrawer.clipRight) {
					continue;
				}

				int dx = column - centreX;
				int dy = row - centreY;
				// The offset from the rectangle's centre is turned and added to the anchor, so the
				// anchor point lands at the centre.
				int sourceX = anchorX + (int) (dx * cos + dy * sin);
				int sourceY = anchorY + (int) (dy * cos - dx * sin);
				if (sourceX >= 0 && sourceX < this.width && sourceY >= 0 && sourceY < this.height) {
					int pixel = this.pixels[sourceY * this.width + sourceX];
					// With a mask, every in-range pixel inside it is written, zero included;
					// without one, zero stays transparent.
					if (pixel != 0 || starts != null) {
						raster[targetY * RasterDrawer.width + targetX] = pixel;
					}
				}
			}
		}
	}
}
