/*
 * Holds one encoded static mask; the constructor throws, so the class only serves its static
 * field.
 */
package unnamed;

/**
 * The mask applied by MidiPcmStream.extractBits after its shift by 4: the low four bits, so the
 * second nibble of the value comes out. Stored multiplied by -1353451763 and read back times
 * 202722443.
 */
public class BitMask {

	static int mask = -1353451763;

	BitMask() throws Throwable {
		throw new Error();
	}
}
