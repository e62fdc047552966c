/*
 * Maps a char to one byte. ASCII and Latin-1 pass through, the code page's characters at 128–159
 * are looked up, and everything else becomes '?'.
 */
package unnamed;

/**
 * Encodes one character as its Windows-1252 byte. Characters that the code page lacks give '?'.
 */
public class CharEncoder {
	static byte encode(char c, int guard) {
		// The c > 0 test excludes the NUL char, which falls through to '?'. Chars 128–159 also go
		// to the switch, because in Unicode they are control codes while the code page puts other
		// characters there.
		if (c > 0 && c < 128 || c >= 160 && c <= 255) {
			return (byte) c;
		}

		switch (c) {
			// Codes 129, 141, 143, 144 and 157 have no character, so no case returns them.
			case '\u20ac': return (byte) 128;
			case '\u201a': return (byte) 130;
			case '\u0192': return (byte) 131;
			case '\u201e': return (byte) 132;
			case '\u2026': return (byte) 133;
			case '\u2020': return (byte) 134;
			case '\u2021': return (byte) 135;
			case '\u02c6': return (byte) 136;
			case '\u2030': return (byte) 137;
			case '\u0160': return (byte) 138;
			case '\u2039': return (byte) 139;
			case '\u0152': return (byte) 140;
			case '\u017d': return (byte) 142;
			case '\u2018': return (byte) 145;
			case '\u2019': return (byte) 146;
			case '\u201c': return (byte) 147;
			case '\u201d': return (byte) 148;
			case '\u2022': return (byte) 149;
			case '\u2013': return (byte) 150;
			case '\u2014': return (byte) 151;
			case '\u02dc': return (byte) 152;
			case '\u2122': return (byte) 153;
			case '\u0161': return (byte) 154;
			case '\u203a': return (byte) 155;
			case '\u0153': return (byte) 156;
			case '\u017e': return (byte) 158;
			case '\u0178': return (byte) 159;
			default: return (byte) '?';
		}
	}
}
