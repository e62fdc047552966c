/*
 * Looks up health bar kinds by type number: get checks the page cache, or else starts from the
 * defaults and overlays whatever opcodes the file holds. Only definitions built from a file enter
 * the cache. A type whose file is missing is therefore rebuilt on every call until the file
 * arrives.
 */
package unnamed;

/**
 * The kind of a health bar (the bar type of the player update's mask 0x20): how many cycles a bar
 * stays up after its last update, and how it is drawn. Loaded by type from the config archive
 * (ArchiveStore.instance), group GROUP, file = type; this project's own format (no file shows
 * it): opcodes each followed by its value, 0 ending the list, numbers big-endian:
 * <pre>
 *   1  ushort: duration, the cycles the bar stays after its last update (Player.DEFAULT_BAR_DURATION)
 *   2  byte: width in pixels (30); the update's health values are the filled pixels of it
 *   3  medium: the filled part's colour (0x00ff00)
 *   4  medium: the empty part's colour (0xff0000)
 * </pre>
 */
public class HealthBarDefinition implements net.runelite.rs.api.RSHealthBarDefinition {

	static final int GROUP = 34;

	/** Decoded definitions by type, at most 64. */
	static PageCache cache = new PageCache(64);

	/**
	 * Held multiplied by -82125469, both by the constructor and by opcode 1, so anything that
	 * reads it must use the same encoded form.
	 */
	int duration;

	int width = 30;

	int fullColour = 0x00ff00;

	int emptyColour = 0xff0000;

	HealthBarDefinition(int duration) {
		this.duration = duration * -82125469;
	}

	/**
	 * The definition of a bar type, decoded and cached; the defaults (uncached, so asked again)
	 * while its file is not at hand or when there is none.
	 */
	static HealthBarDefinition get(int type) {
		HealthBarDefinition definition = (HealthBarDefinition) cache.get((long) type);
		if (definition != null) {
			return definition;
		}
		definition = new HealthBarDefinition(Player.DEFAULT_BAR_DURATION);
		byte[] data = ArchiveStore.instance != null ? ArchiveStore.instance.getFile(GROUP, type, (byte) 1) : null;
		if (data != null) {
			Buffer buffer = new Buffer(data);
			// Example: the bytes 2, 40, 0 give width 40 with the default duration and colours; an
			// opcode above 4 reads no value.
			for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
				if (opcode == 1) {
					definition.duration = buffer.readUnsignedShort(0) * -82125469;
				} else if (opcode == 2) {
					definition.width = buffer.readUnsignedByte(0);
				} else if (opcode == 3) {
					// A three-byte read, so the colour is any value from 0x000000 to 0xffffff.
					definition.fullColour = buffer.readMedium(0);
				} else if (opcode == 4) {
					definition.emptyColour = buffer.readMedium(0);
				}
			}
			cache.put(definition, (long) type);
		}
		return definition;
	}
}
