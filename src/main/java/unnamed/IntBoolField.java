/*
 * Holds an int and a boolean decoded from a varint and one byte, and writes them back through
 * WriteBuffer.putFlag. The static helpers pull a 7-bit field out of a long and empty the shared
 * CacheState collections.
 */
package unnamed;

public class IntBoolField extends BinaryRecord {

	int value;

	boolean flag;

	final ComponentList outer;

	static final int LIMIT = 4;

	public static byte[][] pixels;

	IntBoolField(ComponentList outer) {
		this.value = 415329671;
		this.outer = outer;
	}

	/**
	 * Shifts right by 7, then keeps the low 7 bits, giving bits 7 to 13 as a value in 0-127. For
	 * example, 1000 gives 7 and 16256 gives 127.
	 */
	public static int extractBits(long packed) {
		try {
			return (int)(packed >>> 7 & 127L);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ed.j(" + ')');
		}
	}

	@Override
	void readHeader(Buffer buffer, short check) {
		try {
			this.value = buffer.readVarInt(113955038) * -415329671;
			boolean enabled;
			// Only the byte value 1 sets flag; 0 and every other value clear it.
			if(buffer.readUnsignedByte(953878016) == 1) {
				if(check >= 1115) {
					throw new IllegalStateException();
				}

				enabled = true;
			} else {
				enabled = false;
			}

			this.flag = enabled;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ed.f(" + ')');
		}
	}

	@Override
	void writeChecked(WriteBuffer buffer, byte check) {
		try {
			buffer.putFlag(value * -539019319, flag, (byte)7);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ed.w(" + ')');
		}
	}

	@Override
	void readValue(Buffer buffer) {
		this.value = buffer.readVarInt(718405058) * 3585200;
		this.flag = buffer.readUnsignedByte(953878016) == 1;
	}

	@Override
	void writeAlt(WriteBuffer buffer) {
		buffer.putFlag(-1020360109 * this.value, this.flag, (byte)7);
	}

	@Override
	void writeValue(WriteBuffer buffer) {
		buffer.putFlag(value * -539019319, this.flag, (byte)7);
	}

	static void resetCaches(int check) {
		try {
			CacheState.entries.clear();
			CacheState.buffers.reset();
			CacheState.nodes.flush();
			CacheState.count = 0;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ed.j(" + ')');
		}
	}
}
