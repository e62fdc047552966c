/*
 * Defines one map element: sprite ids, a name, five labels, alignment and a polygon of points,
 * along with a shared sprite cache and static loaders. A loadMapElements variant records the
 * sprite archive and, once the element archive is fully loaded, fills OfferNameComparator.entries
 * with one instance per file. Each instance is decoded by an opcode loop, then computeBounds runs
 * over its points. Lookups return the stored instance or a fresh default one, and sprite accessors
 * resolve ids through the cache. Numeric fields are stored multiplied by one constant and read
 * back multiplied by another.
 */
package unnamed;

import net.runelite.rs.api.RSSpritePixels;
import net.runelite.rs.api.RSWorldMapElement;

public class MapElementType extends Definition implements RSWorldMapElement
{

    /**
     * Static, so every instance shares it. Keys are sprite ids; the loadSprite family fills it and
     * the three clearing methods empty it.
     */
    static PageCache spriteCache;

    /**
     * Set once in the constructor from the array position and stored scaled; getIndex, getId and
     * convertElement read it back through a different multiplier.
     */
    public final int index;

    /**
     * Written by opcode 1; the sprite accessors read it when useAlt is false.
     */
    public int spriteId;

    /**
     * Written by opcode 2; the sprite accessors read it when useAlt is true.
     */
    int altSpriteId;

    /**
     * Written by opcode 3 as a buffer string; it stays null when the data has no opcode 3.
     */
    public String name;

    /**
     * Written by opcode 4 from a medium read, kept in scaled form.
     */
    public int scale;

    /**
     * Written by opcode 6 from one unsigned byte; the constructor sets it to 0.
     */
    public int sizeIndex;

    /**
     * True from the constructor; opcode 7 clears it when bit 0 of its flag byte is zero, and
     * nothing in this class sets it back.
     */
    public boolean firstFlag;

    /**
     * False from the constructor; opcode 7 sets it when bit 1 of its flag byte is set.
     */
    public boolean secondFlag;

    public static SpriteType spriteType;

    /**
     * Five slots filled by opcodes 10 to 14, so opcode 10 writes slot 0 and opcode 14 writes slot
     * 4; slots with no matching opcode stay null.
     */
    public String[] labels;

    /**
     * Written by opcode 17.
     */
    public String iconName;

    // x/y coordinate pairs
    int[] points;

    /**
     * Lower x bound over the points, kept in scaled form and updated by computeBounds and its
     * twins.
     */
    int minX;

    int minY;

    /**
     * Static and written at the start of every loadMapElements variant, even when that call
     * returns false. All sprite loads read from it, so a loader must run before any sprite is
     * fetched.
     */
    static Archive spriteArchive;

    /**
     * Starts at Integer.MIN_VALUE and rises as the bounds scan meets larger x values.
     */
    int maxX;

    int maxY;

    /**
     * LEFT unless opcode 29 picks another value.
     */
    public TextAlignment horizontalAlignment;

    /**
     * Middle unless opcode 30 picks another value.
     */
    public VerticalAlignment verticalAlignment;

    /**
     * Filled by opcode 15 with as many ints as the count byte read just before them; a count of 0
     * leaves an empty array.
     */
    int[] extraValues;

    /**
     * Written by opcode 19 from an unsigned short; getCategory reads it back through a different
     * multiplier.
     */
    public int category;

    // one byte per coordinate pair
    byte[] pointBytes;

    static
    {
        // Created when the class loads, so the cache exists before any loader runs; only
        // spriteArchive needs a loader call first.
        spriteCache = new PageCache(256);
    }

    /**
     * Reads the stored index through the multiplier that getId and convertElement also use, so all
     * three give the same value for one instance.
     */
    public int getIndex()
    {
        return index * 266154871;
    }

