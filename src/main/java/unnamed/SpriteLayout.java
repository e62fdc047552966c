/*
 * Holds one text line's box position, size, scroll offsets, two selection endpoints and a caret
 * flag, plus four colours, and paints them onto the raster. Each field is stored as its argument
 * times a fixed int constant (overflow wraps), and drawSprite multiplies by other constants when
 * reading them back. So a geometry setter and a colour setter must both run before drawSprite.
 * drawSprite clips to the box, fills the background behind the selected characters, draws the text
 * before, inside and after the selection as three runs, and draws a caret when flipped is set.
 */
package unnamed;

/**
 * Layout and colours for drawing a text line with a selection highlight and a caret. The geometry
 * setters fill the int fields, the setBorderA-D methods fill the colours, and drawSprite reads both.
 */
public class SpriteLayout {
    int baseY;
    int clipRight = 0;
    int width;
    int offsetX;
    int borderTop;
    int offsetY;
    int borderLeft;
    int clipBottom = 0;
    boolean flipped;
    int height;
    int borderRight;
    int borderBottom;
    int baseX;

    static Bitmap[] frames;
    static ReferenceCache renderer;

    /**
     * Stores the same fields as setGeometryA-C, but baseX, width, height, offsetX and clipBottom
     * use different multipliers from those three; clipRight and clipBottom are the two selection
     * endpoints that drawSprite reads.
     */
    public void initGeometry(int x, int y, int width, int height, int offsetX, int offsetY, int param7, int param8, int clipRight, int clipBottom, boolean flipped) {
        this.baseX = x * -1146519645;
        this.baseY = 1809151197 * y;
        this.width = -686235864 * width;
        this.height = height * 1341141638;
        this.offsetX = 1071076833 * offsetX;
        this.offsetY = offsetY * -386768043;
        this.clipRight = -1563324205 * clipRight;
        this.clipBottom = 1583204067 * clipBottom;
        this.flipped = flipped;
    }

