/*
 * A BinaryRecord holding a flag and four signed bytes. Both read paths take an unsigned byte,
 * where 1 means true, and then the four bytes. Every write path copies the same five values into
 * the WriteBuffer's matching fields.
 */
package unnamed;

public class FlagEntry extends BinaryRecord {

	@Override
	void writeChecked(WriteBuffer out, byte guard) {
		try {
			out.enabled = this.enabled;
			out.optionA = this.optionA;
			out.optionB = this.optionB;
			out.optionC = this.optionC;
			out.optionD = this.optionD;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ey.w(" + ')');
		}
	}

	@Override
	void readHeader(Buffer buffer, short guard) {
		try {
			if (buffer.readUnsignedByte(953878016) == 1) {
				if (guard >= 1115) {
					throw new IllegalStateException();
				}
				// Any byte other than 1 reads as false.
				this.enabled = true;
			} else {
				this.enabled = false;
			}
			this.optionA = buffer.readByte(-1152884005);
			this.optionB = buffer.readByte(-1325925266);
			this.optionC = buffer.readByte(2113784739);
			this.optionD = buffer.readByte(-63067356);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ey.f(" + ')');
		}
	}

	final ComponentList parent;
	static final int TYPE_ID = 2;
	boolean enabled;

	FlagEntry(ComponentList parent) {
		this.parent = parent;
	}

	@Override
	void readBody(Buffer buffer) {
		this.enabled = (buffer.readUnsignedByte(953878016) == 1);
		this.optionA = buffer.readByte(2050597808);
		this.optionB = buffer.readByte(1103070284);
		this.optionC = buffer.readByte(-918670549);
		this.optionD = buffer.readByte(1151125600);
	}

	@Override
	void writeHeader(WriteBuffer out) {
		out.enabled = this.enabled;
		out.optionA = this.optionA;
		out.optionB = this.optionB;
		out.optionC = this.optionC;
		out.optionD = this.optionD;
	}

	@Override
	void writeBody(WriteBuffer out) {
		out.enabled = this.enabled;
		out.optionA = this.optionA;
		out.optionB = this.optionB;
		out.optionC = this.optionC;
		out.optionD = this.optionD;
	}

	byte optionA;
	byte optionB;
	byte optionC;
	byte optionD;

	/**
	 * Replaces ReflectBridge.pool with a new empty deque, dropping whatever it held.
	 */
	public static void initCache(int guard) {
		try {
			ReflectBridge.pool = new NodeDeque2();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ey.f(" + ')');
		}
	}

	/**
	 * True only when BitUtil.extractBits yields 2 for the key.
	 */
	static boolean isOpenType(long key) {
		try {
			int type = BitUtil.extractBits(key);
			return type == 2;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ey.f(" + ')');
		}
	}
}
