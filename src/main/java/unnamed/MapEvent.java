/*
 * Holds a world-map event that pairs a scaled index with a source and a destination coordinate,
 * and hosts two static helpers. applySetting writes a value into a bit range of the shared varps
 * array and then notifies the client. charWidth turns a character into an integer key: the
 * lowercased code shifted left four bits, plus one when the input was upper or title case.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapEvent;

public class MapEvent implements RSWorldMapEvent {

	public int index;
	public PackedCoord to;
	public PackedCoord from;
	static CacheArchive eventSink;
	static final int SIZE = 104;

	/**
	 * Reads the base variable and the bit range from the definition and clamps the value:
	 * negatives become 0, and values above the mask become 0 rather than the mask. The value is
	 * then written into bits minBit..maxBit of varps[varp], and the other bits are kept.
	 */
	public static void applySetting(int id, int value, byte guard) {
		try {
			PackedSoundInfo varbit = VarpDefinition.getSpriteDefinition(id, (byte) 45);
			int varp = varbit.baseVar * -849337785;
			int minBit = varbit.startBit * -926382043;
			int maxBit = varbit.endBit * -1686633587;
			int mask = SoundLookupTables.bitMasks[maxBit - minBit];
			if (value < 0) {
				value = 0;
			} else {
				if (guard == 45) {
					throw new IllegalStateException();
				}

				if (value > mask) {
					if (guard == 45) {
						throw new IllegalStateException();
					}

					value = 0;
				}
			}

			mask <<= minBit;
			// Clears the target range, then ORs in the shifted value masked to that range, so an
			// oversized value cannot spill into neighbouring bits.
			SoundLookupTables.varps[varp] = SoundLookupTables.varps[varp] & ~mask | value << minBit & mask;
			client.settingsChanged(varp);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "jd.w(" + ')');
		}
	}

	/**
	 * Worked example: 'a' (97) gives 97<<4 = 1552, and 'A' is lowered to 'a' and gives 1553, so
	 * the low bit records the original case.
	 */
	static int charWidth(char ch, CacheConfig config, int guard) {
		try {
			int key = ch << 4;
			if (!Character.isUpperCase(ch)) {
				if (guard >= 2035633294) {
					throw new IllegalStateException();
				}

				if (Character.isTitleCase(ch)) {
					if (guard >= 2035633294) {
						throw new IllegalStateException();
					}

					ch = Character.toLowerCase(ch);
					key = (ch << 4) + 1;
				}
			} else {
				ch = Character.toLowerCase(ch);
				key = (ch << 4) + 1;
			}

			// Under the Spanish config, lowercase ñ (code 241) gets the fixed key 1762 instead of
			// the shifted code.
			if (ch == 241 && CacheConfig.spanish == config) {
				if (guard >= 2035633294) {
					throw new IllegalStateException();
				}

				key = 1762;
			}

			return key;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "jd.s(" + ')');
		}
	}

	/**
	 * Stores the index scaled by a constant, which later readers must undo; the two coordinates
	 * are kept by reference.
	 */
	public MapEvent(int index, PackedCoord from, PackedCoord to) {
		this.index = index * 1256010559;
		this.from = from;
		this.to = to;
	}
}
