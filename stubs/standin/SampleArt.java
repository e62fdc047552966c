package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Stand-in input for the update server's cache: the art that the title screen, the world-select
 * screen and the fonts need, drawn here with java.awt (placeholder pictures and glyphs rendered from
 * a system font), written as plain input groups for CacheWriter:
 *
 * <pre>
 *   IN/8/&lt;group&gt;.bin    sprite sheets (title sprites, buttons, runes, world-select sprites, font glyphs)
 *   IN/10/&lt;group&gt;.bin   the title picture ("title.jpg", a JPEG)
 *   IN/13/&lt;group&gt;.bin   font metrics, one group per font, named as its glyph sheet in 8
 *   IN/&lt;a&gt;/archive.properties   group names, and the name "" for each group's file 0
 * </pre>
 *
 * Sprite sheet, as SpriteLoader.parseSpriteData reads it (all numbers big-endian):
 * <pre>
 *   per sprite: byte mode (0 = rows), then width * height palette indices (0 transparent)
 *   palette: (size - 1) * 3 bytes, RGB of entries 1 .. size - 1
 *   ushort sheet width, ushort sheet height, byte size - 1
 *   ushort[n] x offsets, ushort[n] y offsets, ushort[n] widths, ushort[n] heights
 *   ushort n
 * </pre>
 * Font metrics, as BaseFont reads them: 256 advances (one byte each), then the line height (the
 * ascent). Glyph i of the font's sheet is character i, its offsets measured from the top of the
 * line box (baseline - line height).
 */
public final class SampleArt {

	public static final int SPRITE_ARCHIVE = 8;

	public static final int TITLE_ARCHIVE = 10;

	public static final int FONT_ARCHIVE = 13;

	/** A narrow family (the labels sit 40 pixels before their fields); AWT falls back to Dialog without it. */
	static final String CONDENSED = "DejaVu Sans Condensed";

	/** The fonts written: group name, AWT family, style, size. */
	static final Object[][] FONTS = {
			{ "font_bold12", CONDENSED, Integer.valueOf(Font.BOLD), Integer.valueOf(11) },
			{ "font_plain11", CONDENSED, Integer.valueOf(Font.PLAIN), Integer.valueOf(10) },
			{ "font_plain12", CONDENSED, Integer.valueOf(Font.PLAIN), Integer.valueOf(12) } };

