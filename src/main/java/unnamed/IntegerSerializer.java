/*
 * Codec that writes an Integer to a Buffer with writeInt and reads it back with readInt. Every
 * write entry point goes through writeIntChecked, while the read entry points call readInt
 * directly.
 */
package unnamed;

final class IntegerSerializer implements Codec {

    static final int MAX_SIZE = 8388607;
    public static final int DEFAULT_TAG = 76;
    static final int SHIFT_BITS = 5;

    /**
     * The cast throws ClassCastException for any object that is not an Integer.
     */
    @Override
    public void writeBuffered(Object o, Buffer buffer) {
        this.writeIntChecked((Integer) o, buffer, -1868376556);
    }

    /**
     * Unboxing a null value throws NullPointerException, which is a RuntimeException and is
     * rewrapped through ErrorUtil here along with any failure from writeInt.
     */
    void writeIntChecked(Integer value, Buffer buffer, int n) {
        try {
            buffer.writeInt(value, 1647829733);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qx.i(" + ')');
        }
    }

    @Override
    public Object read(Buffer buffer, byte b) {
        try {
            return buffer.readInt(-353043483);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qx.w(" + ')');
        }
    }

    @Override
    public void writeTyped(Object value, Buffer buffer, byte b) {
        try {
            this.writeIntChecked((Integer) value, buffer, -1712633556);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qx.f(" + ')');
        }
    }

    @Override
    public void write(Object value, Buffer buffer) {
        this.writeIntChecked((Integer) value, buffer, -2145645707);
    }

    @Override
    public Object readSimple(Buffer buffer) {
        return buffer.readInt(-353043483);
    }

    @Override
    public Object readDefault(Buffer buffer) {
        return buffer.readInt(-353043483);
    }
}
