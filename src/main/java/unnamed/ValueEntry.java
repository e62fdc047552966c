/*
 * A BinaryRecord carrying one int, read with readInt and written with writeInt in both header and
 * body form. Alongside it sits preference loading: loadArchive reads the whole preferences file
 * into an ArchiveLoader2, and loadPreferences copies its fields into ClientContext.preferences.
 */
package unnamed;

import java.io.IOException;

public class ValueEntry extends BinaryRecord {

	@Override
	void readHeader(Buffer buffer, short guard) {
		try {
			// The int read here and in readBody is multiplied by -453709399, and every write path
			// multiplies by 362693273, so these five methods must keep the same pair of factors.
			this.value = buffer.readInt(1761713637) * -453709399;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ew.f(" + ')');
		}
	}

	@Override
	void writeHeader(WriteBuffer out) {
		out.writeInt(this.value * 362693273, 2123599549);
	}

	@Override
	void writeChecked(WriteBuffer out, byte guard) {
		try {
			out.writeInt(this.value * 362693273, 2088665402);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ew.w(" + ')');
		}
	}

	@Override
	void readBody(Buffer buffer) {
		this.value = buffer.readInt(1847085325) * -453709399;
	}

	@Override
	void writeBody(WriteBuffer out) {
		out.writeInt(this.value * 362693273, 2143546186);
	}

	final ComponentList parent;
	final static int ANIM_SCRIPT_ID = 1004;
	public static ClippedFont defaultTarget;
	final public static int cacheSize = 1792;
	final public static int timeout = 5000;
	int value;

	ValueEntry(ComponentList parent) {
		this.value = 453709399;
		this.parent = parent;
	}

	static final void syncAndFlag(int guard) {
		try {
			client.syncTime = -1585054167 * client.tickCount;
			WorldMapSectionType.fullscreenMode = true;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ew.lp(" + ')');
		}
	}

	/**
	 * Loads the preferences file (loadArchive) at the start and puts what it holds into the
	 * client's one options object, ClientContext.preferences; a missing or unreadable file leaves
	 * the defaults. The client then takes the title screen's settings from it
	 * (client.applyPreferences).
	 */
	static void loadPreferences() {
		// 190 is the guard loadArchive checks. With any other value, a non-empty file makes its
		// read loop throw, the throw is swallowed, and the defaults come back.
		ArchiveLoader2 loaded = loadArchive((short) 190);
		ArchiveLoader2 preferences = ClientContext.preferences;
		preferences.firstDeviceFlag = loaded.firstDeviceFlag;
		preferences.secondDeviceFlag = loaded.secondDeviceFlag;
		preferences.thirdDeviceFlag = loaded.thirdDeviceFlag;
		preferences.gameFlag = loaded.gameFlag;
		preferences.option = loaded.option;
		preferences.deviceLevel = loaded.deviceLevel;
		preferences.primaryLevel = loaded.primaryLevel;
		preferences.secondaryLevel = loaded.secondaryLevel;
		preferences.tertiaryLevel = loaded.tertiaryLevel;
		preferences.rememberUsername = loaded.rememberUsername;
		preferences.rememberedUsername = loaded.rememberedUsername;
		client.applyPreferences();
	}

	static ArchiveLoader2 loadArchive(short guard) {
		try {
			CacheFile file = null;
			// Starts from a default ArchiveLoader2, so a missing, short or unparsable file returns
			// defaults instead of failing.
			ArchiveLoader2 archive = new ArchiveLoader2();
			try {
				file = JagexCache.openPreferences("", ConfigTable.current.name, false);
				byte[] bytes = new byte[(int) file.lengthChecked((byte) -127)];
				int offset = 0;
				int read;
				// Partial reads are summed until the array is full; a 100-byte file read as 60
				// then 40 bytes ends at offset 100. A -1 before that counts as failure.
				for (; offset < bytes.length; offset += read) {
					if (guard != 190) {
						throw new IllegalStateException();
					}
					read = file.readInto(bytes, offset, bytes.length - offset, 817560787);
					if (read == -1) {
						if (guard != 190) {
							throw new IllegalStateException();
						}
						throw new IOException();
					}
				}
				archive = new ArchiveLoader2(new Buffer(bytes));
			} catch (Exception ignored) {
			}
			// Closing runs in its own try, so it happens whether or not the read succeeded.
			try {
				if (null != file) {
					file.closeChecked(-890820089);
				}
			} catch (Exception ignored) {
			}
			return archive;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ew.v(" + ')');
		}
	}
}
