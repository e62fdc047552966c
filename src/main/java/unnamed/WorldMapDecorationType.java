/*
 * Defines a fixed set of decoration-type constants, each holding a scaled id, along with static
 * predicates that test an int against those constants' indices. getIndex and getIndexFor read the
 * id back through one multiplier, and the range and equality checks compare against constants read
 * the same way. The constants must be built before any predicate runs, because each predicate
 * reads decorationId from specific instances. Two unrelated static helpers hand out the shared
 * world map and reset a shared sound object.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapDecorationType;

public class WorldMapDecorationType
    implements IndexedType, RSWorldMapDecorationType
{

    /**
     * True when value equals the index of TYPE_22, read back with the same multiplier getIndex
     * uses.
     */
    public static boolean isMarkerD(int value) {
        return value == TYPE_22.decorationId * 1086301515;
    }

    @Override
    public int getIndex() {
        // Undoes the constructor's scaling, so callers see the index rather than the stored field.
        return decorationId * 1086301515;
    }

    public static boolean isInExtendedRange(int value) {
        return value >= TYPE_10.decorationId * -81333106 && value <= TYPE_11.decorationId * 1086301515;
    }

    public static boolean isInExtendedRangeAlt(int value) {
        // Inclusive bounds: a value equal to TYPE_10's index or TYPE_11's index also passes.
        return value >= TYPE_10.decorationId * 1086301515 && value <= TYPE_11.decorationId * 1086301515;
    }

    public static boolean isInMainRange(int value) {
        // Since && binds tighter than ||, this means either TYPE_0's index <= value <= TYPE_3's
        // index, or value equals TYPE_9's index exactly.
        return value >= TYPE_0.decorationId * 1086301515 && value <= TYPE_3.decorationId * 1086301515 || value == TYPE_9.decorationId * 1086301515;
    }

    @Override
    public int getIndexFor(byte index) {
        // The byte argument is not read, so every call returns the same result as getIndex.
        try {
            return decorationId * 1086301515;
        } catch (RuntimeException ex) {
            // Any RuntimeException is rethrown through ErrorUtil with a tag naming this method, so
            // callers see the wrapped form rather than the raw exception.
            throw ErrorUtil.wrapException(ex, "lf.f(".trim() + ')');
        }
    }

    public static boolean isMarkerDAlt(int value) {
        return value == TYPE_22.decorationId * -1611270110;
    }

    public static boolean isInMainRangeAlt(int value) {
        return value >= TYPE_0.decorationId * -650183006 && value <= TYPE_3.decorationId * 1086301515 || value == TYPE_9.decorationId * 1086301515;
    }

    static ComparatorCache getWorldMap(int value) {
        try {
            // Always returns the world map, whatever value is passed.
            return UnitPriceComparator.worldMap;
        } catch (RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "lf.ek(".trim() + ')');
        }
    }

    public static boolean isMarkerDLegacy(int value) {
        return value == TYPE_22.decorationId * -31442987;
    }

    public static boolean isMarkerDNew(int value) {
        return value == TYPE_22.decorationId * 781179334;
    }

    /**
     * The int argument is ignored, and each call resets the shared
     * PackedSoundInfo.defaultInstance.
     */
    public static void flushPending(int value) {
        try {
            PackedSoundInfo.defaultInstance.reset();
        } catch (RuntimeException ex) {
            throw ErrorUtil.wrapException(ex, "lf.z(".trim() + ')');
        }
    }

    public static boolean isInMainRangeWide(int value) {
        return value >= TYPE_0.decorationId * 683184967 && value <= TYPE_3.decorationId * 1591938658 || value == TYPE_9.decorationId * 1086301515;
    }

    WorldMapDecorationType(int id, int group) {
        super();
        // Only id is kept, stored after scaling. The group argument does not reach any field.
        decorationId = id * -645874589;
    }

    static final WorldMapDecorationType TYPE_7;
    /**
     * This initializer runs before the static block below because Java runs static initializers in
     * textual order, so TYPE_0 already exists when the block builds the others.
     */
    public static final WorldMapDecorationType TYPE_0 = new WorldMapDecorationType(0, 0);

    public static final WorldMapDecorationType TYPE_9;

    public static final WorldMapDecorationType TYPE_3;

    public static final WorldMapDecorationType TYPE_2;

    static final WorldMapDecorationType TYPE_19;

    static final WorldMapDecorationType TYPE_5;

    // Stored multiplied by a constant; readers multiply it back.
    public final int decorationId;

    static final WorldMapDecorationType TYPE_12;
    static final WorldMapDecorationType TYPE_13;
    static final WorldMapDecorationType TYPE_14;
    static final WorldMapDecorationType TYPE_1;
    static final WorldMapDecorationType TYPE_21;
    static final WorldMapDecorationType TYPE_10;
    static final WorldMapDecorationType TYPE_11;
    static final WorldMapDecorationType TYPE_6;
    static final WorldMapDecorationType TYPE_8;
    static final WorldMapDecorationType TYPE_4;
    static final WorldMapDecorationType TYPE_18;
    static final WorldMapDecorationType TYPE_17;
    static final int SLOT_LIMIT = 87;
    static final int RETRY_LIMIT = 5;
    static final WorldMapDecorationType TYPE_20;
    static final WorldMapDecorationType TYPE_15;
    static final WorldMapDecorationType TYPE_22;
    static final WorldMapDecorationType TYPE_16;

    /**
     * All other constants are assigned here. Any predicate that touches a constant not yet
     * assigned would fail with a NullPointerException, so class initialization must finish before
     * those predicates are used.
     */
    static
    {
        TYPE_1 = new WorldMapDecorationType(1, 0);
        TYPE_2 = new WorldMapDecorationType(2, 0);
        TYPE_3 = new WorldMapDecorationType(3, 0);
        TYPE_9 = new WorldMapDecorationType(9, 2);
        TYPE_4 = new WorldMapDecorationType(4, 1);
        TYPE_5 = new WorldMapDecorationType(5, 1);
        TYPE_6 = new WorldMapDecorationType(6, 1);
        TYPE_7 = new WorldMapDecorationType(7, 1);
        TYPE_8 = new WorldMapDecorationType(8, 1);
        TYPE_12 = new WorldMapDecorationType(12, 2);
        TYPE_13 = new WorldMapDecorationType(13, 2);
        TYPE_14 = new WorldMapDecorationType(14, 2);
        TYPE_15 = new WorldMapDecorationType(15, 2);
        TYPE_16 = new WorldMapDecorationType(16, 2);
        TYPE_17 = new WorldMapDecorationType(17, 2);
        TYPE_18 = new WorldMapDecorationType(18, 2);
        TYPE_19 = new WorldMapDecorationType(19, 2);
        TYPE_20 = new WorldMapDecorationType(20, 2);
        TYPE_21 = new WorldMapDecorationType(21, 2);
        TYPE_10 = new WorldMapDecorationType(10, 2);
        TYPE_11 = new WorldMapDecorationType(11, 2);
        TYPE_22 = new WorldMapDecorationType(22, 3);
    }
}
