/*
 * Groups static helpers that check whether a string parses as a URL, set the client's debug flag,
 * and read a glyph's metric overrides from a buffer. The metrics reader takes one flags byte, then
 * for each set flag one packed byte and up to two shorts. Callers must leave the buffer positioned
 * at that flags byte.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class ClientUtil extends Definition {

	static final int LIMIT_SMALL = 6;

	static final int LIMIT_MEDIUM = 2;

	public static final int LIMIT_LARGE = 4;

	static {
		new PageCache(64);
	}

	/**
	 * Null gives false, or throws when the int argument is at least 1760182515; any other string
	 * is judged only by whether java.net.URL accepts it, so a string with no known protocol
	 * returns false.
	 */
	static boolean isValidUrl(String url, int i) {
		try {
			if (null == url) {
				if (i >= 1760182515)
					throw new IllegalStateException();
				return false;
			}
			try {
				new URL(url);
				return true;
			} catch (MalformedURLException e) {
				return false;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gs.v(" + ')');
		}
	}

	public static void preload(Archive archive) {
	}

	public static void init(Archive archive) {
	}

	static void setDebugFlag(boolean mode, int i) {
		try {
			client.debugFlag = mode;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gs.mn(" + ')');
		}
	}

	// flag bit 1 and bit 2 select which of the two short tables get overrides
	public static GlyphMetrics readMetrics(int id, Buffer buffer, byte b) {
		try {
			int flags = buffer.readUnsignedByte(953878016);
			int firstBit;
			if ((flags & 1) != 0) {
				if (b == 1)
					throw new IllegalStateException();
				firstBit = 1;
			} else {
				firstBit = 0;
			}
			int hasFirst = firstBit;
			int secondBit;
			if (0 != (flags & 2)) {
				if (b == 1)
					throw new IllegalStateException();
				secondBit = 1;
			} else {
				secondBit = 0;
			}
			int hasSecond = secondBit;
			GlyphMetrics metrics = new GlyphMetrics(id);
			if (hasFirst != 0) {
				if (b == 1)
					throw new IllegalStateException();
				// The low nibble names the first slot and the high nibble the second; 15 means no
				// value, so 0xF1 sends one short to slot 1.
				int packed = buffer.readUnsignedByte(953878016);
				int[] slots = new int[2];
				slots[0] = packed & 15;
				slots[1] = packed >> 4 & 15;
				int fitsResult;
				// Overrides are stored only when the table exists and has exactly two entries.
				if (null != metrics.primary && slots.length == metrics.primary.length) {
					if (b == 1)
						throw new IllegalStateException();
					fitsResult = 1;
				} else {
					fitsResult = 0;
				}
				int fits = fitsResult;
				for (int slot = 0; slot < 2; ++slot) {
					if (b == 1)
						throw new IllegalStateException();
					if (slots[slot] != 15) {
						if (b == 1)
							throw new IllegalStateException();
						// The short is read even when the table can't take it, which keeps the
						// buffer aligned for the second block.
						int value = (short) buffer.readShort(160879963);
						if (fits != 0) {
							if (b == 1)
								throw new IllegalStateException();
							metrics.primary[slots[slot]] = (short) value;
						}
					}
				}
			}
			if (hasSecond != 0) {
				if (b == 1)
					throw new IllegalStateException();
				int packed = buffer.readUnsignedByte(953878016);
				int[] slots = new int[2];
				slots[0] = packed & 15;
				slots[1] = packed >> 4 & 15;
				int fitsResult;
				if (null != metrics.secondary) {
					if (b == 1)
						throw new IllegalStateException();
					if (metrics.secondary.length == slots.length) {
						if (b == 1)
							throw new IllegalStateException();
						fitsResult = 1;
					} else {
						fitsResult = 0;
					}
				} else {
					fitsResult = 0;
				}
				int fits = fitsResult;
				for (int slot = 0; slot < 2; ++slot) {
					if (slots[slot] != 15) {
						int value = (short) buffer.readShort(896355758);
						if (fits != 0)
							metrics.secondary[slots[slot]] = (short) value;
					}
				}
			}
			return metrics;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gs.f(" + ')');
		}
	}

	/**
	 * Throwing Error makes every construction fail.
	 */
	ClientUtil() throws Throwable {
		throw new Error();
	}
}
