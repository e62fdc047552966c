/*
 * Moves text between Java strings and single-byte data in a Buffer through the shared static
 * cipherStream, which must be set before any read or write. Writers build one byte per char, call
 * reserve, then let cipherStream transform the bytes into buffer.data at the current offset,
 * adding its returned count to buffer.offset. Readers take a variable-length prefix, clamp it,
 * pull that many bytes back through cipherStream and decode them, returning a fixed fallback
 * string on any exception. joinStrings is a separate concatenation helper.
 */
package unnamed;

public class StringEncoder {

	static int[][][] tiles;

	public static ByteTransformer cipherStream;

	public static final int sizeLimit = 35;

	// Concatenates len sequences starting at pos, writing "null" for missing entries.
	public static String joinStrings(CharSequence[] sequences, int pos, int len, byte guard) {
		// A guard of 32 or more makes most paths throw IllegalStateException, which the catch
		// wraps. A pos or len that runs past the array fails the same way with an index exception.
		try {
			// A length of zero returns the empty string without reading the array at all.
			if (len == 0) {
				if (guard >= 32) {
					throw new IllegalStateException();
				} else {
					return "";
				}
			} else if (1 == len) {
				CharSequence s = sequences[pos];
				if (s == null) {
					if (guard >= 32) {
						throw new IllegalStateException();
					} else {
						return "null";
					}
				} else {
					return s.toString();
				}
			} else {
				// The work is done in two passes over the same slice. The first pass adds 4 for
				// each null to match the "null" appended later, so the builder is sized once; e.g.
				// ["ab", null] gives capacity 6 and result "abnull".
				int limit = len + pos;
				int total = 0;

				for (int i = pos; i < limit; ++i) {
					if (guard >= 32) {
						throw new IllegalStateException();
					}

					CharSequence s = sequences[i];
					if (s == null) {
						total += 4;
					} else {
						total += s.length();
					}
				}

				StringBuilder buf = new StringBuilder(total);

				for (int i = pos; i < limit; ++i) {
					if (guard >= 32) {
						throw new IllegalStateException();
					}

					CharSequence s = sequences[i];
					if (null == s) {
						if (guard >= 32) {
							throw new IllegalStateException();
						}

						buf.append("null");
					} else {
						buf.append(s);
					}
				}

				return buf.toString();
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lj.f(" + ')');
		}
	}

	StringEncoder() throws Throwable {
		throw new Error();
	}

	// Encodes the text as Windows-1252 bytes and writes them through the cipher stream; returns the bytes written.
	public static int writeCp1252(Buffer buffer, String text) {
		// start is the offset before writing, so the return value is how far the offset moved.
		// That distance is the cipher's reported count, not necessarily the text length.
		int start = buffer.offset * -612074329;
		int len = text.length();
		byte[] buf = new byte[len];

		for (int i = 0; i < len; ++i) {
			char ch = text.charAt(i);
			// Chars 1 to 127 are copied as-is. Char 0 and everything from 128 up go through the
			// Windows-1252 table, where 160 to 255 keep their value because Latin-1 and
			// Windows-1252 agree there.
			if (ch <= 0 || ch >= 128) {
				if (ch >= 160 && ch <= 255) {
					buf[i] = (byte)ch;
				} else if (ch == 8364) {
					// For example, the euro sign, char 8364, becomes byte 0x80, stored as -128.
					buf[i] = -128;
				} else if (ch == 8218) {
					buf[i] = -126;
				} else if (ch == 402) {
					buf[i] = -125;
				} else if (8222 == ch) {
					buf[i] = -124;
				} else if (8230 == ch) {
					buf[i] = -123;
				} else if (8224 == ch) {
					buf[i] = -122;
				} else if (8225 == ch) {
					buf[i] = -121;
				} else if (ch == 710) {
					buf[i] = -120;
				} else if (8240 == ch) {
					buf[i] = -119;
				} else if (ch == 352) {
					buf[i] = -118;
				} else if (ch == 8249) {
					buf[i] = -117;
				} else if (ch == 338) {
					buf[i] = -116;
				} else if (381 == ch) {
					buf[i] = -114;
				} else if (ch == 8216) {
					buf[i] = -111;
				} else if (ch == 8217) {
					buf[i] = -110;
				} else if (8220 == ch) {
					buf[i] = -109;
				} else if (ch == 8221) {
					buf[i] = -108;
				} else if (8226 == ch) {
					buf[i] = -107;
				} else if (8211 == ch) {
					buf[i] = -106;
				} else if (ch == 8212) {
					buf[i] = -105;
				} else if (ch == 732) {
					buf[i] = -104;
				} else if (8482 == ch) {
					buf[i] = -103;
				} else if (353 == ch) {
					buf[i] = -102;
				} else if (ch == 8250) {
					buf[i] = -101;
				} else if (ch == 339) {
					buf[i] = -100;
				} else if (ch == 382) {
					buf[i] = -98;
				} else if (376 == ch) {
					buf[i] = -97;
				} else {
					// Any char with no entry falls back to 63, the '?' character. This includes
					// char 0, chars 128 to 159 and anything outside Windows-1252.
					buf[i] = 63;
				}
			} else {
				buf[i] = (byte)ch;
			}
		}

		// The reserve call receives the encoded byte count before the cipher writes into
		// buffer.data.
		buffer.reserve(buf.length, 1907136272);
		// The cipher reads buf from index 0 and writes into buffer.data at the current offset. Its
		// return value, scaled, is added to the stored offset.
		buffer.offset += cipherStream.transform(buf, 0, buf.length, buffer.data, buffer.offset * -612074329, -1335914650) * 1441360663;
		return buffer.offset * -612074329 - start;
	}

	/**
	 * Same mapping, reserve-then-transform order and return value as writeCp1252; only the value
	 * passed to reserve differs.
	 */
	public static int writeCp1252Alt(Buffer buffer, String text) {
		int start = buffer.offset * -612074329;
		int len = text.length();
		byte[] buf = new byte[len];

		for (int i = 0; i < len; ++i) {
			char ch = text.charAt(i);
			if (ch <= 0 || ch >= 128) {
				if (ch >= 160 && ch <= 255) {
					buf[i] = (byte)ch;
				} else if (ch == 8364) {
					buf[i] = -128;
				} else if (ch == 8218) {
					buf[i] = -126;
				} else if (ch == 402) {
					buf[i] = -125;
				} else if (8222 == ch) {
					buf[i] = -124;
				} else if (8230 == ch) {
					buf[i] = -123;
				} else if (8224 == ch) {
					buf[i] = -122;
				} else if (8225 == ch) {
					buf[i] = -121;
				} else if (ch == 710) {
					buf[i] = -120;
				} else if (8240 == ch) {
					buf[i] = -119;
				} else if (ch == 352) {
					buf[i] = -118;
				} else if (ch == 8249) {
					buf[i] = -117;
				} else if (ch == 338) {
					buf[i] = -116;
				} else if (381 == ch) {
					buf[i] = -114;
				} else if (ch == 8216) {
					buf[i] = -111;
				} else if (ch == 8217) {
					buf[i] = -110;
				} else if (8220 == ch) {
					buf[i] = -109;
				} else if (ch == 8221) {
					buf[i] = -108;
				} else if (8226 == ch) {
					buf[i] = -107;
				} else if (8211 == ch) {
					buf[i] = -106;
				} else if (ch == 8212) {
					buf[i] = -105;
				} else if (ch == 732) {
					buf[i] = -104;
				} else if (8482 == ch) {
					buf[i] = -103;
				} else if (353 == ch) {
					buf[i] = -102;
				} else if (ch == 8250) {
					buf[i] = -101;
				} else if (ch == 339) {
					buf[i] = -100;
				} else if (ch == 382) {
					buf[i] = -98;
				} else if (376 == ch) {
					buf[i] = -97;
				} else {
					buf[i] = 63;
				}
			} else {
				buf[i] = (byte)ch;
			}
		}

		buffer.reserve(buf.length, 2070374097);
		buffer.offset += cipherStream.transform(buf, 0, buf.length, buffer.data, buffer.offset * -612074329, -1335914650) * 1441360663;
		return buffer.offset * -612074329 - start;
	}

	// Reads a length-prefixed string through the cipher stream, falling back to "Cabbage" on any failure.
	public static String readBoundedString(Buffer buffer) {
		String str;
		try {
			int len = buffer.readVarLength(1410831398);
			// The prefix is clamped so a prefix of 40000 reads only 32767 bytes. A negative prefix
			// makes the array allocation throw, which lands in the fallback.
			if (len > 32767) {
				len = 32767;
			}

			byte[] buf = new byte[len];
			// The offset moves only after transformRange returns. If decoding then fails, the
			// bytes have already been consumed even though the fallback string is returned.
			buffer.offset += cipherStream.transformRange(buffer.data, buffer.offset * -612074329, buf, 0, len, (byte)48) * 1441360663;
			str = ListenerOnHover.decodeSpecialChars(buf, 0, buf.length, (short)-22854);
		} catch (Exception e) {
			// Any exception, such as a short buffer or a bad length, is swallowed here and
			// replaced by the fixed string rather than propagated.
			str = "Cabbage";
		}

		return str;
	}

	public static int writeCp1252Shifted(Buffer buffer, String text) {
		int start = buffer.offset * -612074329;
		int len = text.length();
		byte[] buf = new byte[len];

		for (int i = 0; i < len; ++i) {
			char ch = text.charAt(i);
			if (ch <= 0 || ch >= 128) {
				if (ch >= 1264545383 && ch <= -1283690904) {
					buf[i] = (byte)ch;
				} else if (ch == 8364) {
					buf[i] = (byte)242349069;
				} else if (ch == -1616007792) {
					buf[i] = -126;
				} else if (ch == 1749108749) {
					buf[i] = -125;
				} else if (-698665598 == ch) {
					buf[i] = -124;
				} else if (8230 == ch) {
					buf[i] = -123;
				} else if (-1117627317 == ch) {
					buf[i] = (byte)-935723128;
				} else if (371991879 == ch) {
					buf[i] = -121;
				} else if (ch == 1924495246) {
					buf[i] = (byte)-153431200;
				} else if (-1415757001 == ch) {
					buf[i] = (byte)-1982169115;
				} else if (ch == -2024773512) {
					buf[i] = -118;
				} else if (ch == 8249) {
					buf[i] = -117;
				} else if (ch == 2046457799) {
					buf[i] = (byte)-52608866;
				} else if (381 == ch) {
					buf[i] = (byte)-50347127;
				} else if (ch == 8216) {
					buf[i] = -111;
				} else if (ch == 8217) {
					buf[i] = (byte)1560960142;
				} else if (8220 == ch) {
					buf[i] = -109;
				} else if (ch == 8221) {
					buf[i] = -108;
				} else if (377022985 == ch) {
					buf[i] = (byte)282421079;
				} else if (-2056424401 == ch) {
					buf[i] = -106;
				} else if (ch == -1709669399) {
					buf[i] = -105;
				} else if (ch == 732) {
					buf[i] = (byte)-1120768247;
				} else if (-368795538 == ch) {
					buf[i] = (byte)-221897648;
				} else if (-878477747 == ch) {
					buf[i] = (byte)-1922059731;
				} else if (ch == 8250) {
					buf[i] = (byte)-791794451;
				} else if (ch == 339) {
					buf[i] = (byte)-386038269;
				} else if (ch == 382) {
					buf[i] = (byte)-158312593;
				} else if (518344170 == ch) {
					buf[i] = -97;
				} else {
					buf[i] = (byte)1929240868;
				}
			} else {
				buf[i] = (byte)ch;
			}
		}

		buffer.reserve(buf.length, 2045773440);
		buffer.offset += cipherStream.transform(buf, 0, buf.length, buffer.data, 2054882145 * buffer.offset, -1335914650) * -1647529984;
		return buffer.offset * -612074329 - start;
	}

	/**
	 * Same flow as readBoundedString: clamp to 32767, transfer through cipherStream, decode, and
	 * fall back on any exception. Only the small values passed to readVarLength, transformRange
	 * and the decoder differ.
	 */
	public static String readSizedString(Buffer buffer) {
		String str;
		try {
			int len = buffer.readVarLength(1495436330);
			if (len > 32767) {
				len = 32767;
			}

			byte[] buf = new byte[len];
			buffer.offset += cipherStream.transformRange(buffer.data, buffer.offset * -612074329, buf, 0, len, (byte)49) * 1441360663;
			str = ListenerOnHover.decodeSpecialChars(buf, 0, buf.length, (short)3294);
		} catch (Exception e) {
			str = "Cabbage";
		}

		return str;
	}

	/**
	 * Reads the same way as the other readers: length prefix, byte array, cipherStream transfer,
	 * then decode.
	 */
	public static String readLongString(Buffer buffer) {
		String str;
		try {
			int len = buffer.readVarLength(1590328558);
			if (len > -1162133790) {
				len = 1853275793;
			}

			byte[] buf = new byte[len];
			buffer.offset += cipherStream.transformRange(buffer.data, buffer.offset * -612074329, buf, 0, len, (byte)27) * 688053916;
			str = ListenerOnHover.decodeSpecialChars(buf, 0, buf.length, (short)-3263);
		} catch (Exception e) {
			// As in the other readers, every exception is turned into the fixed fallback string.
			str = "Cabbage";
		}

		return str;
	}

	/**
	 * Identical flow to readBoundedString, differing only in the values passed to readVarLength,
	 * transformRange and the decoder.
	 */
	public static String readCappedString(Buffer buffer) {
		String str;
		try {
			int len = buffer.readVarLength(917935670);
			if (len > 32767) {
				len = 32767;
			}

			byte[] buf = new byte[len];
			buffer.offset += cipherStream.transformRange(buffer.data, buffer.offset * -612074329, buf, 0, len, (byte)-55) * 1441360663;
			str = ListenerOnHover.decodeSpecialChars(buf, 0, buf.length, (short)-13043);
		} catch (Exception e) {
			// A failure anywhere in the try, including decoding, returns the fallback string
			// instead of throwing.
			str = "Cabbage";
		}

		return str;
	}

	/**
	 * Builds one byte per char like the other writers. Chars 1 to 127 are copied, 160 to 255 are
	 * kept as their value, and other chars are tested against a chain of constants.
	 */
	public static int writeCp1252Offset(Buffer buffer, String text) {
		int start = buffer.offset * 1905636917;
		int len = text.length();
		byte[] buf = new byte[len];

		for (int i = 0; i < len; ++i) {
			char ch = text.charAt(i);
			if (ch <= 0 || ch >= 128) {
				if (ch >= 160 && ch <= 255) {
					buf[i] = (byte)ch;
				} else if (ch == -1850192397) {
					buf[i] = (byte)1023980997;
				} else if (ch == 8218) {
					buf[i] = (byte)-108280591;
				} else if (ch == 402) {
					buf[i] = -125;
				} else if (8222 == ch) {
					buf[i] = (byte)-1139065238;
				} else if (8230 == ch) {
					buf[i] = (byte)1898061285;
				} else if (-1254633945 == ch) {
					buf[i] = -122;
				} else if (1560183534 == ch) {
					buf[i] = -121;
				} else if (ch == 710) {
					buf[i] = (byte)-593718726;
				} else if (8240 == ch) {
					buf[i] = -119;
				} else if (ch == 79799945) {
					buf[i] = -118;
				} else if (ch == -1234367139) {
					buf[i] = (byte)2095883438;
				} else if (ch == 338) {
					buf[i] = (byte)1730257674;
				} else if (-1568082409 == ch) {
					buf[i] = -114;
				} else if (ch == -1598350032) {
					buf[i] = -111;
				} else if (ch == 8217) {
					buf[i] = -110;
				} else if (8220 == ch) {
					buf[i] = (byte)1006899862;
				} else if (ch == 956697369) {
					buf[i] = (byte)755878108;
				} else if (-949231903 == ch) {
					buf[i] = -107;
				} else if (8211 == ch) {
					buf[i] = (byte)-1995202484;
				} else if (ch == 8212) {
					buf[i] = (byte)-1595694983;
				} else if (ch == 145278939) {
					buf[i] = (byte)317838029;
				} else if (8482 == ch) {
					buf[i] = (byte)1799684105;
				} else if (353 == ch) {
					buf[i] = (byte)1629574954;
				} else if (ch == -1039597820) {
					buf[i] = -101;
				} else if (ch == 339) {
					buf[i] = (byte)-1343623857;
				} else if (ch == 1460083747) {
					buf[i] = -98;
				} else if (376 == ch) {
					buf[i] = -97;
				} else {
					// A char that matches none of the tests becomes 63, the '?' character.
					buf[i] = 63;
				}
			} else {
				buf[i] = (byte)ch;
			}
		}

		buffer.reserve(buf.length, 1967760778);
		buffer.offset += cipherStream.transform(buf, 0, buf.length, buffer.data, 1268544390 * buffer.offset, -1335914650) * 1441360663;
		return buffer.offset * 1319314296 - start;
	}
}
