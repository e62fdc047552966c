package unnamed;

/**
 * Holder for scene-build scratch state and the music settings, plus the unpacker for cache
 * containers (stored, bzip2 or gzip). An instance is the ComponentList record of type 3.
 */
public class AppState extends BinaryRecord {

	final ComponentList outer;

	AppState(ComponentList outer) {
		this.outer = outer;
	}

	/**
	 * Record type 3 carries no fields that any caller reads, so nothing follows its type byte and
	 * nothing is applied.
	 */
	@Override
	void readHeader(Buffer buffer, short guard) {
	}

	@Override
	void writeChecked(WriteBuffer out, byte guard) {
	}

	/**
	 * Per-row saturation sums that the terrain colour blend keeps while it sweeps a region.
	 */
	public static int[] saturationAccumulator;
	/**
	 * Music volume, stored multiplied by 462210285.
	 */
	public static int setting;

	static final GzipDecompressor gzip = new GzipDecompressor();
	static int[] blockBuffer;
	static byte[] bitInput;
	static int bitPosition;
	static int bitBuffer;
	static int bitCount;

	/**
	 * Unpacks a cache container: a type byte (0 stored, 1 bzip2, 2 gzip), the packed length, and
	 * for packed types the unpacked length. Bytes after the payload (such as a version trailer)
	 * are ignored.
	 */
	public static byte[] decompress(byte[] data, int check) {
		Buffer buffer = new Buffer(data);
		int type = buffer.readUnsignedByte(953878016);
		int length = buffer.readInt(-353043483);
		if (length < 0 || length > data.length - 5) {
			throw new RuntimeException();
		}

		if (type == 0) {
			byte[] out = new byte[length];
			System.arraycopy(data, 5, out, 0, length);
			return out;
		}

		int unpackedLength = buffer.readInt(-353043483);
		if (unpackedLength < 0 || length > data.length - 9) {
			throw new RuntimeException();
		}

		byte[] out = new byte[unpackedLength];
		if (type == 1) {
			synchronized (AppState.class) {
				bunzip(out, data, 9);
			}
		} else {
			byte[] packed = new byte[length];
			System.arraycopy(data, 9, packed, 0, length);
			synchronized (gzip) {
				gzip.inflateInto(new Buffer(packed), out);
			}
		}

		return out;
	}

	/**
	 * Adds the frame's projectiles to the scene. Drawing the scene is the renderer's work, which
	 * is a stand-in here, so this only keeps the call in the frame order.
	 */
	public static void updateScene(int check) {
	}

	static int readBits(int count) {
		while (bitCount < count) {
			bitBuffer = bitBuffer << 8 | bitInput[bitPosition++] & 255;
			bitCount += 8;
		}

		bitCount -= count;
		return bitBuffer >> bitCount & (1 << count) - 1;
	}