    /**
     * In drawSprite, borderTop colours unselected text and the caret, borderRight is the shadow
     * colour (-1 turns the shadow off), borderBottom colours selected text, and borderLeft fills
     * the selection background. Any RuntimeException is rethrown through ErrorUtil.wrapException
     * with a short method tag.
     */
    public void setBorderA(int borderTop, int borderRight, int borderBottom, int borderLeft, int param6) {
        try {
            this.borderTop = borderTop * -1940048417;
            this.borderRight = borderRight * -1400571079;
            this.borderBottom = 1986411527 * borderBottom;
            this.borderLeft = borderLeft * 1266180841;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("rj.w(").append(')').toString());
        }
    }

    /**
     * Stores the four colours with the same multipliers as setBorderA, without the exception
     * wrapper.
     */
    public void setBorderB(int borderTop, int borderRight, int borderBottom, int borderLeft) {
        this.borderTop = borderTop * -1940048417;
        this.borderRight = borderRight * -1400571079;
        this.borderBottom = 1986411527 * borderBottom;
        this.borderLeft = borderLeft * 1266180841;
    }

    /**
     * Stores position, size, scroll offsets, the two selection endpoints and the caret flag;
     * writes exactly what setGeometryB does.
     */
    public void setGeometryA(int x, int y, int width, int height, int offsetX, int offsetY, int param7, int param8, int clipRight, int clipBottom, boolean flipped) {
        this.baseX = x * -1314258115;
        this.baseY = 1809151197 * y;
        this.width = -772640171 * width;
        this.height = height * 901473911;
        this.offsetX = 1390999777 * offsetX;
        this.offsetY = offsetY * -386768043;
        this.clipRight = -1563324205 * clipRight;
        this.clipBottom = -183041081 * clipBottom;
        this.flipped = flipped;
    }

    public void setGeometryB(int x, int y, int width, int height, int offsetX, int offsetY, int param7, int param8, int clipRight, int clipBottom, boolean flipped) {
        this.baseX = x * -1314258115;
        this.baseY = 1809151197 * y;
        this.width = -772640171 * width;
        this.height = height * 901473911;
        this.offsetX = 1390999777 * offsetX;
        this.offsetY = offsetY * -386768043;
        this.clipRight = -1563324205 * clipRight;
        this.clipBottom = -183041081 * clipBottom;
        this.flipped = flipped;
    }

    /**
     * With a null font nothing is drawn; it throws IllegalStateException only when gateValue is
     * -8448203 or less. The same gateValue test recurs below, each time either returning early or
     * throwing. Any RuntimeException is wrapped with a method tag.
     */
    public void drawSprite(Definitions textBuffer, BaseFont font, int gateValue) {
        try {
            if (null == font) {
                if (gateValue <= -8448203) {
                    throw new IllegalStateException();
                }
            } else {
                int fontHeight = font.ascent;
                // The caret height is 90% of the font ascent, truncated, and never more than the
                // box height: ascent 12 gives 10 (10.8 truncated), and a box 8 high caps it at 8.
                int drawHeight = Math.min(this.height * -584953017, (int)((float)fontHeight * 0.9F));
                // The horizontal scroll is subtracted so the text slides left as offsetX grows.
                int xPos = -42963947 * this.baseX - this.offsetX * 181291809;
                // Adding the ascent turns the box top into the text baseline that drawGlyphs and
                // the caret measure from.
                int yPos = this.baseY * 1689191285 - -556891651 * this.offsetY + fontHeight;
                // The clip spans from the box's left and top edges to left plus width and top plus
                // height, so scrolled text is cut at the box edges.
                RasterDrawer.setClip(-42963947 * this.baseX, 1689191285 * this.baseY, -42963947 * this.baseX + 180812541 * this.width, 1689191285 * this.baseY + this.height * -584953017);
                int clippingBottom = -1491874313 * this.clipBottom;
                int clippingTop = 1072514907 * this.clipRight;
                int startCursor = clippingBottom;
                int endCursor = clippingTop;
                // The endpoints are sorted so a selection made backwards still yields a valid
                // range: endpoints 7 and 3 become start 3, end 7.
                if (clippingBottom > clippingTop) {
                    startCursor = clippingTop;
                    endCursor = clippingBottom;
                }

                // The three ranges from 0 to start, start to end, and end to the buffer size cover
                // the whole text, so each character is drawn exactly once.
                TextCursor cursorA = textBuffer.selectRangeChecked(0, startCursor, (byte)8);
                TextCursor cursorB = textBuffer.selectRangeChecked(startCursor, endCursor, (byte)8);
                TextCursor cursorC = textBuffer.selectRangeChecked(endCursor, textBuffer.getSize(-1897919085), (byte)8);
                // This range runs from 0 to the unsorted clipRight endpoint; only its location is
                // used, to place the caret.
                TextCursor cursorD = textBuffer.selectRangeChecked(0, 1072514907 * this.clipRight, (byte)8);
                if (!cursorB.hasNoRange(147383283)) {
                    if (gateValue <= -8448203) {
                        return;
                    }

                    // Fill the background behind each character of the selected range
                    int renderPass = font.maxAscent + font.maxDescent;

                    for(int i = 0; i < cursorB.totalLength(1907458407); ++i) {
                        if (gateValue <= -8448203) {
                            return;
                        }

                        ActorRenderer renderer = cursorB.cellAtOffset(i, 1716209155);
                        // Each cell supplies its own x and y offset inside the line, so the
                        // rectangle sits exactly under that glyph.
                        int charX = xPos + renderer.offsetX * 1789311753;
                        int charIndex = font.charWidth(renderer.keyChar);
                        // The rectangle starts at the box top (yPos minus ascent plus the cell's y
                        // offset) and is as wide as the glyph for keyChar, filled with borderLeft.
                        RasterDrawer.fillRect(charX, renderer.offsetY * 1330423029 + yPos - fontHeight, charIndex, renderPass, -529230503 * this.borderLeft);
                    }
                }

                if (!cursorA.hasNoRange(1421591264)) {
                    // The text runs are drawn only after the highlight loop, so selected glyphs
                    // sit on top of their background.
                    font.drawGlyphs(cursorA, xPos, yPos, this.borderTop * -2139830753, -940735735 * this.borderRight, -1);
                }

                if (!cursorB.hasNoRange(21049589)) {
                    // The selected run differs from the other two only in its text colour,
                    // borderBottom.
                    font.drawGlyphs(cursorB, xPos, yPos, this.borderBottom * -583765577, -940735735 * this.borderRight, -1);
                }

                if (!cursorC.hasNoRange(2142273232)) {
                    if (gateValue <= -8448203) {
                        throw new IllegalStateException();
                    }

                    font.drawGlyphs(cursorC, xPos, yPos, this.borderTop * -2139830753, -940735735 * this.borderRight, -1);
                }

                // The caret is drawn last so it lies over text and highlight.
                if (this.flipped) {
                    if (gateValue <= -8448203) {
                        return;
                    }

                    // Draw the caret at the cursor position, with an optional shadow line
                    Pair cursorPos = cursorD.getLocation((byte)4);
                    // getLocation gives the caret's offset within the line; adding it to the line
                    // origin gives screen coordinates.
                    int cursorX = xPos + (Integer)cursorPos.first;
                    int cursorY = yPos + (Integer)cursorPos.second;
                    // The caret is a vertical line from the baseline upward by drawHeight.
                    int bottomY = cursorY - drawHeight;
                    RasterDrawer.drawLine(cursorX, cursorY, cursorX, bottomY, this.borderTop * -2139830753);
                    // The shadow line is shifted one pixel right and down, and is skipped when the
                    // shadow colour is -1.
                    if (-1 != -940735735 * this.borderRight) {
                        if (gateValue <= -8448203) {
                            throw new IllegalStateException();
                        }

                        RasterDrawer.drawLine(cursorX + 1, cursorY + 1, cursorX + 1, bottomY + 1, -940735735 * this.borderRight);
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("rj.v(").append(')').toString());
        }
    }

    /**
     * Stores the same values with the same multipliers as setGeometryA and wraps any
     * RuntimeException with a method tag.
     */
    public void setGeometryC(int x, int y, int width, int height, int offsetX, int offsetY, int param7, int param8, int clipRight, int clipBottom, boolean flipped, byte param12) {
        try {
            this.baseX = x * -1314258115;
            this.baseY = 1809151197 * y;
            this.width = -772640171 * width;
            this.height = height * 901473911;
            this.offsetX = 1390999777 * offsetX;
            this.offsetY = offsetY * -386768043;
            this.clipRight = -1563324205 * clipRight;
            this.clipBottom = -183041081 * clipBottom;
            this.flipped = flipped;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("rj.f(").append(')').toString());
        }
    }

    /**
     * Same stores and multipliers as setBorderB.
     */
    public void setBorderC(int borderTop, int borderRight, int borderBottom, int borderLeft) {
        this.borderTop = borderTop * -1940048417;
        this.borderRight = borderRight * -1400571079;
        this.borderBottom = 1986411527 * borderBottom;
        this.borderLeft = borderLeft * 1266180841;
    }

    /**
     * Same stores and multipliers as setBorderB.
     */
    public void setBorderD(int borderTop, int borderRight, int borderBottom, int borderLeft) {
        this.borderTop = borderTop * -1940048417;
        this.borderRight = borderRight * -1400571079;
        this.borderBottom = 1986411527 * borderBottom;
        this.borderLeft = borderLeft * 1266180841;
    }
}
