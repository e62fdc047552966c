/*
 * Holds the client options, reads them from a stored record and writes them back. The Buffer
 * constructor decodes the record that toBuffer produces, and keeps the field defaults when the
 * record is short or of an unknown version. Each setter sets changed, so the caller knows a save
 * is due. The getters and setters that go by different names read and write the same five flags.
 * Levels set through the setters are clamped to their ranges, while levels read from a record are
 * taken as stored.
 */
package unnamed;

/**
 * The client options as stored in the preferences file: a version byte, a flag byte (three device
 * flags, the game flag and the login-screen option, bits 0 to 4), the device level, the three
 * volume levels and a spare short, as toBuffer writes them; from version 2 on the flag byte's bit
 * 5 is the title screen's 'Remember username' and the spare short is followed by the remembered
 * username (CP1252, zero-terminated, empty when none). The first device flag is also read as
 * muted, the second as hidden, toggle on and supported (the title screen's mute toggle), the game
 * flag as enabled, the option as the title screen's 'Hide username'. Every setter marks the
 * object changed, so the client saves it (client.preferencesCycle). The one object in use is
 * ClientContext.preferences. The static archive is the config archive, read for group 33.
 */
public class ArchiveLoader2 {

	static final int VERSION = 2;
	static Archive archive;

	/**
	 * The five flags map to bits 0 to 4 of the stored flag byte, in this field order.
	 */
	boolean firstDeviceFlag;
	boolean secondDeviceFlag = true;
	boolean thirdDeviceFlag;
	boolean gameFlag;
	boolean option;
	/** The brightness (script op 3181, 0..100); 50 is the palette's brightness at the start (ColourTable). */
	int deviceLevel = 50;
	/**
	 * Primary 255 and secondary and tertiary 127 are the tops of the ranges their setters clamp
	 * to.
	 */
	int primaryLevel = 255;
	int secondaryLevel = 127;
	int tertiaryLevel = 127;
	/**
	 * Not part of the stored record: toBuffer leaves it out, and only reportError sets it.
	 */
	String message = "";
	/** 'Remember username' as stored (the live flag is client.geOpen). */
	boolean rememberUsername;
	/** The username kept for the next start; empty when none is remembered. */
	String rememberedUsername = "";
	/** Set by every setter, cleared once the client has saved the preferences. */
	boolean changed;

	/**
	 * Nothing was stored, so every field keeps the default given above.
	 */
	ArchiveLoader2() {
	}

	/**
	 * Reads the stored options; a newer version than this client knows leaves the defaults.
	 */
	ArchiveLoader2(Buffer buffer) {
		// Six bytes are the least a version-1 record needs (version, flags and four levels);
		// anything shorter leaves every default in place.
		if (buffer.data == null || buffer.data.length < 6) {
			return;
		}

		int version = buffer.readUnsignedByte(953878016);
		// Version 0, or a version above VERSION, returns after one byte has been read, so every
		// field still holds its default.
		if (version < 1 || version > VERSION) {
			return;
		}

		int flags = buffer.readUnsignedByte(953878016);
		this.firstDeviceFlag = (flags & 1) != 0;
		this.secondDeviceFlag = (flags & 2) != 0;
		this.thirdDeviceFlag = (flags & 4) != 0;
		this.gameFlag = (flags & 8) != 0;
		this.option = (flags & 16) != 0;
		// Read as unsigned bytes (0..255) with no clamping, so a stored secondary level of 200 is
		// kept as 200, although setSecondaryLevel would cap it at 127.
		this.deviceLevel = buffer.readUnsignedByte(953878016);
		this.primaryLevel = buffer.readUnsignedByte(953878016);
		this.secondaryLevel = buffer.readUnsignedByte(953878016);
		this.tertiaryLevel = buffer.readUnsignedByte(953878016);
		// Bit 5 and the username exist only in version-2 records of at least nine bytes; a
		// version-1 record leaves rememberUsername false and the username empty.
		if (version >= 2 && buffer.data.length >= 9) {
			this.rememberUsername = (flags & 32) != 0;
			// Steps over the spare short so that the next read lands on the username.
			buffer.offset += 1441360663 * 2;
			this.rememberedUsername = buffer.readString(0);
		}
	}

	boolean isFirstDeviceFlagSet(short guard) {
		return this.firstDeviceFlag;
	}

