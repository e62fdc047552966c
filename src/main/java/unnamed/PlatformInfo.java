/*
 * Holds a fixed set of numbers, two booleans, an int array and eight strings, and writes them to a
 * Buffer as one record. The constructor stores every numeric argument scaled by its own constant
 * and then calls rl$init. encode reads each value back and writes a fixed sequence that begins
 * with the byte 9, the same value as VERSION, and encodedSize predicts the length of that record.
 * encodeFull writes the same sequence with the same read constants but without the dummy checks or
 * exception wrapping, and encodeCompact follows the same field order. Getters and setters cover
 * part of the numeric fields.
 */
package unnamed;

import net.runelite.rs.api.RSPlatformInfo;

// Numeric fields are stored multiplied by per-field keys and decoded on every read.
public class PlatformInfo extends LinkedNode implements RSPlatformInfo {

    static final int VALUE_0 = 0;
    static final int VALUE_1 = 1;
    static final int VALUE_2 = 2;
    static final int VALUE_4 = 4;
    static final int VALUE_4B = 4;
    static final int VALUE_7 = 7;
    static final int VERSION = 9;
    static final int VALUE_11 = 11;

    int os;
    int osVersion;
    int vendor;
    int javaMajor;
    int javaMinor;
    int javaPatch;
    int maxMemory;
    int cpuCores;
    int depth;
    int clockSpeed;
    String ident;
    String label;
    String title;
    String tag;
    int fileSize;
    int tier;
    int screenWidth;
    int screenHeight;
    String host;
    String locale;
    /**
     * This initial three-int array is replaced by whatever array the constructor receives; that
     * array is kept by reference, so changes the caller makes to it later appear in the next
     * encode.
     */
    int[] flags = new int[3];
    int extra;
    String region;
    String timezone;
    boolean flagA;
    boolean flagB;

    public static final int SUB_VERSION = 3;

