/*
 * Measures, wraps and draws tagged text with a bitmap font. Every draw first calls syncRaster to
 * copy the current raster and clip from RasterDrawer, then walks the text. Tags go through
 * applyTag, which either changes the current text and shadow colours or yields a character to
 * draw. Each glyph goes to the subclass's drawClipped twice: once one pixel right and down for the
 * shadow, once for the text. stringWidth and splitLines measure by the same tag rules, so
 * drawWrapped and drawString can place lines before drawing them. drawEffectText lays the chat
 * colour and motion codes over draw.
 */
package unnamed;

/**
 * A bitmap font: 256 glyphs (palette-index bytes, any non-zero byte is ink) with their offsets
 * and sizes, the advance of each character and the line height. Text may carry tags: <col=rrggbb>
 * and </col> change the colour, <shad=rrggbb> and </shad> the shadow, <br> breaks the line, and
 * <lt> and <gt> stand for the angle brackets. Subclasses clip each glyph to the raster.
 */
public abstract class BaseFont {

	/**
	 * Advance of each character in pixels.
	 */
	public int[] charWidths = new int[256];
	/**
	 * Height of a line (the ascent) in pixels.
	 */
	public int lineHeight;
	/**
	 * Indexed by character code 0..255 and null for a metrics-only font, in which case every draw
	 * returns without painting.
	 */
	int[] glyphOffsetsX;
	int[] glyphOffsetsY;
	int[] glyphWidths;
	int[] glyphHeights;
	byte[][] glyphs;
	/**
	 * The raster as it was when the current draw started (see syncRaster).
	 */
	int[] pixels;
	int rasterWidth;
	int clipLeft;
	int clipTop;
	int clipRight;
	int clipBottom;
	int textColour;
	int shadowColour;
	/**
	 * The ascent (equal to lineHeight), and the farthest any glyph reaches above and below the
	 * baseline; set once the glyphs are known.
	 */
	public int ascent;
	public int maxAscent;
	public int maxDescent;

	/**
	 * Metrics only: the first 256 bytes are the advances and the next one the line height.
	 */
	BaseFont(byte[] data) {
		// The glyph arrays stay null here, so computeExtents takes its early branch and maxAscent
		// equals lineHeight.
		this.readMetrics(data);
		this.computeExtents();
	}

	BaseFont(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
		this.glyphOffsetsX = offsetsX;
		this.glyphOffsetsY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = glyphs;
		this.readMetrics(data);
		// With no height byte, or a zero one, the line height becomes the lowest glyph bottom; a
		// glyph at offset 3 with height 10 gives 13. offsetsY must be at least as long as heights
		// for this loop.
		if (this.lineHeight == 0 && heights != null) {
			for (int i = 0; i < heights.length && i < 256; ++i) {
				if (heights[i] + offsetsY[i] > this.lineHeight) {
					this.lineHeight = heights[i] + offsetsY[i];
				}
			}
		}
		this.computeExtents();
	}

	/**
	 * A glyph's top sits at baseline - lineHeight + offsetY, so it rises lineHeight - offsetY above
	 * the baseline and drops offsetY + height - lineHeight below it.
	 */
	void computeExtents() {
		this.ascent = this.lineHeight;
		this.maxAscent = 0;
		this.maxDescent = 0;
		if (this.glyphHeights == null || this.glyphOffsetsY == null) {
			this.maxAscent = this.lineHeight;
			return;
		}

		for (int i = 0; i < this.glyphHeights.length && i < this.glyphOffsetsY.length; ++i) {
			// Empty glyphs such as the space are skipped, so they never widen the extents.
			if (this.glyphHeights[i] == 0) {
				continue;
			}

			// Example: with lineHeight 12, a glyph at offsetY 2 and height 13 rises 10 above the
			// baseline and drops 2 + 13 - 12 = 3 below it.
			int above = this.lineHeight - this.glyphOffsetsY[i];
			int below = this.glyphOffsetsY[i] + this.glyphHeights[i] - this.lineHeight;
			if (above > this.maxAscent) {
				this.maxAscent = above;
			}

			if (below > this.maxDescent) {
				this.maxDescent = below;
			}
		}
	}

	void readMetrics(byte[] data) {
		if (data == null) {
			return;
		}

		for (int i = 0; i < 256 && i < data.length; ++i) {
			// The & 255 reads each byte as 0..255; when data is short, the remaining widths stay
			// 0.
			this.charWidths[i] = data[i] & 255;
		}

		if (data.length > 256) {
			// Without byte 256, lineHeight stays 0 here, and the full constructor may then derive
			// it from the glyphs.
			this.lineHeight = data[256] & 255;
		}
	}

