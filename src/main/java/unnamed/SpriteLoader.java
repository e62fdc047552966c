/*
 * Decodes a packed sprite container into shared static tables (x and y offsets, widths, heights, a
 * palette and indexed pixel arrays), then builds Bitmap, IndexedSprite or ClippedFont objects from
 * those tables. parseSpriteData fills the tables; the decode methods read a file from an Archive
 * and hand it to parseSpriteData. The loaders read the tables only after Buffer.isPresent returns
 * true, so the tables must hold the matching container by then, and most loaders call
 * ListenerOnClick.reset once they have copied what they need. The tables are static, so each
 * decode replaces the previous one's results for every caller.
 */
package unnamed;

public class SpriteLoader {
    /**
     * Container-wide values and the per-sprite x offset table, all written by parseSpriteData; the
     * three ints are stored scaled by constants and scaled again when read.
     */
    public static int baseOffset;
    public static int frameCount;
    public static int sheetCount;
    public static int[] offsets;

    /**
     * Builds a Bitmap from sprite 0 only, expanding each one-byte palette index into an int
     * colour.
     */
    public static Bitmap loadFrame(Archive archive, int index, int ref)
    {
        if (!Buffer.isPresent(archive, index, ref, -1678322832)) {
            return null;
        } else {
            Bitmap frame = new Bitmap();
            frame.baseOffset = 821620583 * baseOffset;
            frame.frameCount = frameCount * -1370648099;
            frame.offsetX = offsets[0];
            frame.offsetY = OffsetTable.yOffsets[0];
            frame.width = FriendsListManager.widths[0];
            frame.height = BufferCounts.heights[0];
            int frameArea = frame.width * frame.height;
            byte[] framePixels = IntBoolField.pixels[0];
            frame.pixels = new int[frameArea];

            for(int n = 0; n < frameArea; ++n) {
                // The mask turns the signed byte into an index from 0 to 255: byte -1 reads
                // palette[255]. Since parseSpriteData never writes palette[0] and forces other
                // entries nonzero, only index 0 yields 0.
                frame.pixels[n] = ListenerOnClick.palette[framePixels[n] & 255];
            }

            // The reset runs after the pixels have been copied out of the shared tables.
            ListenerOnClick.reset((byte)-105);
            return frame;
        }
    }

    /**
     * Builds one expanded Bitmap per sprite in the container, in table order.
     */
    public static Bitmap[] loadFrames(Archive archive, int index, int ref) {
        if (!Buffer.isPresent(archive, index, ref, 515912218)) {
            return null;
        } else {
            Bitmap[] frames = new Bitmap[sheetCount * 40815511];

            for(int i = 0; i < sheetCount * 40815511; ++i) {
                Bitmap frame = frames[i] = new Bitmap();
                frame.baseOffset = -274714745 * baseOffset;
                frame.frameCount = frameCount * -1370648099;
                frame.offsetX = offsets[i];
                frame.offsetY = OffsetTable.yOffsets[i];
                frame.width = FriendsListManager.widths[i];
                frame.height = BufferCounts.heights[i];
                int frameArea = frame.width * frame.height;
                byte[] framePixels = IntBoolField.pixels[i];
                frame.pixels = new int[frameArea];

                for(int n = 0; n < frameArea; ++n) {
                    frame.pixels[n] = ListenerOnClick.palette[framePixels[n] & 255];
                }
            }

            ListenerOnClick.reset((byte)-56);
            return frames;
        }
    }

    /**
     * Resolves the group by name, then the child inside that group, and delegates to loadSheet.
     */
    public static ClippedFont loadNamedSheetAlt(Archive archive1, Archive archive2, String groupName, String fileName) {
        int groupIndex = archive1.getFileId(groupName, (byte)1);
        return SpriteLoader.loadSheet(archive1, archive2, groupIndex, archive1.getChildId(groupIndex, fileName, -697293234));
    }

