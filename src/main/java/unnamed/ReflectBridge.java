/*
 * Shared statics plus a flush step. answerPending empties pool from its first node onward, encodes
 * each ReflectionCheck into a scratch buffer, and queues one size-prefixed packet per check on the
 * connection. initSizeThresholds hands the work wholly to BufferPool.
 */
package unnamed;

/**
 * Holds the answered reflection-check requests waiting to be sent (pool), the language the client
 * runs in (fallbackState, written into URLs as "/l=") and the buffer pool's size set-up.
 */
public class ReflectBridge {

	static NodeDeque2 pool = new NodeDeque2();
	static Object fallbackState;

	/**
	 * Answers every reflection check waiting in pool: one ObjectTemplate.reflectionAnswer packet
	 * each (its two-byte size, then ReflectionCheck.writeAnswer), queued on the connection.
	 */
	static void answerPending(PacketWriter connection) {
		while (true) {
			ReflectionCheck check = (ReflectionCheck) pool.pollFirst();
			if (check == null) {
				return;
			}
			Buffer answer = new Buffer(5000);
			check.writeAnswer(answer);
			// The buffer's offset is stored with a multiplier, so this product is the number of
			// bytes actually written. Only those bytes are copied after the two-byte size.
			int length = answer.offset * -612074329;
			// Each check gets a fresh packet, so every answer goes out as its own message. The
			// loop ends only once pool is empty.
			ObjectPool packet = ObjectRegistry.obtain(ObjectTemplate.reflectionAnswer, connection.cipher, 0);
			packet.buffer.writeShort(length, (byte) 0);
			packet.buffer.writeBytes(answer.data, 0, length, 0);
			connection.send(packet, (byte) 35);
		}
	}

	/** Sets BufferPool's default tier lengths. */
	static void initSizeThresholds(int guard) {
		BufferPool.setDefaultSizes();
	}
}
