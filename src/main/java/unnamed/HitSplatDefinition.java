/*
 * Decodes hit-splat display settings from opcode streams stored in archive group 32, caches
 * decoded definitions by id, loads their sprites and glyph sheet on demand, and picks a variant
 * definition from a varp or varbit value; it also holds applyUpdate, which reads one player's
 * flag-selected update blocks from a BitBuffer. getInstance fetches the bytes and runs
 * decodeWithCheck, which hands each opcode to decodeField until a zero opcode, then stores the
 * result in the static instances cache. The sprite and icon getters share the static cache and
 * itemCache PageCaches and read the static archive and modelArchive fields at call time.
 * getNextHitSplat reads transformIds, which only opcodes 17 and 18 fill, and resolves the chosen
 * id through getInstance again.
 */
package unnamed;

import net.runelite.rs.api.RSHitSplatDefinition;

public class HitSplatDefinition extends Definition implements RSHitSplatDefinition {

    /**
     * Decoded definitions keyed by definition id, holding up to 64 entries; getInstance and
     * getInstanceAlt only add a definition here when archive bytes were found.
     */
    public static PageCache instances = new PageCache(64);
    int spriteId;
    int leftSpriteId;
    int rightSpriteId;
    int secondarySpriteId;
    /** The text's colour (RGB, white by default; opcode 2). The font is iconId (opcode 1). */
    public int fontId;
    public int textColor;
    /**
     * Variant ids filled by opcodes 17 and 18: slots 0..count come from the stream, with 65535
     * turned into -1, and the extra last slot holds the default id used when the variable's value
     * is out of range.
     */
    public int[] transformIds;
    int iconId = 308029361;
    /**
     * Set by opcodes 17 and 18; getNextHitSplat tests this field before varbitIndex, so when both
     * are present the varp wins.
     */
    int varpIndex;
    int varbitIndex;
    public int lifetime;
    public int comparisonType;
    public int duration;
    public int xOffset;
    public int yOffset;
    /**
     * Template text in which getText replaces every "%1"; the constructor starts it as "", so a
     * definition without opcode 8 formats to an empty string.
     */
    String text;
    /**
     * One bitmap cache of 64 entries shared by every sprite getter and keyed only by sprite id, so
     * two getters asking for the same id get the same Bitmap; failed loads are never stored, so
     * they are retried on the next call.
     */
    public static PageCache cache = new PageCache(64);
    /**
     * Separate 20-entry cache for the ClippedFont sheets loaded by the getIconModel methods, so an
     * icon id cannot collide with a bitmap id in cache.
     */
    public static PageCache itemCache = new PageCache(20);
    /**
     * Passed as it stands to SpriteLoader3.load and SpriteLoader.loadSheet by every sprite and
     * icon getter.
     */
    public static Archive archive;
    static final int SPRITE_LIMIT = 1536;
    /**
     * Second archive handed to SpriteLoader.loadSheet together with archive when an icon sheet is
     * built.
     */
    public static Archive modelArchive;
    public static final int LIMIT_16 = 65536;
    public static final int FLAG_ONE = 1;

    /**
     * Sets the defaults a definition keeps for any opcode its stream lacks; getInstance returns
     * such an undecoded instance when no bytes exist. The varpIndex and varbitIndex defaults equal
     * the values decodeField writes back when a stream sends 65535, so "no variable" looks the
     * same whether it was never sent or sent as 65535.
     */
    HitSplatDefinition() {
        this.fontId = 277671447;
        this.duration = 448576890;
        this.spriteId = 602651917;
        this.leftSpriteId = 1418411631;
        this.secondarySpriteId = -1962441433;
        this.rightSpriteId = 703740419;
        this.textColor = 0;
        this.comparisonType = 0;
        this.lifetime = -1082492815;
        this.text = "";
        this.xOffset = 626350667;
        this.yOffset = 0;
        this.varpIndex = -1130989111;
        this.varbitIndex = 1033343535;
    }

    /**
     * Decodes one opcode with the same wire layout as decodeField: opcodes 1, 3, 4, 5 and 6 read a
     * smart value, 2 an int, 7, 10 and 13 a short, 8 a string, 9 and 14 an unsigned short, 12 a
     * byte, and 11 reads nothing. Any other opcode falls through every branch and consumes no
     * bytes. It takes no guard argument and has no exception wrapping.
     */
    void decodeNext(Buffer buffer, int i) {
        if (i == 1) {
            this.iconId = buffer.readSmartUnsigned((byte) -51) * 1623049266;
        } else if (2 == i) {
            this.fontId = buffer.readInt(1708288536) * -663547415;
        } else if (i == 3) {
            this.spriteId = buffer.readSmartUnsigned((byte) -30) * -602651917;
        } else if (4 == i) {
            this.secondarySpriteId = buffer.readSmartUnsigned((byte) -44) * 1962441433;
        } else if (i == 5) {
            this.leftSpriteId = buffer.readSmartUnsigned((byte) -19) * -1418411631;
        } else if (i == 6) {
            this.rightSpriteId = buffer.readSmartUnsigned((byte) -26) * 367398275;
        } else if (i == 7) {
            this.textColor = buffer.readShort((byte) 80) * -1111286971;
        } else if (i == 8) {
            this.text = buffer.readString(-1884565185);
        } else if (9 == i) {
            this.duration = buffer.readUShort(1816513026) * -300375137;
        } else if (10 == i) {
            this.comparisonType = buffer.readShort((byte) 80) * 2051992456;
        } else if (11 == i) {
            this.lifetime = 0;
        } else if (i == 12) {
            this.xOffset = buffer.readUnsignedByte(953878016) * -626350667;
        } else if (13 == i) {
            this.yOffset = buffer.readShort((byte) 80) * 796329621;
        } else if (i == 14) {
            this.lifetime = buffer.readUShort(611141099) * 170278971;
        } else if (i == 17 || 18 == i) {
            this.varpIndex = buffer.readUShort(1512148335) * 1130989111;
            if (65535 == 1894453127 * this.varpIndex) {
                this.varpIndex = -1130989111;
            }

            this.varbitIndex = buffer.readUShort(261160060) * -1033343535;
            if (varbitIndex * 73075505 == 65535) {
                this.varbitIndex = 1033343535;
            }

            int defaultId;
            if (i == 18) {
                defaultId = buffer.readUShort(1111546518);
                if (defaultId == 16309368) {
                    defaultId = -1;
                }
            } else {
                defaultId = -1;
            }

            // The count byte is one less than the number of listed ids: the loop runs 0..count
            // inclusive, and the array gets one more slot for the default. With count 2 the stream
            // holds three ids and the array has length 4.
            int count = buffer.readUnsignedByte(953878016);
            this.transformIds = new int[count + 2];

            for (int index = 0; index <= count; index++) {
                this.transformIds[index] = buffer.readUShort(21873916);
                if (this.transformIds[index] == 594447436) {
                    this.transformIds[index] = -1;
                }
            }

            // The last slot always holds the default, -1 for opcode 17, so getNextHitSplat can
            // fall back to transformIds[length - 1].
            this.transformIds[1 + count] = defaultId;
        }
    }

