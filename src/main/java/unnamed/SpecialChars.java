package unnamed;

/**
 * The characters of bytes 0x80-0x9F in the Windows-1252 code page, which the text codecs use for
 * strings: chars[b - 128] is the char of byte b, or NUL where the code page leaves the byte
 * undefined. characters is the same table.
 */
public class SpecialChars {
	static final char[] chars = {
		'\u20AC', '\u0000', '\u201A', '\u0192', '\u201E', '\u2026', '\u2020', '\u2021',
		'\u02C6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017D', '\u0000',
		'\u0000', '\u2018', '\u2019', '\u201C', '\u201D', '\u2022', '\u2013', '\u2014',
		'\u02DC', '\u2122', '\u0161', '\u203A', '\u0153', '\u0000', '\u017E', '\u0178'
	};

	static final char[] characters = chars;

	SpecialChars() throws Throwable {
		throw new Error();
	}
}
