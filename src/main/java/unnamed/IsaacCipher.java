/*
 * ISAAC keeps 256 words of state in memory and hands out its output in batches of 256. init
 * scrambles the seed into memory once, generate refills results from memory, and nextInt drains
 * results from the top down. The output depends only on the seed and on how many words have been
 * drawn, so a peer seeded the same way reproduces it.
 */
package unnamed;

/**
 * The stream cipher that masks the opcodes of outgoing packets: the ISAAC generator, seeded with
 * the session keys. Each packet's opcode byte is sent as opcode + nextInt(), so both ends must
 * draw the same sequence in the same order.
 */
public final class IsaacCipher {
	/**
	 * The generator's internal state: init fills it from the seed, and generate rewrites it on
	 * every batch.
	 */
	final int[] memory = new int[256];
	/**
	 * Holds the seed until init runs, then the current batch of 256 output words.
	 */
	final int[] results = new int[256];
	/**
	 * Mixed with a different shift on every step of generate and added into each new state word.
	 */
	int accumulator;
	/**
	 * The previous output word; it feeds the next state lookup.
	 */
	int last;
	/**
	 * Incremented once per batch and added into last, so two batches never start alike even from
	 * equal memory.
	 */
	int counter;
	/**
	 * Number of unread words left in results, counted down by nextInt.
	 */
	int remaining;

	/**
	 * Seeds the generator with up to 256 key words; missing words count as zero.
	 */
	public IsaacCipher(int[] seed) {
		// A 4-word session key fills results[0..3], and the other 252 words stay 0 for init to mix
		// in.
		for (int i = 0; i < seed.length && i < 256; ++i) {
			this.results[i] = seed[i];
		}
		this.init();
	}

	/**
	 * Next word of the key stream.
	 */
	public int nextInt() {
		// When remaining reaches zero, a new batch is made. The first call after a refill returns
		// results[255], and the 256th returns results[0].
		if (this.remaining == 0) {
			this.generate();
			this.remaining = 256;
		}
		return this.results[--this.remaining];
	}

	final void generate() {
		// Runs once per batch, before the loop.
		this.last += ++this.counter;
		for (int i = 0; i < 256; ++i) {
			int x = this.memory[i];
			// The shift changes with i & 3. For example, i = 6 takes case 2 and xors in a left
			// shift by 2.
			switch (i & 3) {
				case 0:
					this.accumulator ^= this.accumulator << 13;
					break;
				case 1:
					this.accumulator ^= this.accumulator >>> 6;
					break;
				case 2:
					this.accumulator ^= this.accumulator << 2;
					break;
				default:
					this.accumulator ^= this.accumulator >>> 16;
					break;
			}
			// This reads as (i + 128) & 255, the word in the other half of memory. For example, i
			// = 200 reads memory[72].
			this.accumulator += this.memory[i + 128 & 255];
			// (x & 1020) >> 2 uses bits 2..9 of x as an index from 0 to 255, so the lookup always
			// stays inside memory.
			int y = this.memory[(x & 1020) >> 2] + this.accumulator + this.last;
			this.memory[i] = y;
			// This uses bits 10..17 of y, a different slice from the one used to pick y's own
			// lookup.
			this.last = this.memory[(y >> 8 & 1020) >> 2] + x;
			this.results[i] = this.last;
		}
	}

	final void init() {
		// All eight registers start from the same fixed constant and are mixed four times before
		// any seed word enters.
		int a = -1640531527;
		int b = a;
		int c = a;
		int d = a;
		int e = a;
		int f = a;
		int g = a;
		int h = a;
		int[] s = new int[8];
		for (int i = 0; i < 4; ++i) {
			s[0] = a; s[1] = b; s[2] = c; s[3] = d; s[4] = e; s[5] = f; s[6] = g; s[7] = h;
			mix(s);
			a = s[0]; b = s[1]; c = s[2]; d = s[3]; e = s[4]; f = s[5]; g = s[6]; h = s[7];
		}
		// Pass 0 adds in the seed words. Pass 1 adds in the memory that pass 0 wrote, so every
		// seed word reaches every state word.
		for (int pass = 0; pass < 2; ++pass) {
			int[] source = pass == 0 ? this.results : this.memory;
			for (int i = 0; i < 256; i += 8) {
				a += source[i];
				b += source[i + 1];
				c += source[i + 2];
				d += source[i + 3];
				e += source[i + 4];
				f += source[i + 5];
				g += source[i + 6];
				h += source[i + 7];
				s[0] = a; s[1] = b; s[2] = c; s[3] = d; s[4] = e; s[5] = f; s[6] = g; s[7] = h;
				mix(s);
				a = s[0]; b = s[1]; c = s[2]; d = s[3]; e = s[4]; f = s[5]; g = s[6]; h = s[7];
				this.memory[i] = a;
				this.memory[i + 1] = b;
				this.memory[i + 2] = c;
				this.memory[i + 3] = d;
				this.memory[i + 4] = e;
				this.memory[i + 5] = f;
				this.memory[i + 6] = g;
				this.memory[i + 7] = h;
			}
		}
		// The first batch is made at once, so the first nextInt call returns results[255] without
		// generating again.
		this.generate();
		this.remaining = 256;
	}

	/**
	 * Runs one round of shift-xor-add over the eight registers in place; callers copy them in and
	 * out through s.
	 */
	static void mix(int[] s) {
		s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
		s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
		s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
		s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
		s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
		s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
		s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
		s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
	}
}
