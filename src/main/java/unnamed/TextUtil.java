package unnamed;

public class TextUtil {

	public static final String EMPTY = "";

	static final int MAX_SLOT = 56;
	static final int SLOT_4 = 4;
	static final int SLOT_5 = 5;
	static final int SLOT_20 = 20;
	static final int SLOT_8 = 8;
	static final int SLOT_12 = 12;
	static final int SLOT_18 = 18;
	static final int SLOT_16 = 16;
	static final int SLOT_6 = 6;
	public static final int BLOCK_LIMIT = 81;
	static final int SLOT_23 = 23;
	static final int SLOT_3 = 3;
	static final int SLOT_48 = 48;
	public static final int SLOT_9 = 9;
	static final int SLOT_2 = 2;

	/**
	 * Folds a ligature or special character (like Æ, ß, Œ, æ, œ)
	 * into a single ASCII letter.
	 *
	 * @param ch The character to process.
	 * @param ignored Guard value; small values throw.
	 * @return The replacement character, or 0 if no transformation is needed.
	 */
	static char foldLigature(char ch, int ignored) {
		try {
			if ('\u00C6' == ch) { // capital Æ
				return 'E';
			} else if (ch == '\u00E6') { // small æ
				if (ignored <= 1992105417) {
					throw new IllegalStateException();
				}
				return 'e';
			} else if (ch == '\u00DF') { // ß
				return 's';
			} else if (ch == '\u0152') { // capital Œ
				if (ignored <= 1992105417) {
					throw new IllegalStateException();
				}
				return 'E';
			} else if ('\u0153' == ch) { // small œ
				if (ignored <= 1992105417) {
					throw new IllegalStateException();
				}
				return 'e';
			} else {
				return '\u0000';
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cp.v(").append(')').toString());
		}
	}

	/** Not meant to be instantiated. */
	TextUtil() {
		throw new Error();
	}

	/**
	 * Sets the source archive for script definitions.
	 *
	 * @param archive The archive to use as the script definition source.
	 * @param dummy Unused guard parameter.
	 */
	public static void setSource(Archive archive, byte dummy) {
		try {
			ScriptDefinition.source = archive;
			return;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cp.f(").append(')').toString());
		}
	}

	/**
	 * Computes a checksum over the first bytes of the given array.
	 *
	 * @param data The byte data to checksum.
	 * @param length The number of bytes to include.
	 * @param dummy Unused guard parameter.
	 * @return The computed checksum.
	 */
	public static int checksum(byte[] data, int length, int dummy) {
		try {
			return IgnoreList.computeCrc(data, 0, length, 724547703);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cp.av(").append(')').toString());
		}
	}
}
