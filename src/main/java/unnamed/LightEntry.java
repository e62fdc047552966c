package unnamed;

/**
 * ComponentList record type 11: a keyed int, read as a var-int key and an int value and stored
 * into the target under its key.
 */
public class LightEntry extends BinaryRecord {

	int key;

	int value;

	final ComponentList outer;

	LightEntry(ComponentList outer) {
		this.outer = outer;
	}

	@Override
	void readHeader(Buffer buffer, short check) {
		this.key = buffer.readVarInt(499427014);
		this.value = buffer.readInt(-353043483);
	}

	@Override
	void writeChecked(WriteBuffer buffer, byte check) {
		buffer.putInt(this.key, this.value, 1312856804);
	}
}