    public int encodedSize(int dummy) {
        try {
            byte start = 0;
            // 39 matches encode's fixed-width fields, counted at one byte per writeByte, two per
            // writeShort, three per writeMedium and four per writeInt: 12 + 8 + 3 + 16. This
            // assumes flags holds three entries; a longer array makes the real record longer than
            // the size reported.
            int size = start + 39;
            // A null string throws here, and the exception is rethrown through ErrorUtil.wrapException.
            size += 2 + this.ident.length();
            // Each string counts as its length plus 2, so if all eight strings have length 5 the
            // total is 39 + 8 × 7 = 95.
            size += 2 + this.label.length();
            size += 2 + this.title.length();
            size += 2 + this.tag.length();
            size += 2 + this.host.length();
            size += 2 + this.locale.length();
            size += 2 + this.region.length();
            size += 2 + this.timezone.length();
            return size;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "pu.w(" + ')');
        }
    }

    PlatformInfo(int os, boolean flagA, int osVersion, int vendor, int javaMajor, int javaMinor, int javaPatch,
                 boolean flagB, int maxMemory, int cpuCores, int depth, int clockSpeed, String ident, String label,
                 String title, String tag, int fileSize, int tier, int screenWidth, int screenHeight, String host, String locale,
                 int[] flags, int extra, String region, String timezone) {
        this.os = os * -1549942643;
        this.flagA = flagA;
        this.osVersion = osVersion * 1771381629;
        this.vendor = vendor * 134343337;
        this.javaMajor = javaMajor * 1424307707;
        this.javaMinor = javaMinor * 122642229;
        this.javaPatch = javaPatch * 2059236253;
        this.flagB = flagB;
        this.maxMemory = maxMemory * 1776077417;
        this.cpuCores = cpuCores * 1831868935;
        this.depth = depth * 1359319397;
        this.clockSpeed = clockSpeed * 833646563;
        // rl$init runs after clockSpeed has been assigned and sets it to 3 through setClockSpeed,
        // so the clockSpeed argument does not survive construction and getClockSpeed returns 3.
        this.rl$init(-1);
        this.ident = ident;
        this.label = label;
        this.title = title;
        this.tag = tag;
        this.fileSize = fileSize * 1799597481;
        this.tier = tier * 2109755239;
        this.screenWidth = screenWidth * -1505276981;
        this.screenHeight = screenHeight * -1034729935;
        this.host = host;
        this.locale = locale;
        this.flags = flags;
        this.extra = extra * -1185078941;
        this.region = region;
        this.timezone = timezone;
    }

    public void encode(Buffer buffer, int dummy) {
        try {
            // This write order is the record layout: booleans go out as one byte of 1 or 0, tier
            // comes before fileSize even though the constructor takes them the other way round,
            // and the flags ints sit between screenHeight and extra. Any reader must follow this
            // exact sequence.
            buffer.writeByte(9, (short) 5737);
            buffer.writeByte(this.os * 157418053, (short) -6565);
            int flagAValue;
            if (this.flagA) {
                if (dummy == -1165095156) {
                    return;
                }
                flagAValue = 1;
            } else {
                flagAValue = 0;
            }
            buffer.writeByte(flagAValue, (short) -3057);
            buffer.writeShort(this.osVersion * -49893931, (byte) 110);
            buffer.writeByte(this.vendor * 735467929, (short) -24459);
            buffer.writeByte(this.javaMajor * 1390513459, (short) 6821);
            buffer.writeByte(this.javaMinor * 1777154845, (short) -17897);
            buffer.writeByte(this.javaPatch * -1791776075, (short) -15789);
            int flagBValue;
            if (this.flagB) {
                if (dummy == -1165095156) {
                    throw new IllegalStateException();
                }
                flagBValue = 1;
            } else {
                flagBValue = 0;
            }
            buffer.writeByte(flagBValue, (short) 14955);
            buffer.writeShort(this.maxMemory * -1233820199, (byte) 85);
            buffer.writeByte(this.cpuCores * -1281215561, (short) 5499);
            buffer.writeMedium(this.depth * 701970541, (byte) 0);
            buffer.writeShort(this.clockSpeed * 365972939, (byte) 59);
            buffer.writeString(this.ident, 821657052);
            buffer.writeString(this.label, 1434581179);
            buffer.writeString(this.title, 1306609817);
            buffer.writeString(this.tag, 1027579950);
            buffer.writeByte(this.tier * 1518623831, (short) -20478);
            buffer.writeShort(this.fileSize * -618051943, (byte) 31);
            buffer.writeString(this.host, 1988711072);
            buffer.writeString(this.locale, 797291593);
            buffer.writeByte(this.screenWidth * -554434077, (short) -3569);
            buffer.writeByte(this.screenHeight * 1007178449, (short) -12080);

            // Writes flags.length ints, so the record length follows the array; a null flags array
            // throws here and the exception is rethrown through ErrorUtil.wrapException.
            for (int i = 0; i < this.flags.length; ++i) {
                if (dummy == -1165095156) {
                    throw new IllegalStateException();
                }
                buffer.writeInt(this.flags[i], 1916299184);
            }

            buffer.writeInt(this.extra * 1466787915, 1894487231);
            buffer.writeString(this.region, 1029592698);
            buffer.writeString(this.timezone, 1460498299);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "pu.f(" + ')');
        }
    }

    /**
     * Writes the fields in the same order as encode and does not wrap exceptions.
     */
    public void encodeCompact(Buffer buffer) {
        buffer.writeByte(9, (short) 29061);
        buffer.writeByte(this.os * 1531936018, (short) -23827);
        buffer.writeByte(this.flagA ? 1 : 0, (short) 10042);
        buffer.writeShort(this.osVersion * 58237061, (byte) 22);
        buffer.writeByte(this.vendor * 735467929, (short) -26072);
        buffer.writeByte(this.javaMajor * 1390513459, (short) 11238);
        buffer.writeByte(this.javaMinor * 1777154845, (short) -3226);
        buffer.writeByte(this.javaPatch * -1791776075, (short) -1174);
        buffer.writeByte(this.flagB ? 1 : 0, (short) -4753);
        buffer.writeShort(this.maxMemory * -587457341, (byte) 43);
        buffer.writeByte(this.cpuCores * -1281215561, (short) 18794);
        buffer.writeMedium(this.depth * 701970541, (byte) 0);
        buffer.writeShort(this.clockSpeed * 365972939, (byte) 78);
        buffer.writeString(this.ident, 2013181256);
        buffer.writeString(this.label, 1662646968);
        buffer.writeString(this.title, 1212095963);
        buffer.writeString(this.tag, 1239508292);
        buffer.writeByte(this.tier * -624560728, (short) -8085);
        buffer.writeShort(this.fileSize * -618051943, (byte) 34);
        buffer.writeString(this.host, 1579824725);
        buffer.writeString(this.locale, 1462179305);
        buffer.writeByte(this.screenWidth * -554434077, (short) 14856);
        buffer.writeByte(this.screenHeight * 1007178449, (short) 17319);

        for (int i = 0; i < this.flags.length; ++i) {
            buffer.writeInt(this.flags[i], 1943985537);
        }

        buffer.writeInt(this.extra * 782683989, 2089054798);
        buffer.writeString(this.region, 987433582);
        buffer.writeString(this.timezone, 926554768);
    }

    public void encodeFull(Buffer buffer) {
        buffer.writeByte(9, (short) -6413);
        buffer.writeByte(this.os * 157418053, (short) 7072);
        buffer.writeByte(this.flagA ? 1 : 0, (short) -8124);
        buffer.writeShort(this.osVersion * -49893931, (byte) 37);
        buffer.writeByte(this.vendor * 735467929, (short) -11349);
        buffer.writeByte(this.javaMajor * 1390513459, (short) 5112);
        buffer.writeByte(this.javaMinor * 1777154845, (short) -325);
        buffer.writeByte(this.javaPatch * -1791776075, (short) -4245);
        buffer.writeByte(this.flagB ? 1 : 0, (short) -15778);
        buffer.writeShort(this.maxMemory * -1233820199, (byte) 99);
        buffer.writeByte(this.cpuCores * -1281215561, (short) -4498);
        buffer.writeMedium(this.depth * 701970541, (byte) 0);
        buffer.writeShort(this.clockSpeed * 365972939, (byte) 38);
        buffer.writeString(this.ident, 905642551);
        buffer.writeString(this.label, 981094489);
        buffer.writeString(this.title, 2068291384);
        buffer.writeString(this.tag, 2096393327);
        buffer.writeByte(this.tier * 1518623831, (short) 14576);
        buffer.writeShort(this.fileSize * -618051943, (byte) 26);
        buffer.writeString(this.host, 1702357732);
        buffer.writeString(this.locale, 776298631);
        buffer.writeByte(this.screenWidth * -554434077, (short) -1547);
        buffer.writeByte(this.screenHeight * 1007178449, (short) -7496);

        // Unlike encode, a failure here propagates unwrapped.
        for (int i = 0; i < this.flags.length; ++i) {
            buffer.writeInt(this.flags[i], 1596751937);
        }

        buffer.writeInt(this.extra * 1466787915, 1690828218);
        buffer.writeString(this.region, 2144932362);
        buffer.writeString(this.timezone, 952710304);
    }

    /**
     * Called from the constructor; the argument is ignored and clockSpeed is set to 3.
     */
    public void rl$init(int unused) {
        this.setClockSpeed(3);
    }

    /**
     * Each getter reads through the constant encode uses for its field, and each setter stores
     * through the constant the constructor uses, so values set here get the same scaling as
     * constructor arguments.
     */
    public int getOs() {
        return this.os * 157418053;
    }

    public void setOs(int os) {
        this.os = os * -1549942643;
    }

    public int getOsVersion() {
        return this.osVersion * -49893931;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion * 1771381629;
    }

    public int getVendor() {
        return this.vendor * 735467929;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor * 134343337;
    }

    public int getJavaMajor() {
        return this.javaMajor * 1390513459;
    }

    public void setJavaMajor(int javaMajor) {
        this.javaMajor = javaMajor * 1424307707;
    }

    public int getJavaMinor() {
        return this.javaMinor * 1777154845;
    }

    public void setJavaMinor(int javaMinor) {
        this.javaMinor = javaMinor * 122642229;
    }

    public int getJavaPatch() {
        return this.javaPatch * -1791776075;
    }

    public void setJavaPatch(int javaPatch) {
        this.javaPatch = javaPatch * 2059236253;
    }

    public int getMaxMemory() {
        return this.maxMemory * -1233820199;
    }

    public void setMaxMemory(int maxMemory) {
        this.maxMemory = maxMemory * 1776077417;
    }

    public int getCpuCores() {
        return this.cpuCores * -1281215561;
    }

    public void setCpuCores(int cpuCores) {
        this.cpuCores = cpuCores * 1831868935;
    }

    public int getClockSpeed() {
        return this.clockSpeed * 365972939;
    }

    public void setClockSpeed(int clockSpeed) {
        this.clockSpeed = clockSpeed * 833646563;
    }

}
