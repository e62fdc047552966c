/*
 * Represents a plane and an x, y position. It can be built from separate values, copied from
 * another instance, or unpacked from one int holding plane in bits 28-29, x in bits 14-27 and y in
 * bits 0-13. Each getter, equality check, hash and string method multiplies the stored fields by
 * decoding keys, so comparisons and output use decoded values. The public equality and format
 * variants mostly differ only in the tag byte they pass to sameCoords or toDelimited, and the hash
 * comes from TileHelper.packValues.
 */
package unnamed;

import net.runelite.rs.api.RSCoord;

public class PackedCoord implements RSCoord {
    // Stored values are multiplied by fixed keys and decoded on every read
    public int plane;
    public int x;
    public int y;
    public static final int LIMIT = 1400;

    public boolean isEqualTo(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof PackedCoord)) {
            return false;
        } else {
            PackedCoord otherCoords = (PackedCoord) object;
            return this.sameCoords(otherCoords, (byte) -10);
        }
    }

    public int getPackedHash() {
        return this.packedHash(-1301128341);
    }

    /**
     * For example, 268468227 unpacks to plane 1 (>>28 & 3), x 2 (>>14 & 16383) and y 3 (& 16383),
     * reversing packCoords(1, 2, 3). Bits above 29 are dropped.
     */
    public PackedCoord(int packedCoords) {
        // -1 marks an unset coordinate
        if (packedCoords == -1) {
            // Only the plane is written in this case, so x and y keep their default of zero.
            this.plane = -41543865;
        } else {
            this.plane = 41543865 * (packedCoords >> 28 & 3);
            this.x = (packedCoords >> 14 & 16383) * 2002054463;
            this.y = (packedCoords & 16383) * 960014315;
        }

    }

    /**
     * Takes raw values and applies no masks, so x and y must each fit in 14 bits or they spill
     * into the neighbouring field. For plane 1, x 2 and y 3 the result is 268435456 + 32768 + 3 =
     * 268468227.
     */
    static int packCoords(int plane, int x, int y) {
        return y | plane << 28 | x << 14;
    }

    @Override
    public boolean equals(Object other) {
        try {
            if (this == other) {
                return true;
            } else if (!(other instanceof PackedCoord)) {
                return false;
            } else {
                PackedCoord otherCoords = (PackedCoord) other;
                return this.sameCoords(otherCoords, (byte) -96);
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ko.equals(" + ')');
        }
    }

    /**
     * Copies the stored, still keyed fields as they are, so the copy decodes to the same values
     * without any re-encoding.
     */
    public PackedCoord(PackedCoord other) {
        this.plane = other.plane * 1;
        this.x = other.x * 1;
        this.y = other.y * 1;
    }

    /**
     * Compares the decoded plane, then x, then y, and returns at the first difference.
     */
    boolean sameCoords(PackedCoord other, byte tag) {
        try {
            if (this.plane * 986815881 != other.plane * 986815881) {
                return false;
            } else if (1503101631 * this.x != other.x * 1503101631) {
                // Tag 1 turns a mismatch into an exception, which the catch below rethrows through
                // ErrorUtil.wrapException. The equality methods here all pass other tags and just get
                // false.
                if (tag == 1) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else if (-698726205 * other.y != this.y * -698726205) {
                if (tag == 1) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ko.v(" + ')');
        }
    }

    /**
     * Hashes the three decoded values. hashCode goes through this method, while equals compares
     * the same decoded fields, so equal coordinates get equal hashes.
     */
    public int packedHash(int tag) {
        try {
            return TileHelper.packValues(this.plane * 986815881, 1503101631 * this.x, this.y * -698726205, -1776059935);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ko.f(" + ')');
        }
    }

    public PackedCoord(int thisPlane, int x, int y) {
        this.plane = thisPlane * 41543865;
        this.x = x * 2002054463;
        this.y = y * 960014315;
    }

    /**
     * Prints the plane, then x and y shifted right by 6, then their low 6 bits. For example, plane
     * 0, x 3205 and y 3200 with a comma gives "0,50,50,5,0".
     */
    String toDelimited(String separator, byte tag) {
        try {
            return this.plane * 986815881 + separator + (1503101631 * this.x >> 6) + separator + (this.y * -698726205 >> 6) + separator + (this.x * 1503101631 & 63) + separator + (-698726205 * this.y & 63);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ko.s(" + ')');
        }
    }

    @Override
    public int hashCode() {
        try {
            // The tag value does not take part in the hash, because packedHash passes only the
            // decoded fields on.
            return this.packedHash(-198351367);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ko.hashCode(" + ')');
        }
    }

    public boolean isSameAs(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PackedCoord)) {
            return false;
        } else {
            PackedCoord otherCoords = (PackedCoord) other;
            return this.sameCoords(otherCoords, (byte) -7);
        }
    }

    public String formatCsv() {
        return this.toDelimited(",", (byte) -93);
    }

    public String formatCsvAlt() {
        return this.toDelimited(",", (byte) -126);
    }

    public int hashValue() {
        return TileHelper.packValues(this.plane * 986815881, this.x * 1503101631, this.y * -698726205, -956804072);
    }

    public boolean sameAs(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PackedCoord)) {
            return false;
        } else {
            PackedCoord otherCoords = (PackedCoord) other;
            return this.sameCoords(otherCoords, (byte) -58);
        }
    }

    boolean matchesRaw(PackedCoord other) {
        if (this.plane * 527689034 != other.plane * 881473522) {
            return false;
        } else if (this.x * 1503101631 != -1124485031 * other.x) {
            return false;
        } else if (other.y * -1177739755 != this.y * -698726205) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Makes the same three decoded comparisons as sameCoords, without the tag or the exception
     * wrapping.
     */
    boolean matchesCoords(PackedCoord other) {
        if (this.plane * 986815881 != other.plane * 986815881) {
            return false;
        } else if (1503101631 * this.x != 1503101631 * other.x) {
            return false;
        } else if (-698726205 * other.y != -698726205 * this.y) {
            return false;
        } else {
            return true;
        }
    }

    public String formatCsvBis() {
        return this.toDelimited(",", (byte) -65);
    }

    @Override
    public String toString() {
        try {
            return this.toDelimited(",", (byte) -50);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ko.toString(" + ')');
        }
    }

    String toDelimitedRaw(String sep) {
        return this.plane * 986815881 + sep + (1503101631 * this.x >> 6) + sep + (this.y * -698726205 >> 6) + sep + (this.x * 1503101631 & -384601767) + sep + (this.y * -698726205 & 63);
    }

    @Override
    public int getPlane() {
        // The getters return decoded values, the form any code outside this class should rely on.
        return this.plane * 986815881;
    }

    @Override
    public int getX() {
        return 1503101631 * this.x;
    }

    @Override
    public int getY() {
        return this.y * -698726205;
    }
}
