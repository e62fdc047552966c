/*
 * Adds a bit cursor to Buffer for packed fields. beginBitAccess must run first, to turn the byte
 * position into bitOffset. readBits then advances only bitOffset, and endBitAccess must run before
 * any byte read resumes.
 */
package unnamed;

/**
 * Buffer with bit access. Between beginBitAccess and endBitAccess, readBits takes bits most
 * significant first from the bytes at the cursor; endBitAccess moves the byte cursor to the first
 * whole byte after the bits read.
 */
public class BitBuffer extends Buffer {

	static final int[] BIT_MASKS = new int[33];

	static {
		for (int i = 0; i < 32; ++i) {
			BIT_MASKS[i] = (1 << i) - 1;
		}
		// 1 << 32 is 1 in Java, since shifts use only the low five bits, so the full mask is set
		// by hand.
		BIT_MASKS[32] = -1;
	}

	int bitOffset;

	public BitBuffer(int size) {
		super(size);
	}

	public void beginBitAccess(int guard) {
		this.bitOffset = this.offset * -612074329 * 8;
	}

	public int readBits(int count, int guard) {
		// Example from bitOffset 13, reading 7 bits: the low 5 bits of byte 1 are shifted left by
		// 2, then the top 2 bits of byte 2 are added.
		int byteIndex = this.bitOffset >> 3;
		int bitsLeft = 8 - (this.bitOffset & 7);
		int value = 0;
		this.bitOffset += count;

		for (; count > bitsLeft; bitsLeft = 8) {
			value += (this.data[byteIndex++] & BIT_MASKS[bitsLeft]) << count - bitsLeft;
			count -= bitsLeft;
		}

		if (count == bitsLeft) {
			value += this.data[byteIndex] & BIT_MASKS[bitsLeft];
		} else {
			value += this.data[byteIndex] >> bitsLeft - count & BIT_MASKS[count];
		}

		return value;
	}

	public void endBitAccess(byte guard) {
		// Rounds up to a whole byte: bitOffset 13 puts the cursor at byte 2.
		this.offset = (this.bitOffset + 7) / 8 * 1441360663;
	}
}