	/**
	 * bzip2 without the four-byte stream header: blocks until the end-of-stream marker, each
	 * undone through Huffman, move-to-front, inverse Burrows-Wheeler and the run-length stage.
	 */
	static void bunzip(byte[] out, byte[] data, int offset) {
		bitInput = data;
		bitPosition = offset;
		bitBuffer = 0;
		bitCount = 0;
		int outPosition = 0;
		if (blockBuffer == null) {
			blockBuffer = new int[900000];
		}

		int[] tt = blockBuffer;

		while (true) {
			int magicHigh = readBits(24);
			int magicLow = readBits(24);
			if (magicHigh == 0x177245 && magicLow == 0x385090) {
				break;
			}

			if (magicHigh != 0x314159 || magicLow != 0x265359) {
				throw new RuntimeException("");
			}

			readBits(16);
			readBits(16);
			if (readBits(1) != 0) {
				throw new RuntimeException("");
			}

			int origin = readBits(24);
			int usedGroups = readBits(16);
			byte[] symbols = new byte[256];
			int symbolCount = 0;

			for (int i = 0; i < 16; ++i) {
				if ((usedGroups & 0x8000 >> i) != 0) {
					int used = readBits(16);

					for (int j = 0; j < 16; ++j) {
						if ((used & 0x8000 >> j) != 0) {
							symbols[symbolCount++] = (byte) (i * 16 + j);
						}
					}
				}
			}

			int alphabetSize = symbolCount + 2;
			int groupCount = readBits(3);
			int selectorCount = readBits(15);
			byte[] selectors = new byte[selectorCount];
			byte[] selectorOrder = new byte[] { 0, 1, 2, 3, 4, 5 };

			for (int i = 0; i < selectorCount; ++i) {
				int index = 0;

				while (readBits(1) != 0) {
					++index;
				}

				byte value = selectorOrder[index];
				System.arraycopy(selectorOrder, 0, selectorOrder, 1, index);
				selectorOrder[0] = value;
				selectors[i] = value;
			}

			int[][] limits = new int[groupCount][22];
			int[][] bases = new int[groupCount][23];
			int[][] permutes = new int[groupCount][alphabetSize];
			int[] minLengths = new int[groupCount];

			for (int group = 0; group < groupCount; ++group) {
				int[] lengths = new int[alphabetSize];
				int current = readBits(5);
				int min = 32;
				int max = 0;

				for (int i = 0; i < alphabetSize; ++i) {
					while (true) {
						if (current < 1 || current > 20) {
							throw new RuntimeException("");
						}

						if (readBits(1) == 0) {
							break;
						}

						if (readBits(1) == 0) {
							++current;
						} else {
							--current;
						}
					}

					lengths[i] = current;
					if (current < min) {
						min = current;
					}

					if (current > max) {
						max = current;
					}
				}

				int position = 0;

				for (int length = min; length <= max; ++length) {
					for (int i = 0; i < alphabetSize; ++i) {
						if (lengths[i] == length) {
							permutes[group][position++] = i;
						}
					}
				}

				int[] base = bases[group];
				int[] limit = limits[group];

				for (int i = 0; i < alphabetSize; ++i) {
					++base[lengths[i] + 1];
				}

				for (int i = 1; i < 23; ++i) {
					base[i] += base[i - 1];
				}

				int code = 0;

				for (int length = min; length <= max; ++length) {
					code += base[length + 1] - base[length];
					limit[length] = code - 1;
					code <<= 1;
				}

				for (int length = min + 1; length <= max; ++length) {
					base[length] = (limit[length - 1] + 1 << 1) - base[length];
				}

				minLengths[group] = min;
			}

			int endOfBlock = symbolCount + 1;
			int[] counts = new int[256];
			byte[] order = new byte[256];

			for (int i = 0; i < 256; ++i) {
				order[i] = (byte) i;
			}

			int length = 0;
			int selector = -1;
			int remaining = 0;
			int group = 0;
			int run = 0;
			int runWeight = 1;

			while (true) {
				if (remaining == 0) {
					++selector;
					remaining = 50;
					group = selectors[selector];
				}

				--remaining;
				int bitsUsed = minLengths[group];
				int code = readBits(bitsUsed);

				while (code > limits[group][bitsUsed]) {
					++bitsUsed;
					code = code << 1 | readBits(1);
				}

				int symbol = permutes[group][code - bases[group][bitsUsed]];
				if (symbol <= 1) {
					run += (symbol + 1) * runWeight;
					runWeight <<= 1;
					continue;
				}

				if (run > 0) {
					int value = symbols[order[0] & 255] & 255;
					counts[value] += run;

					while (run-- > 0) {
						tt[length++] = value;
					}

					run = 0;
				}

				runWeight = 1;
				if (symbol == endOfBlock) {
					break;
				}

				int index = symbol - 1;
				byte moved = order[index];
				System.arraycopy(order, 0, order, 1, index);
				order[0] = moved;
				int value = symbols[moved & 255] & 255;
				++counts[value];
				tt[length++] = value;
			}

			int[] starts = new int[257];

			for (int i = 0; i < 256; ++i) {
				starts[i + 1] = starts[i] + counts[i];
			}

			for (int i = 0; i < length; ++i) {
				int value = tt[i] & 255;
				tt[starts[value]++] |= i << 8;
			}

			int next = tt[origin] >> 8;
			int last = -1;
			int repeats = 0;

			for (int i = 0; i < length; ++i) {
				next = tt[next];
				int value = next & 255;
				next >>= 8;
				if (repeats == 4) {
					for (int j = 0; j < value; ++j) {
						out[outPosition++] = (byte) last;
					}

					repeats = 0;
					continue;
				}

				if (value == last) {
					++repeats;
				} else {
					repeats = 1;
					last = value;
				}

				out[outPosition++] = (byte) value;
			}
		}

		bitInput = null;
	}
}
