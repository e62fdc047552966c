/*
 * Holds one int and one long, read from a Buffer and written to a WriteBuffer, each scaled by a
 * fixed multiplier on the way in and on the way out. readHeader and readState read the int and
 * then the long. writeChecked, writeState and writeDefault emit the pair in one writeIntAndLong
 * call. The static readString reads a length-prefixed compressed string and falls back to a fixed
 * string on any failure.
 */
package unnamed;

public class IntLongVar extends BinaryRecord {

    @Override
    void writeChecked(WriteBuffer out, byte marker) {
        try {
            // The int is written before the long, in the same order readHeader reads them back.
            out.writeIntAndLong(-1391357531 * this.intValue, this.longValue * -3892957661762122141L);
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through ErrorUtil.wrapException with a fixed tag
            // string.
            throw ErrorUtil.wrapException(e, "fi.w(" + ')');
        }
    }

    long longValue;

    int intValue;

    @Override
    void readHeader(Buffer buffer, short marker) {
        try {
            this.intValue = buffer.readIntValue(-353043483) * -656740819;
            this.longValue = buffer.readLong(708106733) * 8689687083934704459L;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fi.f(" + ')');
        }
    }

    @Override
    void readState(Buffer buffer) {
        // Same read order as readHeader, but failures here propagate without being wrapped.
        this.intValue = buffer.readIntValue(-353043483) * -1057734294;
        this.longValue = buffer.readLong(1777469712) * 8689687083934704459L;
    }

    final ComponentList outer;

    IntLongVar(ComponentList owner) {
        // The owner is kept in outer; none of the methods in this class read it.
        this.outer = owner;
    }

    @Override
    void writeState(WriteBuffer out) {
        out.writeIntAndLong(-1391357531 * this.intValue, this.longValue * -3892957661762122141L);
    }

    @Override
    void writeDefault(WriteBuffer out) {
        out.writeIntAndLong(1426582817 * this.intValue, this.longValue * -3892957661762122141L);
    }

    public static String readString(Buffer buffer, byte marker) {
        try {
            String result;
            try {
                int length = buffer.readLength(140079207);
                // Lengths above 32767 are clamped when marker is below 1 (40000 becomes 32767).
                // With marker 1 or more the IllegalStateException is caught just below, so the
                // method returns the fallback string.
                if (length > 32767) {
                    if (marker >= 1) {
                        throw new IllegalStateException();
                    }
                    length = 32767;
                }
                byte[] bytes = new byte[length];
                // The returned byte count, scaled, is added to buffer.offset so the read position
                // moves past the compressed bytes.
                buffer.offset += TextDecompressor.instance.decompress(buffer.data, buffer.offset * -612074329, bytes, 0, length, (byte) -103) * 1441360663;
                result = ListenerOnHover.decodeSpecialChars(bytes, 0, length, (short) -12186);
            } catch (Exception e) {
                // Any exception from the length read, decompression or decoding yields this fixed
                // string instead of propagating.
                result = "Cabbage";
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fi.w(" + ')');
        }
    }
}
