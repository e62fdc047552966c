/*
 * Checks the client's sprite and font decoding: first on a sheet built here, whose results land in
 * static fields, then on SampleArt's archives as served through ServedArchive.writeArt. The last
 * test renders a glyph into a raster set with RasterDrawer.setRaster and counts the pixels in the
 * text colour, once unclipped and once partly off the left edge.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sprite sheets and fonts written by SampleArt, served as CacheWriter lays them out, decoded by the client. */
class SpriteDecodeTest {

	@TempDir
	Path temp;

	/** A two-sprite sheet in the layout parseSpriteData reads, built by hand. */
	@Test
	void decodesHandWrittenSheet() {
		byte[] sheet = {
				// sprite 0: mode 0, 2 x 1 pixels; sprite 1: mode 1 (columns), 2 x 2 pixels
				0, 1, 0, 1, 1, 2, 2, 1,
				// palette entries 1 and 2
				(byte) 0xff, 0, 0, 0, 0, 0,
				// sheet 3 x 4, palette size - 1
				0, 3, 0, 4, 2,
				// x offsets, y offsets, widths, heights
				0, 1, 0, 0, 0, 0, 0, 2, 0, 2, 0, 2, 0, 1, 0, 2,
				// count
				0, 2 };
		// parseSpriteData leaves its results in static fields. Several of them are stored encoded
		// and are read back by multiplying with their constants.
		SpriteLoader.parseSpriteData(sheet);
		assertEquals(2, SpriteLoader.sheetCount * 40815511);
		assertEquals(3, SpriteLoader.baseOffset * -274714745);
		assertEquals(4, SpriteLoader.frameCount * -1370648099);
		assertEquals(1, SpriteLoader.offsets[0]);
		assertEquals(2, OffsetTable.yOffsets[1]);
		assertEquals(0xff0000, ListenerOnClick.palette[1]);
		// a stored black becomes 1, so only index 0 is transparent
		assertEquals(1, ListenerOnClick.palette[2]);
		// Sprite 0 is stored row by row: its first pixel is palette index 1 and its second is 0,
		// the transparent index.
		assertEquals(1, IntBoolField.pixels[0][0]);
		assertEquals(0, IntBoolField.pixels[0][1]);
		// column order: (0,0)=1 (0,1)=2 (1,0)=2 (1,1)=1
		assertEquals(1, IntBoolField.pixels[1][0]);
		assertEquals(2, IntBoolField.pixels[1][1]);
		assertEquals(2, IntBoolField.pixels[1][2]);
		assertEquals(1, IntBoolField.pixels[1][3]);
	}

	/** The title sprites and a font come out of the archives as SampleArt drew them. */
	@Test
	void decodesSampleArtFromArchives() throws IOException {
		ServedArchive[] archives = ServedArchive.writeArt(this.temp.toFile());
		// writeArt returns the sprite, title and font archives in that order; runes is a sheet of
		// 12 sprites, each 64 wide.
		IndexedSprite[] runes = SampleTable.loadRecords(archives[0], "runes", "", 0);
		assertEquals(12, runes.length);
		assertEquals(64, runes[0].subWidth);
		IndexedSprite box = VarcIntDecoder.loadIndexedSprite(archives[0], "titlebox", "", 749635841);
		assertEquals(360, box.width);
		assertEquals(200, box.subHeight);

		ClippedFont font = SpriteLoader.loadNamedSheet(archives[0], archives[2], "font_plain12", "");
		assertNotNull(font);
		assertTrue(font.lineHeight > 8);
		assertTrue(font.stringWidth("WWW") > font.stringWidth("iii"));

		// title.jpg is read from the title archive and decoded as an image.
		Bitmap title = ImageDecoder2.decodeImage(archives[1].getFile("title.jpg", "", (byte) 0), (byte) 0);
		assertEquals(383, title.width);
		assertEquals(503, title.height);
	}

	/** A glyph drawn into a pixel buffer sets ink pixels in the text colour, clipped to the raster. */
	@Test
	void drawsGlyphIntoPixelBuffer() throws IOException {
		ServedArchive[] archives = ServedArchive.writeArt(this.temp.toFile());
		ClippedFont font = SpriteLoader.loadNamedSheet(archives[0], archives[2], "font_bold12", "");
		int[] pixels = new int[40 * 20];
		// The raster is a new all-zero 40 x 20 array, so any non-zero pixel came from this draw.
		RasterDrawer.setRaster(pixels, 40, 20);
		font.drawLeft("H", 2, 16, 0x00ff00, -1);
		int ink = 0;
		int leftmost = 40;
		// Each pixel is either the ink colour or still 0, which shows the glyph wrote no other
		// colour; i % 40 gives a pixel's column.
		for (int i = 0; i < pixels.length; ++i) {
			if (pixels[i] == 0x00ff00) {
				++ink;
				leftmost = Math.min(leftmost, i % 40);
			} else {
				assertEquals(0, pixels[i]);
			}
		}
		assertTrue(ink > 10, "ink pixels: " + ink);
		// Drawn at x 2, so no ink may land left of column 2.
		assertTrue(leftmost >= 2);

		// drawn 3 pixels past the left edge, the glyph loses its left stem to the clip
		RasterDrawer.setRaster(pixels = new int[40 * 20], 40, 20);
		font.drawLeft("H", -3, 16, 0x00ff00, -1);
		int inkClipped = 0;
		for (int i = 0; i < pixels.length; ++i) {
			if (pixels[i] == 0x00ff00) {
				++inkClipped;
			}
		}
		// Some ink, but less than the unclipped draw: the clip cut off part of the glyph instead
		// of dropping it or drawing past the edge.
		assertTrue(inkClipped > 0 && inkClipped < ink, "clipped ink: " + inkClipped + " of " + ink);
	}
}
