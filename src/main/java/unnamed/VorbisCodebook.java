/*
 * The constructor reads everything in header order: the sync pattern, the dimension and entry
 * counts, the codeword lengths, then the optional value lookup. buildTree turns the lengths into a
 * binary tree through place, newNode and updateFull. decodeScalar walks that tree one packet bit
 * at a time, and decodeVector adds a lookup into the precomputed vectors. All bits come from
 * VorbisStream's static reader, so a codebook must be built while that reader points into the
 * setup header.
 */
package unnamed;

/**
 * One Vorbis I codebook (specification section 3), read from the setup header through
 * VorbisStream's bit reader. decodeScalar reads one Huffman codeword from the packet and gives its
 * entry number; decodeVector gives that entry's value vector (lookup types 1 and 2).
 */
public class VorbisCodebook {

	/** Values per vector, from the setup header. */
	int dimensions;

	/** Number of entries. */
	int entries;

	/** Codeword length of each entry, 0 for an unused entry. */
	int[] lengths;

	/**
	 * Huffman tree: node i has its two children at tree[2 * i] (bit 0) and tree[2 * i + 1]
	 * (bit 1). 0 is an empty slot, a positive value is another node, and -(entry + 1) a leaf.
	 */
	int[] tree;

	/** Whether a node's subtree has no free slot left; used while the tree is built. */
	boolean[] full;

	int nodeCount;

	/** The only used entry when the codebook has exactly one, else -1. */
	int singleEntry;

	/** Value vector of each entry, or null when the lookup type is 0. */
	float[][] vectors;

	VorbisCodebook() {
		if (VorbisStream.readBits(24) != 0x564342) {
			throw new IllegalStateException("bad codebook sync");
		}

		this.dimensions = VorbisStream.readBits(16);
		this.entries = VorbisStream.readBits(24);
		this.lengths = new int[this.entries];
		// Lengths come either one per entry, where the sparse flag lets an entry be marked unused,
		// or in the ordered form as runs of rising length.
		boolean ordered = VorbisStream.readBit() != 0;
		if (!ordered) {
			boolean sparse = VorbisStream.readBit() != 0;
			for (int i = 0; i < this.entries; ++i) {
				if (sparse && VorbisStream.readBit() == 0) {
					this.lengths[i] = 0;
				} else {
					this.lengths[i] = VorbisStream.readBits(5) + 1;
				}
			}
		} else {
			int entry = 0;
			int length = VorbisStream.readBits(5) + 1;
			while (entry < this.entries) {
				// Each run count uses just enough bits for the entries still left; for example, 5
				// entries left take ilog(5) = 3 bits. A run of 0 simply skips that length.
				int count = VorbisStream.readBits(VorbisStream.ilog(this.entries - entry));
				if (entry + count > this.entries) {
					throw new IllegalStateException("bad ordered codebook");
				}

				for (int i = 0; i < count; ++i) {
					this.lengths[entry++] = length;
				}

				++length;
			}
		}

		this.buildTree();
		int lookupType = VorbisStream.readBits(4);
		if (lookupType == 1 || lookupType == 2) {
			float minimum = VorbisStream.unpackFloat(VorbisStream.readBits(32));
			float delta = VorbisStream.unpackFloat(VorbisStream.readBits(32));
			int valueBits = VorbisStream.readBits(4) + 1;
			boolean sequence = VorbisStream.readBit() != 0;
			// Type 1 shares a grid of lookupValues multiplicands across all dimensions, while type
			// 2 stores one per value; for example, 16 entries of 2 dimensions need 4 or 32.
			int lookupValues = lookupType == 1 ? lookup1Values(this.entries, this.dimensions) : this.entries * this.dimensions;
			int[] multiplicands = new int[lookupValues];
			for (int i = 0; i < lookupValues; ++i) {
				multiplicands[i] = VorbisStream.readBits(valueBits);
			}

			this.vectors = new float[this.entries][];
			for (int entry = 0; entry < this.entries; ++entry) {
				float[] vector = new float[this.dimensions];
				float last = 0.0F;
				if (lookupType == 1) {
					int divisor = 1;
					for (int i = 0; i < this.dimensions; ++i) {
						// The entry's digits in base lookupValues pick each dimension's
						// multiplicand; for example, with 4 values, entry 9 gives offsets 1 and
						// then 2.
						int offset = entry / divisor % lookupValues;
						vector[i] = multiplicands[offset] * delta + minimum + last;
						// With the sequence flag each value adds the one before it, so the vector
						// is cumulative.
						if (sequence) {
							last = vector[i];
						}

						divisor *= lookupValues;
					}
				} else {
					int offset = entry * this.dimensions;
					for (int i = 0; i < this.dimensions; ++i) {
						vector[i] = multiplicands[offset++] * delta + minimum + last;
						if (sequence) {
							last = vector[i];
						}
					}
				}

				this.vectors[entry] = vector;
			}
		} else if (lookupType != 0) {
			throw new IllegalStateException("bad codebook lookup type");
		}
	}

