/*
 * Builds the canonical Huffman codes from a table of per-byte code lengths and packs text bytes
 * into them, leaving unpacking to the inherited decompress. The constructor must complete the code
 * table before transform runs, and both directions depend on the same lengths array.
 */
package unnamed;

/**
 * The chat text coder: the Huffman code of TextDecompressor in both directions. transform packs
 * bytes into the code's bits (most significant bit first, as TextDecompressor reads them) and
 * transformRange unpacks them. StringEncoder.cipherStream is the instance built from the cache's
 * table of code lengths.
 */
public class ByteTransformer extends TextDecompressor {

	/** Code of each byte value, right-aligned; 0 with a length of 0 for an unused byte. */
	final int[] codes;

	/** Code length in bits of each byte value. */
	final byte[] lengths;

	ByteTransformer(byte[] lengths) {
		super(lengths);
		this.lengths = lengths;
		this.codes = new int[lengths.length];
		// Canonical codes: ordered by length, then by byte value, as the decoder assigns them.
		long code = 0L;
		int previousLength = 0;
		for (int length = 1; length <= 32; ++length) {
			for (int symbol = 0; symbol < lengths.length; ++symbol) {
				if ((lengths[symbol] & 0xff) == length) {
					// Shifting by the length difference lengthens the running code on reaching a
					// longer length: lengths a=2, b=2, c=3 give a=00, b=01, then code 2 shifted
					// once is 100 for c.
					code <<= length - previousLength;
					previousLength = length;
					this.codes[symbol] = (int) code;
					++code;
				}
			}
		}
	}

	/**
	 * Encodes length bytes of src from srcOffset into dest at destOffset and returns the number of
	 * bytes written (a partly filled last byte counts). Bytes with no code are skipped.
	 */
	int transform(byte[] src, int srcOffset, int length, byte[] dest, int destOffset, int guard) {
		try {
			int bitPosition = destOffset << 3;
			for (int i = srcOffset; i < srcOffset + length; ++i) {
				int symbol = src[i] & 0xff;
				int codeLength = this.lengths[symbol] & 0xff;
				int code = this.codes[symbol];
				for (int bit = codeLength - 1; bit >= 0; --bit) {
					int index = bitPosition >> 3;
					// A byte is zeroed when its first bit is reached, so old contents of dest are
					// cleared and only the set bits need OR-ing in.
					if ((bitPosition & 7) == 0) {
						dest[index] = 0;
					}
					if ((code >>> bit & 1) != 0) {
						// 0x80 >>> (bitPosition & 7) picks the bit within the byte from the top
						// down, so bit offset 0 is the byte's highest bit.
						dest[index] = (byte) (dest[index] | 0x80 >>> (bitPosition & 7));
					}
					++bitPosition;
				}
			}
			// Rounds the bit count up to whole bytes: ending at bit 19 with destOffset 0 gives (19
			// + 7) >> 3 = 3 bytes.
			return (bitPosition + 7 >> 3) - destOffset;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ByteTransformer.transform(" + ')');
		}
	}

	/**
	 * Decodes length bytes into dest from the bits at src[srcOffset] and returns the number of
	 * source bytes read.
	 */
	int transformRange(byte[] src, int srcOffset, byte[] dest, int destOffset, int length, byte guard) {
		return this.decompress(src, srcOffset, dest, destOffset, length, guard);
	}
}
