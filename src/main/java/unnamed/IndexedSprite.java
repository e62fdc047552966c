/*
 * Draws palette-indexed sprites into the shared raster, using RasterDrawer's pixels and clip.
 * setPosition copies the stored pixels one to one after trimming them to the clip. setRegion
 * scales the whole frame to a box by nearest-pixel sampling. Both skip palette index 0 and leave
 * the raster unchanged there.
 */
package unnamed;

/**
 * A palette sprite: one byte per pixel indexing palette, index 0 transparent. The pixels cover
 * subWidth x subHeight and sit at (xOffset, yOffset) inside a frame of width x height.
 */
public class IndexedSprite {

	public int width;

	public int height;

	public int xOffset;

	public int yOffset;

	public int subWidth;

	public int subHeight;

	public int[] palette;

	public byte[] pixels;

	public IndexedSprite() {
	}

	/**
	 * Draws the sprite with its frame's top left corner at (x, y), clipped to the raster's clip.
	 */
	public void setPosition(int x, int y) {
		// From here on, x and y are the top left of the stored pixels, not of the frame.
		x += this.xOffset;
		y += this.yOffset;
		int source = 0;
		int drawWidth = this.subWidth;
		int drawHeight = this.subHeight;
		int sourceSkip = 0;
		// Rows above clipTop are skipped by moving source forward one whole stored row for each
		// row cut.
		if (y < RasterDrawer.clipTop) {
			int cut = RasterDrawer.clipTop - y;
			drawHeight -= cut;
			y = RasterDrawer.clipTop;
			source += cut * this.subWidth;
		}

		if (y + drawHeight > RasterDrawer.clipBottom) {
			drawHeight = RasterDrawer.clipBottom - y;
		}

		// Example: with subWidth 10 and x three pixels left of clipLeft, drawWidth becomes 7,
		// source moves 3 and sourceSkip is 3. So after its 7 pixels each row jumps 3 to the fourth
		// pixel of the next row.
		if (x < RasterDrawer.clipLeft) {
			int cut = RasterDrawer.clipLeft - x;
			drawWidth -= cut;
			x = RasterDrawer.clipLeft;
			source += cut;
			sourceSkip += cut;
		}

		// clipRight and clipBottom are exclusive; pixels cut on the right are skipped at the end
		// of each row.
		if (x + drawWidth > RasterDrawer.clipRight) {
			int cut = x + drawWidth - RasterDrawer.clipRight;
			drawWidth -= cut;
			sourceSkip += cut;
		}

		// A sprite wholly outside the clip ends up with a zero or negative size here and draws
		// nothing.
		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		int target = x + y * RasterDrawer.width;
		int targetSkip = RasterDrawer.width - drawWidth;
		for (int row = 0; row < drawHeight; ++row) {
			for (int column = 0; column < drawWidth; ++column) {
				// The & 255 turns byte values 128 to 255 into positive palette indices.
				int index = this.pixels[source++] & 255;
				if (index != 0) {
					RasterDrawer.pixels[target] = this.palette[index];
				}
				++target;
			}
			source += sourceSkip;
			target += targetSkip;
		}
	}

	/** The same drawing as setPosition, under the name most callers use. */
	public void draw(int x, int y) {
		this.setPosition(x, y);
	}

	/**
	 * Draws the sprite's frame stretched or shrunk to fill the box width x height at (x, y),
	 * clipped to the raster's clip.
	 */
	public void setRegion(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0 || this.width <= 0 || this.height <= 0) {
			return;
		}

		for (int row = 0; row < height; ++row) {
			int targetY = y + row;
			if (targetY < RasterDrawer.clipTop || targetY >= RasterDrawer.clipBottom) {
				continue;
			}

			// Example: a frame 20 high drawn into a box 40 high maps row 10 to frame row 5, and
			// with yOffset 2 that is stored row 3. Frame rows outside the stored pixels are left
			// undrawn.
			int frameY = row * this.height / height - this.yOffset;
			if (frameY < 0 || frameY >= this.subHeight) {
				continue;
			}

			for (int column = 0; column < width; ++column) {
				int targetX = x + column;
				if (targetX < RasterDrawer.clipLeft || targetX >= RasterDrawer.clipRight) {
					continue;
				}

				int frameX = column * this.width / width - this.xOffset;
				if (frameX < 0 || frameX >= this.subWidth) {
					continue;
				}

				int index = this.pixels[frameX + frameY * this.subWidth] & 255;
				if (index != 0) {
					RasterDrawer.pixels[targetX + targetY * RasterDrawer.width] = this.palette[index];
				}
			}
		}
	}
}