    /**
     * Unlike the Bitmap loaders, this keeps the pixels as palette indices and assigns the shared
     * palette and pixel arrays by reference. width and height come from the container-wide values,
     * subWidth and subHeight from sprite 0.
     */
    public static IndexedSprite loadNamedGlyph(Archive archive, String fontName, String displayName) {
        int groupIndex = archive.getFileId(fontName, (byte)1);
        int fileIndex = archive.getChildId(groupIndex, displayName, 814524538);
        if (!Buffer.isPresent(archive, groupIndex, fileIndex, -1129051950)) {
            return null;
        } else {
            IndexedSprite glyph = new IndexedSprite();
            glyph.width = 1371600343 * baseOffset;
            glyph.height = frameCount * -1370648099;
            glyph.xOffset = offsets[0];
            glyph.yOffset = OffsetTable.yOffsets[0];
            glyph.subWidth = FriendsListManager.widths[0];
            glyph.subHeight = BufferCounts.heights[0];
            glyph.palette = ListenerOnClick.palette;
            glyph.pixels = IntBoolField.pixels[0];
            ListenerOnClick.reset((byte)-61);
            return glyph;
        }
    }

    /**
     * Matches loadNamedGlyph except for the multiplier applied to baseOffset.
     */
    public static IndexedSprite loadNamedGlyphAlt(Archive archive, String fontName, String displayName) {
        int groupIndex = archive.getFileId(fontName, (byte)1);
        int fileIndex = archive.getChildId(groupIndex, displayName, -1428038784);
        if (!Buffer.isPresent(archive, groupIndex, fileIndex, 795162453)) {
            return null;
        } else {
            IndexedSprite glyph = new IndexedSprite();
            glyph.width = -274714745 * baseOffset;
            glyph.height = frameCount * -1370648099;
            glyph.xOffset = offsets[0];
            glyph.yOffset = OffsetTable.yOffsets[0];
            glyph.subWidth = FriendsListManager.widths[0];
            glyph.subHeight = BufferCounts.heights[0];
            glyph.palette = ListenerOnClick.palette;
            glyph.pixels = IntBoolField.pixels[0];
            ListenerOnClick.reset((byte)-35);
            return glyph;
        }
    }

    /**
     * Builds an expanded Bitmap from sprite 0, like loadFrame, with a different multiplier on
     * frameCount.
     */
    public static Bitmap loadFirstFrame(Archive archive, int index, int ref) {
        if (!Buffer.isPresent(archive, index, ref, -961363299)) {
            return null;
        } else {
            Bitmap bitmap = new Bitmap();
            bitmap.baseOffset = -274714745 * baseOffset;
            bitmap.frameCount = frameCount * -460669433;
            bitmap.offsetX = offsets[0];
            bitmap.offsetY = OffsetTable.yOffsets[0];
            bitmap.width = FriendsListManager.widths[0];
            bitmap.height = BufferCounts.heights[0];
            int frameArea = bitmap.width * bitmap.height;
            byte[] framePixels = IntBoolField.pixels[0];
            bitmap.pixels = new int[frameArea];

            for(int n = 0; n < frameArea; ++n) {
                bitmap.pixels[n] = ListenerOnClick.palette[framePixels[n] & 255];
            }

            ListenerOnClick.reset((byte)-18);
            return bitmap;
        }
    }

    /**
     * Builds one indexed IndexedSprite per sprite after resolving the group and child names; each
     * one shares its pixel array and the palette with the static tables.
     */
    public static IndexedSprite[] loadNamedGlyphs(Archive archive, String fontName, String displayName) {
        int groupIndex = archive.getFileId(fontName, (byte)1);
        int fileIndex = archive.getChildId(groupIndex, displayName, -1730705735);
        if (!Buffer.isPresent(archive, groupIndex, fileIndex, -1495607429)) {
            return null;
        } else {
            IndexedSprite[] glyphs = new IndexedSprite[-2094584966 * sheetCount];

            for(int i = 0; i < sheetCount * 40815511; ++i) {
                IndexedSprite glyph = glyphs[i] = new IndexedSprite();
                glyph.width = -274714745 * baseOffset;
                glyph.height = frameCount * -1985150316;
                glyph.xOffset = offsets[i];
                glyph.yOffset = OffsetTable.yOffsets[i];
                glyph.subWidth = FriendsListManager.widths[i];
                glyph.subHeight = BufferCounts.heights[i];
                glyph.palette = ListenerOnClick.palette;
                glyph.pixels = IntBoolField.pixels[i];
            }

            ListenerOnClick.reset((byte)-122);
            return glyphs;
        }
    }