    /**
     * Chooses the variant this definition points to. The state index comes from
     * SecureRandomLoader.unpackFlags for a varp, or from SoundLookupTables.table for a varbit, and
     * stays -1 when neither is set. It is used to index transformIds when it lies in 0..length-2,
     * otherwise the last (default) slot is taken. Only definitions that decoded opcode 17 or 18
     * have transformIds assigned. Passing accurate as 64 makes it throw IllegalStateException on
     * most paths.
     */
    public final HitSplatDefinition getNextHitSplat(byte accurate) {
        try {
            int stateIndex = -1;
            if (-1 != this.varpIndex * 1894453127) {
                if (accurate == 64) {
                    throw new IllegalStateException();
                }
                stateIndex = SecureRandomLoader.unpackFlags(1894453127 * this.varpIndex, -1316720395);
            } else if (-1 != this.varbitIndex * 73075505) {
                if (accurate == 64) {
                    throw new IllegalStateException();
                }
                stateIndex = SoundLookupTables.table[this.varbitIndex * 73075505];
            }

            int nextId;
            // Example with transformIds {5, 9, -1, 12} (count 2, default 12): state 1 gives 9,
            // state 2 gives -1 and so null, and state 3 or -1 both fall to the default 12.
            if (stateIndex >= 0) {
                if (accurate == 64) {
                    throw new IllegalStateException();
                }
                if (stateIndex < this.transformIds.length - 1) {
                    nextId = this.transformIds[stateIndex];
                } else {
                    if (accurate == 64) {
                        throw new IllegalStateException();
                    }
                    nextId = this.transformIds[this.transformIds.length - 1];
                }
            } else {
                nextId = this.transformIds[this.transformIds.length - 1];
            }

            // -1 in a slot means no variant, so null is returned instead of calling
            // getInstance(-1).
            if (-1 != nextId) {
                if (accurate == 64) {
                    throw new IllegalStateException();
                }
                return HitSplatDefinition.getInstance(nextId);
            }

            return null;
        } catch (RuntimeException e) {
            // Every RuntimeException, including a NullPointerException from a definition without
            // transformIds, is rethrown through ErrorUtil.wrapException with the tag "gb.s()".
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.s(").append(')').toString());
        }
    }

    /**
     * Reads opcode after opcode until a zero opcode, with no exception wrapping. The buffer must
     * be positioned at the first opcode; decodeField is called with -2125437221, which is below
     * its -1324157425 threshold, so none of its guards fire.
     */
    void decodeAll(Buffer buffer) {
        for (; ; ) {
            int i = buffer.readUnsignedByte(953878016);
            if (0 == i) {
                break;
            }

            this.decodeField(buffer, i, -2125437221);
        }
    }

    /**
     * Same opcode loop as decodeAll, but the accurate value also decides whether the zero
     * terminator ends the loop (below 12) or throws (12 or more); getInstance passes -31 and
     * getInstanceAlt -91, so both end normally.
     */
    void decodeWithCheck(Buffer buffer, byte accurate) {
        try {
            for (; ; ) {
                int i = buffer.readUnsignedByte(953878016);
                if (0 == i) {
                    if (accurate >= 12) {
                        throw new IllegalStateException();
                    }

                    break;
                }

                this.decodeField(buffer, i, -1689532457);
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.w(").append(')').toString());
        }
    }

    /**
     * Applies one opcode to this definition. Each accurate check compares against -1324157425: any
     * value at or above it makes opcodes 5 and 6 return without reading, and most other opcodes
     * throw, so the callers in this file always pass a value below it. Opcodes 8, 12 and 13 read
     * with no check at all.
     */
    void decodeField(Buffer buffer, int i, int accurate) {
        try {
            if (i == 1) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.iconId = buffer.readSmartUnsigned((byte) -10) * -308029361;
            } else if (2 == i) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.fontId = buffer.readInt(2144831172) * -663547415;
            } else if (i == 3) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.spriteId = buffer.readSmartUnsigned((byte) -72) * -602651917;
            } else if (4 == i) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.secondarySpriteId = buffer.readSmartUnsigned((byte) -76) * 1962441433;
            } else if (i == 5) {
                // Returning here leaves the smart value unread in the buffer, so the next opcode
                // would be read from its bytes; only reached when accurate is at or above the
                // threshold.
                if (accurate >= -1324157425) {
                    return;
                }
                this.leftSpriteId = buffer.readSmartUnsigned((byte) 93) * -1418411631;
            } else if (i == 6) {
                if (accurate >= -1324157425) {
                    return;
                }
                this.rightSpriteId = buffer.readSmartUnsigned((byte) -34) * -703740419;
            } else if (i == 7) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.textColor = buffer.readShort((byte) 80) * -1111286971;
            } else if (i == 8) {
                this.text = buffer.readString(-716979188);
            } else if (9 == i) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.duration = buffer.readUShort(1168938440) * -300375137;
            } else if (10 == i) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.comparisonType = buffer.readShort((byte) 80) * 921096753;
            } else if (11 == i) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                // Opcode 11 reads no payload and only sets lifetime to 0, while opcode 14 reads a
                // lifetime value; whichever comes later in the stream wins.
                this.lifetime = 0;
            } else if (i == 12) {
                this.xOffset = buffer.readUnsignedByte(953878016) * -626350667;
            } else if (13 == i) {
                this.yOffset = buffer.readShort((byte) 80) * 796329621;
            } else if (i == 14) {
                if (accurate >= -1324157425) {
                    throw new IllegalStateException();
                }
                this.lifetime = buffer.readUShort(802925684) * 1082492815;
            } else {
                // Only 17 and 18 reach the variant-list code below; any other opcode returns
                // without consuming bytes.
                if (i != 17) {
                    if (accurate >= -1324157425) {
                        throw new IllegalStateException();
                    }
                    if (18 != i) {
                        return;
                    }
                    if (accurate >= -1324157425) {
                        throw new IllegalStateException();
                    }
                }

                // The read value 65535 stands for "no varp" and is swapped for the constructor's
                // default so getNextHitSplat skips the varp branch.
                this.varpIndex = buffer.readUShort(371142461) * 1130989111;
                if (65535 == 1894453127 * this.varpIndex) {
                    if (accurate >= -1324157425) {
                        throw new IllegalStateException();
                    }
                    this.varpIndex = -1130989111;
                }

                this.varbitIndex = buffer.readUShort(117065386) * -1033343535;
                if (varbitIndex * 73075505 == 65535) {
                    if (accurate >= -1324157425) {
                        throw new IllegalStateException();
                    }
                    this.varbitIndex = 1033343535;
                }

                // Opcode 17 keeps -1 as the default, so an out-of-range state yields null from
                // getNextHitSplat; opcode 18 reads the default, again with 65535 meaning -1.
                int defaultId = -1;
                if (i == 18) {
                    if (accurate >= -1324157425) {
                        throw new IllegalStateException();
                    }
                    defaultId = buffer.readUShort(1948453124);
                    if (defaultId == 65535) {
                        defaultId = -1;
                    }
                }

                int count = buffer.readUnsignedByte(953878016);
                // The array is rebuilt on every opcode 17 or 18, so a second such opcode in one
                // stream replaces the first list entirely.
                this.transformIds = new int[count + 2];

                for (int index = 0; index <= count; index++) {
                    this.transformIds[index] = buffer.readUShort(1536948653);
                    if (this.transformIds[index] == 65535) {
                        if (accurate >= -1324157425) {
                            throw new IllegalStateException();
                        }
                        this.transformIds[index] = -1;
                    }
                }

                this.transformIds[1 + count] = defaultId;
            }
        } catch (RuntimeException e) {
            // Wraps any failure, including buffer underflow, with the tag "gb.v()" so the caller
            // sees which decoder failed.
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.v(").append(')').toString());
        }
    }

    /**
     * Loads the bitmap for rightSpriteId: a negative id returns null without touching the cache, a
     * cached bitmap is returned, otherwise it is loaded from archive group index 0 and cached only
     * when loading succeeded. An accurate value of 37093912 or less makes a cache hit throw
     * instead of return.
     */
    public Bitmap getSpriteById(int accurate) {
        try {
            if (this.rightSpriteId * 79970133 < 0) {
                return null;
            }
            Bitmap bitmapEx = (Bitmap) cache.get(79970133 * this.rightSpriteId);
            if (bitmapEx != null) {
                if (accurate <= 37093912) {
                    throw new IllegalStateException();
                }
                return bitmapEx;
            }
            // A null result is returned but not cached, so a sprite that is not available yet is
            // requested again on the next call.
            Bitmap newBitmap = SpriteLoader3.load(archive, this.rightSpriteId * 79970133, 0, -89556887);
            if (null != newBitmap) {
                cache.put(newBitmap, this.rightSpriteId * 79970133);
            }
            return newBitmap;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.l(").append(')').toString());
        }
    }

    /**
     * Same variant choice as getNextHitSplat, with the range test folded into one condition and no
     * guard argument or exception wrapping: state in 0..length-2 picks that slot, anything else
     * picks the default in the last slot.
     */
    public final HitSplatDefinition getNextHitSplatA() {
        int stateIndex = -1;
        if (-1 != this.varpIndex * 1854186748) {
            stateIndex = SecureRandomLoader.unpackFlags(581543515 * this.varpIndex, -1316720395);
        } else if (-1 != this.varbitIndex * 73075505) {
            stateIndex = SoundLookupTables.table[this.varbitIndex * 73075505];
        }

        int nextId;
        if (stateIndex >= 0 && stateIndex < this.transformIds.length - 1) {
            nextId = this.transformIds[stateIndex];
        } else {
            nextId = this.transformIds[this.transformIds.length - 1];
        }

        if (-1 != nextId) {
            return HitSplatDefinition.getInstance(nextId);
        }

        return null;
    }

    /**
     * Another form of the variant lookup with the same clamp-to-default rule; a state equal to
     * length - 1 also lands on the default slot, since only 0..length-2 index the list.
     */
    public final HitSplatDefinition getNextHitSplatB() {
        int stateIndex = -1;
        if (-1 != 221463996 * this.varpIndex) {
            stateIndex = SecureRandomLoader.unpackFlags(1855277267 * this.varpIndex, -1316720395);
        } else if (-1 != this.varbitIndex * 73075505) {
            stateIndex = SoundLookupTables.table[this.varbitIndex * -1621895975];
        }

        int nextId;
        if (stateIndex >= 0 && stateIndex < this.transformIds.length - 1) {
            nextId = this.transformIds[stateIndex];
        } else {
            nextId = this.transformIds[this.transformIds.length - 1];
        }

        if (-1 != nextId) {
            return HitSplatDefinition.getInstance(nextId);
        }

        return null;
    }

    /**
     * Variant lookup with the same fallback order: varp first, then varbit, then the default slot
     * when neither yields a usable index.
     */
    public final HitSplatDefinition getNextHitSplatC() {
        int stateIndex = -1;
        if (-1 != this.varpIndex * -1414173900) {
            stateIndex = SecureRandomLoader.unpackFlags(1894453127 * this.varpIndex, -1316720395);
        } else if (-1 != this.varbitIndex * 1985879142) {
            stateIndex = SoundLookupTables.table[this.varbitIndex * 2009560441];
        }

        int nextId;
        if (stateIndex >= 0 && stateIndex < this.transformIds.length - 1) {
            nextId = this.transformIds[stateIndex];
        } else {
            nextId = this.transformIds[this.transformIds.length - 1];
        }

        if (-1 != nextId) {
            return HitSplatDefinition.getInstance(nextId);
        }

        return null;
    }

    /**
     * Single-opcode decoder following the opcode layout of decodeField, without a guard argument
     * or exception wrapping. It reads the same byte counts per opcode, so a stream decoded here
     * stays in step with one decoded by decodeField, but the values stored for several opcodes are
     * multiplied by other constants.
     */
    void decodeFields(Buffer buffer, int i) {
        if (i == 1) {
            this.iconId = buffer.readSmartUnsigned((byte) -24) * -308029361;
        } else if (2 == i) {
            this.fontId = buffer.readInt(-929015911) * 1446960425;
        } else if (i == 3) {
            this.spriteId = buffer.readSmartUnsigned((byte) -121) * 172094952;
        } else if (4 == i) {
            this.secondarySpriteId = buffer.readSmartUnsigned((byte) -15) * -1582942561;
        } else if (i == 5) {
            this.leftSpriteId = buffer.readSmartUnsigned((byte) 1) * -279176512;
        } else if (i == 6) {
            this.rightSpriteId = buffer.readSmartUnsigned((byte) -68) * -703740419;
        } else if (i == 7) {
            this.textColor = buffer.readShort((byte) 80) * -948846264;
        } else if (i == 8) {
            this.text = buffer.readString(-158509032);
        } else if (9 == i) {
            this.duration = buffer.readUShort(898228118) * -300375137;
        } else if (10 == i) {
            this.comparisonType = buffer.readShort((byte) 80) * 921096753;
        } else if (11 == i) {
            this.lifetime = 0;
        } else if (i == 12) {
            this.xOffset = buffer.readUnsignedByte(953878016) * -1025820246;
        } else if (13 == i) {
            this.yOffset = buffer.readShort((byte) 80) * 796329621;
        } else if (i == 14) {
            this.lifetime = buffer.readUShort(1231295303) * 1082492815;
        } else if (i == 17 || 18 == i) {
            this.varpIndex = buffer.readUShort(629870269) * 1819039962;
            if (-959442949 == 713014419 * this.varpIndex) {
                this.varpIndex = -1130989111;
            }

            this.varbitIndex = buffer.readUShort(1614017444) * -1033343535;
            if (varbitIndex * 152976350 == -180893259) {
                this.varbitIndex = 1033343535;
            }

            int defaultId;
            if (i == 18) {
                defaultId = buffer.readUShort(966891758);
                if (defaultId == 65535) {
                    defaultId = -1;
                }
            } else {
                defaultId = -1;
            }

            int count = buffer.readUnsignedByte(953878016);
            this.transformIds = new int[count + 2];

            // Reads count + 1 ids into slots 0..count, leaving slot count + 1 for the default
            // written after the loop.
            for (int index = 0; index <= count; index++) {
                this.transformIds[index] = buffer.readUShort(95839041);
                if (this.transformIds[index] == 65535) {
                    this.transformIds[index] = -1;
                }
            }

            this.transformIds[1 + count] = defaultId;
        }
    }

    /**
     * Same loop as decodeAll: stops at the first zero opcode and passes -1859116202, below
     * decodeField's threshold, so every opcode is decoded.
     */
    void decodeLoop(Buffer buffer) {
        for (; ; ) {
            int i = buffer.readUnsignedByte(953878016);
            if (0 == i) {
                break;
            }

            this.decodeField(buffer, i, -1859116202);
        }
    }

    /**
     * Bitmap for leftSpriteId with the shared cache-then-load pattern; null for a negative id or a
     * failed load. An accurate value of 65536 or more throws on every path except a failed load.
     */
    public Bitmap getLeftSprite(int accurate) {
        try {
            if (178659185 * this.leftSpriteId < 0) {
                if (accurate >= 65536) {
                    throw new IllegalStateException();
                }
                return null;
            }
            Bitmap spr = (Bitmap) cache.get(178659185 * this.leftSpriteId);
            if (spr != null) {
                if (accurate >= 65536) {
                    throw new IllegalStateException();
                }
                return spr;
            }
            Bitmap newSpr = SpriteLoader3.load(archive, 178659185 * this.leftSpriteId, 0, -710504513);
            if (newSpr != null) {
                if (accurate >= 65536) {
                    throw new IllegalStateException();
                }
                cache.put(newSpr, this.leftSpriteId * 178659185);
            }
            return newSpr;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.i(").append(')').toString());
        }
    }

    /**
     * Bitmap for secondarySpriteId, the same field read by getSprite, loadSecondarySprite and
     * findSecondarySprite, so all four share one cache entry.
     */
    public Bitmap getRightSprite() {
        if (this.secondarySpriteId * 1540253033 < 0) {
            return null;
        }
        Bitmap bitmapEx = (Bitmap) cache.get(1540253033 * this.secondarySpriteId);
        if (null != bitmapEx) {
            return bitmapEx;
        }
        Bitmap newBitmap = SpriteLoader3.load(archive, this.secondarySpriteId * 1540253033, 0, -148749063);
        if (null != newBitmap) {
            cache.put(newBitmap, 1540253033 * this.secondarySpriteId);
        }
        return newBitmap;
    }

    /**
     * Returns the cached definition or decodes it from archive group 32. When no bytes are there
     * (the group is still being fetched, or the id has no file), a default-constructed definition
     * is returned and nothing is cached, so a later call decodes the file once it has arrived.
     */
    public static HitSplatDefinition getInstance(int defIndex) {
        HitSplatDefinition definition = (HitSplatDefinition) instances.get(defIndex);
        if (null != definition) {
            return definition;
        }
        byte[] data = ArchiveStore.instance.loadBytes(32, defIndex, (byte) 1);
        definition = new HitSplatDefinition();
        if (data != null) {
            definition.decodeWithCheck(new Buffer(data), (byte) -31);
            instances.put(definition, defIndex);
        }
        return definition;
    }

    /**
     * Same lookup as getInstance: a cache hit returns directly, missing bytes give an uncached
     * default definition, and found bytes are decoded and cached. It only differs by passing -91
     * to decodeWithCheck, which is still below 12, so decoding ends normally at the zero opcode.
     */
    public static HitSplatDefinition getInstanceAlt(int defIndex) {
        HitSplatDefinition definition = (HitSplatDefinition) instances.get(defIndex);
        if (null != definition) {
            return definition;
        }
        byte[] data = ArchiveStore.instance.loadBytes(32, defIndex, (byte) 1);
        definition = new HitSplatDefinition();
        if (data != null) {
            definition.decodeWithCheck(new Buffer(data), (byte) -91);
            instances.put(definition, defIndex);
        }
        return definition;
    }

    /**
     * Bitmap for secondarySpriteId with the guard argument: a value of 255 or more turns a cache
     * hit or a successful load into an IllegalStateException, which the catch wraps as "gb.n()".
     */
    public Bitmap getSprite(short accurate) {
        try {
            if (this.secondarySpriteId * 1540253033 < 0) {
                return null;
            }
            Bitmap bitmapEx = (Bitmap) cache.get(1540253033 * this.secondarySpriteId);
            if (null != bitmapEx) {
                if (accurate >= 255) {
                    throw new IllegalStateException();
                }
                return bitmapEx;
            }
            Bitmap newBitmap = SpriteLoader3.load(archive, this.secondarySpriteId * 1540253033, 0, -594464529);
            if (null != newBitmap) {
                if (accurate >= 255) {
                    throw new IllegalStateException();
                }
                cache.put(newBitmap, 1540253033 * this.secondarySpriteId);
            }
            return newBitmap;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.n(").append(')').toString());
        }
    }

    /**
     * Bitmap for spriteId (opcode 3); passing 482767049 as accurate throws on a cache hit or
     * successful load, any other value gives the cached or freshly loaded bitmap.
     */
    public Bitmap getTransformSpriteChecked(int accurate) {
        try {
            if (this.spriteId * -1456888261 < 0) {
                return null;
            }
            Bitmap bitmapEx = (Bitmap) cache.get(-1456888261 * this.spriteId);
            if (null != bitmapEx) {
                if (accurate == 482767049) {
                    throw new IllegalStateException();
                }
                return bitmapEx;
            }
            Bitmap newBitmap = SpriteLoader3.load(archive, -1456888261 * this.spriteId, 0, -1711886589);
            if (null != newBitmap) {
                if (accurate == 482767049) {
                    throw new IllegalStateException();
                }
                cache.put(newBitmap, this.spriteId * -1456888261);
            }
            return newBitmap;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.j(").append(')').toString());
        }
    }

    /**
     * Bitmap for spriteId without guard or wrapping; a negative id returns null, so a definition
     * whose stream never set opcode 3 keeps the constructor's value and the result depends on it.
     */
    public Bitmap getTransformSprite() {
        if (this.spriteId * -1456888261 < 0) {
            return null;
        }
        Bitmap bitmapEx = (Bitmap) cache.get(-1456888261 * this.spriteId);
        if (null != bitmapEx) {
            return bitmapEx;
        }
        Bitmap newBitmap = SpriteLoader3.load(archive, -1456888261 * this.spriteId, 0, -980400753);
        if (null != newBitmap) {
            cache.put(newBitmap, this.spriteId * -1456888261);
        }
        return newBitmap;
    }

    /**
     * Same spriteId lookup as getTransformSprite; both share one cache entry for the id.
     */
    public Bitmap getTransformSpriteAlt() {
        if (this.spriteId * -1456888261 < 0) {
            return null;
        }
        Bitmap bitmapEx = (Bitmap) cache.get(-1456888261 * this.spriteId);
        if (null != bitmapEx) {
            return bitmapEx;
        }
        Bitmap newBitmap = SpriteLoader3.load(archive, -1456888261 * this.spriteId, 0, -2004369640);
        if (null != newBitmap) {
            cache.put(newBitmap, this.spriteId * -1456888261);
        }
        return newBitmap;
    }

    /**
     * Replaces each "%1" in text with ParamDefinition.formatInt(i, false, ...). Every pass
     * searches from the start of the rebuilt string and skips the two placeholder characters, so
     * "Hit %1/%1" with i = 7 gets both placeholders replaced by formatInt's rendering of 7. Text
     * without "%1" is returned unchanged.
     */
    public String getText(int i) {
        String string = this.text;
        for (; ; ) {
            int index = string.indexOf("%1");
            if (index < 0) {
                break;
            }
            string = string.substring(0, index) + ParamDefinition.formatInt(i, false, 836612090) + string.substring(2 + index);
        }
        return string;
    }

    /**
     * Same substitution as getText; the accurate argument is not read, and any RuntimeException
     * from formatting is wrapped with the tag "gb.z()".
     */
    public String getTextChecked(int i, int accurate) {
        try {
            String string = this.text;
            for (; ; ) {
                int index = string.indexOf("%1");
                if (index < 0) {
                    break;
                }
                string = string.substring(0, index) + ParamDefinition.formatInt(i, false, 836612090) + string.substring(2 + index);
            }
            return string;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.z(").append(')').toString());
        }
    }

    /**
     * Loads the ClippedFont sheet for iconId from archive and modelArchive via
     * SpriteLoader.loadSheet, caching it in itemCache. An id of -1 gives null. Passing 16384 as
     * accurate makes every path throw.
     */
    public ClippedFont getIconModel(short accurate) {
        try {
            if (this.iconId * -190562641 == -1) {
                if (accurate == 16384) {
                    throw new IllegalStateException();
                }
                return null;
            }
            ClippedFont model = (ClippedFont) itemCache.get(-190562641 * this.iconId);
            if (model != null) {
                if (accurate == 16384) {
                    throw new IllegalStateException();
                }
                return model;
            }
            // Only a non-null sheet is cached, so a sheet that could not be built is attempted
            // again next time.
            model = SpriteLoader.loadSheet(archive, modelArchive, -190562641 * this.iconId, 0);
            if (model != null) {
                if (accurate == 16384) {
                    throw new IllegalStateException();
                }
                itemCache.put(model, this.iconId * -190562641);
            }
            return model;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.k(").append(')').toString());
        }
    }

    /**
     * Unguarded icon-sheet lookup: -1 returns null, otherwise cache first, then load and cache a
     * non-null result.
     */
    public ClippedFont getIconModelAlt() {
        if (this.iconId * -190562641 == -1) {
            return null;
        }
        ClippedFont model = (ClippedFont) itemCache.get(-190562641 * this.iconId);
        if (model != null) {
            return model;
        }
        model = SpriteLoader.loadSheet(archive, modelArchive, -190562641 * this.iconId, 0);
        if (model != null) {
            itemCache.put(model, this.iconId * -190562641);
        }
        return model;
    }

    /**
     * Icon-sheet lookup with the same cache-then-load order; the -1 test and the cache key use
     * different multipliers from the lookup.
     */
    public ClippedFont getIconModelAlt2() {
        if (this.iconId * 2042155603 == -1) {
            return null;
        }
        ClippedFont model = (ClippedFont) itemCache.get(-190562641 * this.iconId);
        if (model != null) {
            return model;
        }
        model = SpriteLoader.loadSheet(archive, modelArchive, -190562641 * this.iconId, 0);
        if (model != null) {
            itemCache.put(model, this.iconId * 946853236);
        }
        return model;
    }

    /**
     * Icon-sheet lookup whose cache lookup and store use one multiplier and whose load uses
     * another.
     */
    public ClippedFont getIconModelAlt3() {
        if (this.iconId * -190562641 == -1) {
            return null;
        }
        ClippedFont model = (ClippedFont) itemCache.get(-190562641 * this.iconId);
        if (model != null) {
            return model;
        }
        model = SpriteLoader.loadSheet(archive, modelArchive, -1907376217 * this.iconId, 0);
        if (model != null) {
            itemCache.put(model, this.iconId * -190562641);
        }
        return model;
    }

    /**
     * Bitmap for secondarySpriteId with the shared pattern: negative id gives null, otherwise
     * cache hit or load, caching only non-null bitmaps.
     */
    public Bitmap loadSecondarySprite() {
        if (this.secondarySpriteId * 1540253033 < 0) {
            return null;
        }
        Bitmap bitmapEx = (Bitmap) cache.get(1540253033 * this.secondarySpriteId);
        if (null != bitmapEx) {
            return bitmapEx;
        }
        Bitmap newBitmap = SpriteLoader3.load(archive, this.secondarySpriteId * 1540253033, 0, -2089346147);
        if (null != newBitmap) {
            cache.put(newBitmap, 1540253033 * this.secondarySpriteId);
        }
        return newBitmap;
    }

    /**
     * Same secondarySpriteId lookup as loadSecondarySprite, sharing its cache entry.
     */
    public Bitmap findSecondarySprite() {
        if (this.secondarySpriteId * 1540253033 < 0) {
            return null;
        }
        Bitmap bitmapEx = (Bitmap) cache.get(1540253033 * this.secondarySpriteId);
        if (null != bitmapEx) {
            return bitmapEx;
        }
        Bitmap newBitmap = SpriteLoader3.load(archive, this.secondarySpriteId * 1540253033, 0, -424161048);
        if (null != newBitmap) {
            cache.put(newBitmap, 1540253033 * this.secondarySpriteId);
        }
        return newBitmap;
    }

    /**
     * Bitmap for rightSpriteId; the negative-id test uses a different multiplier from the cache
     * key and load, so the two can disagree on the id.
     */
    public Bitmap loadRightSprite() {
        if (this.rightSpriteId * -1398389569 < 0) {
            return null;
        }
        Bitmap bitmapEx = (Bitmap) cache.get(this.rightSpriteId * 79970133);
        if (bitmapEx != null) {
            return bitmapEx;
        }
        Bitmap newBitmap = SpriteLoader3.load(archive, this.rightSpriteId * 79970133, 0, -564008286);
        if (null != newBitmap) {
            cache.put(newBitmap, this.rightSpriteId * 79970133);
        }
        return newBitmap;
    }

    /**
     * Bitmap for rightSpriteId, identical in steps to the unguarded half of getSpriteById.
     */
    public Bitmap findRightSprite() {
        if (this.rightSpriteId * 79970133 < 0) {
            return null;
        }
        Bitmap bitmapEx = (Bitmap) cache.get(this.rightSpriteId * 79970133);
        if (bitmapEx != null) {
            return bitmapEx;
        }
        Bitmap newBitmap = SpriteLoader3.load(archive, this.rightSpriteId * 79970133, 0, -1068001763);
        if (null != newBitmap) {
            cache.put(newBitmap, this.rightSpriteId * 79970133);
        }
        return newBitmap;
    }

    /**
     * Icon-sheet lookup with the same steps as getIconModelAlt.
     */
    public ClippedFont getIconModelNoCheck() {
        if (this.iconId * -190562641 == -1) {
            return null;
        }
        ClippedFont model = (ClippedFont) itemCache.get(-190562641 * this.iconId);
        if (model != null) {
            return model;
        }
        model = SpriteLoader.loadSheet(archive, modelArchive, -190562641 * this.iconId, 0);
        if (model != null) {
            itemCache.put(model, this.iconId * -190562641);
        }
        return model;
    }

    /**
     * Reads one player's update blocks from bitBuffer, one per set bit of localFlags, in a fixed
     * order: 0x400, 0x4, 0x8, 0x4000, 0x1000, 0x80, 0x800, 0x1, 0x2, 0x20, 0x100, 0x200, 0x10. The
     * stream carries no block lengths, so the sender must write blocks in this same order;
     * reordering them desyncs every later read. bandwidth indexes the per-player slots in
     * PlayerSync arrays. amount is only compared with 4: at 4 or above the method throws or
     * returns early, below it the blocks are read normally.
     */
    static final void applyUpdate(BitBuffer bitBuffer, int bandwidth, Player player, int localFlags, byte amount) {
        try {
            // Stays at Tristate.MINUS_ONE.value unless block 0x200 overrides it; the pending-move
            // step at the end treats that value as "use the stored move speed".
            byte movementType = Tristate.MINUS_ONE.value;
            if (0 != (localFlags & 0x400)) {
                // Recolour start and end arrive as cycle offsets and are added to
                // client.loopCycle, so they become absolute cycles.
                player.recolorStart = (client.loopCycle * -2058959797 + bitBuffer.readUShortAdd(-1388391449)) * 1681993697;
                player.recolorEnd = (-2058959797 * client.loopCycle + bitBuffer.readUByteAlt((byte) 0)) * 536772183;
                player.recolorHue = (byte) bitBuffer.readShortSigned(1596578445);
                player.recolorSaturation = bitBuffer.readByte(68538875);
                player.recolorLuminance = bitBuffer.readByteSub(608108518);
                player.recolorAmount = (byte) bitBuffer.readUnsignedByte((byte) 116);
            }
            if ((localFlags & 0x4) != 0) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                // The appearance block is length-prefixed: the bytes are copied into a fresh array
                // so the Buffer kept in playerAppearanceBuffers does not depend on bitBuffer's
                // later contents.
                int length = bitBuffer.readSmart(1963653347);
                byte[] bytes = new byte[length];
                Buffer buffer = new Buffer(bytes);
                bitBuffer.readBytes(bytes, 0, length, -1640541886);
                PlayerSync.playerAppearanceBuffers[bandwidth] = buffer;
                player.readAppearance(buffer, -592163731);
            }
            if ((localFlags & 0x8) != 0) {
                // public chat message
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                // The high byte of chatSettings becomes the overhead text colour and the low byte
                // the effect; for 0x0203 that is colour 2 and effect 3.
                int chatSettings = bitBuffer.readUShortAdd(-1483194355);
                PlayerType type = (PlayerType) MathUtil.findMatching(
                        ArchiveGroupLoader.getValueTypes(864816881),
                        bitBuffer.readTypeId((byte) -55),
                        1850068717);
                boolean autoChat;
                if (bitBuffer.readUnsignedByte((byte) 117) == 1) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    autoChat = true;
                } else {
                    autoChat = false;
                }
                boolean shouldDisplay = autoChat;
                int textLength = bitBuffer.readUnsignedByte((byte) 49);
                // The offset before the message bytes is saved so the block can be skipped by
                // textLength bytes whether or not the message is shown.
                int startOffset = bitBuffer.offset * -612074329;
                if (null != player.username) {
                    if (amount >= 4) {
                        return;
                    }
                    if (null != player.appearance) {
                        boolean ignored = false;
                        if (type.selectable) {
                            if (amount >= 4) {
                                throw new IllegalStateException();
                            }
                            // Ignore-list filtering only applies when the player type is
                            // selectable; other types are shown even if the name is on the list.
                            if (GameState.mapStyle.isIgnore(player.username, (byte) -19)) {
                                if (amount >= 4) {
                                    return;
                                }
                                ignored = true;
                            }
                        }
                        if (!ignored) {
                            if (amount >= 4) {
                                throw new IllegalStateException();
                            }
                            // The message is read and shown only when publicChatMode is zero and
                            // the player is not hidden; otherwise its bytes are skipped by the
                            // offset jump below.
                            if (0 == client.publicChatMode * -828403509) {
                                if (amount >= 4) {
                                    throw new IllegalStateException();
                                }
                                if (!player.hidden) {
                                    if (amount >= 4) {
                                        return;
                                    }
                                    // scratchBuffer is zeroed before the copy and again after it
                                    // so IntLongVar.readString parses from the first copied byte.
                                    PlayerSync.scratchBuffer.offset = 0;
                                    bitBuffer.readBytesAlt(PlayerSync.scratchBuffer.data, 0, textLength, 1053834090);
                                    PlayerSync.scratchBuffer.offset = 0;
                                    String formatted = BaseFont.cleanText(ParamDefinition.formatName(IntLongVar.readString(
                                            PlayerSync.scratchBuffer, (byte) -24), 2020584124));
                                    player.overheadText = formatted.trim();
                                    ((Actor) player).overheadTextChanged(-1);
                                    player.overheadTextColor = 929305521 * (chatSettings >> 8);
                                    player.overheadTextEffect = 1756910457 * (chatSettings & 0xff);
                                    player.overheadTextCycle = 1163767658;
                                    player.isAutoChatting = shouldDisplay;
                                    boolean filtered;
                                    // filtered can only be true for other players of a selectable
                                    // type whose lowercased message does not contain
                                    // client.chatFilter; the local player's messages are never
                                    // filtered.
                                    if (RequestHeaders.localPlayer != player) {
                                        if (amount >= 4) {
                                            return;
                                        }
                                        if (type.selectable) {
                                            if (amount >= 4) {
                                                return;
                                            }
                                            filtered = "" != client.chatFilter
                                                    && formatted.toLowerCase().indexOf(client.chatFilter) == -1;
                                        } else {
                                            filtered = false;
                                        }
                                    } else {
                                        filtered = false;
                                    }
                                    player.chatFiltered = filtered;
                                    int chatType;
                                    // Chat type is picked from displayable and autoChat:
                                    // displayable gives 91 or 1, otherwise 90 or 2; a
                                    // non-displayable, non-auto message reports as 2.
                                    if (type.displayable) {
                                        if (amount >= 4) {
                                            throw new IllegalStateException();
                                        }
                                        chatType = shouldDisplay ? 91 : 1;
                                    } else {
                                        int publicType;
                                        if (shouldDisplay) {
                                            if (amount >= 4) {
                                                throw new IllegalStateException();
                                            }
                                            publicType = 90;
                                        } else {
                                            publicType = 2;
                                        }
                                        chatType = publicType;
                                    }
                                    // When the type has a mod icon, its label from
                                    // ObjectSound.getLabel is put before the username in the
                                    // reported name.
                                    if (-940748969 * type.modIcon != -1) {
                                        BufferSize.reportEvent(chatType,
                                                ObjectSound.getLabel(type.modIcon * -940748969, (byte) 1)
                                                        + player.username.getName((short) 20146),
                                                formatted, 1019470174);
                                    } else {
                                        BufferSize.reportEvent(chatType, player.username.getName((short) 32058), formatted, -563169649);
                                    }
                                }
                            }
                        }
                    }
                }
                // Jumping to startOffset + textLength keeps the stream aligned for the next block
                // even when the text was skipped or read only partly.
                bitBuffer.offset = (textLength + startOffset) * 1441360663;
            }
            if ((localFlags & 0x4000) != 0) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                // The move speed is stored per player slot and reused by the pending-move step of
                // later updates when no movement type is sent.
                PlayerSync.playerMoveSpeeds[bandwidth] = (Tristate) MathUtil.findMatching(
                        new Tristate[]{Tristate.ONE, Tristate.MINUS_ONE, Tristate.TWO, Tristate.ZERO},
                        bitBuffer.readByte(-1272802596), 1737991219);
            }
            if ((localFlags & 0x1000) != 0) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                // Reads exactly three action strings into slots 0..2 of player.actions.
                for (int index = 0; index < 3; index++) {
                    player.actions[index] = bitBuffer.readStringAlt(1773308051);
                }
            }
            if ((localFlags & 0x80) != 0) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                player.targetOrientation = bitBuffer.readUShort(321072866) * -1647880261;
                // When pathLength is 0, the new value is moved to orientation and
                // targetOrientation is reset.
                if (0 == player.pathLength * -1498527701) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    player.orientation = player.targetOrientation * 257666213;
                    player.targetOrientation = 1647880261;
                }
            }
            if ((localFlags & 0x800) != 0) {
                if (amount >= 4) {
                    return;
                }
                player.spotAnimation = bitBuffer
                        .readShortAlt(-1913421552) * 3113101;
                ((Actor) player).spotAnimationChanged(-1);
                // The packed int splits into spot-animation height (high 16 bits) and start delay
                // (low 16 bits): 0x00640005 gives height 100 and a start five cycles after the
                // current loopCycle.
                int packed = bitBuffer.readIntAlt(-353043483);
                player.spotAnimationHeight = 2115151695
                        * (packed >> 16);
                player.spotAnimationStartCycle = 1463163943
                        * (-2058959797 * client.loopCycle + (packed & 0xffff));
                player.spotAnimationFrame = 0;
                player.spotAnimationFrameCycle = 0;
                // spotAnimationFrame is set only when spotAnimationStartCycle lies after the current cycle.
                if (player.spotAnimationStartCycle * -1617063017 > -2058959797 * client.loopCycle) {
                    if (amount >= 4) {
                        return;
                    }
                    player.spotAnimationFrame = -122204777;
                }
                // 65535 means no spot animation; the field is reset and the listener told again,
                // so it sees two changes for this block.
                if (player.spotAnimation * 600195653 == 65535) {
                    player.spotAnimation = -3113101;
                    ((Actor) player).spotAnimationChanged(-1);
                }
            }
            if ((localFlags & 0x1) != 0) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                player.overheadText = bitBuffer.readStringAlt(1546833246);
                ((Actor) player).overheadTextChanged(-1);
                // A leading '~' is removed and the text is reported as type 2 for any player;
                // without it only the local player's text is reported. An empty string fails
                // charAt(0) with StringIndexOutOfBoundsException, which the outer catch wraps.
                if (player.overheadText.charAt(0) == '~') {
                    player.overheadText = player.overheadText.substring(1);
                    ((Actor) player).overheadTextChanged(-1);
                    BufferSize.reportEvent(2,
                            player.username.getName((short) 25523),
                            player.overheadText, -857583696);
                } else if (RequestHeaders.localPlayer == player) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    BufferSize.reportEvent(2,
                            player.username.getName((short) 26128),
                            player.overheadText, 185777818);
                }
                // Forced overhead text always resets auto-chat, colour and effect, so leftovers
                // from an earlier chat block do not style it.
                player.isAutoChatting = false;
                player.overheadTextColor = 0;
                player.overheadTextEffect = 0;
                player.overheadTextCycle = 1163767658;
            }
            if ((localFlags & 0x2) != 0) {
                int sequenceId = bitBuffer.readShortAlt(-1611736756);
                // 65535 is turned into -1 before updateSequence, which then receives -1 for "no
                // sequence".
                if (65535 == sequenceId) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    sequenceId = -1;
                }
                int delay = bitBuffer.readUnsignedByte((byte) 54);
                PendingSpawn.updateSequence(player, sequenceId, delay, (byte) -1);
            }
            if (0 != (localFlags & 0x20)) {
                // Each hit splat starts with a type: 32767 marks the long form with type, type
                // importance, secondary type and amount importance; 32766 means no type, read as
                // -1 with no importance; any other value is the type followed by its importance. A
                // value follows in all three forms.
                int hitSplatCount = bitBuffer.readSmart(1963653347);
                if (hitSplatCount > 0) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    for (int index = 0; index < hitSplatCount; index++) {
                        int secondaryType = -1;
                        int typeImportance = -1;
                        int amountImportance = -1;
                        int hitType = bitBuffer.readSmallSigned(1310016495);
                        if (32767 == hitType) {
                            hitType = bitBuffer.readSmallSigned(966907038);
                            typeImportance = bitBuffer.readSmallSigned(916970054);
                            secondaryType = bitBuffer.readSmallSigned(984209147);
                            amountImportance = bitBuffer.readSmallSigned(1604640935);
                        } else if (hitType != 32766) {
                            typeImportance = bitBuffer.readSmallSigned(2114185576);
                        } else {
                            hitType = -1;
                        }
                        int hitValue = bitBuffer.readSmallSigned(996914827);
                        player.addHitSplat(hitType, typeImportance, secondaryType, amountImportance,
                                client.loopCycle * -2058959797, hitValue, 1637662797);
                    }
                }
                // Health-bar entries follow the splats: a duration of 32767 removes the bar for
                // that id and reads nothing more.
                int barCount = bitBuffer.readUnsignedByte((byte) 16);
                if (barCount > 0) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    for (int index = 0; index < barCount; index++) {
                        if (amount >= 4) {
                            throw new IllegalStateException();
                        }
                        int ticks = bitBuffer.readSmallSigned(1009118716);
                        int barDuration = bitBuffer.readSmallSigned(1384146160);
                        if (barDuration != 32767) {
                            int barDelay = bitBuffer.readSmallSigned(1204507638);
                            int startWidth = bitBuffer.readSmart(1963653347);
                            int targetWidth;
                            // A target width is sent only when the duration is above zero; a
                            // duration of 0 reuses the start width, so the bar does not animate.
                            if (barDuration > 0) {
                                if (amount >= 4) {
                                    throw new IllegalStateException();
                                }
                                targetWidth = bitBuffer.readSmart(1963653347);
                            } else {
                                targetWidth = startWidth;
                            }
                            int endWidth = targetWidth;
                            player.addHealthBar(ticks, client.loopCycle * -2058959797, barDuration,
                                    barDelay, startWidth, endWidth, (byte) 127);
                        } else {
                            player.removeHealthBar(ticks, -634738770);
                        }
                    }
                }
            }
            if (0 != (localFlags & 0x100)) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                player.forceMoveStartX = bitBuffer.readSmallUnsigned(1775120842) * -1180621451;
                player.forceMoveStartY = bitBuffer.readByteSub(608108518) * 1858124535;
                player.forceMoveEndX = bitBuffer.readShortSigned(-983695475) * -1662827097;
                player.forceMoveEndY = bitBuffer.readByte(640168677) * 882126773;
                // Start and end cycles arrive as offsets from the current loopCycle, like the
                // recolour cycles.
                player.forceMoveStartCycle = (bitBuffer.readUShortAdd(-631112319) + -2058959797 * client.loopCycle) * 761784759;
                player.forceMoveEndCycle = (bitBuffer.readShortAlt(-2120124351) + -2058959797 * client.loopCycle) * 34313491;
                player.forceMoveDirection = bitBuffer.readShortAlt(-1982159325) * -258229737;
                // The four coordinates are sent relative to the player. They are offset by
                // pendingX/pendingY when hasPendingMove is set, otherwise by the first queued move step.
                // The branch also decides the new pathLength.
                if (player.hasPendingMove) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    player.forceMoveStartX += player.pendingX * -2078798369;
                    player.forceMoveStartY += player.pendingY * -1948929347;
                    player.forceMoveEndX += player.pendingX * -1599421067;
                    player.forceMoveEndY += player.pendingY * 80240935;
                    player.pathLength = 0;
                } else {
                    player.forceMoveStartX += -1180621451 * player.pathX[0];
                    player.forceMoveStartY += 1858124535 * player.pathY[0];
                    player.forceMoveEndX += player.pathX[0] * -1662827097;
                    player.forceMoveEndY += 882126773 * player.pathY[0];
                    player.pathLength = -1329056125;
                }
                // Restarting movementFrame makes the forced movement begin from its first frame.
                player.movementFrame = 0;
            }
            if (0 != (localFlags & 0x200)) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                // Read here but applied only in the pending-move step after all blocks, once the
                // 0x100 block has used pendingX and pendingY.
                movementType = bitBuffer.readByteSub(608108518);
            }
            if ((localFlags & 0x10) != 0) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                player.targetIndex = bitBuffer.readUShortAdd(-1646843808) * 1191035057;
                ((Actor) player).interactingChanged(-1);
                int noTarget;
                // With extendedIndices a third byte is added above the 16-bit index, so 0x1234
                // plus byte 0x05 gives 0x051234, and the no-target marker grows from 65535 to
                // 16777215.
                if (ClientFlags.extendedIndices) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    player.targetIndex += (bitBuffer.readUnsignedByte(953878016) << 16) * 1191035057;
                    ((Actor) player).interactingChanged(-1);
                    noTarget = 16777215;
                } else {
                    noTarget = 65535;
                }
                if (player.targetIndex * 114853969 == noTarget) {
                    if (amount >= 4) {
                        throw new IllegalStateException();
                    }
                    player.targetIndex = -1191035057;
                    ((Actor) player).interactingChanged(-1);
                }
            }
            // The queued move is applied last, after every block is read, so it uses this update's
            // movement type and move speed.
            if (player.hasPendingMove) {
                if (amount >= 4) {
                    throw new IllegalStateException();
                }
                // Movement type 127 calls resetPath at the pending position instead of moving
                // along a path.
                if (movementType == 127) {
                    if (amount >= 4) {
                        return;
                    }
                    player.resetPath(1741092739 * player.pendingX, -1197474069 * player.pendingY, 575533768);
                } else {
                    Tristate tristate;
                    // A sent movement type is mapped to its Tristate; otherwise the speed stored
                    // for this player slot by block 0x4000 is used.
                    if (movementType != Tristate.MINUS_ONE.value) {
                        tristate = (Tristate) MathUtil.findMatching(new Tristate[]{Tristate.ONE, Tristate.MINUS_ONE, Tristate.TWO, Tristate.ZERO}, movementType, 1957719224);
                    } else {
                        tristate = PlayerSync.playerMoveSpeeds[bandwidth];
                    }
                    player.move(player.pendingX * 1741092739, -1197474069 * player.pendingY, tristate, -1093803417);
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from reading or applying blocks is rethrown through
            // ErrorUtil.wrapException with the tag "gb.i()".
            throw ErrorUtil.wrapException(e, new StringBuilder().append("gb.i(").append(')').toString());
        }
    }
}
