/*
 * Tracks a range of cells in a Definitions layout as a start index (inclusive) and an end index
 * (exclusive), both kept in encoded form and decoded with fixed multipliers on each read. From
 * that range it gives the length, the text, a cell at an offset, and the point just past the last
 * cell. That point is found by adding the last cell's decoded offsetX to its width from the layout
 * font's charWidths table. Mask checks read the layout's maskMode and mask values to decide
 * whether a cell is measured with the width at index 42 and whether a cell index may be moved
 * past. A static helper builds a date from DateParts.fields and parses it strictly.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextCursor {
    Definitions layout;
    // Indices are stored encoded; reads multiply by the inverse constant.
    int start = 0;
    /**
     * Exclusive end: the last cell of the range is at decoded end minus one, so a decoded start of
     * 3 and end of 7 covers cells 3 to 6.
     */
    int end;

    public boolean isEmpty() {
        // True when decoded start and end are equal, meaning the range holds no cells.
        return end * 1377020075 == start * -1684694613;
    }

    public boolean hasNoRange(int marker) {
        try {
            boolean result;
            if (end * 1377020075 == start * -1684694613) {
                // Callers in this file pass positive markers, so this throw is not reached from
                // them.
                if (marker <= -16228848) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            // Every runtime failure, including the guard throws above, leaves through
            // ErrorUtil.wrapException with a label for this method; the other guarded methods
            // follow the same pattern.
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.v(").append(')').toString());
        }
    }

    /**
     * Decoded maskMode 2 marks every cell, and 0 marks none. Any other mode marks every cell
     * except the layout's last node. A flag of 1 or more throws on the first three returns.
     */
    boolean isBlocked(ActorRenderer location, byte flag) {
        try {
            if (2 == 704910067 * layout.maskMode) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                return true;
            }
            if (layout.maskMode * 704910067 == 0) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                return false;
            }
            if (layout.getLastNodeOrNull(-899837938) != location) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.z(").append(')').toString());
        }
    }

    /**
     * Width of the range's last cell: 0 for an empty range or a trailing newline, the width at
     * index 42 when isBlocked masks the cell, otherwise the font width for its keyChar. keyChar
     * indexes charWidths directly, so it must lie within that table.
     */
    int measureCurrent() {
        if (hasNoRange(1401321456)) {
            return 0;
        }
        ActorRenderer cell = layout.getNodeChecked(1377020075 * end - 1, (byte) 90);
        if (cell.keyChar == '\n') {
            return 0;
        }
        if (isBlocked(cell, (byte) -70)) {
            return layout.font.charWidths[42];
        }
        int width = layout.font.charWidths[cell.keyChar];
        // A zero width falls back to the width at index 32, tripled for a tab; if that width is 4,
        // a tab measures 12.
        if (width == 0) {
            if ('\t' == cell.keyChar) {
                return layout.font.charWidths[32] * 3;
            }
            return layout.font.charWidths[32];
        }
        return width;
    }

    public int totalLength(int salt) {
        try {
            // Decoded end minus decoded start: a range from 3 to 7 gives 4, and an empty range
            // gives 0.
            return end * 1377020075 - start * -1684694613;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.s(").append(')').toString());
        }
    }

    /**
     * True when the mask value is 2, or when it is 1 and either the layout is disabled or
     * cellIndex is not the last cell (decoded end minus one). With end 7, mask value 1 and the
     * layout enabled, cellIndex 6 gives false and 5 gives true. Each operand calls getMaskValue
     * separately.
     */
    boolean canMoveBack(int cellIndex) {
        return layout.getMaskValue((byte) 72) == 2 || layout.getMaskValue((byte) 20) == 1 && (!layout.enabled || 1377020075 * end - 1 != cellIndex);
    }

    /**
     * Same measurement as measureCurrent, with guards on limit and runtime failures wrapped; the
     * callers in this file pass limits above 2012197431, so the guards do not throw for them.
     */
    int measureAt(int limit) {
        try {
            if (hasNoRange(1097668668)) {
                if (limit <= 2012197431) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            ActorRenderer cell = layout.getNodeChecked(1377020075 * end - 1, (byte) 19);
            if (cell.keyChar == '\n') {
                if (limit <= 2012197431) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            if (isBlocked(cell, (byte) -126)) {
                return layout.font.charWidths[42];
            }
            int width = layout.font.charWidths[cell.keyChar];
            if (width == 0) {
                if ('\t' == cell.keyChar) {
                    if (limit <= 2012197431) {
                        throw new IllegalStateException();
                    }
                    return layout.font.charWidths[32] * 3;
                }
                return layout.font.charWidths[32];
            }
            return width;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.j(").append(')').toString());
        }
    }

    /**
     * Point just right of the last cell: x is the cell's decoded offsetX plus measureAt, and y is
     * its decoded offsetY. For offsetX 40 and a last-cell width of 6, x is 46.
     */
    public Pair getLocation(byte kind) {
        try {
            if (hasNoRange(1366814039)) {
                // Reached only for an empty range, where any kind other than 4 throws and the
                // result is (0, 0) otherwise.
                if (kind != 4) {
                    throw new IllegalStateException();
                }
                return new Pair(0, 0);
            }
            ActorRenderer cell = layout.getNodeChecked(end * 1377020075 - 1, (byte) 59);
            return new Pair(cell.offsetX * 1789311753 + measureAt(2058328946), cell.offsetY * 1330423029);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.i(").append(')').toString());
        }
    }

    /**
     * index is relative to start and must be below totalLength; negative or out-of-range indices
     * yield null. With start 3, index 2 reads cell 5. A limit of 1441360663 or less throws for any
     * non-negative index.
     */
    public ActorRenderer cellAtOffset(int index, int limit) {
        try {
            if (index >= 0) {
                if (limit <= 1441360663) {
                    throw new IllegalStateException();
                }
                if (index < totalLength(1907458407)) {
                    return layout.getNodeChecked(start * -1684694613 + index, (byte) 83);
                }
                if (limit <= 1441360663) {
                    throw new IllegalStateException();
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.n(").append(')').toString());
        }
    }

    /**
     * Same decision as canMoveBack, with flag guards: a flag of 7 or less throws whenever the mask
     * value is not 2.
     */
    boolean canAdvance(int cellIndex, byte flag) {
        try {
            if (layout.getMaskValue((byte) 36) != 2) {
                if (flag <= 7) {
                    throw new IllegalStateException();
                }
                if (layout.getMaskValue((byte) 45) == 1) {
                    if (flag <= 7) {
                        throw new IllegalStateException();
                    }
                    if (!layout.enabled) {
                        return true;
                    }
                    if (1377020075 * end - 1 != cellIndex) {
                        if (flag <= 7) {
                            throw new IllegalStateException();
                        }
                        return true;
                    }
                }
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.w(").append(')').toString());
        }
    }

    boolean canMoveForward(int cellIndex) {
        return layout.getMaskValue((byte) 83) == 2 || layout.getMaskValue((byte) 53) == 1 && (!layout.enabled || -1015933372 * end - 1 != cellIndex);
    }

    /**
     * Joins the keyChar of every cell from decoded start up to but not including decoded end. An
     * empty range returns an empty string, but a limit of 2029245625 or more throws there instead.
     */
    public String getText(int limit) {
        try {
            if (hasNoRange(1563484969)) {
                if (limit >= 2029245625) {
                    throw new IllegalStateException();
                }
                return "";
            }
            // Presized to the range length, since one char is appended per cell.
            StringBuilder builder = new StringBuilder(totalLength(1907458407));
            for (int i = start * -1684694613; i < 1377020075 * end; i++) {
                builder.append(layout.getNodeChecked(i, (byte) 124).keyChar);
            }
            return builder.toString();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.f(").append(')').toString());
        }
    }

    /**
     * Same bounded, start-relative lookup as cellAtOffset without its guards; readCell, peekCell,
     * fetchCell and lookupCell repeat it.
     */
    public ActorRenderer getCell(int index) {
        if (index >= 0 && index < totalLength(1907458407)) {
            return layout.getNodeChecked(start * -1684694613 + index, (byte) 26);
        }
        return null;
    }

    /**
     * Same test as isEmpty; getLength and getSize below repeat the arithmetic of totalLength.
     */
    public boolean isCollapsed() {
        return end * 1377020075 == start * -1684694613;
    }

    public int getLength() {
        return end * 1377020075 - start * -1684694613;
    }

    public int getSize() {
        return end * 1377020075 - start * -1684694613;
    }

    /**
     * Same maskMode decision as isBlocked without the flag guard; isEdge below repeats it.
     */
    boolean isBoundary(ActorRenderer location) {
        if (2 == 704910067 * layout.maskMode) {
            return true;
        }
        if (layout.maskMode * 704910067 == 0) {
            return false;
        }
        if (layout.getLastNodeOrNull(-468987270) != location) {
            return true;
        }
        return false;
    }

    public ActorRenderer readCell(int index) {
        if (index >= 0 && index < totalLength(1907458407)) {
            return layout.getNodeChecked(start * -1684694613 + index, (byte) 103);
        }
        return null;
    }

    boolean isEdge(ActorRenderer location) {
        if (2 == 704910067 * layout.maskMode) {
            return true;
        }
        if (layout.maskMode * 704910067 == 0) {
            return false;
        }
        if (layout.getLastNodeOrNull(-14087362) != location) {
            return true;
        }
        return false;
    }

    public ActorRenderer peekCell(int index) {
        if (index >= 0 && index < totalLength(1907458407)) {
            return layout.getNodeChecked(start * -1684694613 + index, (byte) 17);
        }
        return null;
    }

    /**
     * Same computation as getLocation without the kind guard; locateCaret repeats it.
     */
    public Pair locateEnd() {
        if (hasNoRange(1004810995)) {
            return new Pair(0, 0);
        }
        ActorRenderer cell = layout.getNodeChecked(end * 1377020075 - 1, (byte) 90);
        return new Pair(cell.offsetX * 1789311753 + measureAt(2048011393), cell.offsetY * 1330423029);
    }

    public Pair locateStart() {
        // An empty range gives (0, 0), as in locateEnd.
        if (hasNoRange(1663028954)) {
            return new Pair(0, 0);
        }
        ActorRenderer cell = layout.getNodeChecked(end * -1555265942 - 1, (byte) 68);
        return new Pair(cell.offsetX * -200138707 + measureAt(2058115645), cell.offsetY * 988670498);
    }

    public Pair locateCaret() {
        if (hasNoRange(1627579329)) {
            return new Pair(0, 0);
        }
        ActorRenderer cell = layout.getNodeChecked(end * 1377020075 - 1, (byte) 82);
        return new Pair(cell.offsetX * 1789311753 + measureAt(2097327103), cell.offsetY * 1330423029);
    }

    /**
     * Stores each raw index multiplied by its encoding constant; startIndex is inclusive and
     * endIndex exclusive.
     */
    TextCursor(Definitions buffer, int startIndex, int endIndex) {
        end = 0;
        this.layout = buffer;
        start = 1966643459 * startIndex;
        end = endIndex * 1505432067;
    }

    public ActorRenderer fetchCell(int index) {
        if (index >= 0 && index < totalLength(1907458407)) {
            return layout.getNodeChecked(start * -1684694613 + index, (byte) 88);
        }
        return null;
    }

    public ActorRenderer lookupCell(int index) {
        if (index >= 0 && index < totalLength(1907458407)) {
            return layout.getNodeChecked(start * -1684694613 + index, (byte) 34);
        }
        return null;
    }

    /**
     * Another copy of the width rules in measureCurrent.
     */
    int measureLine() {
        if (hasNoRange(1967388792)) {
            return 0;
        }
        ActorRenderer cell = layout.getNodeChecked(1377020075 * end - 1, (byte) 33);
        if (cell.keyChar == '\n') {
            return 0;
        }
        if (isBlocked(cell, (byte) -80)) {
            return layout.font.charWidths[42];
        }
        int width = layout.font.charWidths[cell.keyChar];
        if (width == 0) {
            if ('\t' == cell.keyChar) {
                return layout.font.charWidths[32] * 3;
            }
            return layout.font.charWidths[32];
        }
        return width;
    }

    /**
     * Same rule as canMoveBack.
     */
    boolean canMoveRight(int cellIndex) {
        return layout.getMaskValue((byte) 42) == 2 || layout.getMaskValue((byte) 74) == 1 && (!layout.enabled || 1377020075 * end - 1 != cellIndex);
    }

    /**
     * Concatenates the DateParts.fields entries in order, appends an hour of 12, and parses with a
     * non-lenient ddMMyyyyHH format, so out-of-range values such as month 13 raise ParseException.
     * ParseException is checked, so the RuntimeException catch does not wrap it and it reaches the
     * caller unchanged.
     */
    static Date parseDateFields(byte flag) throws ParseException {
        try {
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH", Locale.ENGLISH);
            format.setLenient(false);
            StringBuilder builder = new StringBuilder();
            String[] parts = DateParts.fields;
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                // A missing part stops the build: with flag 0 a status message is stored and null
                // is returned without parsing, and any other flag throws.
                if (part == null) {
                    if (flag != 0) {
                        throw new IllegalStateException();
                    }
                    HealthBarUpdate.storeStatus("Date not valid.", "Please ensure all characters are populated.", "", -1708835831);
                    return null;
                }
                builder.append(part);
            }
            // Fixed hour for the "HH" part of the format
            builder.append("12");
            return format.parse(builder.toString());
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("nm.b(").append(')').toString());
        }
    }
}