    /**
     * Needs both the presence check on archive1 and non-null bytes from archive2; either failure
     * returns null. ClippedFont receives the raw file bytes together with the decoded tables.
     */
    public static ClippedFont loadSheet(Archive archive1, Archive archive2, int index, int ref) {
        if (!Buffer.isPresent(archive1, index, ref, 890871066)) {
            return null;
        } else {
            byte[] data = archive2.readFileAt(index, ref, (byte)1);
            if (null == data) {
                return null;
            } else {
                ClippedFont sprite = new ClippedFont(data, offsets, OffsetTable.yOffsets, FriendsListManager.widths, BufferCounts.heights, ListenerOnClick.palette, IntBoolField.pixels);
                ListenerOnClick.reset((byte)-56);
                return sprite;
            }
        }
    }

    public static ClippedFont loadSheetAlt(Archive archive1, Archive archive2, int index, int ref) {
        if (!Buffer.isPresent(archive1, index, ref, -1880510342)) {
            return null;
        } else {
            byte[] data = archive2.readFileAt(index, ref, (byte)1);
            if (null == data) {
                return null;
            } else {
                ClippedFont sprite = new ClippedFont(data, offsets, OffsetTable.yOffsets, FriendsListManager.widths, BufferCounts.heights, ListenerOnClick.palette, IntBoolField.pixels);
                ListenerOnClick.reset((byte)2);
                return sprite;
            }
        }
    }

    /**
     * Resolves the names to a group and child id and delegates to loadSheet.
     */
    public static ClippedFont loadNamedSheet(Archive archive1, Archive archive2, String name, String archiveName) {
        int groupIndex = archive1.getFileId(name, (byte)1);
        int fileIndex = archive1.getChildId(groupIndex, archiveName, 191899099);
        return SpriteLoader.loadSheet(archive1, archive2, groupIndex, fileIndex);
    }

    /**
     * Always throws, so no instance can be created and every member is used statically.
     */
    SpriteLoader() throws Throwable {
        throw new Error();
    }

    /**
     * Builds one IndexedSprite per sprite, sharing the pixel arrays and palette by reference.
     */
    public static IndexedSprite[] loadNamedGlyphSet(Archive archive, String spriteName, String groupName) {
        int groupIndex = archive.getFileId(spriteName, (byte)1);
        int fileIndex = archive.getChildId(groupIndex, groupName, 891942992);
        if (!Buffer.isPresent(archive, groupIndex, fileIndex, -827424294)) {
            return null;
        } else {
            IndexedSprite[] glyphs = new IndexedSprite[40815511 * sheetCount];

            for(int i = 0; i < sheetCount * 40815511; ++i) {
                IndexedSprite glyph = glyphs[i] = new IndexedSprite();
                glyph.width = -274714745 * baseOffset;
                glyph.height = frameCount * -1370648099;
                glyph.xOffset = offsets[i];
                glyph.yOffset = OffsetTable.yOffsets[i];
                glyph.subWidth = FriendsListManager.widths[i];
                glyph.subHeight = BufferCounts.heights[i];
                glyph.palette = ListenerOnClick.palette;
                glyph.pixels = IntBoolField.pixels[i];
            }

            ListenerOnClick.reset((byte)-56);
            return glyphs;
        }
    }

    /**
     * Builds one expanded Bitmap per sprite, as loadFrames does.
     */
    public static Bitmap[] loadFrameArray(Archive archive, int index, int ref) {
        if (!Buffer.isPresent(archive, index, ref, 58894310)) {
            return null;
        } else {
            Bitmap[] frames = new Bitmap[sheetCount * 40815511];

            for(int i = 0; i < sheetCount * 40815511; ++i) {
                Bitmap frame = frames[i] = new Bitmap();
                frame.baseOffset = -274714745 * baseOffset;
                frame.frameCount = frameCount * -1370648099;
                frame.offsetX = offsets[i];
                frame.offsetY = OffsetTable.yOffsets[i];
                frame.width = FriendsListManager.widths[i];
                frame.height = BufferCounts.heights[i];
                int frameArea = frame.width * frame.height;
                byte[] framePixels = IntBoolField.pixels[i];
                frame.pixels = new int[frameArea];

                for(int n = 0; n < frameArea; ++n) {
                    frame.pixels[n] = ListenerOnClick.palette[framePixels[n] & 255];
                }
            }

            ListenerOnClick.reset((byte)-77);
            return frames;
        }
    }