	/**
	 * Subclasses clip the glyph rectangle to the clip box that syncRaster copied and pass the
	 * visible part to drawGlyph or drawGlyphBlended; within this class only drawClipped and
	 * drawClippedBlended are called.
	 */
	abstract void drawClippedFlat(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClipped(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClippedAlt(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClippedPlain(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClippedBlendedFlat(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawClippedBlended(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	/**
	 * Writes color wherever the glyph has ink. The offsets and steps are those computed by the
	 * clipping subclass.
	 */
	static void drawGlyph(int[] pixels, byte[] glyph, int color, int srcOffset, int destOffset, int width, int height,
			int destStep, int srcStep) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				// srcOffset moves on for every pixel, ink or not, so rows stay aligned; srcStep
				// and destStep then skip the clipped columns, as in a 10-wide glyph clipped to 6
				// columns, which passes srcStep 4.
				if (glyph[srcOffset++] != 0) {
					pixels[destOffset] = color;
				}

				++destOffset;
			}

			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	/**
	 * As drawGlyph, mixing color over the raster with alpha out of 256.
	 */
	static void drawGlyphBlended(int[] pixels, byte[] glyph, int color, int srcOffset, int destOffset, int width,
			int height, int destStep, int srcStep, int alpha) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				if (glyph[srcOffset++] != 0) {
					// Only ink pixels are mixed; the rest of the raster is left untouched.
					pixels[destOffset] = Bitmap.mix(color, pixels[destOffset], alpha);
				}

				++destOffset;
			}

			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	/**
	 * Copies the current raster and its clip from RasterDrawer before drawing.
	 */
	void syncRaster() {
		// Read again on every draw, so a change of target raster or clip between draws takes
		// effect at the next draw.
		this.pixels = RasterDrawer.pixels;
		this.rasterWidth = RasterDrawer.width;
		this.clipLeft = RasterDrawer.clipLeft;
		this.clipTop = RasterDrawer.clipTop;
		this.clipRight = RasterDrawer.clipRight;
		this.clipBottom = RasterDrawer.clipBottom;
	}

	/**
	 * Replaces the angle brackets so the text shows them instead of reading them as tags.
	 */
	public static String escapeTags(String text) {
		if (text == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder(text.length());

		for (int i = 0; i < text.length(); ++i) {
			char character = text.charAt(i);
			if (character == '<') {
				builder.append("<lt>");
			} else if (character == '>') {
				builder.append("<gt>");
			} else {
				builder.append(character);
			}
		}

		return builder.toString();
	}

	public static String toDisplayText(String text) {
		return escapeTags(text);
	}

	public static String cleanText(String text) {
		return escapeTags(text);
	}

	/**
	 * The character a tag stands for, or -1 when the tag only changes the style.
	 */
	int applyTag(String tag) {
		// lt and gt return their character, so the caller draws it as an ordinary glyph and
		// advances x.
		if (tag.equals("lt")) {
			return '<';
		}

		if (tag.equals("gt")) {
			return '>';
		}

		try {
			if (tag.startsWith("col=")) {
				// Values are hex, so "col=ff0000" gives 0xff0000; a malformed value throws, is
				// caught below, and the colour stays as it was.
				this.textColour = Integer.parseInt(tag.substring(4), 16);
			} else if (tag.equals("/col")) {
				// -2 tells draw to go back to the colour or shadow that was passed to it.
				this.textColour = -2;
			} else if (tag.startsWith("shad=")) {
				this.shadowColour = Integer.parseInt(tag.substring(5), 16);
			} else if (tag.equals("shad")) {
				// A bare "shad" gives a black shadow.
				this.shadowColour = 0;
			} else if (tag.equals("/shad")) {
				this.shadowColour = -2;
			}
		} catch (NumberFormatException e) {
		}

		// Unknown tags fall through to here and are dropped without effect.
		return -1;
	}

	/**
	 * Width of one line of text in pixels, tags left out.
	 */
	public int stringWidth(String text) {
		if (text == null) {
			return 0;
		}

		int width = 0;
		int tagStart = -1;

		for (int i = 0; i < text.length(); ++i) {
			char character = text.charAt(i);
			if (character == '<') {
				// A '<' with no closing '>' leaves the rest of the text out of the width, and a
				// later '<' restarts the tag at its own position.
				tagStart = i;
			} else if (character == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					width += this.charWidths['<'];
				} else if (tag.equals("gt")) {
					width += this.charWidths['>'];
				}
			} else if (tagStart == -1) {
				// A '>' outside a tag lands here and counts as an ordinary character; the & 255
				// folds codes above 255 onto the table.
				width += this.charWidths[character & 255];
			}
		}

		return width;
	}

	/**
	 * Splits text into lines no wider than maxWidth (0 for no limit), at <br> tags and at spaces.
	 */
	java.util.ArrayList splitLines(String text, int maxWidth) {
		java.util.ArrayList lines = new java.util.ArrayList();
		if (text == null) {
			return lines;
		}

		// The -1 limit keeps empty parts, so "a<br><br>b" yields three lines with an empty middle
		// one.
		String[] parts = text.split("<br>", -1);

		for (int p = 0; p < parts.length; ++p) {
			String part = parts[p];
			// A maxWidth of 0 or below, or a part that already fits, is kept whole without looking
			// at its words.
			if (maxWidth <= 0 || this.stringWidth(part) <= maxWidth) {
				lines.add(part);
				continue;
			}

			String[] words = part.split(" ", -1);
			StringBuilder line = new StringBuilder();

			for (int w = 0; w < words.length; ++w) {
				String candidate = line.length() == 0 ? words[w] : line + " " + words[w];
				// A line is broken only when it already holds a word, so a single word wider than
				// maxWidth still gets a line of its own, uncut.
				if (line.length() > 0 && this.stringWidth(candidate) > maxWidth) {
					lines.add(line.toString());
					line.setLength(0);
					line.append(words[w]);
				} else {
					line.setLength(0);
					line.append(candidate);
				}
			}

			// The last line built is always added, even when it is empty.
			lines.add(line.toString());
		}

		return lines;
	}

	public int getLineCount(String text, int maxWidth) {
		return this.splitLines(text, maxWidth).size();
	}

	/**
	 * Width of the widest line once the text is wrapped to maxWidth.
	 */
	public int getWrappedWidth(String text, int maxWidth) {
		java.util.ArrayList lines = this.splitLines(text, maxWidth);
		int widest = 0;

		for (int i = 0; i < lines.size(); ++i) {
			int width = this.stringWidth((String) lines.get(i));
			if (width > widest) {
				widest = width;
			}
		}

		return widest;
	}

	/**
	 * Draws one line with its baseline at y; shadow -1 draws none.
	 */
	public void draw(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}

		this.syncRaster();
		if (this.pixels == null) {
			return;
		}

		// The colour state is reset on every call, so tags from one draw never leak into the next.
		this.textColour = color;
		this.shadowColour = shadow;
		int tagStart = -1;

		for (int i = 0; i < text.length(); ++i) {
			char character = text.charAt(i);
			int glyph = character & 255;
			if (character == '<') {
				tagStart = i;
				continue;
			}

			// Characters inside a tag are skipped until its '>'; a tag that is never closed hides
			// the rest of the text.
			if (tagStart != -1) {
				if (character != '>') {
					continue;
				}

				glyph = this.applyTag(text.substring(tagStart + 1, i));
				tagStart = -1;
				// Style tags draw nothing and do not move x; lt and gt carry on as the glyphs '<'
				// and '>'.
				if (glyph == -1) {
					continue;
				}
			}

			if (this.glyphs != null && glyph < this.glyphs.length && this.glyphs[glyph] != null) {
				int glyphX = x + this.glyphOffsetsX[glyph];
				// The glyph's top sits lineHeight above the baseline, moved down by its own
				// offset.
				int glyphY = y - this.lineHeight + this.glyphOffsetsY[glyph];
				int colour = this.textColour == -2 ? color : this.textColour;
				int shadowColour = this.shadowColour == -2 ? shadow : this.shadowColour;
				if (shadowColour != -1) {
					// The shadow is drawn first, so the text covers it.
					this.drawClipped(this.glyphs[glyph], glyphX + 1, glyphY + 1, this.glyphWidths[glyph], this.glyphHeights[glyph], shadowColour);
				}

				this.drawClipped(this.glyphs[glyph], glyphX, glyphY, this.glyphWidths[glyph], this.glyphHeights[glyph], colour);
			}

			// x advances even when the glyph has no bitmap, so a space still takes room.
			x += this.charWidths[glyph];
		}
	}

	/**
	 * Draws text wrapped to width inside the box x, y, width, height. xAlign and yAlign are 0 for
	 * left/top, 1 for centre and 2 for right/bottom; lineSpacing 0 means lineHeight. Returns the
	 * number of lines.
	 */
	public int drawWrapped(String text, int x, int y, int width, int height, int color, int shadow, int xAlign,
			int yAlign, int lineSpacing) {
		java.util.ArrayList lines = this.splitLines(text, width);
		// The block height is spacing times the line count; with three lines and spacing 12, that
		// is 36.
		int spacing = lineSpacing == 0 ? this.lineHeight : lineSpacing;
		int top = y;
		int total = spacing * lines.size();
		if (yAlign == 1) {
			// Centring example: with height 100 and total 36, top = y + 32; a block taller than
			// the box gives a negative shift and starts above y.
			top = y + (height - total) / 2;
		} else if (yAlign == 2) {
			top = y + height - total;
		}

		for (int i = 0; i < lines.size(); ++i) {
			String line = (String) lines.get(i);
			int lineX = x;
			int lineWidth = this.stringWidth(line);
			if (xAlign == 1) {
				// Centring example: with width 100 and a 41-pixel line, the line starts at x + 29.
				lineX = x + (width - lineWidth) / 2;
			} else if (xAlign == 2) {
				lineX = x + width - lineWidth;
			}

			// Each baseline is lineHeight below the block top, plus one spacing per earlier line.
			this.draw(line, lineX, top + this.lineHeight + i * spacing, color, shadow);
		}

		return lines.size();
	}

	/** Same as stringWidth: the advance of the text with its tags left out. */
	public int measureWidth(String text) {
		return this.stringWidth(text);
	}

	public int charWidth(char character) {
		return this.charWidths[character & 255];
	}

	/** Draws one line starting at x, so it runs to the right of x. */
	public void drawStringRight(String text, int x, int y, int color, int shadow) {
		this.draw(text, x, y, color, shadow);
	}

	/** Draws one line left-aligned at x. */
	public void drawLeft(String text, int x, int y, int color, int shadow) {
		this.draw(text, x, y, color, shadow);
	}

	/**
	 * The chat colours and effects: the codes are those the chat packets carry (ChatMessageBuilder
	 * picks them from a message's colourN: and motionN: prefixes); how each looks is this
	 * project's own choice, as no file draws them. Colours 0-5 are fixed: yellow, red, green,
	 * cyan, magenta, white. 6-8 flash between two colours every 20 cycles, 9-11 glow, blending
	 * through three colours over 150 cycles (EFFECT_BLENDS). A code past 11 draws as 0.
	 */
	static final int[] EFFECT_COLOURS = {0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff};
	static final int[][] EFFECT_BLENDS = {{0xff0000, 0xffff00}, {0x00ffff, 0x0000ff}, {0x00b000, 0x80ff80},
			{0xff0000, 0xffff00, 0x00ff00}, {0xff0000, 0xff00ff, 0x0000ff}, {0xffffff, 0x00ff00, 0x00ffff}};

	/** The colour that colour code colour shows at cycle. */
	static int effectColour(int colour, int cycle) {
		// Negative codes and codes above 11 fall back to yellow.
		if (colour < 0 || colour > 11) {
			colour = 0;
		}
		if (colour < 6) {
			return EFFECT_COLOURS[colour];
		}
		int[] blend = EFFECT_BLENDS[colour - 6];
		if (colour < 9) {
			// Flash example: colour 7 at cycle 45 gives 45 / 20 = 2, and 2 % 2 = 0, so the first
			// colour of the pair is shown.
			return blend[cycle / 20 % 2];
		}
		// Each 50-cycle third blends one colour into the next, and the third blends back into the
		// first.
		int phase = cycle % 150;
		int from = blend[phase / 50];
		int to = blend[(phase / 50 + 1) % 3];
		int t = phase % 50;
		int rgb = 0;
		// Blue, green and red are mixed separately, with weights 50 - t and t. Colour 9 at cycle
		// 175 has phase 25, halfway from red to yellow: red 255, green 255 × 25 / 50 = 127, giving
		// 0xff7f00.
		for (int shift = 0; shift <= 16; shift += 8) {
			rgb |= (((from >> shift & 255) * (50 - t) + (to >> shift & 255) * t) / 50) << shift;
		}
		return rgb;
	}

	/**
	 * Draws text (tags shown as they are) at x, y in colour code colour with effect code effect
	 * (the other project-chosen looks): 1 wave (each glyph rises and falls in turn), 2 wave2 (the
	 * glyphs also sway sideways), 3 shake (the glyphs jitter, calming over the first 75 cycles of
	 * age), 4 scroll (the text runs right to left through width and comes round again), 5 slide
	 * (the text drops 15 pixels into place over its first 30 cycles of age); any other code draws
	 * it still. cycle is the client's cycle, age the cycles since the text came.
	 */
	public void drawEffectText(String text, int x, int y, int width, int colour, int effect, int cycle, int age) {
		int rgb = effectColour(colour, cycle);
		if (effect == 4) {
			// cycle * 2 is taken modulo span before it is subtracted. With width 100 and a
			// 50-pixel text, span is 150, and cycle 80 gives 160 % 150 = 10, so the text starts at
			// x + 90.
			int span = width + this.stringWidth(escapeTags(text));
			this.draw(escapeTags(text), x + width - cycle * 2 % span, y, rgb, 0);
			return;
		}
		if (effect == 5) {
			// At age 0 the text sits 15 pixels higher, at age 10 it sits 10 higher, and from age
			// 30 on it is in place.
			this.draw(escapeTags(text), x, y - Math.max(0, 15 - age / 2), rgb, 0);
			return;
		}
		if (effect < 1 || effect > 3) {
			this.draw(escapeTags(text), x, y, rgb, 0);
			return;
		}
		// The jitter amplitude is 4 at age 0, 3 at 25, 2 at 50, and 1 from 75 on.
		int shake = Math.max(1, 4 - age / 25);
		for (int i = 0; i < text.length(); ++i) {
			char character = text.charAt(i);
			// The angle grows 0.7 per character and 0.25 per cycle, so the wave travels along the
			// text.
			double angle = i * 0.7D + cycle * 0.25D;
			int dx = effect == 2 ? (int) (Math.cos(angle) * 2.0D) : 0;
			// Shake picks an offset from -shake to shake (with shake 1, -1..1); the waves move up
			// to 3 pixels vertically and, for effect 2, up to 2 pixels sideways, truncated to
			// whole pixels.
			int dy = effect == 3 ? (i * 7 + cycle) % (2 * shake + 1) - shake : (int) (Math.sin(angle) * 3.0D);
			// Each character is escaped and drawn alone so a '<' shows as itself; x then advances
			// by that character's own width.
			this.draw(escapeTags(String.valueOf(character)), x + dx, y + dy, rgb, 0);
			x += this.charWidths[character & 255];
		}
	}

	/** Draws one line centred on x. */
	public void drawString(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}

		// Integer halving: a 41-pixel text starts at x - 20.
		this.draw(text, x - this.stringWidth(text) / 2, y, color, shadow);
	}

	public void drawCentered(String text, int x, int y, int color, int shadow) {
		this.drawString(text, x, y, color, shadow);
	}

	/**
	 * Draws the cells of a laid-out text range, each at its own offset from x, y (y is the
	 * baseline). shadow -1 draws no shadow; alpha below 0 or above 255 draws opaque.
	 */
	public void drawGlyphs(TextCursor cursor, int x, int y, int color, int shadow, int alpha) {
		if (cursor == null) {
			return;
		}

		this.syncRaster();
		if (this.pixels == null || this.glyphs == null) {
			return;
		}

		// Cells that are null, or whose character has no glyph bitmap, are skipped without moving
		// the others, because each cell carries its own offset.
		for (int i = 0; i < cursor.totalLength(1907458407); ++i) {
			ActorRenderer cell = cursor.cellAtOffset(i, 1716209155);
			if (cell == null) {
				continue;
			}

			int glyph = cell.keyChar & 255;
			if (glyph >= this.glyphs.length || this.glyphs[glyph] == null) {
				continue;
			}

			int glyphX = x + cell.offsetX * 1789311753 + this.glyphOffsetsX[glyph];
			int glyphY = y + cell.offsetY * 1330423029 - this.lineHeight + this.glyphOffsetsY[glyph];
			int width = this.glyphWidths[glyph];
			int height = this.glyphHeights[glyph];
			// An alpha outside 0..255 draws the shadow and text opaque; otherwise both are blended
			// at that alpha.
			if (alpha < 0 || alpha > 255) {
				if (shadow != -1) {
					this.drawClipped(this.glyphs[glyph], glyphX + 1, glyphY + 1, width, height, shadow);
				}

				this.drawClipped(this.glyphs[glyph], glyphX, glyphY, width, height, color);
			} else {
				if (shadow != -1) {
					this.drawClippedBlended(this.glyphs[glyph], glyphX + 1, glyphY + 1, width, height, shadow, alpha);
				}

				this.drawClippedBlended(this.glyphs[glyph], glyphX, glyphY, width, height, color, alpha);
			}
		}
	}
}
