/*
 * Static numeric and lookup helpers; the constructor throws, so the class is never instantiated.
 * bilinearSample splits coordinates into a grid cell and an offset, samples
 * SceneLoader.smoothNoise at the cell's four corners and blends them with
 * InterpolationType.interpolate. Three factories map an IntPair to a ChallengeCodec the same way.
 * The remaining methods round to a power of two, apply a script flag from the shared int stack,
 * fetch a cached MapElementType and search an IndexedType array by index.
 */
package unnamed;

public final class MathUtil {
    static final int BUFFER_SIZE = 55;
    public static final int CHANNEL_COUNT = 103;
    public static Archive sharedState;
    static final int SHIFT_BITS = 14;
    public static final int NONE = 0;
    static byte[][] tileData;

    // Interpolates between the four surrounding grid samples; scale must be a power of two
    static final int bilinearSample(int x, int y, int scale, int unused) {
        try {
            int tileX = x / scale;
            // Subtraction binds tighter than &, so this is x & (scale - 1): with scale 8 and x 21
            // the cell is 2 and the offset 5.
            int offsetX = x & scale - 1;
            int tileY = y / scale;
            int offsetY = y & scale - 1;
            int sampleTL = SceneLoader.smoothNoise(tileX, tileY);
            int sampleTR = SceneLoader.smoothNoise(tileX + 1, tileY);
            int sampleBL = SceneLoader.smoothNoise(tileX, 1 + tileY);
            int sampleBR = SceneLoader.smoothNoise(1 + tileX, tileY + 1);
            // Blends along x on the top and bottom rows first, then between those two results
            // along y by offsetY.
            int topInterp = InterpolationType.interpolate(sampleTL, sampleTR, offsetX, scale, -1240645994);
            int bottomInterp = InterpolationType.interpolate(sampleBL, sampleBR, offsetX, scale, -1240645994);
            return InterpolationType.interpolate(topInterp, bottomInterp, offsetY, scale, -1240645994);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "z.b(" + ')');
        }
    }

    public static ChallengeCodec getCodec(IntPair key) {
        // Only a product of 0 yields a CounterCodec; every other value throws
        // IllegalArgumentException, and createDecoder and createEncoder use the same mapping.
        switch (-257202399 * key.xCoord) {
            case 0:
                return new CounterCodec();
            default:
                throw new IllegalArgumentException();
        }
    }

    MathUtil() throws Throwable {
        throw new Error();
    }

    public static ChallengeCodec createDecoder(IntPair config) {
        switch (-257202399 * config.xCoord) {
            case 0:
                return new CounterCodec();
            default:
                throw new IllegalArgumentException();
        }
    }

    public static ChallengeCodec createEncoder(IntPair meta) {
        switch (-257202399 * meta.xCoord) {
            case 0:
                return new CounterCodec();
            default:
                throw new IllegalArgumentException();
        }
    }

    // Rounds up to the next power of two by smearing the highest set bit downwards
    public static int nextPowerOfTwo(int n, byte unused) {
        try {
            // Decrementing first keeps exact powers unchanged: 8 becomes 7, smears to 7 and
            // returns 8, while 5 becomes 4, smears to 7 and also returns 8. An input of 0 wraps to
            // -1, all bits set, and returns 0.
            n--;
            int msbMask = n | n >>> 1;
            int msbMask2 = msbMask | msbMask >>> 2;
            int msbMask3 = msbMask2 | msbMask2 >>> 4;
            int msbMask4 = msbMask3 | msbMask3 >>> 8;
            return 1 + (msbMask4 | msbMask4 >>> 16);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "z.z(" + ')');
        }
    }

    static int applyMuteFlag(int condition, ScriptContext scriptContext, boolean unused, int unused2) {
        try {
            // Only condition 7463 is handled, returning 1; any other value returns 2 and leaves
            // the int stack and counter untouched.
            if (7463 == condition) {
                if (unused2 <= 1103576268) {
                    throw new IllegalStateException();
                }

                boolean shouldMute;
                // Moves the shared CharacterUtils.counter and reads the int stack at the resulting
                // index; exactly 1 turns the flag on, and any other value turns it off.
                if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) { if (unused2 <= 1103576268) {
                    throw new IllegalStateException();
                }
                    shouldMute = true;
                } else {
                    shouldMute = false;
                }

                boolean muted = shouldMute;
                ClientFlags.setDebugFlag(muted, 1730669881);
                return 1;
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "z.as(" + ')');
        }
    }

    public static MapElementType getCached(int objectId, int unused) {
        try {
            if (objectId >= 0) {
                if (unused == 4242079) {
                    throw new IllegalStateException();
                }

                // Negative ids, ids past the table and empty slots all fall through to a freshly
                // built MapElementType, which is not stored back into the table.
                if (objectId < OfferNameComparator.entries.length) {
                    if (unused == 4242079) {
                        throw new IllegalStateException();
                    }

                    if (OfferNameComparator.entries[objectId] != null) {
                        return OfferNameComparator.entries[objectId];
                    }
                }
            }

            return new MapElementType(objectId);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "z.w(" + ')');
        }
    }

    public static IndexedType findMatching(IndexedType[] types, int id, int unused) {
        try {
            IndexedType[] list = types;

            int index = 0;
            // Linear scan returning the first entry whose getIndexFor value equals id, or null
            // when none does or the array is empty.
            while (index < list.length) {
                if (unused <= 1087327261) {
                    throw new IllegalStateException();
                }

                IndexedType entry = list[index];
                if (id == entry.getIndexFor((byte) 3)) { if (unused <= 1087327261) {
                    throw new IllegalStateException();
                }
                    return entry;
                }

                index++;
            }

            return null;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "z.f(" + ')');
        }
    }
}
