/*
 * A packet is taken from the pool, readied by start with its opcode as the first byte, filled by
 * the caller, and handed back through release after sending. start keeps the old buffer when it is
 * big enough and resets the offset, so a recycled packet's contents are overwritten from the
 * beginning. release clears the type and cipher references before pooling, and flush empties the
 * whole pool.
 */
package unnamed;

/**
 * One outgoing packet: its type, the cipher that masked its opcode, and the buffer that holds the
 * masked opcode followed by the payload the caller writes. Sent packets go back to a small pool
 * (pool / poolIndex) that InterfaceParent.acquire takes from.
 */
public class ObjectPool extends LinkedNode {
	static ObjectPool[] pool = new ObjectPool[300];
	// Stored multiplied by an encoding constant; multiply by -1278824965 to read it.
	static int poolIndex = 0;
	static Bitmap markerSprite;

	ObjectTemplate type;
	int size;
	IsaacCipher cipher;
	public BitBuffer buffer;

	/**
	 * Readies this packet for the given type: a buffer large enough for the type, then the opcode,
	 * masked with the next word of the cipher when there is one.
	 */
	void start(ObjectTemplate template, IsaacCipher cipher) {
		this.type = template;
		this.size = template.size;
		this.cipher = cipher;
		int capacity;
		if (template.size >= 0) {
			// One byte more than the fixed payload, for the opcode. Packets with a two-byte size
			// get 40000 bytes and all other variable forms get 5000.
			capacity = template.size + 1;
		} else if (template.size == -2) {
			capacity = 40000;
		} else {
			capacity = 5000;
		}
		if (this.buffer == null || this.buffer.data.length < capacity) {
			this.buffer = new BitBuffer(capacity);
		}
		this.buffer.offset = 0;
		int opcode = template.opcode;
		if (cipher != null) {
			// Each packet started with a cipher advances it by one word, so the order in which
			// packets are started decides which word masks which opcode.
			opcode += cipher.nextInt();
		}
		this.buffer.writeByte(opcode, (short) 0);
	}

	/**
	 * Number of bytes written so far: opcode and payload.
	 */
	int length() {
		return this.buffer.offset * -612074329;
	}

	/**
	 * Gives this packet back to the pool when there is room; a full pool drops it and returns its
	 * buffer's array to BufferPool.
	 */
	void release() {
		this.type = null;
		this.cipher = null;
		if (ObjectPool.poolIndex * -1278824965 < ObjectPool.pool.length) {
			ObjectPool.pool[(ObjectPool.poolIndex += -1991944909) * -1278824965 - 1] = this;
		} else {
			// A full pool does not grow; only the array is handed back, and the packet itself is
			// dropped.
			this.buffer.releaseArray();
		}
	}

	/**
	 * Drops every recycled packet.
	 */
	static void flush(byte guard) {
		for (int i = 0; i < ObjectPool.pool.length; ++i) {
			ObjectPool.pool[i] = null;
		}
		ObjectPool.poolIndex = 0;
	}

	/**
	 * The device options that script ops 3214 and on look up by id.
	 */
	static BuildConfig[] getDeviceOptions(int guard) {
		return BuildConfig.allInOrder();
	}
}
