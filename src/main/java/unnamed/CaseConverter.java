package unnamed;

/**
 * Upper-cases a letter within the Windows-1252 character set, so the result can still be
 * encoded: ASCII and Latin-1 letters, 'ÿ', 'œ', 'š' and 'ž'. Letters with no capital in that set
 * ('ß', 'µ') and every other character are returned unchanged.
 */
public class CaseConverter {
	static char toTitleCaseChar(char c, byte guard) {
		if (c >= 'a' && c <= 'z') {
			return (char) (c - 32);
		}

		if (c >= '\u00e0' && c <= '\u00fe' && c != '\u00f7') {
			return (char) (c - 32);
		}

		if (c == '\u00ff') {
			return '\u0178';
		}

		if (c == '\u0153') {
			return '\u0152';
		}

		if (c == '\u0161') {
			return '\u0160';
		}

		if (c == '\u017e') {
			return '\u017d';
		}

		return c;
	}
}
