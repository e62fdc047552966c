/*
 * Holds one keyed int. readHeader fills key and value from the buffer, and writeChecked hands both
 * to the write buffer's putInt, so a record is read before it is written.
 */
package unnamed;

/**
 * Record type 7 of a ComponentList: one keyed int. It reads a var-int key and a 4-byte value, and
 * applies them to the target with putInt, as SecureRandomField, IntBoolField and StringIntField
 * do for keyed bytes, flags and strings.
 */
public class TintEntry extends BinaryRecord {

	final ComponentList outer;

	int key;

	int value;

	TintEntry(ComponentList outer) {
		// -1 marks a key that has not been read yet.
		this.key = -1;
		this.outer = outer;
	}

	@Override
	void readHeader(Buffer buffer, short check) {
		try {
			this.key = buffer.readVarInt(499427014);
			this.value = buffer.readInt(-353043483);
		} catch (RuntimeException ex) {
			// Any runtime failure is rethrown wrapped with this method's name.
			throw ErrorUtil.wrapException(ex, "TintEntry.readHeader(" + ')');
		}
	}

	@Override
	void writeChecked(WriteBuffer buffer, byte check) {
		try {
			buffer.putInt(this.key, this.value, 1312856804);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "TintEntry.writeChecked(" + ')');
		}
	}
}