    /**
     * Builds one IndexedSprite per sprite after resolving the names, sharing pixels and palette.
     */
    public static IndexedSprite[] loadNamedGlyphArray(Archive archive, String fontName, String displayName) {
        int groupIndex = archive.getFileId(fontName, (byte)1);
        int fileIndex = archive.getChildId(groupIndex, displayName, -1879320036);
        if (!Buffer.isPresent(archive, groupIndex, fileIndex, 786749522)) {
            return null;
        } else {
            IndexedSprite[] glyphs = new IndexedSprite[1616754354 * sheetCount];

            for(int i = 0; i < sheetCount * 40815511; ++i) {
                IndexedSprite glyph = glyphs[i] = new IndexedSprite();
                glyph.width = -1967675548 * baseOffset;
                glyph.height = frameCount * -1370648099;
                glyph.xOffset = offsets[i];
                glyph.yOffset = OffsetTable.yOffsets[i];
                glyph.subWidth = FriendsListManager.widths[i];
                glyph.subHeight = BufferCounts.heights[i];
                glyph.palette = ListenerOnClick.palette;
                glyph.pixels = IntBoolField.pixels[i];
            }

            ListenerOnClick.reset((byte)3);
            return glyphs;
        }
    }

    /**
     * Reads one child file from a group; a null read returns false and leaves the tables as they
     * were.
     */
    public static boolean decodeRegion(Archive archive, int index, int ref) {
        byte[] data = archive.readFileAt(index, ref, (byte)1);
        if (data == null) {
            return false;
        } else {
            parseSpriteData(data);
            return true;
        }
    }

    /**
     * Reads a file by index alone and parses it; returns false only when the archive gives null.
     */
    public static boolean decodeByIndex(Archive archive, int index) {
        byte[] data = archive.readFile(index, 1279398416);
        if (data == null) {
            return false;
        } else {
            parseSpriteData(data);
            return true;
        }
    }

    /**
     * Same steps as decodeByIndex.
     */
    public static boolean decodeIndexed(Archive archive, int index) {
        byte[] data = archive.readFile(index, 1133922253);
        if (data == null) {
            return false;
        } else {
            parseSpriteData(data);
            return true;
        }
    }

    /**
     * Same steps as decodeByIndex.
     */
    public static boolean decodeTable(Archive archive, int index) {
        byte[] data = archive.readFile(index, 1274403554);
        if (data == null) {
            return false;
        } else {
            parseSpriteData(data);
            return true;
        }
    }

    /**
     * Same steps as decodeByIndex.
     */
    public static boolean decodeChunk(Archive archive, int index) {
        byte[] data = archive.readFile(index, 912000357);
        if (data == null) {
            return false;
        } else {
            parseSpriteData(data);
            return true;
        }
    }

    /**
     * Same checks and construction as loadSheet.
     */
    public static ClippedFont loadSheetChecked(Archive archive1, Archive archive2, int index, int ref) {
        if (!Buffer.isPresent(archive1, index, ref, 826944443)) {
            return null;
        } else {
            byte[] data = archive2.readFileAt(index, ref, (byte)1);
            if (null == data) {
                return null;
            } else {
                ClippedFont sprite = new ClippedFont(data, offsets, OffsetTable.yOffsets, FriendsListManager.widths, BufferCounts.heights, ListenerOnClick.palette, IntBoolField.pixels);
                ListenerOnClick.reset((byte)-75);
                return sprite;
            }
        }
    }

