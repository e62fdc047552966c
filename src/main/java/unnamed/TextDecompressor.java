package unnamed;

/**
 * Huffman decoder for compressed chat text. The code is built from a table of 256 code lengths
 * (0 = byte not used): canonical codes, assigned in order of length and then byte value, read
 * most significant bit first. instance is the decoder the client built from the cache's table.
 */
public class TextDecompressor {
	static TextDecompressor instance;

	/**
	 * Decoding tree: node n has children tree[2n] (bit 0) and tree[2n + 1] (bit 1). A child
	 * value c >= 0 is the next node; a value < 0 is a leaf holding byte ~c.
	 */
	int[] tree;

	TextDecompressor(byte[] lengths) {
		int symbols = lengths.length;
		int[] order = new int[symbols];
		int count = 0;
		// Only lengths 1-32 take part, so a length of 0 or above 32 leaves the byte without a
		// code.
		for (int length = 1; length <= 32; ++length) {
			for (int symbol = 0; symbol < symbols; ++symbol) {
				if ((lengths[symbol] & 0xff) == length) {
					order[count++] = symbol;
				}
			}
		}

		// The starting size allows about one internal node per symbol and is doubled on demand
		// below.
		this.tree = new int[Math.max(2, 2 * count)];
		int nodes = 1;
		long code = 0L;
		int previousLength = 0;
		for (int i = 0; i < count; ++i) {
			int symbol = order[i];
			int length = lengths[symbol] & 0xff;
			// The next canonical code is the previous one plus one, shifted left by the growth in
			// length. Lengths 1, 2, 2 give codes 0, 10 and 11.
			code <<= length - previousLength;
			previousLength = length;
			int node = 0;
			for (int bit = length - 1; bit >= 0; --bit) {
				// Bits are taken most significant first, and each one selects the 0 or 1 child
				// slot of the current node.
				int slot = 2 * node + (int) (code >>> bit & 1L);
				if (bit == 0) {
					// The last bit stores the leaf as ~symbol, so symbol 0 becomes -1 and cannot
					// be confused with an empty slot.
					this.tree[slot] = ~symbol;
				} else {
					if (this.tree[slot] == 0) {
						// Grows the array before allocating, so that both child slots 2*nodes and
						// 2*nodes+1 of the new node exist.
						if (nodes * 2 + 1 >= this.tree.length) {
							int[] grown = new int[this.tree.length * 2];
							System.arraycopy(this.tree, 0, grown, 0, this.tree.length);
							this.tree = grown;
						}
						// Node 0 is the root and never anyone's child, so 0 in a slot safely means
						// no node yet.
						this.tree[slot] = nodes++;
					}
					node = this.tree[slot];
				}
			}
			++code;
		}
	}

	/**
	 * Decodes length bytes into dest from the bits starting at src[srcOffset], and returns the
	 * number of source bytes read (a partly used last byte counts). Decoding stops at the end of
	 * src: the bytes of dest it did not reach stay as they were.
	 */
	int decompress(byte[] src, int srcOffset, byte[] dest, int destOffset, int length, byte guard) {
		try {
			// A zero length returns before any source byte is read or counted.
			if (length == 0) {
				return 0;
			}
			int node = 0;
			int written = 0;
			int position = srcOffset;
			while (position < src.length) {
				// value is sign-extended, but >>> followed by & 1 reads only bits 0-7, so the sign
				// does not matter.
				int value = src[position];
				for (int bit = 7; bit >= 0; --bit) {
					int child = this.tree[2 * node + (value >>> bit & 1)];
					if (child < 0) {
						dest[destOffset + written++] = (byte) ~child;
						if (written >= length) {
							// The current byte counts as read, so finishing inside the second byte
							// returns 2.
							return position - srcOffset + 1;
						}
						// After a leaf the walk restarts at the root for the next code.
						node = 0;
					} else {
						node = child;
					}
				}
				++position;
			}
			return position - srcOffset;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "td.d(" + ')');
		}
	}
}
