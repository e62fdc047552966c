package unnamed;

/**
 * The client options as stored in the preferences file: a version byte, a flag byte (three device
 * flags, the game flag and the login-screen option, bits 0 to 4), the device level, the three
 * volume levels and a spare short, as toBuffer writes them. The first device flag is also read
 * as muted, the second as hidden, toggle on and supported, the game flag as enabled. The one
 * object in use is ClientContext.preferences. The static archive is the config archive, read for
 * group 33.
 */
public class ArchiveLoader2 {

	static final int VERSION = 1;
	static Archive archive;

	boolean firstDeviceFlag;
	boolean secondDeviceFlag = true;
	boolean thirdDeviceFlag;
	boolean gameFlag;
	boolean option;
	int deviceLevel;
	int primaryLevel = 255;
	int secondaryLevel = 127;
	int tertiaryLevel = 127;
	String message = "";

	ArchiveLoader2() {
	}

	/**
	 * Reads the stored options; a newer version than this client knows leaves the defaults.
	 */
	ArchiveLoader2(Buffer buffer) {
		if (buffer.data == null || buffer.data.length < 6) {
			return;
		}

		int version = buffer.readUnsignedByte(953878016);
		if (version < 1 || version > VERSION) {
			return;
		}

		int flags = buffer.readUnsignedByte(953878016);
		this.firstDeviceFlag = (flags & 1) != 0;
		this.secondDeviceFlag = (flags & 2) != 0;
		this.thirdDeviceFlag = (flags & 4) != 0;
		this.gameFlag = (flags & 8) != 0;
		this.option = (flags & 16) != 0;
		this.deviceLevel = buffer.readUnsignedByte(953878016);
		this.primaryLevel = buffer.readUnsignedByte(953878016);
		this.secondaryLevel = buffer.readUnsignedByte(953878016);
		this.tertiaryLevel = buffer.readUnsignedByte(953878016);
	}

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
