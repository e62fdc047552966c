/*
 * Holds a single int that readHeader and readState fill from a Buffer and that writeChecked,
 * writeState and writeDefault emit to a WriteBuffer, each step scaling by a fixed multiplier.
 * isOpenJs is a separate static helper that forwards to Platform.openUrl.
 */
package unnamed;

public class IntVar extends BinaryRecord {

    @Override
    void readHeader(Buffer buffer, short marker) {
        try {
            // Failures are wrapped with a tag here; readState reads the same way without wrapping.
            this.value = buffer.readInt(632273434) * -1368512259;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fh.f(" + ')');
        }
    }

    static final int FLAG_SIGNED = 4;

    public static String[] valueNames;

    static final int MAX_BITS = 15;

    public static final int TYPE_CODE = 13;

    final ComponentList outer;

    /**
     * The field starts at a nonzero constant rather than 0, so a write made before any read emits
     * a value derived from that constant.
     */
    int value = 1368512259;

    @Override
    void writeChecked(WriteBuffer out, byte marker) {
        try {
            out.writeInt(894252117 * this.value, -2036782663);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fh.w(" + ')');
        }
    }

    IntVar(ComponentList owner) {
        this.outer = owner;
    }

    @Override
    void readState(Buffer buffer) {
        this.value = buffer.readInt(1160592181) * 879661481;
    }

    @Override
    void writeState(WriteBuffer out) {
        out.writeInt(894252117 * this.value, -2036782663);
    }

    @Override
    void writeDefault(WriteBuffer out) {
        out.writeInt(-1275075355 * this.value, -2036782663);
    }

    /**
     * Returns Platform.openUrl's result for url and mode, using the fixed action string "openjs";
     * marker is ignored.
     */
    static boolean isOpenJs(String url, int mode, int marker) {
        try {
            return Platform.openUrl(url, mode, "openjs", -100478465);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fh.v(" + ')');
        }
    }
}
