/*
 * Defines a record as two abstract steps: reading its fields from a Buffer, and applying them
 * through a WriteBuffer. Its linked-list base lets records be chained. Every one-argument overload
 * only forwards, readers to readHeader with guard 0 and writers to writeChecked with byte 0. So a
 * subclass must implement just those two, and any overload it leaves alone follows them.
 */
package unnamed;

/**
 * One record of a ComponentList delta: it reads its own fields right after its type byte
 * (readHeader) and later applies them to the target (writeChecked). Subclasses keep copies of
 * both steps under other names; the unguarded names below lead to the two main steps for a
 * subclass that has no copy of its own.
 */
public abstract class BinaryRecord extends LinkedNode {

	BinaryRecord() {
	}

	abstract void readHeader(Buffer buffer, short guard);

	abstract void writeChecked(WriteBuffer out, byte guard);

	/**
	 * A subclass that overrides one of these names cuts that name off from readHeader, for every
	 * caller that uses it.
	 */
	void readHeader(Buffer buffer) {
		this.readHeader(buffer, (short) 0);
	}

	void readBody(Buffer buffer) {
		this.readHeader(buffer, (short) 0);
	}

	void readValue(Buffer buffer) {
		this.readHeader(buffer, (short) 0);
	}

	void readState(Buffer buffer) {
		this.readHeader(buffer, (short) 0);
	}

	void decodeBody(Buffer buffer) {
		this.readHeader(buffer, (short) 0);
	}

	void writeHeader(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void writeBody(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void writeValue(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void writeAlt(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void writeState(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void writeDefault(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void writeFull(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void writeShort(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void encode(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}

	void encodeAll(WriteBuffer out) {
		this.writeChecked(out, (byte) 0);
	}
}