    /**
     * Pixel data starts at offset 0, and the metadata sits at the end: the sprite count in the
     * last two bytes, before it a header block, and before that the palette. The buffer is
     * therefore repositioned several times. Every table is reallocated for the new sprite count.
     */
    static void parseSpriteData(byte[] data) {
        Buffer buffer = new Buffer(data);
        // The sprite count and per-sprite metadata are stored in a trailer at the end of the data
        buffer.offset = (data.length - 2) * 1441360663;
        sheetCount = buffer.readUnsignedShort(1186414672) * 103310375;
        offsets = new int[40815511 * sheetCount];
        OffsetTable.yOffsets = new int[40815511 * sheetCount];
        FriendsListManager.widths = new int[40815511 * sheetCount];
        BufferCounts.heights = new int[sheetCount * 40815511];
        IntBoolField.pixels = new byte[sheetCount * 40815511][];
        buffer.offset = 1441360663 * (data.length - 7 - 326524088 * sheetCount);
        baseOffset = buffer.readUnsignedShort(1112562577) * 1319790135;
        frameCount = buffer.readUnsignedShort(1920828426) * -1973989771;
        // The stored byte is the palette size minus one: byte 0 gives a one-entry palette holding
        // only index 0, and byte 255 gives 256 entries.
        int paletteSize = (buffer.readUnsignedByte(953878016) & 255) + 1;

        // The header holds the four per-sprite tables as consecutive runs: all x offsets, then all
        // y offsets, then all widths, then all heights.
        for(int i = 0; i < sheetCount * 40815511; ++i) {
            offsets[i] = buffer.readUnsignedShort(958663649);
        }

        for(int i = 0; i < sheetCount * 40815511; ++i) {
            OffsetTable.yOffsets[i] = buffer.readUnsignedShort(1101152231);
        }

        for(int i = 0; i < 40815511 * sheetCount; ++i) {
            FriendsListManager.widths[i] = buffer.readUnsignedShort(275633924);
        }

        for(int i = 0; i < 40815511 * sheetCount; ++i) {
            BufferCounts.heights[i] = buffer.readUnsignedShort(26061359);
        }

        // The palette starts three bytes per stored entry before the header; entry 0 is not
        // stored, hence paletteSize minus 1.
        buffer.offset = 1441360663 * (data.length - 7 - sheetCount * 326524088 - (paletteSize - 1) * 3);
        ListenerOnClick.palette = new int[paletteSize];

        for(int i = 1; i < paletteSize; ++i) {
            ListenerOnClick.palette[i] = buffer.readMedium(802398766);
            // A stored colour of 0 becomes 1, so when pixels are expanded only palette index 0
            // ever produces the value 0.
            if (ListenerOnClick.palette[i] == 0) {
                ListenerOnClick.palette[i] = 1;
            }
        }

        // Pixel blocks follow one another from the start of the data, each preceded by one mode
        // byte.
        buffer.offset = 0;

        for(int i = 0; i < sheetCount * 40815511; ++i) {
            int width = FriendsListManager.widths[i];
            int height = BufferCounts.heights[i];
            int area = width * height;
            byte[] pixels = new byte[area];
            IntBoolField.pixels[i] = pixels;
            // Mode 0 stores the pixels row by row. Any other mode besides 1 consumes only the mode
            // byte and leaves the array all zeros.
            int mode = buffer.readUnsignedByte(953878016);
            if (mode == 0) {
                for(int j = 0; j < area; ++j) {
                    pixels[j] = buffer.readByte(1849274409);
                }
            } else if (mode == 1) {
                // Mode 1 stores the pixels column by column
                for(int xi = 0; xi < width; ++xi) {
                    for(int yi = 0; yi < height; ++yi) {
                        // Writes in column order into a row-major array: for width 3 and height 2,
                        // successive bytes land at 0, 3, 1, 4, 2, 5.
                        pixels[yi * width + xi] = buffer.readByte(1162601774);
                    }
                }
            }
        }

    }

    /**
     * Walks the same layout as parseSpriteData and computes the buffer positions the same way, but
     * reads the count, header fields and tables with readInt and the palette entries with
     * readShort.
     */
    static void parseSpriteDataAlt(byte[] spriteData) {
        Buffer buffer = new Buffer(spriteData);
        buffer.offset = (spriteData.length - 2) * 1441360663;
        sheetCount = buffer.readInt(672999171) * 103310375;
        offsets = new int[40815511 * sheetCount];
        OffsetTable.yOffsets = new int[40815511 * sheetCount];
        FriendsListManager.widths = new int[40815511 * sheetCount];
        BufferCounts.heights = new int[sheetCount * 40815511];
        IntBoolField.pixels = new byte[sheetCount * 40815511][];
        buffer.offset = 1441360663 * (spriteData.length - 7 - 326524088 * sheetCount);
        baseOffset = buffer.readInt(1887633212) * 1319790135;
        frameCount = buffer.readInt(1837786045) * -1973989771;
        int paletteSize = (buffer.readUnsignedByte(953878016) & 255) + 1;

        for(int i = 0; i < sheetCount * 40815511; ++i) {
            offsets[i] = buffer.readInt(696555657);
        }

        for(int i = 0; i < sheetCount * 40815511; ++i) {
            OffsetTable.yOffsets[i] = buffer.readInt(468286663);
        }

        for(int i = 0; i < 40815511 * sheetCount; ++i) {
            FriendsListManager.widths[i] = buffer.readInt(2073823433);
        }

        for(int i = 0; i < 40815511 * sheetCount; ++i) {
            BufferCounts.heights[i] = buffer.readInt(1993599975);
        }

        buffer.offset = 1441360663 * (spriteData.length - 7 - sheetCount * 326524088 - (paletteSize - 1) * 3);
        ListenerOnClick.palette = new int[paletteSize];

        for(int i = 1; i < paletteSize; ++i) {
            ListenerOnClick.palette[i] = buffer.readShort(-867967598);
            if (ListenerOnClick.palette[i] == 0) {
                ListenerOnClick.palette[i] = 1;
            }
        }

        buffer.offset = 0;

        for(int i = 0; i < sheetCount * 40815511; ++i) {
            int width = FriendsListManager.widths[i];
            int height = BufferCounts.heights[i];
            int area = width * height;
            byte[] pixels = new byte[area];
            IntBoolField.pixels[i] = pixels;
            int mode = buffer.readUnsignedByte(953878016);
            if (mode == 0) {
                for(int j = 0; j < area; ++j) {
                    pixels[j] = buffer.readByte(775717535);
                }
            } else if (mode == 1) {
                for(int xi = 0; xi < width; ++xi) {
                    for(int yi = 0; yi < height; ++yi) {
                        pixels[yi * width + xi] = buffer.readByte(-936316417);
                    }
                }
            }
        }

    }

