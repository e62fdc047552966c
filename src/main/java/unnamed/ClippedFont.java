/*
 * Draws glyph bitmaps into the inherited pixels raster after clipping them to the inherited clip
 * rectangle. Each of the six drawing methods runs the same four trims (top, bottom, left, right)
 * to find where the visible part starts in the glyph bitmap and in pixels, and how many entries to
 * skip at the end of each row. Four of them then copy that part with drawGlyph, and the two
 * blended ones use drawGlyphBlended with an alpha. Both constructors only pass their arguments to
 * BaseFont.
 */
package unnamed;

import net.runelite.rs.api.RSFont;

public final class ClippedFont extends BaseFont implements RSFont {
   /**
    * Bottom and right bounds are exclusive, so a glyph ending exactly at clipBottom or clipRight
    * is not trimmed. Nothing is drawn when trimming leaves no width or height, as for a glyph
    * wholly outside the clip rectangle.
    */
   @Override
   final void drawClippedFlat(byte[] glyph, int x, int y, int width, int height, int color) {
      // Offsets are indexes into a row-major pixels array, so row y starts at y * rasterWidth.
      int destOffset = x + y * this.rasterWidth;
      // Skips the part of each raster row that the glyph does not cover; the left and right trims
      // add their clipped columns to it.
      int destStep = this.rasterWidth - width;
      // Source rows lie width entries apart with nothing between them, so the source skip counts
      // only clipped columns.
      int srcStep = 0;
      int srcOffset = 0;
      // The top trim must run before the left and right ones, because it skips whole source rows
      // using the full glyph width, which those trims then shrink.
      if(y < this.clipTop) {
         int topClip = this.clipTop - y;
         height -= topClip;
         y = this.clipTop;
         srcOffset += topClip * width;
         destOffset += topClip * this.rasterWidth;
      }

      // Uses y and height as already moved by the top trim, so only the rows still left are cut.
      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      // Worked example with rasterWidth 100, clip left 10 and top 5: a glyph 8 wide and 4 tall at
      // (6, 3) loses 2 rows at the top (srcOffset 16, destOffset 506, height 2). It then loses 4
      // columns at the left (srcOffset 20, destOffset 510 = 5 * 100 + 10, width 4, srcStep 4,
      // destStep 96).
      if(x < this.clipLeft) {
         int leftClip = this.clipLeft - x;
         width -= leftClip;
         x = this.clipLeft;
         srcOffset += leftClip;
         destOffset += leftClip;
         srcStep += leftClip;
         destStep += leftClip;
      }

      // After all trims, srcStep equals the original width minus the drawn width, and destStep
      // equals rasterWidth minus the drawn width.
      if(x + width > this.clipRight) {
         int rightClip = x + width - this.clipRight;
         width -= rightClip;
         srcStep += rightClip;
         destStep += rightClip;
      }

      // A glyph at x 95 with width 8 and clipRight 90 gets rightClip 13 and width -5, so this test
      // skips the draw.
      if(width > 0 && height > 0) {
         drawGlyph(this.pixels, glyph, color, srcOffset, destOffset, width, height, destStep, srcStep);
      }
   }

   /**
    * Same clipping as drawClippedFlat, drawn through drawGlyph.
    */
   @Override
   final void drawClipped(byte[] glyph, int x, int y, int width, int height, int color) {
      int destOffset = x + y * this.rasterWidth;
      int destStep = this.rasterWidth - width;
      int srcStep = 0;
      int srcOffset = 0;
      if(y < this.clipTop) {
         int topClip = this.clipTop - y;
         height -= topClip;
         y = this.clipTop;
         srcOffset += topClip * width;
         destOffset += topClip * this.rasterWidth;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         int leftClip = this.clipLeft - x;
         width -= leftClip;
         x = this.clipLeft;
         srcOffset += leftClip;
         destOffset += leftClip;
         srcStep += leftClip;
         destStep += leftClip;
      }

      if(x + width > this.clipRight) {
         int rightClip = x + width - this.clipRight;
         width -= rightClip;
         srcStep += rightClip;
         destStep += rightClip;
      }

      if(width > 0 && height > 0) {
         drawGlyph(this.pixels, glyph, color, srcOffset, destOffset, width, height, destStep, srcStep);
      }
   }

