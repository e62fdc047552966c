/*
 * Codec that writes a String to a Buffer with writeString and reads one back with readString. The
 * Codec write entry points go through writeStringChecked, while the read entry points call
 * readString directly, each with its own check argument.
 */
package unnamed;

final class StringSerializer implements Codec {

    @Override
    public Object readSimple(Buffer buffer) {
        return buffer.readString(983514222);
    }

    /**
     * This and the other one-line write helpers call writeString with their own byte argument and
     * do no exception wrapping.
     */
    void writeKey(String str, Buffer buffer) {
        buffer.writeString(str, (byte) 27);
    }

    void writeLongString(String str, Buffer buffer) {
        buffer.writeString(str, (byte) 72);
    }

    @Override
    public Object read(Buffer buffer, byte b) {
        try {
            return buffer.readString(1185029967);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qv.w(" + ')');
        }
    }

    @Override
    public Object readDefault(Buffer buffer) {
        return buffer.readString(1601233846);
    }

    /**
     * The cast throws ClassCastException when the value is not a String.
     */
    @Override
    public void write(Object value, Buffer buffer) {
        this.writeStringChecked((String) value, buffer, -772863093);
    }

    void writeShortString(String str, Buffer buffer) {
        buffer.writeString(str, (byte) 12);
    }

    void writeTag(String str, Buffer buffer) {
        buffer.writeString(str, (byte) 66);
    }

    @Override
    public void writeBuffered(Object o, Buffer buffer) {
        this.writeStringChecked((String) o, buffer, 1795246739);
    }

    /**
     * A RuntimeException from writeString is rewrapped through ErrorUtil; writeTyped wraps it a
     * second time with its own tag.
     */
    void writeStringChecked(String str, Buffer buffer, int n) {
        try {
            buffer.writeString(str, (byte) 113);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qv.i(" + ')');
        }
    }

    @Override
    public void writeTyped(Object value, Buffer buffer, byte b) {
        try {
            this.writeStringChecked((String) value, buffer, 220138400);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qv.f(" + ')');
        }
    }
}
