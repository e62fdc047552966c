package unnamed;

/**
 * The client options as stored in the preferences file: a version byte, a flag byte (three device
 * flags, the game flag and the login-screen option, bits 0 to 4), the device level, the three
 * volume levels and a spare short. It is the layout that ClientContext.Preferences.toBuffer
 * writes. The static archive is the config archive, read for group 33.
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
}