   /**
    * Same clipping; the visible part goes to drawGlyphBlended together with alpha.
    */
   @Override
   final void drawClippedBlendedFlat(byte[] glyph, int x, int y, int width, int height, int color, int alpha) {
      int destOffset = x + y * this.rasterWidth;
      int destStep = this.rasterWidth - width;
      int srcStep = 0;
      int srcOffset = 0;
      if(y < this.clipTop) {
         int topClip = this.clipTop - y;
         height -= topClip;
         y = this.clipTop;
         srcOffset += topClip * width;
         destOffset += topClip * this.rasterWidth;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         int leftClip = this.clipLeft - x;
         width -= leftClip;
         x = this.clipLeft;
         srcOffset += leftClip;
         destOffset += leftClip;
         srcStep += leftClip;
         destStep += leftClip;
      }

      if(x + width > this.clipRight) {
         int rightClip = x + width - this.clipRight;
         width -= rightClip;
         srcStep += rightClip;
         destStep += rightClip;
      }

      if(width > 0 && height > 0) {
         drawGlyphBlended(this.pixels, glyph, color, srcOffset, destOffset, width, height, destStep, srcStep, alpha);
      }
   }

   /**
    * Same clipping and drawGlyphBlended call as drawClippedBlendedFlat.
    */
   @Override
   final void drawClippedBlended(byte[] glyph, int x, int y, int width, int height, int color, int alpha) {
      int destOffset = x + y * this.rasterWidth;
      int destStep = this.rasterWidth - width;
      int srcStep = 0;
      int srcOffset = 0;
      if(y < this.clipTop) {
         int topClip = this.clipTop - y;
         height -= topClip;
         y = this.clipTop;
         srcOffset += topClip * width;
         destOffset += topClip * this.rasterWidth;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         int leftClip = this.clipLeft - x;
         width -= leftClip;
         x = this.clipLeft;
         srcOffset += leftClip;
         destOffset += leftClip;
         srcStep += leftClip;
         destStep += leftClip;
      }

      if(x + width > this.clipRight) {
         int rightClip = x + width - this.clipRight;
         width -= rightClip;
         srcStep += rightClip;
         destStep += rightClip;
      }

      if(width > 0 && height > 0) {
         drawGlyphBlended(this.pixels, glyph, color, srcOffset, destOffset, width, height, destStep, srcStep, alpha);
      }
   }

   /**
    * Passes the raw data straight to BaseFont.
    */
   public ClippedFont(byte[] data) {
      super(data);
   }

   public ClippedFont(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
      super(data, offsetsX, offsetsY, widths, heights, palette, glyphs);
   }

   /**
    * Same clipping and drawGlyph call as drawClippedFlat.
    */
   @Override
   final void drawClippedAlt(byte[] glyph, int x, int y, int width, int height, int color) {
      int destOffset = x + y * this.rasterWidth;
      int destStep = this.rasterWidth - width;
      int srcStep = 0;
      int srcOffset = 0;
      if(y < this.clipTop) {
         int topClip = this.clipTop - y;
         height -= topClip;
         y = this.clipTop;
         srcOffset += topClip * width;
         destOffset += topClip * this.rasterWidth;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         int leftClip = this.clipLeft - x;
         width -= leftClip;
         x = this.clipLeft;
         srcOffset += leftClip;
         destOffset += leftClip;
         srcStep += leftClip;
         destStep += leftClip;
      }

      if(x + width > this.clipRight) {
         int rightClip = x + width - this.clipRight;
         width -= rightClip;
         srcStep += rightClip;
         destStep += rightClip;
      }

      if(width > 0 && height > 0) {
         drawGlyph(this.pixels, glyph, color, srcOffset, destOffset, width, height, destStep, srcStep);
      }
   }

   /**
    * Same clipping and drawGlyph call as drawClippedFlat.
    */
   @Override
   final void drawClippedPlain(byte[] glyph, int x, int y, int width, int height, int color) {
      int destOffset = x + y * this.rasterWidth;
      int destStep = this.rasterWidth - width;
      int srcStep = 0;
      int srcOffset = 0;
      if(y < this.clipTop) {
         int topClip = this.clipTop - y;
         height -= topClip;
         y = this.clipTop;
         srcOffset += topClip * width;
         destOffset += topClip * this.rasterWidth;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         int leftClip = this.clipLeft - x;
         width -= leftClip;
         x = this.clipLeft;
         srcOffset += leftClip;
         destOffset += leftClip;
         srcStep += leftClip;
         destStep += leftClip;
      }

      if(x + width > this.clipRight) {
         int rightClip = x + width - this.clipRight;
         width -= rightClip;
         srcStep += rightClip;
         destStep += rightClip;
      }

      if(width > 0 && height > 0) {
         drawGlyph(this.pixels, glyph, color, srcOffset, destOffset, width, height, destStep, srcStep);
      }
   }
}