    /**
     * Drops every shared table so loaders cannot read the last container; sheetCount, baseOffset
     * and frameCount keep their values.
     */
    public static void releaseTables() {
        offsets = null;
        OffsetTable.yOffsets = null;
        FriendsListManager.widths = null;
        BufferCounts.heights = null;
        ListenerOnClick.palette = null;
        IntBoolField.pixels = (byte[][])null;
    }

    /**
     * Clears the same tables as releaseTables.
     */
    public static void resetTables() {
        offsets = null;
        OffsetTable.yOffsets = null;
        FriendsListManager.widths = null;
        BufferCounts.heights = null;
        ListenerOnClick.palette = null;
        IntBoolField.pixels = (byte[][])null;
    }

    /**
     * Builds one expanded Bitmap per sprite, as loadFrames does.
     */
    public static Bitmap[] loadAllFrames(Archive archive, int index, int ref) {
        if (!Buffer.isPresent(archive, index, ref, 407568509)) {
            return null;
        } else {
            Bitmap[] frames = new Bitmap[sheetCount * 40815511];

            for(int i = 0; i < sheetCount * 40815511; ++i) {
                Bitmap frame = frames[i] = new Bitmap();
                frame.baseOffset = -274714745 * baseOffset;
                frame.frameCount = frameCount * -1370648099;
                frame.offsetX = offsets[i];
                frame.offsetY = OffsetTable.yOffsets[i];
                frame.width = FriendsListManager.widths[i];
                frame.height = BufferCounts.heights[i];
                int frameArea = frame.width * frame.height;
                byte[] framePixels = IntBoolField.pixels[i];
                frame.pixels = new int[frameArea];

                for(int n = 0; n < frameArea; ++n) {
                    frame.pixels[n] = ListenerOnClick.palette[framePixels[n] & 255];
                }
            }

            ListenerOnClick.reset((byte)-82);
            return frames;
        }
    }

    /**
     * Builds an expanded Bitmap from sprite 0, as loadFrame does, with different multipliers.
     */
    public static Bitmap loadFrameCopy(Archive archive, int index, int ref) {
        if (!Buffer.isPresent(archive, index, ref, -383142941)) {
            return null;
        } else {
            Bitmap bitmap = new Bitmap();
            bitmap.baseOffset = -274714745 * baseOffset;
            bitmap.frameCount = frameCount * -1370648099;
            bitmap.offsetX = offsets[0];
            bitmap.offsetY = OffsetTable.yOffsets[0];
            bitmap.width = FriendsListManager.widths[0];
            bitmap.height = BufferCounts.heights[0];
            int frameArea = bitmap.width * bitmap.height;
            byte[] framePixels = IntBoolField.pixels[0];
            bitmap.pixels = new int[frameArea];

            for(int n = 0; n < frameArea; ++n) {
                bitmap.pixels[n] = ListenerOnClick.palette[framePixels[n] & 255];
            }

            ListenerOnClick.reset((byte)-96);
            return bitmap;
        }
    }
}
