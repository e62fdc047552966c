/*
 * Holds three ints for a map location, together with static request and camera state and the
 * accent folder. foldChar checks the Latin-1 block 0xC0–0xFF range by range, then the three
 * letters Œ, œ and Ÿ, and returns any unmatched character unchanged.
 */
package unnamed;

/**
 * A world map location: an object id with its shape type and rotation, as the world map
 * sections read them (packed >> 2 and packed & 3).
 *
 * Its statics hold the update-server request whose response is being received, the free camera
 * z position, and foldChar, which folds an accented Latin-1 letter to its base letter.
 */
public class CharFolder {
	/** The request whose response body is arriving; null between responses. */
	static NetFileRequest currentRequest;
	/** Free camera z, stored times 432815015. */
	static int freeCameraZ;

	final int objectId;
	final int type;
	final int rotation;

	CharFolder(int objectId, int type, int rotation) {
		this.objectId = objectId;
		this.type = type;
		this.rotation = rotation;
	}

	/**
	 * Returns the base letter of an accented letter, keeping its case: for example 'é' gives 'e'
	 * and 'Ö' gives 'O'. Ligatures give their first letter ('Æ' gives 'A', 'œ' gives 'o', 'ß'
	 * gives 's'); TextUtil.foldLigature gives the second one. Under the Spanish language 'ñ' and
	 * 'Ñ' are letters of their own and are kept. Any other character is returned as it is.
	 */
	static char foldChar(char ch, CacheConfig config, byte guard) {
		if (ch >= '\u00c0' && ch <= '\u00ff') {
			// Each range covers one vowel's accented forms in code point order: 0xC0–0xC6 runs
			// from À to Æ, which is why Æ folds to 'A'.
			if (ch >= '\u00c0' && ch <= '\u00c6') {
				return 'A';
			}
			if (ch == '\u00c7') {
				return 'C';
			}
			if (ch >= '\u00c8' && ch <= '\u00cb') {
				return 'E';
			}
			if (ch >= '\u00cc' && ch <= '\u00cf') {
				return 'I';
			}
			// The Spanish check compares by identity, so only the SPANISH instance or its alias
			// keeps Ñ.
			if (ch == '\u00d1' && config != CacheConfig.SPANISH) {
				return 'N';
			}
			// 0xD7 (×) and 0xD8 (Ø) fall outside every range and come back unchanged, as do Ð, Þ,
			// ð, ÷, ø and þ.
			if (ch >= '\u00d2' && ch <= '\u00d6') {
				return 'O';
			}
			if (ch >= '\u00d9' && ch <= '\u00dc') {
				return 'U';
			}
			if (ch == '\u00dd') {
				return 'Y';
			}
			// ß folds to lower-case 's' even though it sits among the capitals.
			if (ch == '\u00df') {
				return 's';
			}
			if (ch >= '\u00e0' && ch <= '\u00e6') {
				return 'a';
			}
			if (ch == '\u00e7') {
				return 'c';
			}
			if (ch >= '\u00e8' && ch <= '\u00eb') {
				return 'e';
			}
			if (ch >= '\u00ec' && ch <= '\u00ef') {
				return 'i';
			}
			if (ch == '\u00f1' && config != CacheConfig.SPANISH) {
				return 'n';
			}
			if (ch >= '\u00f2' && ch <= '\u00f6') {
				return 'o';
			}
			if (ch >= '\u00f9' && ch <= '\u00fc') {
				return 'u';
			}
			if (ch == '\u00fd' || ch == '\u00ff') {
				return 'y';
			}
		}

		// Œ, œ and Ÿ lie above 0xFF, so they are checked after the Latin-1 block.
		if (ch == '\u0152') {
			return 'O';
		}
		if (ch == '\u0153') {
			return 'o';
		}
		if (ch == '\u0178') {
			return 'Y';
		}
		return ch;
	}
}
