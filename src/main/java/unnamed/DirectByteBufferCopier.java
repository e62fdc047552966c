/*
 * Keeps a byte array in an off-heap direct ByteBuffer sized to match and hands back fresh copies
 * of it. Every setter replaces the buffer with a new one, and every getter copies the whole
 * capacity into a new array, so a setter must run before any getter.
 */
package unnamed;

import java.nio.ByteBuffer;

import net.runelite.rs.api.RSDirectByteArrayCopier;

public class DirectByteBufferCopier extends ByteCopier implements RSDirectByteArrayCopier {
	static final int COPY_FLAG = 2;
	
	ByteBuffer buffer;

	public DirectByteBufferCopier() {
	}

	@Override
	byte[] getBytes(int b) {
		try {
			byte[] bytes = new byte[this.buffer.capacity()];
			this.buffer.position(0);
			this.buffer.get(bytes);
			return bytes;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lw.w(" + ')');
		}
	}

	@Override
	public void putBytesAt(byte[] data, int check) {
		try {
			// Allocates a new buffer of exactly data.length on each call and drops the previous
			// one; a zero-length array gives an empty buffer, and the getters then return empty
			// arrays.
			this.buffer = ByteBuffer.allocateDirect(data.length);
			this.buffer.position(0);
			this.buffer.put(data);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lw.v(" + ')');
		}
	}
	
	@Override
	byte[] getData() {
		byte[] bytes = new byte[this.buffer.capacity()];
		this.buffer.position(0);
		this.buffer.get(bytes);
		return bytes;
	}
	
	@Override
	byte[] getPayload() {
		byte[] bytes = new byte[this.buffer.capacity()];
		this.buffer.position(0);
		this.buffer.get(bytes);
		return bytes;
	}
	
	@Override
	public void setData(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		this.buffer.position(0);
		this.buffer.put(data);
	}
	
	@Override
	public void setPayload(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		this.buffer.position(0);
		this.buffer.put(data);
	}
	
	@Override
	public void setBytes(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		this.buffer.position(0);
		this.buffer.put(data);
	}
	
	/**
	 * True when the bit with value 4 is set in the scaled client.featureFlags; b only decides
	 * whether IllegalStateException is thrown.
	 */
	static boolean isFlagSet(int b) {
		try {
			boolean set;
			if ((732439465 * client.featureFlags & 4) != 0) {
				if (b == 1162311922) {
					throw new IllegalStateException();
				}

				set = true;
			} else {
				set = false;
			}

			return set;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lw.ha(" + ')');
		}
	}
	
}