    /**
     * The check argument is ignored. Any runtime failure is rethrown through ErrorUtil with this
     * method's tag.
     */
    public int getIndexOf(final int check)
    {
        try {
            return index * 266154871;
        } catch (final RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "gk.n(" + ')');
        }
    }

    /**
     * Every field starts at a default, so an element whose file is missing, or whose data holds
     * only the end opcode, still has usable values.
     */
    MapElementType(int elementIndex)
    {
        this.spriteId = -203330695;
        this.altSpriteId = -1961619883;
        this.sizeIndex = 0;
        this.firstFlag = true;
        this.secondFlag = false;
        this.labels = new String[5];
        this.minX = 1808834835;
        this.minY = -1807131295;
        // Both maxima start at Integer.MIN_VALUE, so the first point compared against them sets
        // them.
        this.maxX = Integer.MIN_VALUE;
        this.maxY = Integer.MIN_VALUE;
        this.horizontalAlignment = TextAlignment.LEFT;
        this.verticalAlignment = VerticalAlignment.VerticalAlignment_middle;
        this.category = -981029447;
        // Kept in scaled form; the getters undo the scaling with their own multiplier.
        this.index = elementIndex * -1204185529;
    }

    /**
     * Returns false without building anything when the element archive is not yet fully loaded, so
     * a caller can retry later. On success it replaces OfferNameComparator.entries completely, and
     * earlier instances are dropped.
     */
    public static boolean loadMapElements(Archive elementArchive, Archive sprites)
    {
        // Stored before the readiness check, so a false return still changes which archive sprites
        // load from.
        spriteArchive = sprites;
        if (!elementArchive.isFullyLoaded((byte)80)) {
            return false;
        } else {
            // The file count of group 35 is stored scaled in SceneUtils.loadedRegions, and the
            // array size and loop bound below read it back through another multiplier.
            SceneUtils.loadedRegions = elementArchive.getGroupFileCount(35, -466870903) * 502785327;
            OfferNameComparator.entries = new MapElementType[SceneUtils.loadedRegions * -457211441];

            // Loops over each slot in order. Slot i always gets an instance, so lookups inside the
            // array never find a null left by this loop.
            for (int i = 0; i < -457211441 * SceneUtils.loadedRegions; ++i) {
                byte[] data = elementArchive.getFile(35, i, (byte)1);
                // Created before the data check, so a missing file leaves a default element rather
                // than a null slot.
                OfferNameComparator.entries[i] = new MapElementType(i);
                // Decoding has to finish before computeBounds, because the bounds come from the
                // points that opcode 15 reads.
                if (null != data) {
                    OfferNameComparator.entries[i].decodeFrom(new Buffer(data), -1209033784);
                    OfferNameComparator.entries[i].computeBounds(-142199298);
                }
            }

            return true;
        }
    }

    /**
     * Scans the points two at a time, x at even positions and y at odd ones, to widen the stored
     * bounds. A value that lowers a minimum is not compared with the matching maximum in the same
     * step. An empty or null points array leaves the bounds unchanged.
     */
    void updateBounds()
    {
        if (null != points) {
            for (int i = 0; i < points.length; i += 2) {
                // Each side of the comparison and each stored result goes through its own
                // multiplier.
                if (points[i] < -382860486 * minX) {
                    minX = 338648813 * points[i];
                } else if (points[i] > -598155535 * maxX) {
                    maxX = -642166029 * points[i];
                }

                if (points[i + 1] < minY * 722133203) {
                    minY = points[i + 1] * -340352353;
                } else if (points[i + 1] > maxY * -1776593143) {
                    maxY = 285042489 * points[i + 1];
                }
            }
        }
    }

    /**
     * Walks the point pairs the same way as updateBounds, using the comparison multipliers that
     * computeBounds also uses.
     */
    void recomputeBounds()
    {
        if (null != points) {
            for (int i = 0; i < points.length; i += 2) {
                if (points[i] < 1294446309 * minX) {
                    minX = 338648813 * points[i];
                } else if (points[i] > -598155535 * maxX) {
                    maxX = -1313844719 * points[i];
                }

                if (points[i + 1] < minY * -422315681) {
                    minY = points[i + 1] * -340352353;
                } else if (points[i + 1] > maxY * -1776593143) {
                    maxY = 285042489 * points[i + 1];
                }
            }
        }
    }

    /**
     * After clearing, the next request for any sprite id misses the cache and is loaded again from
     * spriteArchive.
     */
    public static void resetSpriteCache()
    {
        spriteCache.clear();
    }

    /**
     * Reads opcodes until a 0 byte and hands each one to decodeOpcode. The value passed lies above
     * decodeOpcode's threshold, so every opcode is read in full.
     */
    void decodeAttrs(final Buffer buffer)
    {
        while (true) {
            // Each opcode is one unsigned byte, and 0 ends the record. A buffer without a 0 byte
            // depends on what Buffer does when it runs out.
            final int opcode = buffer.readUnsignedByte(953878016);
            if (opcode == 0) {
                break;
            }
            this.decodeOpcode(buffer, opcode, 1321136745);
        }
    }

    /**
     * Reads the payload of a single opcode into the matching field. Opcodes 5, 8, 18, 21 to 25 and
     * 28 have their values read and dropped, so the next opcode starts at the right position.
     * Opcodes without a branch read nothing. Every guard here compares check with 308559273; when
     * check is at or below it, some branches throw IllegalStateException and others return early
     * without reading.
     */
    void decodeOpcode(final Buffer buffer, final int opcode, final int check)
    {
        try {
            if (opcode == 1) {
                // The callers in this class pass 1321136745, 944051936, 2094221227 and 1241782966,
                // all above the threshold, so guards like this one fall through.
                if (check <= 308559273) {
                    throw new IllegalStateException();
                }

                this.spriteId = buffer.readNullableId((byte)22) * 203330695;
            } else if (2 == opcode) {
                this.altSpriteId = buffer.readNullableId((byte)-39) * 1961619883;
            } else if (opcode == 3) {
                if (check <= 308559273) {
                    return;
                }

                this.name = buffer.readString(1779562756);
            } else if (opcode == 4) {
                this.scale = buffer.readMedium(718069563) * -252746483;
            } else if (opcode == 5) {
                if (check <= 308559273) {
                    throw new IllegalStateException();
                }

                // The medium value is read only to move the buffer past it.
                buffer.readMedium(1693693374);
            } else if (opcode == 6) {
                if (check <= 308559273) {
                    throw new IllegalStateException();
                }

                this.sizeIndex = buffer.readUnsignedByte(953878016) * 44983907;
            } else if (opcode == 7) {
                if (check <= 308559273) {
                    throw new IllegalStateException();
                }

                // Example: flags 2 has bit 0 clear and bit 1 set, so firstFlag becomes false and
                // secondFlag true. Flags 1 leaves both defaults as they are.
                final int flags = buffer.readUnsignedByte(953878016);
                if ((flags & 1) == 0) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    this.firstFlag = false;
                }

                if (2 == (flags & 2)) {
                    if (check <= 308559273) {
                        return;
                    }

                    this.secondFlag = true;
                }
            } else if (8 == opcode) {
                if (check <= 308559273) {
                    throw new IllegalStateException();
                }

                buffer.readUnsignedByte(953878016);
            } else {
                // Opcodes 10 to 14 are label opcodes and return straight after storing the string.
                // Higher values drop through to the branches below.
                if (opcode >= 10) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    if (opcode <= 14) {
                        if (check <= 308559273) {
                            throw new IllegalStateException();
                        }

                        this.labels[opcode - 10] = buffer.readString(1840821800);
                        return;
                    }
                }

                if (15 == opcode) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    // Layout: a count byte, then 2 times count signed shorts as x,y pairs, one
                    // int, a byte n with n ints, and finally count bytes. Example: count 3 reads
                    // six shorts and ends with three bytes. A count of 0 gives empty arrays, so
                    // the bounds scan does nothing.
                    final int count = buffer.readUnsignedByte(953878016);
                    this.points = new int[2 * count];
                    int pointIndex;
                    for (pointIndex = 0; pointIndex < 2 * count; ++pointIndex) {
                        if (check <= 308559273) {
                            throw new IllegalStateException();
                        }

                        this.points[pointIndex] = buffer.readShort((byte)80);
                    }

                    // The int between the point pairs and the extra values is read into the loop
                    // variable and never stored on the object.
                    pointIndex = buffer.readInt(-353043483);
                    // The extra-value count is a single unsigned byte, so at most 255 ints follow.
                    this.extraValues = new int[buffer.readUnsignedByte(953878016)];

                    int valueIndex;
                    for (valueIndex = 0; valueIndex < this.extraValues.length; ++valueIndex) {
                        if (check <= 308559273) {
                            return;
                        }

                        this.extraValues[valueIndex] = buffer.readInt(-353043483);
                    }

                    // One byte per point, sized by the same count as the pairs, so pointBytes[k]
                    // lines up with points[2k] and points[2k+1].
                    this.pointBytes = new byte[count];

                    for (valueIndex = 0; valueIndex < count; ++valueIndex) {
                        if (check <= 308559273) {
                            throw new IllegalStateException();
                        }

                        this.pointBytes[valueIndex] = buffer.readByte(2019459619);
                    }
                } else if (16 == opcode) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }
                } else if (17 == opcode) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    this.iconName = buffer.readString(1497968923);
                } else if (18 == opcode) {
                    if (check <= 308559273) {
                        return;
                    }

                    buffer.readNullableId((byte)14);
                } else if (opcode == 19) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    this.category = buffer.readUnsignedShort(2010480361) * 981029447;
                } else if (21 == opcode) {
                    buffer.readInt(-353043483);
                } else if (opcode == 22) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    buffer.readInt(-353043483);
                } else if (23 == opcode) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    buffer.readUnsignedByte(953878016);
                    buffer.readUnsignedByte(953878016);
                    buffer.readUnsignedByte(953878016);
                } else if (opcode == 24) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    buffer.readShort((byte)80);
                    buffer.readShort((byte)80);
                } else if (opcode == 25) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    buffer.readNullableId((byte)28);
                } else if (28 == opcode) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    buffer.readUnsignedByte(953878016);
                } else if (opcode == 29) {
                    if (check <= 308559273) {
                        throw new IllegalStateException();
                    }

                    // The unsigned byte read picks one of the three candidates through
                    // MathUtil.findMatching, and the result is cast back to TextAlignment.
                    this.horizontalAlignment = (TextAlignment)MathUtil.findMatching(new TextAlignment[]{TextAlignment.NONE, TextAlignment.RIGHT, TextAlignment.LEFT}, buffer.readUnsignedByte(953878016), 1203397888);
                } else if (opcode == 30) {
                    // Works like opcode 29, choosing among the three vertical values.
                    this.verticalAlignment = (VerticalAlignment)MathUtil.findMatching(new VerticalAlignment[]{VerticalAlignment.VerticalAlignment_bottom, VerticalAlignment.VerticalAlignment_top, VerticalAlignment.VerticalAlignment_middle}, buffer.readUnsignedByte(953878016), 1990651626);
                }

            }
        } catch (final RuntimeException ex) {
            // Any runtime failure while reading, such as running past the end of the buffer, is
            // rethrown through ErrorUtil tagged with this method's name.
            throw ErrorUtil.wrapException(ex, "gk.s(" + ')');
        }
    }

    /**
     * Reads the same opcode layout as decodeOpcode but has no guard argument and no exception
     * wrapping, so failures reach the caller as thrown.
     */
    void applyOpcode(final Buffer buffer, final int opcode)
    {
        if (opcode == 1) {
            this.spriteId = buffer.readNullableId((byte)-27) * 203330695;
        } else if (2 == opcode) {
            this.altSpriteId = buffer.readNullableId((byte)-125) * 1961619883;
        } else if (opcode == 3) {
            this.name = buffer.readString(1399654826);
        } else if (opcode == 4) {
            this.scale = buffer.readMedium(-1036930056) * -252746483;
        } else if (opcode == 5) {
            buffer.readMedium(385023627);
        } else if (opcode == 6) {
            this.sizeIndex = buffer.readUnsignedByte(953878016) * 44983907;
        } else if (opcode == 7) {
            final int flags = buffer.readUnsignedByte(953878016);
            if ((flags & 1) == 0) {
                this.firstFlag = false;
            }

            if (2 == (flags & 2)) {
                this.secondFlag = true;
            }
        } else if (8 == opcode) {
            buffer.readUnsignedByte(953878016);
        } else if (opcode >= 10 && opcode <= 14) {
            this.labels[opcode - 10] = buffer.readString(2093518197);
        } else if (15 == opcode) {
            final int count = buffer.readUnsignedByte(953878016);
            this.points = new int[2 * count];
            for (int pointIndex = 0; pointIndex < 2 * count; ++pointIndex) {
                this.points[pointIndex] = buffer.readShort((byte)80);
            }

            buffer.readInt(-353043483);
            this.extraValues = new int[buffer.readUnsignedByte(953878016)];
            for (int valueIndex = 0; valueIndex < this.extraValues.length; ++valueIndex) {
                this.extraValues[valueIndex] = buffer.readInt(-353043483);
            }

            this.pointBytes = new byte[count];
            for (int valueIndex = 0; valueIndex < count; ++valueIndex) {
                this.pointBytes[valueIndex] = buffer.readByte(-472751323);
            }
        } else if (16 != opcode) {
            if (17 == opcode) {
                this.iconName = buffer.readString(1872392228);
            } else if (18 == opcode) {
                buffer.readNullableId((byte)8);
            } else if (opcode == 19) {
                this.category = buffer.readUnsignedShort(1323454206) * 981029447;
            } else if (21 == opcode) {
                buffer.readInt(-353043483);
            } else if (opcode == 22) {
                buffer.readInt(-353043483);
            } else if (23 == opcode) {
                buffer.readUnsignedByte(953878016);
                buffer.readUnsignedByte(953878016);
                buffer.readUnsignedByte(953878016);
            } else if (opcode == 24) {
                buffer.readShort((byte)80);
                buffer.readShort((byte)80);
            } else if (opcode == 25) {
                buffer.readNullableId((byte)43);
            } else if (28 == opcode) {
                buffer.readUnsignedByte(953878016);
            } else if (opcode == 29) {
                this.horizontalAlignment = (TextAlignment)MathUtil.findMatching(new TextAlignment[]{TextAlignment.NONE, TextAlignment.RIGHT, TextAlignment.LEFT}, buffer.readUnsignedByte(953878016), 1643311599);
            } else if (opcode == 30) {
                this.verticalAlignment = (VerticalAlignment)MathUtil.findMatching(new VerticalAlignment[]{VerticalAlignment.VerticalAlignment_bottom, VerticalAlignment.VerticalAlignment_top, VerticalAlignment.VerticalAlignment_middle}, buffer.readUnsignedByte(953878016), 1878438363);
            }
        }
    }

    /**
     * Clears the same static cache as resetSpriteCache and trimSpriteCache.
     */
    public static void purgeSpriteCache()
    {
        spriteCache.clear();
    }

    /**
     * Needs OfferNameComparator.entries to be allocated, or the length check throws a
     * NullPointerException. An out-of-range or empty slot gets a new default instance that is not
     * saved, so repeated calls with such an id return different objects.
     */
    public static MapElementType lookupIndex(final int id)
    {
        if (id >= 0 && id < OfferNameComparator.entries.length && null != OfferNameComparator.entries[id])
        {
            return OfferNameComparator.entries[id];
        }
        else
        {
            return new MapElementType(id);
        }
    }

    /**
     * Has the same effect as the other two clearing methods: every cached sprite is dropped.
     */
    public static void trimSpriteCache()
    {
        spriteCache.clear();
    }

    /**
     * Same 0-terminated opcode loop as decodeAttrs; its check value is also above decodeOpcode's
     * threshold.
     */
    void decodeBody(final Buffer buffer)
    {
        while (true) {
            final int opcode = buffer.readUnsignedByte(953878016);
            if (opcode == 0) {
                break;
            }
            this.decodeOpcode(buffer, opcode, 944051936);
        }
    }

    /**
     * Reads back the scaled value stored by opcode 19 or by the constructor.
     */
    public int getCategory()
    {
        return category * 1961277303;
    }

    /**
     * Chooses the id to use, reads it back through its read multiplier, and passes it to
     * loadSprite with a check below 1, so that method's guards never throw.
     */
    public Bitmap getSprite(final boolean useAlt)
    {
        return this.loadSprite(useAlt ? altSpriteId * 710902019 : spriteId * 1498280247, (byte)-82);
    }

    public int getId()
    {
        return index * 266154871;
    }

    /**
     * Behaves exactly like lookupIndex: the stored element when the id is in range and filled,
     * otherwise a new default one that is not cached.
     */
    public static MapElementType forIndex(final int id)
    {
        if (id >= 0 && id < OfferNameComparator.entries.length && null != OfferNameComparator.entries[id])
        {
            return OfferNameComparator.entries[id];
        }
        else
        {
            return new MapElementType(id);
        }
    }

    /**
     * Same 0-terminated opcode loop as decodeAttrs, passing another value above the threshold.
     */
    void decodeParams(final Buffer buffer)
    {
        while (true) {
            final int opcode = buffer.readUnsignedByte(953878016);
            if (opcode == 0) {
                break;
            }
            this.decodeOpcode(buffer, opcode, 2094221227);
        }
    }

    /**
     * Clears FloorOverlayDefinition.cache, not spriteCache. The check argument is ignored.
     */
    public static void flushCache(final int check)
    {
        try {
            FloorOverlayDefinition.cache.clear();
        } catch (final RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "gk.j(" + ')');
        }
    }

    /**
     * Same selection as getSprite. Failures are rethrown with the tag "gk.j()", the same tag
     * flushCache uses.
     */
    public Bitmap getSpriteFor(final boolean useAlt, final int check)
    {
        try {
            return this.loadSprite(useAlt ? this.altSpriteId * 710902019 : spriteId * 1498280247, (byte)-22);
        } catch (final RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "gk.j(" + ')');
        }
    }

    public Bitmap getAltSprite(final boolean useAlt)
    {
        return this.loadSprite(useAlt ? altSpriteId * 710902019 : spriteId * 1498280247, (byte)-79);
    }

    /**
     * Returns the Bitmap from getSpriteFor as RSSpritePixels, so Bitmap must be usable as that
     * type.
     */
    public RSSpritePixels getMapIcon(final boolean useAlt)
    {
        return this.getSpriteFor(useAlt, -1625143734);
    }

    /**
     * Returns null for negative ids, gives a cached sprite when there is one, and otherwise loads
     * from spriteArchive. Only a non-null load is cached, so an id that fails to load is tried
     * again on every call. Each guard throws only when check is 1 or more, and every caller here
     * passes a negative value.
     */
    Bitmap loadSprite(final int id, final byte check)
    {
        try {
            // Negative ids mean no sprite is set, so null comes back without touching the cache or
            // the archive.
            if (id < 0) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }

                return null;
            }

            Bitmap cached = (Bitmap)spriteCache.get(id);
            if (null != cached) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }

                return cached;
            }

            // Needs spriteArchive from an earlier loader call; the fixed argument 0 is passed to
            // every load in this class.
            Bitmap loaded = SpriteLoader3.load(spriteArchive, id, 0, -2058663650);
            if (loaded != null) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }

                // The PageCache put takes the value first and the key second.
                spriteCache.put(loaded, id);
            }

            return loaded;
        } catch (final RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "gk.i(" + ')');
        }
    }

    /**
     * Same lookup as loadSprite without the guard or error wrapping: negative ids give null, hits
     * come from the cache, and only non-null loads are stored.
     */
    Bitmap loadSpriteSafe(final int id)
    {
        if (id < 0) {
            return null;
        } else {
            Bitmap sprite = (Bitmap)spriteCache.get(id);
            if (null != sprite) {
                return sprite;
            } else {
                sprite = SpriteLoader3.load(spriteArchive, id, 0, -1643382420);
                if (sprite != null) {
                    spriteCache.put(sprite, id);
                }

                return sprite;
            }
        }
    }

    /**
     * Another copy of the cache-then-load path, with the same null and miss behaviour as
     * loadSpriteSafe.
     */
    Bitmap fetchSprite(final int id)
    {
        if (id < 0) {
            return null;
        } else {
            Bitmap sprite = (Bitmap)spriteCache.get(id);
            if (null != sprite) {
                return sprite;
            } else {
                sprite = SpriteLoader3.load(spriteArchive, id, 0, -1005638268);
                if (sprite != null) {
                    spriteCache.put(sprite, id);
                }

                return sprite;
            }
        }
    }

    /**
     * Follows the same steps as loadMapElements: record the sprites, check readiness, size the
     * array, then create, decode and bound each element. It differs only in the constants passed
     * to getGroupFileCount and used to scale the count.
     */
    public static boolean loadMapElementsAlt(Archive elementArchive, Archive sprites)
    {
        spriteArchive = sprites;
        if (!elementArchive.isFullyLoaded((byte)31)) {
            return false;
        } else {
            SceneUtils.loadedRegions = elementArchive.getGroupFileCount(1439735620, -1254067647) * 1863401256;
            OfferNameComparator.entries = new MapElementType[SceneUtils.loadedRegions * -457211441];

            for (int i = 0; i < 192835595 * SceneUtils.loadedRegions; ++i) {
                byte[] data = elementArchive.getFile(35, i, (byte)1);
                OfferNameComparator.entries[i] = new MapElementType(i);
                if (null != data) {
                    OfferNameComparator.entries[i].decodeFrom(new Buffer(data), -1209033784);
                    OfferNameComparator.entries[i].computeBounds(-142199298);
                }
            }

            return true;
        }
    }

    /**
     * Reads opcodes until a 0 byte and passes each one to decodeOpcode with a value above its
     * threshold. When the end byte arrives, a check other than -1209033784 throws, which the catch
     * then wraps; every loader passes exactly that value.
     */
    void decodeFrom(final Buffer buffer, final int check)
    {
        try {
            while (true) {
                final int opcode = buffer.readUnsignedByte(953878016);
                if (opcode == 0) {
                    if (check != -1209033784) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                this.decodeOpcode(buffer, opcode, 1241782966);
            }
        } catch (final RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "gk.v(" + ')');
        }
    }

    /**
     * Same cache-then-load path as loadSpriteSafe; misses that load as null are never cached.
     */
    Bitmap loadSpriteCached(final int id)
    {
        if (id < 0) {
            return null;
        } else {
            Bitmap sprite = (Bitmap)spriteCache.get(id);
            if (null != sprite) {
                return sprite;
            } else {
                sprite = SpriteLoader3.load(spriteArchive, id, 0, -1876864760);
                if (sprite != null) {
                    spriteCache.put(sprite, id);
                }

                return sprite;
            }
        }
    }

    /**
     * Same steps as loadMapElements, with a different readiness argument; the group-count and
     * scaling constants match that method's.
     */
    public static boolean loadMapElementsV2(Archive elementArchive, Archive sprites)
    {
        spriteArchive = sprites;
        if (!elementArchive.isFullyLoaded((byte)31)) {
            return false;
        } else {
            SceneUtils.loadedRegions = elementArchive.getGroupFileCount(35, -1006524391) * 502785327;
            OfferNameComparator.entries = new MapElementType[SceneUtils.loadedRegions * -457211441];

            for (int i = 0; i < -457211441 * SceneUtils.loadedRegions; ++i) {
                byte[] data = elementArchive.getFile(35, i, (byte)1);
                OfferNameComparator.entries[i] = new MapElementType(i);
                if (null != data) {
                    OfferNameComparator.entries[i].decodeFrom(new Buffer(data), -1209033784);
                    OfferNameComparator.entries[i].computeBounds(-142199298);
                }
            }

            return true;
        }
    }

    /**
     * Same steps as loadMapElements; only the readiness argument and the loop-bound multiplier
     * differ.
     */
    public static boolean loadMapElementsV4(Archive elementArchive, Archive sprites)
    {
        spriteArchive = sprites;
        if (!elementArchive.isFullyLoaded((byte)-1)) {
            return false;
        } else {
            SceneUtils.loadedRegions = elementArchive.getGroupFileCount(35, -1130147108) * 502785327;
            OfferNameComparator.entries = new MapElementType[SceneUtils.loadedRegions * -457211441];

            for (int i = 0; i < 675787997 * SceneUtils.loadedRegions; ++i) {
                byte[] data = elementArchive.getFile(35, i, (byte)1);
                OfferNameComparator.entries[i] = new MapElementType(i);
                if (null != data) {
                    OfferNameComparator.entries[i].decodeFrom(new Buffer(data), -1209033784);
                    OfferNameComparator.entries[i].computeBounds(-142199298);
                }
            }

            return true;
        }
    }

    /**
     * Third copy of the lookup: the stored element if present, otherwise an uncached default
     * instance.
     */
    public static MapElementType fromIndex(final int id)
    {
        if (id >= 0 && id < OfferNameComparator.entries.length && null != OfferNameComparator.entries[id])
        {
            return OfferNameComparator.entries[id];
        }
        else
        {
            return new MapElementType(id);
        }
    }

    /**
     * elementIndex must lie within OfferNameComparator.entries. Otherwise the array access fails and is
     * rethrown wrapped with this method's tag.
     */
    public static int convertElement(final int elementIndex, final byte check)
    {
        try {
            return OfferNameComparator.entries[elementIndex].index * 266154871;
        } catch (final RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "gk.z(" + ')');
        }
    }

    /**
     * Sends text as one message: take a message object for the string template from
     * ObjectRegistry, write the encoded length as a byte, write the string, then send it on the
     * client connection. The length goes first, before the string. Failures are rethrown with this
     * method's tag.
     */
    static final void sendStringPacket(final String text, int check)
    {
        try {
            // The connection's cipher is passed when the message is obtained, so client.connection
            // must already exist.
            final ObjectPool message = ObjectRegistry.obtain(ObjectTemplate.stringTemplate, client.connection.cipher, -1378243900);
            // The length comes from ScriptCache.encodedLength for the same text, so the byte
            // matches what writeString puts next.
            message.buffer.writeByte(ScriptCache.encodedLength(text, (byte)2), (short)17356);
            message.buffer.writeString(text, (byte)66);
            client.connection.send(message, (byte)35);
        } catch (final RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "gk.b(" + ')');
        }
    }

    /**
     * Same steps as loadMapElements, but the group id is passed as other constants to
     * getGroupFileCount and getFile.
     */
    public static boolean loadMapElementsV3(Archive elementArchive, Archive sprites)
    {
        spriteArchive = sprites;
        if (!elementArchive.isFullyLoaded((byte)38)) {
            return false;
        } else {
            SceneUtils.loadedRegions = elementArchive.getGroupFileCount(-2114035666, -1239741640) * 502785327;
            OfferNameComparator.entries = new MapElementType[SceneUtils.loadedRegions * -457211441];

            for (int i = 0; i < 615295165 * SceneUtils.loadedRegions; ++i) {
                byte[] data = elementArchive.getFile(84506222, i, (byte)1);
                OfferNameComparator.entries[i] = new MapElementType(i);
                if (null != data) {
                    OfferNameComparator.entries[i].decodeFrom(new Buffer(data), -1209033784);
                    OfferNameComparator.entries[i].computeBounds(-142199298);
                }
            }

            return true;
        }
    }

    /**
     * Widens the stored bounds from the point pairs: x values at even positions, y values at odd
     * ones. A null points array leaves the defaults in place. Each guard acts only when check is
     * not -142199298, and every loader passes that value. Failures are rethrown with the tag
     * "gk.z()", the same tag convertElement uses.
     */
    void computeBounds(final int check)
    {
        try {
            if (null != points) {
                if (check != -142199298) {
                    return;
                }

                for (int i = 0; i < points.length; i += 2) {
                    if (check != -142199298) {
                        throw new IllegalStateException();
                    }

                    // Comparison and store use separate multipliers; the else branch means a point
                    // that sets minX is not also tested against maxX in that step.
                    if (points[i] < 1294446309 * minX) {
                        if (check != -142199298) {
                            throw new IllegalStateException();
                        }

                        minX = 338648813 * points[i];
                    } else if (points[i] > -598155535 * maxX) {
                        if (check != -142199298) {
                            throw new IllegalStateException();
                        }

                        maxX = -1313844719 * points[i];
                    }

                    if (points[i + 1] < minY * -422315681) {
                        if (check != -142199298) {
                            throw new IllegalStateException();
                        }

                        minY = points[i + 1] * -340352353;
                    } else if (points[i + 1] > maxY * -1776593143) {
                        if (check != -142199298) {
                            return;
                        }

                        maxY = 285042489 * points[i + 1];
                    }
                }

            }
        } catch (final RuntimeException ex) {
            // Any runtime failure during the scan, such as a points array of odd length, is
            // rethrown through ErrorUtil.
            throw ErrorUtil.wrapException(ex, "gk.z(" + ')');
        }
    }
}
