/*
 * Only obtain holds logic: it takes a pooled or new packet from InterfaceParent.acquire and
 * readies it with ObjectPool.start. create, createPacket and acquire make the same call under
 * other names, and all of them ignore guard. mapFileIds is a shared table that is filled and read
 * elsewhere.
 */
package unnamed;

/**
 * Base of the things placed in a scene (object models, animated objects). Its static members are
 * unrelated: the map file ids of the loaded regions, and the factory of outgoing packets.
 */
public abstract class ObjectRegistry implements Renderable {
	/** Terrain ("m") file id of each loaded region, -1 when the archive has none. */
	static int[] mapFileIds;

	/**
	 * A packet of the given type, taken from the pool when one is there, with its opcode already
	 * written (masked by the cipher). The caller writes the payload and hands it to the connection.
	 */
	public static ObjectPool obtain(ObjectTemplate template, IsaacCipher cipher, int guard) {
		ObjectPool packet = InterfaceParent.acquire((byte) 73);
		// The acquired packet has no type and a stale offset until start sets them, so start must
		// come before any write.
		packet.start(template, cipher);
		return packet;
	}

	public static ObjectPool create(ObjectTemplate template, IsaacCipher cipher, int guard) {
		return obtain(template, cipher, guard);
	}

	public static ObjectPool createPacket(ObjectTemplate template, IsaacCipher cipher, int guard) {
		return obtain(template, cipher, guard);
	}

	public static ObjectPool acquire(ObjectTemplate template, IsaacCipher cipher, int guard) {
		return obtain(template, cipher, guard);
	}
}
