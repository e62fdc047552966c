/*
 * Process-wide singletons created when the class loads. The three preference names all point at
 * one ArchiveLoader2. The two IntSettings hold no level of their own and read it from that object
 * on every getValue call, so a preference change is seen at once.
 */
package unnamed;

import java.util.HashSet;
import java.util.Random;

/**
 * Services of the running client that the files reach through static fields: the client
 * instance, the preferences (also read as archiveLoader and capabilities, the same object), the
 * stored login, the music and area-sound volumes (two of the preferences' levels), the
 * brightness of the renderer, a random source and the set of entries that keep the render mode.
 */
public final class ClientContext {

	static final ArchiveLoader2 preferences = new ArchiveLoader2();

	/**
	 * An alias, not a copy: writes through archiveLoader, capabilities or preferences all reach
	 * the same object.
	 */
	static final ArchiveLoader2 archiveLoader = preferences;

	static final ArchiveLoader2 capabilities = preferences;

	static final LoginSession loginSession = new LoginSession();

	/** The music volume, 0..255: the preferences' primary level (script op 3203); 0 plays no music. */
	static final IntSetting settings = new IntSetting(2);

	/** Volume of area sounds, 0..127: the preferences' tertiary level (script op 3207); 0 silences them. */
	static final IntSetting volumeSetting = new IntSetting(4);

	static final RendererSettings renderer = new RendererSettings();

	static final RandomSource random = new RandomSource();

	static final EntrySet activeSet = new EntrySet();

	ClientContext() {
	}

	/** Places a player in the scene; the same step as ClientHolder.addPlayerToScene. */
	static void applyUpdate(Player player, boolean dynamic, int guard) {
		// Forwards its arguments unchanged, guard included, so both entry points behave alike.
		ClientHolder.addPlayerToScene(player, dynamic, guard);
	}

	/**
	 * The stored login: username, whether a username, a token and a session are stored, and a
	 * state value that scripts read and set.
	 */
	static final class LoginSession {

		String username;

		boolean storedUsername;

		boolean storedToken;

		boolean storedSession;

		int state;

		String getUsername(int guard) {
			return this.username;
		}

		int getState(int guard) {
			return this.state;
		}

		void setState(int value, int guard) {
			this.state = value;
		}

		/**
		 * The three queries return the stored flags in order: hasFlag gives storedUsername,
		 * hasMembership gives storedToken and isMember gives storedSession. Their guard arguments
		 * are ignored.
		 */
		boolean hasFlag(int guard) {
			return this.storedUsername;
		}

		boolean hasMembership(short guard) {
			return this.storedToken;
		}

		boolean isMember(int guard) {
			return this.storedSession;
		}
	}

	/** One of the preferences' volume levels, by its game option id (2 primary, 4 tertiary). */
	static final class IntSetting {

		final int option;

		IntSetting(int option) {
			this.option = option;
		}

		int getValue(int guard) {
			// Only option 2 reads the primary level; every other option, 4 or anything else, reads
			// the tertiary one.
			return this.option == 2 ? preferences.getPrimaryLevel(guard) : preferences.getTertiaryLevel(guard);
		}
	}

	/** Brightness handed to the renderer (a stand-in here: it only keeps the value). */
	static final class RendererSettings {

		float brightness = 0.8F;

		void setBrightness(float brightness) {
			this.brightness = brightness;
		}
	}

	/** Random numbers for the client's jitter. */
	static final class RandomSource {

		final Random random = new Random();

		/**
		 * Random.nextFloat gives a value in [0, 1), widened here to double.
		 */
		double nextFloat(byte guard) {
			return this.random.nextFloat();
		}
	}

	/** Entries that keep the current render mode when a quality change asks for another. */
	static final class EntrySet {

		final HashSet entries = new HashSet();

		boolean contains(Object entry, int guard) {
			// A null entry answers false before the set is asked.
			return entry != null && this.entries.contains(entry);
		}
	}
}