	/**
	 * The greatest r such that r to the power dimensions does not exceed entries.
	 */
	static int lookup1Values(int entries, int dimensions) {
		// The floating-point root is only a first guess; the two loops correct rounding with exact
		// integer powers, for example 16 entries and 2 dimensions give 4.
		int r = (int) Math.floor(Math.exp(Math.log((double) entries) / (double) dimensions));
		while (pow(r + 1, dimensions) <= entries) {
			++r;
		}

		while (r > 0 && pow(r, dimensions) > entries) {
			--r;
		}

		return r;
	}

	static long pow(int base, int exponent) {
		long value = 1L;
		for (int i = 0; i < exponent; ++i) {
			value *= base;
			// Stopping once past Integer.MAX_VALUE keeps the long from overflowing, and such a
			// value already exceeds any int entry count, so the comparisons still hold.
			if (value > Integer.MAX_VALUE) {
				return value;
			}
		}

		return value;
	}

	/**
	 * Gives each used entry, in entry order, the lowest free codeword of its length (section
	 * 3.2.1): the leftmost slot at that depth that is not under or above an earlier codeword.
	 */
	void buildTree() {
		int used = 0;
		this.singleEntry = -1;
		for (int i = 0; i < this.entries; ++i) {
			if (this.lengths[i] > 0) {
				++used;
				this.singleEntry = i;
			}
		}

		// With exactly one used entry, decodeScalar returns it on reaching an empty slot instead
		// of failing.
		if (used != 1) {
			this.singleEntry = -1;
		}

		// The arrays start small and newNode doubles them; tree has two slots per node, so full
		// needs half its length.
		this.tree = new int[64];
		this.full = new boolean[32];
		this.nodeCount = 1;
		for (int i = 0; i < this.entries; ++i) {
			// Entries are placed in index order, so earlier entries get the lower codewords; place
			// fails once no free slot at the needed depth remains.
			if (this.lengths[i] > 0 && !this.place(0, 1, this.lengths[i], i)) {
				throw new IllegalStateException("overspecified codebook");
			}
		}
	}

	boolean place(int node, int depth, int length, int entry) {
		// Trying bit 0 before bit 1 finds the leftmost free slot; for example, lengths 1, 2 and 2
		// get codewords 0, 10 and 11.
		for (int side = 0; side < 2; ++side) {
			int slot = this.tree[2 * node + side];
			if (depth == length) {
				if (slot == 0) {
					this.tree[2 * node + side] = -(entry + 1);
					this.updateFull(node);
					return true;
				}
			} else if (slot == 0) {
				int child = this.newNode();
				this.tree[2 * node + side] = child;
				// A fresh node is empty, so this recursive call always succeeds and its result is
				// not needed.
				this.place(child, depth + 1, length, entry);
				this.updateFull(node);
				return true;
			} else if (slot > 0 && !this.full[slot] && this.place(slot, depth + 1, length, entry)) {
				this.updateFull(node);
				return true;
			}
		}

		return false;
	}

	int newNode() {
		int node = this.nodeCount++;
		if (2 * node + 1 >= this.tree.length) {
			int[] grown = new int[this.tree.length * 2];
			System.arraycopy(this.tree, 0, grown, 0, this.tree.length);
			this.tree = grown;
			boolean[] grownFull = new boolean[this.full.length * 2];
			System.arraycopy(this.full, 0, grownFull, 0, this.full.length);
			this.full = grownFull;
		}

		return node;
	}

	void updateFull(int node) {
		int left = this.tree[2 * node];
		int right = this.tree[2 * node + 1];
		// place reads this flag to skip whole subtrees that have no room left.
		this.full[node] = left != 0 && right != 0 && (left < 0 || this.full[left]) && (right < 0 || this.full[right]);
	}

	/**
	 * Reads one codeword, bit by bit from its first bit, and returns its entry number.
	 */
	int decodeScalar() {
		int node = 0;
		while (true) {
			int slot = this.tree[2 * node + VorbisStream.readBit()];
			if (slot < 0) {
				return -slot - 1;
			}

			if (slot == 0) {
				if (this.singleEntry >= 0) {
					return this.singleEntry;
				}

				throw new IllegalStateException("invalid codeword");
			}

			node = slot;
		}
	}

	/**
	 * Reads one codeword and returns the value vector of its entry. The array is shared; callers
	 * only read it.
	 */
	float[] decodeVector() {
		if (this.vectors == null) {
			throw new IllegalStateException("codebook has no value vectors");
		}

		return this.vectors[this.decodeScalar()];
	}
}