	private SampleArt() {
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java standin.SampleArt IN");
			System.exit(2);
		}
		write(new File(args[0]));
	}

	/** Writes the art into inDir (created when missing); existing files of the same name are replaced. */
	public static void write(File inDir) throws IOException {
		Group sprites = new Group(new File(inDir, Integer.toString(SPRITE_ARCHIVE)));
		Group title = new Group(new File(inDir, Integer.toString(TITLE_ARCHIVE)));
		Group fonts = new Group(new File(inDir, Integer.toString(FONT_ARCHIVE)));

		title.add("title.jpg", titlePicture());

		sprites.add("logo", sheet(new BufferedImage[] { logo() }));
		sprites.add("titlebox", sheet(new BufferedImage[] { box(360, 200, new Color(40, 34, 24), new Color(130, 110, 70)) }));
		sprites.add("titlebutton", sheet(new BufferedImage[] { box(147, 41, new Color(70, 58, 36), new Color(170, 150, 100)) }));
		sprites.add("titlebutton_large", sheet(new BufferedImage[] { box(200, 41, new Color(70, 58, 36), new Color(170, 150, 100)) }));
		sprites.add("play_now_text", sheet(new BufferedImage[] { label("Play Now", 120, 24) }));
		sprites.add("titlebutton_wide42,1", sheet(new BufferedImage[] { box(200, 42, new Color(70, 58, 36), new Color(170, 150, 100)) }));
		sprites.add("runes", sheet(runes()));
		sprites.add("title_mute", sheet(new BufferedImage[] { muteIcon(true), muteIcon(false) }));
		sprites.add("options_radio_buttons,0", sheet(new BufferedImage[] { checkbox(false, false) }));
		sprites.add("options_radio_buttons,2", sheet(new BufferedImage[] { checkbox(false, true) }));
		sprites.add("options_radio_buttons,4", sheet(new BufferedImage[] { checkbox(true, false) }));
		sprites.add("options_radio_buttons,6", sheet(new BufferedImage[] { checkbox(true, true) }));
		sprites.add("sl_button", sheet(new BufferedImage[] { box(100, 35, new Color(50, 50, 50), new Color(150, 150, 150)) }));
		sprites.add("sl_back", sheet(worldRows()));
		sprites.add("sl_flags", sheet(flags()));
		sprites.add("sl_arrows", sheet(arrows()));
		sprites.add("sl_stars", sheet(new BufferedImage[] { star(new Color(200, 200, 200)), star(new Color(240, 200, 40)) }));
		sprites.add("leftarrow", sheet(new BufferedImage[] { bigArrow(true) }));
		sprites.add("rightarrow", sheet(new BufferedImage[] { bigArrow(false) }));

		for (int i = 0; i < FONTS.length; ++i) {
			Font font = new Font((String) FONTS[i][1], ((Integer) FONTS[i][2]).intValue(), ((Integer) FONTS[i][3]).intValue());
			byte[][] parts = font(font);
			// SpriteLoader.loadSheet reads the metrics at the glyph sheet's group id, so both
			// archives give the font the same group id.
			int group = sprites.add((String) FONTS[i][0], parts[0]);
			fonts.add(group, (String) FONTS[i][0], parts[1]);
		}

		sprites.finish();
		title.finish();
		fonts.finish();
	}

	// ---- Groups of one archive --------------------------------------------------------------

	/** The groups of one archive, numbered from 0 in the order added, each one named file "". */
	static final class Group {

		final File dir;

		final Properties names = new Properties();

		int next;

		Group(File dir) throws IOException {
			this.dir = dir;
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
		}

		int add(String name, byte[] bytes) throws IOException {
			int group = this.next;
			this.add(group, name, bytes);
			return group;
		}

		void add(int group, String name, byte[] bytes) throws IOException {
			this.next = Math.max(this.next, group + 1);
			OutputStream out = new FileOutputStream(new File(this.dir, group + ".bin"));
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			this.names.setProperty("group." + group + ".name", name);
			this.names.setProperty("file." + group + ".0.name", "");
		}

		void finish() throws IOException {
			OutputStream out = new FileOutputStream(new File(this.dir, "archive.properties"));
			try {
				this.names.store(out, "written by standin.SampleArt");
			} finally {
				out.close();
			}
		}
	}

	// ---- The sprite sheet format ------------------------------------------------------------

	/** Encodes ARGB images (alpha below 128 is transparent) as one sheet, a palette of up to 255 colours. */
	static byte[] sheet(BufferedImage[] frames) {
		int[][] pixels = new int[frames.length][];
		int sheetWidth = 0;
		int sheetHeight = 0;
		for (int i = 0; i < frames.length; ++i) {
			int w = frames[i].getWidth();
			int h = frames[i].getHeight();
			pixels[i] = frames[i].getRGB(0, 0, w, h, null, 0, w);
			sheetWidth = Math.max(sheetWidth, w);
			sheetHeight = Math.max(sheetHeight, h);
		}
		return sheet(pixels, widths(frames), heights(frames), new int[frames.length], new int[frames.length], sheetWidth, sheetHeight);
	}

	static int[] widths(BufferedImage[] frames) {
		int[] out = new int[frames.length];
		for (int i = 0; i < frames.length; ++i) {
			out[i] = frames[i].getWidth();
		}
		return out;
	}

	static int[] heights(BufferedImage[] frames) {
		int[] out = new int[frames.length];
		for (int i = 0; i < frames.length; ++i) {
			out[i] = frames[i].getHeight();
		}
		return out;
	}

	/**
	 * The sheet bytes for sprites given as ARGB pixels with their sizes and offsets. Colours are
	 * reduced to 5 bits per channel when more than 255 remain.
	 */
	static byte[] sheet(int[][] pixels, int[] widths, int[] heights, int[] offsetsX, int[] offsetsY, int sheetWidth, int sheetHeight) {
		int shift = 0;
		HashMap index;
		ArrayList palette;
		while (true) {
			index = new HashMap();
			palette = new ArrayList();
			for (int i = 0; i < pixels.length && palette.size() <= 255; ++i) {
				for (int p = 0; p < pixels[i].length; ++p) {
					if ((pixels[i][p] >>> 24) < 128) {
						continue;
					}
					Integer colour = Integer.valueOf(reduce(pixels[i][p], shift));
					if (!index.containsKey(colour)) {
						index.put(colour, Integer.valueOf(palette.size() + 1));
						palette.add(colour);
					}
				}
			}
			if (palette.size() <= 255) {
				break;
			}
			++shift;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < pixels.length; ++i) {
			out.write(0);
			for (int p = 0; p < pixels[i].length; ++p) {
				if ((pixels[i][p] >>> 24) < 128) {
					out.write(0);
				} else {
					out.write(((Integer) index.get(Integer.valueOf(reduce(pixels[i][p], shift)))).intValue());
				}
			}
		}
		for (int i = 0; i < palette.size(); ++i) {
			int colour = ((Integer) palette.get(i)).intValue();
			out.write(colour >> 16);
			out.write(colour >> 8);
			out.write(colour);
		}
		writeShort(out, sheetWidth);
		writeShort(out, sheetHeight);
		out.write(palette.size());
		for (int i = 0; i < pixels.length; ++i) {
			writeShort(out, offsetsX[i]);
		}
		for (int i = 0; i < pixels.length; ++i) {
			writeShort(out, offsetsY[i]);
		}
		for (int i = 0; i < pixels.length; ++i) {
			writeShort(out, widths[i]);
		}
		for (int i = 0; i < pixels.length; ++i) {
			writeShort(out, heights[i]);
		}
		writeShort(out, pixels.length);
		return out.toByteArray();
	}

	/** The RGB with the low bits of each channel cleared (a black that would read as 0 becomes 1). */
	static int reduce(int argb, int shift) {
		int keep = (0xff << shift) & 0xff;
		int rgb = argb & 0xffffff & (keep << 16 | keep << 8 | keep);
		return rgb == 0 ? 1 : rgb;
	}

	static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}

	// ---- Fonts -------------------------------------------------------------------------------

	/**
	 * The glyph sheet (256 sprites, one per character; control characters are empty) and the
	 * metrics (256 advances and the line height) of an AWT font drawn without anti-aliasing.
	 */
	static byte[][] font(Font font) {
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D pg = probe.createGraphics();
		pg.setFont(font);
		FontMetrics metrics = pg.getFontMetrics();
		pg.dispose();
		int ascent = metrics.getAscent();
		int descent = metrics.getDescent();
		int cellHeight = ascent + descent + 2;

		int[][] pixels = new int[256][];
		int[] widths = new int[256];
		int[] heights = new int[256];
		int[] offsetsX = new int[256];
		int[] offsetsY = new int[256];
		byte[] advances = new byte[257];
		int sheetWidth = 1;
		for (int c = 0; c < 256; ++c) {
			pixels[c] = new int[0];
			if (c < 32 || (c >= 127 && c < 160) || !font.canDisplay((char) c)) {
				continue;
			}
			int advance = Math.min(255, metrics.charWidth((char) c));
			advances[c] = (byte) advance;
			int cellWidth = advance + 4;
			BufferedImage cell = new BufferedImage(cellWidth, cellHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = cell.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(font);
			g.setColor(Color.white);
			g.drawString(String.valueOf((char) c), 0, ascent);
			g.dispose();

			int left = cellWidth;
			int right = -1;
			int top = cellHeight;
			int bottom = -1;
			for (int y = 0; y < cellHeight; ++y) {
				for (int x = 0; x < cellWidth; ++x) {
					if ((cell.getRGB(x, y) >>> 24) >= 128) {
						left = Math.min(left, x);
						right = Math.max(right, x);
						top = Math.min(top, y);
						bottom = Math.max(bottom, y);
					}
				}
			}
			if (right < 0) {
				continue;
			}
			int w = right - left + 1;
			int h = bottom - top + 1;
			widths[c] = w;
			heights[c] = h;
			offsetsX[c] = left;
			offsetsY[c] = top;
			pixels[c] = cell.getRGB(left, top, w, h, null, 0, w);
			sheetWidth = Math.max(sheetWidth, cellWidth);
		}
		advances[256] = (byte) ascent;
		byte[] sheet = sheet(pixels, widths, heights, offsetsX, offsetsY, sheetWidth, cellHeight);
		return new byte[][] { sheet, advances };
	}

	// ---- Placeholder pictures ----------------------------------------------------------------

	static BufferedImage image(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	static Graphics2D graphics(BufferedImage image) {
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		return g;
	}

	/** The title picture: 383 x 503 (the left half of the screen; the client repeats it), as JPEG. */
	static byte[] titlePicture() throws IOException {
		BufferedImage image = new BufferedImage(383, 503, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = graphics(image);
		g.setPaint(new GradientPaint(0, 0, new Color(10, 14, 40), 0, 503, new Color(60, 30, 10)));
		g.fillRect(0, 0, 383, 503);
		java.util.Random random = new java.util.Random(7);
		g.setColor(new Color(200, 200, 230));
		for (int i = 0; i < 120; ++i) {
			g.fillRect(random.nextInt(383), random.nextInt(260), 1, 1);
		}
		g.setColor(new Color(25, 20, 15));
		int[] xs = { 0, 60, 130, 190, 260, 320, 383, 383, 0 };
		int[] ys = { 430, 380, 410, 360, 400, 370, 420, 503, 503 };
		g.fillPolygon(xs, ys, xs.length);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(image, "jpg", out)) {
			throw new IOException("no JPEG writer");
		}
		return out.toByteArray();
	}

	static BufferedImage logo() {
		BufferedImage image = image(360, 80);
		Graphics2D g = graphics(image);
		g.setFont(new Font(Font.SERIF, Font.BOLD, 48));
		FontMetrics m = g.getFontMetrics();
		String text = "UNNAMED";
		int x = (360 - m.stringWidth(text)) / 2;
		g.setColor(new Color(60, 30, 0));
		g.drawString(text, x + 3, 60 + 3);
		g.setColor(new Color(230, 180, 40));
		g.drawString(text, x, 60);
		g.dispose();
		return image;
	}

	static BufferedImage box(int w, int h, Color fill, Color edge) {
		BufferedImage image = image(w, h);
		Graphics2D g = graphics(image);
		g.setColor(fill);
		g.fillRect(0, 0, w, h);
		g.setColor(edge);
		g.setStroke(new BasicStroke(2));
		g.drawRect(1, 1, w - 3, h - 3);
		g.dispose();
		return image;
	}

	static BufferedImage label(String text, int w, int h) {
		BufferedImage image = image(w, h);
		Graphics2D g = graphics(image);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
		g.setColor(Color.white);
		g.drawString(text, (w - g.getFontMetrics().stringWidth(text)) / 2, h - 6);
		g.dispose();
		return image;
	}

	/** Twelve rune shapes for the fire's stencils, each 64 x 64 (they fit the 128 x 256 heat grid). */
	static BufferedImage[] runes() {
		BufferedImage[] out = new BufferedImage[12];
		for (int i = 0; i < out.length; ++i) {
			BufferedImage image = image(64, 64);
			Graphics2D g = graphics(image);
			g.setColor(Color.white);
			g.setStroke(new BasicStroke(6));
			int n = 3 + i % 5;
			int[] xs = new int[n];
			int[] ys = new int[n];
			for (int k = 0; k < n; ++k) {
				double a = Math.PI * 2 * k / n + i;
				xs[k] = 32 + (int) (24 * Math.cos(a));
				ys[k] = 32 + (int) (24 * Math.sin(a));
			}
			g.drawPolygon(xs, ys, n);
			g.drawLine(32, 8, 32, 56);
			g.dispose();
			out[i] = image;
		}
		return out;
	}

	static BufferedImage muteIcon(boolean on) {
		BufferedImage image = box(32, 32, new Color(40, 40, 40), new Color(160, 160, 160));
		Graphics2D g = graphics(image);
		g.setColor(Color.white);
		g.fillRect(8, 12, 6, 8);
		g.fillPolygon(new int[] { 14, 22, 22, 14 }, new int[] { 12, 6, 26, 20 }, 4);
		if (!on) {
			g.setColor(Color.red);
			g.setStroke(new BasicStroke(3));
			g.drawLine(6, 26, 26, 6);
		}
		g.dispose();
		return image;
	}

	static BufferedImage checkbox(boolean checked, boolean hovered) {
		BufferedImage image = box(15, 15, hovered ? new Color(90, 80, 60) : new Color(30, 30, 30), new Color(180, 160, 100));
		if (checked) {
			Graphics2D g = graphics(image);
			g.setColor(new Color(240, 220, 80));
			g.setStroke(new BasicStroke(2));
			g.drawLine(3, 7, 6, 11);
			g.drawLine(6, 11, 12, 3);
			g.dispose();
		}
		return image;
	}

	/** Fourteen 88 x 19 world-list row backgrounds: even codes plain, odd codes the alternate style. */
	static BufferedImage[] worldRows() {
		Color[] colours = { new Color(90, 90, 90), new Color(120, 40, 40), new Color(140, 120, 40), new Color(120, 40, 40),
				new Color(40, 100, 120), new Color(80, 40, 120), new Color(40, 120, 60) };
		BufferedImage[] out = new BufferedImage[14];
		for (int i = 0; i < out.length; ++i) {
			Color c = colours[i / 2];
			if (i % 2 == 1) {
				c = c.darker();
			}
			out[i] = box(88, 19, c, c.brighter());
		}
		return out;
	}

	/** Sixteen 16 x 11 flags (location ids 0..7, and their alternate style at 8..15). */
	static BufferedImage[] flags() {
		BufferedImage[] out = new BufferedImage[16];
		for (int i = 0; i < out.length; ++i) {
			BufferedImage image = image(16, 11);
			Graphics2D g = graphics(image);
			g.setColor(Color.getHSBColor((i % 8) / 8f, 0.7f, i < 8 ? 0.9f : 0.6f));
			g.fillRect(0, 0, 16, 11);
			g.setColor(Color.white);
			g.fillRect(0, 4, 16, 3);
			g.dispose();
			out[i] = image;
		}
		return out;
	}

	/**
	 * The four sort arrows (12 x 12): descending, ascending, descending active, ascending active
	 * (the world-select header puts the descending arrow first).
	 */
	static BufferedImage[] arrows() {
		BufferedImage[] out = new BufferedImage[4];
		for (int i = 0; i < 4; ++i) {
			BufferedImage image = image(12, 12);
			Graphics2D g = graphics(image);
			g.setColor(i >= 2 ? new Color(250, 220, 60) : new Color(150, 150, 150));
			if (i % 2 == 0) {
				g.fillPolygon(new int[] { 1, 11, 6 }, new int[] { 1, 1, 10 }, 3);
			} else {
				g.fillPolygon(new int[] { 6, 11, 1 }, new int[] { 1, 10, 10 }, 3);
			}
			g.dispose();
			out[i] = image;
		}
		return out;
	}

	static BufferedImage star(Color colour) {
		BufferedImage image = image(10, 10);
		Graphics2D g = graphics(image);
		g.setColor(colour);
		g.fillPolygon(new int[] { 5, 6, 10, 7, 8, 5, 2, 3, 0, 4 }, new int[] { 0, 4, 4, 6, 10, 7, 10, 6, 4, 4 }, 10);
		g.dispose();
		return image;
	}

	static BufferedImage bigArrow(boolean left) {
		BufferedImage image = image(24, 60);
		Graphics2D g = graphics(image);
		g.setColor(new Color(200, 180, 120));
		if (left) {
			g.fillPolygon(new int[] { 22, 22, 2 }, new int[] { 2, 58, 30 }, 3);
		} else {
			g.fillPolygon(new int[] { 2, 2, 22 }, new int[] { 2, 58, 30 }, 3);
		}
		g.dispose();
		return image;
	}
}