	/**
	 * setFirstDeviceFlag and setMuted write the same field, so both views change together; the
	 * same holds for the second-device and game-flag pairs.
	 */
	void setFirstDeviceFlag(boolean value, byte guard) {
		this.firstDeviceFlag = value;
		this.changed = true;
	}

	boolean isMuted(short guard) {
		return this.firstDeviceFlag;
	}

	void setMuted(boolean value, byte guard) {
		this.firstDeviceFlag = value;
		this.changed = true;
	}

	boolean isSecondDeviceFlagSet(int guard) {
		return this.secondDeviceFlag;
	}

	void setSecondDeviceFlag(boolean value, int guard) {
		this.secondDeviceFlag = value;
		this.changed = true;
	}

	/**
	 * isHidden, isToggleOn and isSupported all return secondDeviceFlag, so they can never
	 * disagree.
	 */
	boolean isHidden(int guard) {
		return this.secondDeviceFlag;
	}

	void setHidden(boolean value, int guard) {
		this.secondDeviceFlag = value;
		this.changed = true;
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
		this.changed = true;
	}

	boolean isGameFlagSet(short guard) {
		return this.gameFlag;
	}

	void setGameFlag(boolean value, byte guard) {
		this.gameFlag = value;
		this.changed = true;
	}

	boolean isEnabled(short guard) {
		return this.gameFlag;
	}

	void setEnabled(boolean value, byte guard) {
		this.gameFlag = value;
		this.changed = true;
	}

	int getDeviceLevel(int guard) {
		return this.deviceLevel;
	}

	void setDeviceLevel(int level, byte guard) {
		this.deviceLevel = level;
		this.changed = true;
	}

	int getPrimaryLevel(int guard) {
		return this.primaryLevel;
	}

	int getSecondaryLevel(int guard) {
		return this.secondaryLevel;
	}

	/** Sets the primary level (0..255), as the options script's music volume (PrimaryLevelControl). */
	void setPrimaryLevel(int level, int guard) {
		// Out-of-range input is pinned rather than rejected: 300 gives 255 and -5 gives 0.
		this.primaryLevel = Math.max(0, Math.min(255, level));
		this.changed = true;
	}

	/** Sets the secondary level (0..127), as the options script's effects volume (SecondaryLevelControl). */
	void setSecondaryLevel(int level, int guard) {
		this.secondaryLevel = Math.max(0, Math.min(127, level));
		this.changed = true;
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
		this.changed = true;
	}

	boolean checkOption(short guard) {
		return this.option;
	}

	/** The title screen's 'Hide username' checkbox. */
	void setOption(boolean value, int guard) {
		this.option = value;
		this.changed = true;
	}

	void reportError(String text, int guard) {
		// Does not set changed, so an error text alone never prompts a save; null is stored as
		// empty.
		this.message = text == null ? "" : text;
	}

	/** Version, flags, levels, the spare short and the remembered username. */
	Buffer toBuffer(int guard) {
		// A null username is written as an empty string, which is just the terminator.
		String username = this.rememberedUsername == null ? "" : this.rememberedUsername;
		// The size is six single bytes, the two-byte short, one byte per username character and
		// the zero terminator: "bob" gives 9 + 3 = 12.
		Buffer buffer = new Buffer(9 + username.length());
		buffer.writeByte(VERSION, (short) 0);
		// For example, with the first device flag, the second device flag and option set, the byte
		// is 1 | 2 | 16 = 19.
		int flags = (this.firstDeviceFlag ? 1 : 0) | (this.secondDeviceFlag ? 2 : 0) | (this.thirdDeviceFlag ? 4 : 0)
				| (this.gameFlag ? 8 : 0) | (this.option ? 16 : 0) | (this.rememberUsername ? 32 : 0);
		buffer.writeByte(flags, (short) 0);
		buffer.writeByte(this.deviceLevel, (short) 0);
		buffer.writeByte(this.primaryLevel, (short) 0);
		buffer.writeByte(this.secondaryLevel, (short) 0);
		buffer.writeByte(this.tertiaryLevel, (short) 0);
		// The spare short is always written as 0, and the constructor skips it without reading it.
		buffer.writeShort(0, (byte) 0);
		buffer.writeString(username, 0);
		return buffer;
	}
}
