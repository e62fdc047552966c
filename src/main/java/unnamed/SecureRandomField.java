/*
 * Holds a key read as a varint and a mode byte, written back together through WriteBuffer.putByte.
 * The static createSecureRandom returns a SecureRandom that has already produced one value.
 */
package unnamed;

import java.security.SecureRandom;

public class SecureRandomField extends BinaryRecord {

	final ComponentList outer;

	int key;

	static int sharedDepth;

	/** The login box's centre x (centerX + 180); stored times 1987191351, read times -312550919. */
	static int anchorX;

	static final int SIZE = 7;

	byte mode;

	public static final int MAX_BYTES = 16384;

	@Override
	void writeChecked(WriteBuffer buffer, byte check) {
		try {
			buffer.putByte(key * 1159970201, this.mode, 1312856804);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eh.w(" + ')');
		}
	}

	SecureRandomField(ComponentList outer) {
		this.key = -470828713;
		this.outer = outer;
	}

	@Override
	void writeValue(WriteBuffer buffer) {
		buffer.putByte(-2087172399 * this.key, this.mode, 1852469151);
	}

	@Override
	void readHeader(Buffer buffer, short check) {
		try {
			this.key = buffer.readVarInt(499427014) * 470828713;
			// mode is a Java byte, so it holds only -128 to 127.
			this.mode = buffer.readByte(-65041359);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eh.f(" + ')');
		}
	}

	@Override
	void readValue(Buffer buffer) {
		this.key = buffer.readVarInt(2000845221) * 470828713;
		this.mode = buffer.readByte(1334922939);
	}

	@Override
	void writeAlt(WriteBuffer buffer) {
		buffer.putByte(1159970201 * this.key, this.mode, 1914006427);
	}

	static SecureRandom createSecureRandom(int check) {
		try {
			SecureRandom random = new SecureRandom();
			// Drawing one int makes the generator seed itself here, so that cost is paid at
			// creation rather than on a caller's first draw.
			random.nextInt();
			return random;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eh.w(" + ')');
		}
	}
}
