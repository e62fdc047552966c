/*
 * Three named constants pick the world-map archive groups and files that WorldMapLoader fetches.
 * Two static fields hold the name-comparison context and the scaled sound-thread count.
 */
package unnamed;

/**
 * Names of the world-map archive's groups and files that WorldMapLoader fetches in turn (the
 * primary group, an optional one and the per-map detail file); also the name context for player
 * names and the mixer's thread count.
 */
public class AudioFilter {

	static final AudioFilter PRIMARY = new AudioFilter("primary");
	static final AudioFilter OPTIONAL = new AudioFilter("optional");
	static final AudioFilter DETAIL = new AudioFilter("detail");
	/**
	 * The context in which player names are compared.
	 */
	static LoginType defaultFilter = LoginType.DEFAULT;
	/**
	 * Sound threads wanted (ObjectSound starts the mixer when positive), stored multiplied by
	 * 1218750715 (read back with 1081287219).
	 */
	static int size;

	final String name;

	AudioFilter(String name) {
		this.name = name;
	}
}
