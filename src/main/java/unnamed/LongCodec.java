/*
 * Converts Long values to and from a Buffer with writeLong and readLong. Every Codec read returns
 * a boxed Long, and every Codec write goes through writeLongChecked.
 */
package unnamed;

final class LongCodec implements Codec {
	void writeLongPlain(Long val, Buffer buffer) {
		buffer.writeLong(val.longValue());
	}

	/**
	 * The guard byte is not read; a failure inside writeLong, including the NullPointerException
	 * from a null val, is rethrown wrapped with the tag ql.i.
	 */
	void writeLongChecked(Long val, Buffer buffer, byte guard) {
		try {
			buffer.writeLong(val.longValue());
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ql.i(" + ')');
		}
	}

	@Override
	public Object read(Buffer buffer, byte guard) {
		try {
			return Long.valueOf(buffer.readLong(1365003615));
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ql.w(" + ')');
		}
	}

	@Override
	public void writeBuffered(Object val, Buffer buffer) {
		this.writeLongChecked((Long) val, buffer, (byte) -119);
	}

	@Override
	public Object readSimple(Buffer buffer) {
		return Long.valueOf(buffer.readLong(1396110843));
	}

	@Override
	public void write(Object val, Buffer buffer) {
		this.writeLongChecked((Long) val, buffer, (byte) -63);
	}

	/**
	 * Unlike write and writeBuffered, the cast sits inside the try here, so a non-Long value's
	 * ClassCastException is also wrapped, with the tag ql.f.
	 */
	@Override
	public void writeTyped(Object val, Buffer buffer, byte guard) {
		try {
			this.writeLongChecked((Long) val, buffer, (byte) -92);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ql.f(" + ')');
		}
	}

	void writeLongAlt(Long val, Buffer buffer) {
		buffer.writeLong(val.longValue());
	}

	void writeLongRaw(Long val, Buffer buffer) {
		buffer.writeLong(val.longValue());
	}

	@Override
	public Object readDefault(Buffer buffer) {
		return Long.valueOf(buffer.readLong(650483719));
	}

	void writeLongRaw2(Long val, Buffer buffer) {
		buffer.writeLong(val.longValue());
	}
}
