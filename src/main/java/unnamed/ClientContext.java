package unnamed;

import java.util.HashSet;
import java.util.Random;

/**
 * Services of the running client that the files reach through static fields: the client
 * instance, the preferences (also read as archiveLoader and capabilities, the same object), the
 * stored login, two int settings, the brightness of the renderer, a random source and the set of
 * entries that keep the render mode.
 */
public final class ClientContext {

	static client clientInstance;

	static final Preferences preferences = new Preferences();

	static final Preferences archiveLoader = preferences;

	static final Preferences capabilities = preferences;

	static final LoginSession loginSession = new LoginSession();

	/** Setting read before a music target change is applied (0 turns the change off). */
	static final IntSetting settings = new IntSetting(255);

	/** Volume of area sounds, 0..127 (0 silences them). */
	static final IntSetting volumeSetting = new IntSetting(127);

	static final RendererSettings renderer = new RendererSettings();

	static final RandomSource random = new RandomSource();

	static final EntrySet activeSet = new EntrySet();

	ClientContext() {
	}

	/** Places a player in the scene; the same step as ClientHolder.addPlayerToScene. */
	static void applyUpdate(Player player, boolean dynamic, int guard) {
		ClientHolder.addPlayerToScene(player, dynamic, guard);
	}

	/**
	 * The client's options. Three device flags (the first is also read as muted, the second as
	 * hidden, toggle on and supported), a game flag (also read as enabled), a device level, three
	 * levels (0..255, 0..127, 0..127), a login-screen option and the last message set through
	 * reportError. toBuffer writes them for the preferences file.
	 */
	static final class Preferences {

		static final int VERSION = 1;

		boolean firstDeviceFlag;

		boolean secondDeviceFlag = true;

		boolean thirdDeviceFlag;

		boolean gameFlag;

		int deviceLevel;

		int primaryLevel = 255;

		int secondaryLevel = 127;

		int tertiaryLevel = 127;

		boolean option;

		String message = "";

		boolean isFirstDeviceFlagSet(short guard) {
			return this.firstDeviceFlag;
		}

		void setFirstDeviceFlag(boolean value, byte guard) {
			this.firstDeviceFlag = value;
		}

		boolean isMuted(short guard) {
			return this.firstDeviceFlag;
		}

		void setMuted(boolean value, byte guard) {
			this.firstDeviceFlag = value;
		}

		boolean isSecondDeviceFlagSet(int guard) {
			return this.secondDeviceFlag;
		}

		void setSecondDeviceFlag(boolean value, int guard) {
			this.secondDeviceFlag = value;
		}

		boolean isHidden(int guard) {
			return this.secondDeviceFlag;
		}

		void setHidden(boolean value, int guard) {
			this.secondDeviceFlag = value;
		}

		boolean isToggleOn(int guard) {
			return this.secondDeviceFlag;
		}

		boolean isSupported(int guard) {
			return this.secondDeviceFlag;
		}

		boolean isThirdDeviceFlagSet(byte guard) {
			return this.thirdDeviceFlag;
		}

		void setThirdDeviceFlag(boolean value, int guard) {
			this.thirdDeviceFlag = value;
		}

		boolean isGameFlagSet(short guard) {
			return this.gameFlag;
		}

		void setGameFlag(boolean value, byte guard) {
			this.gameFlag = value;
		}

		boolean isEnabled(short guard) {
			return this.gameFlag;
		}

		void setEnabled(boolean value, byte guard) {
			this.gameFlag = value;
		}

		int getDeviceLevel(int guard) {
			return this.deviceLevel;
		}

		void setDeviceLevel(int level, byte guard) {
			this.deviceLevel = level;
		}

		int getPrimaryLevel(int guard) {
			return this.primaryLevel;
		}

		int getSecondaryLevel(int guard) {
			return this.secondaryLevel;
		}

		int getTertiaryLevel(int guard) {
			return this.tertiaryLevel;
		}

		/** Sound effects play at the secondary level; 0 turns them off. */
		int getEffectsVolume(int guard) {
			return this.secondaryLevel;
		}

		/** Sets the tertiary level, clamped to 0..127. */
		void setLevel(int level, byte guard) {
			this.tertiaryLevel = Math.max(0, Math.min(127, level));
		}

		boolean checkOption(short guard) {
			return this.option;
		}

		void reportError(String text, int guard) {
			this.message = text == null ? "" : text;
		}

		/** Version, flags, levels and the option: 8 bytes. */
		Buffer toBuffer(int guard) {
			Buffer buffer = new Buffer(16);
			buffer.writeByte(VERSION, (short) 0);
			int flags = (this.firstDeviceFlag ? 1 : 0) | (this.secondDeviceFlag ? 2 : 0) | (this.thirdDeviceFlag ? 4 : 0)
					| (this.gameFlag ? 8 : 0) | (this.option ? 16 : 0);
			buffer.writeByte(flags, (short) 0);
			buffer.writeByte(this.deviceLevel, (short) 0);
			buffer.writeByte(this.primaryLevel, (short) 0);
			buffer.writeByte(this.secondaryLevel, (short) 0);
			buffer.writeByte(this.tertiaryLevel, (short) 0);
			buffer.writeShort(0, (byte) 0);
			return buffer;
		}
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

	/** One int setting. */
	static final class IntSetting {

		int value;

		IntSetting(int value) {
			this.value = value;
		}

		int getValue(int guard) {
			return this.value;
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

		double nextFloat(byte guard) {
			return this.random.nextFloat();
		}
	}

	/** Entries that keep the current render mode when a quality change asks for another. */
	static final class EntrySet {

		final HashSet entries = new HashSet();

		boolean contains(Object entry, int guard) {
			return entry != null && this.entries.contains(entry);
		}

		void add(Object entry) {
			this.entries.add(entry);
		}
	}
}
