/*
 * Holds an int read with readInt followed by a string, and writes the pair back through
 * WriteBuffer.putString. The static colorTag builds a colour markup tag from an int.
 */
package unnamed;

public class StringIntField extends BinaryRecord {

	public static final int TAG_CODE = 102;

	int value;

	final ComponentList outer;

	static long sharedStamp;

	String text;

	static final int LIMIT = 131072;

	static int counter;

	/**
	 * Target flags of the selected spell or item (bit 16: items, bit 32: components), stored
	 * multiplied by -261383509 and read with 1194823683.
	 */
	static int modifierFlags;

	public static final int MARKER = 38;

	@Override
	void writeChecked(WriteBuffer buffer, byte check) {
		try {
			buffer.putString(1462145335 * value, this.text, -1440392993);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ef.w(" + ')');
		}
	}

	@Override
	void writeValue(WriteBuffer buffer) {
		buffer.putString(1462145335 * value, this.text, -410557259);
	}

	@Override
	void readValue(Buffer buffer) {
		// The int comes before the string, the reverse of their order in the putString call.
		this.value = buffer.readInt(-353043483) * 239596679;
		this.text = buffer.readString(1668965254);
	}

	@Override
	void readHeader(Buffer buffer, short check) {
		try {
			this.value = buffer.readInt(-353043483) * 239596679;
			this.text = buffer.readString(989073105);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ef.f(" + ')');
		}
	}

	@Override
	void writeAlt(WriteBuffer buffer) {
		buffer.putString(value * 1377147335, this.text, -347558903);
	}

	StringIntField(ComponentList outer) {
		this.outer = outer;
	}

	/**
	 * Integer.toHexString gives lowercase, unpadded digits: 0xFF0000 yields <col=ff0000> but 255
	 * yields <col=ff>, and a negative colour yields eight hex digits.
	 */
	static String colorTag(int color, int check) {
		try {
			return "<col=" + Integer.toHexString(color) + ">";
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ef.w(" + ')');
		}
	}
}
