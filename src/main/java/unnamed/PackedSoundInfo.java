/*
 * Holds a bit range of one varp, which decode fills from a definition buffer and reset clears to
 * zeros. The statics are independent of any one instance: a 64-entry cache and a default instance
 * for definitions, the last search results, and select, which copies a world-list entry's id into
 * the client's current world.
 */
package unnamed;

/**
 * A varbit definition (archive group 14): bits startBit..endBit of varp baseVar. Loaded and cached
 * by VarpDefinition.getSpriteDefinition. The statics also hold the current search results
 * (samples) and the world-select choice.
 */
public class PackedSoundInfo {

	public static PageCache cache = new PageCache(64);
	static PackedSoundInfo defaultInstance = new PackedSoundInfo();
	/** Results of the last search, read 16 bits at a time by script op 4211. */
	static short[] samples;

	/** Varp id; read * -849337785. */
	int baseVar;
	/** Lowest bit; read * -926382043. */
	int startBit;
	/** Highest bit; read * -1686633587. */
	int endBit;

	PackedSoundInfo() {
	}

	/**
	 * Opcode 1 carries the varp id (2 bytes) and the low and high bit (1 byte each); 0 ends.
	 */
	void decode(Buffer buffer, int guard) {
		// Any opcode other than 0 and 1 carries no payload here and is skipped, so the next byte
		// is read as an opcode; only a 0 byte ends the loop.
		while (true) {
			int opcode = buffer.readUnsignedByte(953878016);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				// Each value is stored multiplied by a constant; the field comments give the
				// multiplier that reads it back.
				this.baseVar = buffer.readUnsignedShort(1324235720) * 177137527;
				this.startBit = buffer.readUnsignedByte(953878016) * 527979437;
				this.endBit = buffer.readUnsignedByte(953878016) * -962398395;
			}
		}
	}

	void reset() {
		this.baseVar = 0;
		this.startBit = 0;
		this.endBit = 0;
	}

	/**
	 * Makes the world-list entry the world to log in to.
	 */
	static void select(ArchiveNotifier world, byte guard) {
		client.currentWorld = world.id * 2030773631 * 209488695;
	}
}
