package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A music sample stored as Vorbis I packets, and the Vorbis I decoder that turns it into a
 * RawSound. The decoding follows the public Vorbis I specification: the bit reader packs bits
 * least significant first, the setup header gives the codebooks (VorbisCodebook), floors (type 1),
 * residues (VorbisResidueDecoder), mappings and modes, and each audio packet is decoded through
 * floor, residue, inverse coupling, inverse MDCT, windowing and overlap-add.
 *
 * The bit reader and the setup are static, as VorbisResidueDecoder reads them statically; decoding
 * therefore runs under the class lock.
 *
 * File layout (all integers big-endian): sampleCount (int, 0 for all decoded samples), loopStart
 * (int), loopEnd (int), looping (byte, 1 for true), then the identification header and the setup
 * header, each as an int length followed by the header packet as the specification defines it
 * (packet type byte, "vorbis", fields), then an int packet count and each audio packet as an int
 * length followed by its bytes. The samples are mixed down to one channel.
 */
public class VorbisStream {

	// ---- bit reader (section 2) ----

	static byte[] bytes;
	static int bytePosition;
	static int bitPosition;
	static int byteLimit;

	/** Codebooks of the current setup; VorbisResidueDecoder reads them. */
	static VorbisCodebook[] codebooks;

	static Floor1[] floors;
	static VorbisResidueDecoder[] residues;
	static Mapping[] mappings;
	static boolean[] modeBlockFlags;
	static int[] modeMappings;
	static int channels;
	static int sampleRate;
	static int blockSize0;
	static int blockSize1;

	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean looping;
	byte[] identificationHeader;
	byte[] setupHeader;
	byte[][] packets;

	VorbisStream(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			this.sampleCount = in.readInt();
			this.loopStart = in.readInt();
			this.loopEnd = in.readInt();
			this.looping = in.readUnsignedByte() == 1;
			this.identificationHeader = readBlock(in);
			this.setupHeader = readBlock(in);
			int count = in.readInt();
			if (count < 0) {
				throw new IllegalStateException("bad packet count");
			}

			this.packets = new byte[count][];
			for (int i = 0; i < count; ++i) {
				this.packets[i] = readBlock(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("truncated vorbis sample", e);
		}
	}

	static byte[] readBlock(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			throw new IOException("bad block length");
		}

		byte[] block = new byte[length];
		in.readFully(block);
		return block;
	}

	static void setBytes(byte[] data) {
		bytes = data;
		bytePosition = 0;
		bitPosition = 0;
		byteLimit = data.length;
	}

	/**
	 * One bit of the current packet. Past the end of the packet every bit reads as 0.
	 */
	static int readBit() {
		if (bytePosition >= byteLimit) {
			return 0;
		}

		int bit = bytes[bytePosition] >> bitPosition & 1;
		if (++bitPosition == 8) {
			bitPosition = 0;
			++bytePosition;
		}

		return bit;
	}

	/**
	 * count bits (0 to 32) of the current packet as an unsigned number, first bit lowest.
	 */
	static int readBits(int count) {
		int value = 0;
		int done = 0;
		while (count > 0) {
			if (bytePosition >= byteLimit) {
				return value;
			}

			int take = 8 - bitPosition;
			if (take > count) {
				take = count;
			}

			int part = bytes[bytePosition] >> bitPosition & (1 << take) - 1;
			value |= part << done;
			done += take;
			count -= take;
			bitPosition += take;
			if (bitPosition == 8) {
				bitPosition = 0;
				++bytePosition;
			}
		}

		return value;
	}

	/**
	 * Number of bits needed to hold value: 0 for 0, 1 for 1, 2 for 2 and 3, and so on.
	 */
	static int ilog(int value) {
		int bits = 0;
		while (value > 0) {
			++bits;
			value >>>= 1;
		}

		return bits;
	}

	/** The specification's float32_unpack (section 9.2.2). */
	static float unpackFloat(int packed) {
		int mantissa = packed & 0x1fffff;
		int exponent = (packed & 0x7fe00000) >>> 21;
		if (packed < 0) {
			mantissa = -mantissa;
		}

		return (float) (mantissa * Math.pow(2.0D, (double) (exponent - 788)));
	}

	// ---- headers (section 4.2) ----

	static void readHeaderStart(int type) {
		if (readBits(8) != type) {
			throw new IllegalStateException("bad vorbis header type");
		}

		for (int i = 0; i < 6; ++i) {
			if (readBits(8) != "vorbis".charAt(i)) {
				throw new IllegalStateException("bad vorbis header");
			}
		}
	}

	static void readIdentification(byte[] header) {
		setBytes(header);
		readHeaderStart(1);
		if (readBits(32) != 0) {
			throw new IllegalStateException("unsupported vorbis version");
		}

		channels = readBits(8);
		sampleRate = readBits(32);
		readBits(32);
		readBits(32);
		readBits(32);
		blockSize0 = 1 << readBits(4);
		blockSize1 = 1 << readBits(4);
		if (channels == 0 || sampleRate == 0 || blockSize0 < 64 || blockSize1 < blockSize0 || blockSize1 > 8192 || readBit() == 0) {
			throw new IllegalStateException("bad vorbis identification header");
		}
	}

	static void readSetup(byte[] header) {
		setBytes(header);
		readHeaderStart(5);
		codebooks = new VorbisCodebook[readBits(8) + 1];
		for (int i = 0; i < codebooks.length; ++i) {
			codebooks[i] = new VorbisCodebook();
		}

		int timeCount = readBits(6) + 1;
		for (int i = 0; i < timeCount; ++i) {
			if (readBits(16) != 0) {
				throw new IllegalStateException("bad time domain transform");
			}
		}

		floors = new Floor1[readBits(6) + 1];
		for (int i = 0; i < floors.length; ++i) {
			int type = readBits(16);
			if (type != 1) {
				throw new IllegalStateException("unsupported floor type " + type);
			}

			floors[i] = new Floor1();
		}

		residues = new VorbisResidueDecoder[readBits(6) + 1];
		for (int i = 0; i < residues.length; ++i) {
			residues[i] = new VorbisResidueDecoder();
			if (residues[i].type > 2) {
				throw new IllegalStateException("bad residue type");
			}
		}

		mappings = new Mapping[readBits(6) + 1];
		for (int i = 0; i < mappings.length; ++i) {
			if (readBits(16) != 0) {
				throw new IllegalStateException("bad mapping type");
			}

			mappings[i] = new Mapping();
		}

		int modeCount = readBits(6) + 1;
		modeBlockFlags = new boolean[modeCount];
		modeMappings = new int[modeCount];
		for (int i = 0; i < modeCount; ++i) {
			modeBlockFlags[i] = readBit() != 0;
			readBits(16);
			readBits(16);
			modeMappings[i] = readBits(8);
			if (modeMappings[i] >= mappings.length) {
				throw new IllegalStateException("bad mode mapping");
			}
		}

		if (readBit() == 0) {
			throw new IllegalStateException("bad setup framing");
		}
	}

	// ---- decoding ----

	/**
	 * Decodes every packet and returns the samples as 8-bit sound at the stream's rate, with the
	 * stored loop bounds.
	 */
	RawSound toRawSound() {
		synchronized (VorbisStream.class) {
			readIdentification(this.identificationHeader);
			readSetup(this.setupHeader);
			float[] output = new float[4096];
			int outputLength = 0;
			float[][] previous = null;
			int previousSize = 0;

			for (int p = 0; p < this.packets.length; ++p) {
				setBytes(this.packets[p]);
				if (readBit() != 0) {
					continue;
				}

				int mode = readBits(ilog(modeBlockFlags.length - 1));
				boolean longBlock = modeBlockFlags[mode];
				int size = longBlock ? blockSize1 : blockSize0;
				boolean previousLong = false;
				boolean nextLong = false;
				if (longBlock) {
					previousLong = readBit() != 0;
					nextLong = readBit() != 0;
				}

				float[][] current = decodeBlock(mappings[modeMappings[mode]], size);
				float[] window = window(size, longBlock, previousLong, nextLong);
				for (int c = 0; c < channels; ++c) {
					for (int i = 0; i < size; ++i) {
						current[c][i] *= window[i];
					}
				}

				if (previous != null) {
					// The previous block's centre lines up with this block's start offset below, and
					// the samples from one centre to the other are finished.
					int start = size / 4 - previousSize / 4;
					int end = size / 2;
					int shift = previousSize * 3 / 4 - size / 4;
					int count = end - start;
					if (outputLength + count > output.length) {
						float[] grown = new float[Math.max(output.length * 2, outputLength + count)];
						System.arraycopy(output, 0, grown, 0, outputLength);
						output = grown;
					}

					for (int i = start; i < end; ++i) {
						float sum = 0.0F;
						for (int c = 0; c < channels; ++c) {
							float value = i >= 0 ? current[c][i] : 0.0F;
							int j = i + shift;
							if (j >= 0 && j < previousSize) {
								value += previous[c][j];
							}

							sum += value;
						}

						output[outputLength++] = sum / (float) channels;
					}
				}

				previous = current;
				previousSize = size;
			}

			int length = this.sampleCount > 0 ? this.sampleCount : outputLength;
			byte[] samples = new byte[length];
			for (int i = 0; i < length && i < outputLength; ++i) {
				int value = Math.round(output[i] * 128.0F);
				if (value > 127) {
					value = 127;
				} else if (value < -128) {
					value = -128;
				}

				samples[i] = (byte) value;
			}

			return new RawSound(sampleRate, samples, this.loopStart, this.loopEnd, this.looping);
		}
	}

	/**
	 * Floor, residue, inverse coupling and inverse MDCT of one audio packet (section 4.3). The
	 * result holds size samples per channel, not yet windowed.
	 */
	static float[][] decodeBlock(Mapping mapping, int size) {
		int half = size / 2;
		float[][] floorCurves = new float[channels][];
		boolean[] noResidue = new boolean[channels];
		for (int c = 0; c < channels; ++c) {
			Floor1 floor = floors[mapping.submapFloors[mapping.mux[c]]];
			floorCurves[c] = floor.decode(half);
			noResidue[c] = floorCurves[c] == null;
		}

		for (int i = 0; i < mapping.magnitudes.length; ++i) {
			int magnitude = mapping.magnitudes[i];
			int angle = mapping.angles[i];
			if (!noResidue[magnitude] || !noResidue[angle]) {
				noResidue[magnitude] = false;
				noResidue[angle] = false;
			}
		}

		float[][] residue = new float[channels][];
		for (int submap = 0; submap < mapping.submapFloors.length; ++submap) {
			VorbisResidueDecoder decoder = residues[mapping.submapResidues[submap]];
			int bundle = 0;
			for (int c = 0; c < channels; ++c) {
				if (mapping.mux[c] == submap) {
					++bundle;
				}
			}

			if (bundle == 0) {
				continue;
			}

			if (decoder.type == 2) {
				// Type 2 decodes all channels of the bundle as one interleaved vector.
				boolean skip = true;
				for (int c = 0; c < channels; ++c) {
					if (mapping.mux[c] == submap && !noResidue[c]) {
						skip = false;
					}
				}

				float[] vector = new float[Math.max(half * bundle, decoder.end)];
				decoder.decodeResidue(vector, vector.length, skip);
				int index = 0;
				for (int c = 0; c < channels; ++c) {
					if (mapping.mux[c] == submap) {
						residue[c] = new float[half];
						for (int i = 0; i < half; ++i) {
							residue[c][i] = vector[i * bundle + index];
						}

						++index;
					}
				}
			} else {
				// Types 0 and 1 decode the bundle's channels together (section 8.6.2); for one
				// channel that is decodeResidue's order, for more decodeBundle interleaves them.
				boolean[] decode = new boolean[channels];
				for (int c = 0; c < channels; ++c) {
					if (mapping.mux[c] == submap) {
						residue[c] = new float[Math.max(half, decoder.end)];
						decode[c] = !noResidue[c];
						if (bundle == 1) {
							decoder.decodeResidue(residue[c], residue[c].length, noResidue[c]);
						}
					}
				}

				if (bundle > 1) {
					decodeBundle(decoder, residue, decode);
				}
			}
		}

		for (int i = mapping.magnitudes.length - 1; i >= 0; --i) {
			float[] magnitude = residue[mapping.magnitudes[i]];
			float[] angle = residue[mapping.angles[i]];
			for (int j = 0; j < half; ++j) {
				float m = magnitude[j];
				float a = angle[j];
				if (m > 0.0F) {
					if (a > 0.0F) {
						angle[j] = m - a;
					} else {
						angle[j] = m;
						magnitude[j] = m + a;
					}
				} else if (a > 0.0F) {
					angle[j] = m + a;
				} else {
					angle[j] = m;
					magnitude[j] = m - a;
				}
			}
		}

		float[][] result = new float[channels][];
		for (int c = 0; c < channels; ++c) {
			float[] spectrum = new float[half];
			if (floorCurves[c] != null) {
				for (int i = 0; i < half; ++i) {
					spectrum[i] = residue[c][i] * floorCurves[c][i];
				}
			}

			result[c] = inverseMdct(spectrum, size);
		}

		return result;
	}

	/**
	 * Residue types 0 and 1 of a bundle of channels (section 8.6.2), into the zeroed vectors of
	 * the channels marked in decode; the others are not read. Each pass walks the partitions in
	 * classbook groups: in pass 0 each channel's classifications for the group are read in turn,
	 * then each partition of the group is read for each channel in turn, as decodeResidue reads it.
	 */
	static void decodeBundle(VorbisResidueDecoder decoder, float[][] residue, boolean[] decode) {
		int dimensions = codebooks[decoder.classbook].dimensions;
		int partitions = (decoder.end - decoder.begin) / decoder.partSize;
		int[][] classes = new int[channels][partitions];
		for (int pass = 0; pass < 8; ++pass) {
			for (int group = 0; group < partitions; group += dimensions) {
				for (int c = 0; c < channels; ++c) {
					if (pass == 0 && decode[c]) {
						int value = codebooks[decoder.classbook].decodeScalar();
						for (int i = dimensions - 1; i >= 0; --i) {
							if (group + i < partitions) {
								classes[c][group + i] = value % decoder.classifications;
							}

							value /= decoder.classifications;
						}
					}
				}

				for (int partition = group; partition < group + dimensions && partition < partitions; ++partition) {
					for (int c = 0; c < channels; ++c) {
						int book = decode[c] ? decoder.cascade[classes[c][partition] * 8 + pass] : -1;
						if (book >= 0) {
							VorbisCodebook codebook = codebooks[book];
							int offset = decoder.begin + partition * decoder.partSize;
							if (decoder.type == 0) {
								int step = decoder.partSize / codebook.dimensions;
								for (int i = 0; i < step; ++i) {
									float[] vector = codebook.decodeVector();
									for (int j = 0; j < codebook.dimensions; ++j) {
										residue[c][offset + i + j * step] += vector[j];
									}
								}
							} else {
								for (int i = 0; i < decoder.partSize;) {
									float[] vector = codebook.decodeVector();
									for (int j = 0; j < codebook.dimensions; ++j) {
										residue[c][offset + i++] += vector[j];
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/** Slopes of the Vorbis window, rising, for each slope length used so far. */
	static final java.util.HashMap slopes = new java.util.HashMap();

	static float[] slope(int length) {
		Integer key = Integer.valueOf(length);
		float[] values = (float[]) slopes.get(key);
		if (values == null) {
			values = new float[length];
			for (int i = 0; i < length; ++i) {
				double s = Math.sin(((double) i + 0.5D) / (double) length * Math.PI / 2.0D);
				values[i] = (float) Math.sin(Math.PI / 2.0D * s * s);
			}

			slopes.put(key, values);
		}

		return values;
	}

	/**
	 * The window of one block (section 4.3.1): a long block next to a short one uses the short
	 * slope on that side.
	 */
	static float[] window(int size, boolean longBlock, boolean previousLong, boolean nextLong) {
		float[] window = new float[size];
		int leftStart;
		int leftLength;
		if (longBlock && !previousLong) {
			leftStart = size / 4 - blockSize0 / 4;
			leftLength = blockSize0 / 2;
		} else {
			leftStart = 0;
			leftLength = size / 2;
		}

		int rightStart;
		int rightLength;
		if (longBlock && !nextLong) {
			rightStart = size * 3 / 4 - blockSize0 / 4;
			rightLength = blockSize0 / 2;
		} else {
			rightStart = size / 2;
			rightLength = size / 2;
		}

		float[] left = slope(leftLength);
		float[] right = slope(rightLength);
		for (int i = 0; i < size; ++i) {
			if (i < leftStart) {
				window[i] = 0.0F;
			} else if (i < leftStart + leftLength) {
				window[i] = left[i - leftStart];
			} else if (i < rightStart) {
				window[i] = 1.0F;
			} else if (i < rightStart + rightLength) {
				window[i] = right[rightLength - 1 - (i - rightStart)];
			} else {
				window[i] = 0.0F;
			}
		}

		return window;
	}

	/**
	 * Inverse MDCT of size n from n/2 coefficients:
	 * y[k] = sum over j of x[j] * cos(2 pi / n * (k + 1/2 + n/4) * (j + 1/2)).
	 * It is computed as a DCT-IV of size n/2 through a complex FFT of size n/4.
	 */
	static float[] inverseMdct(float[] x, int n) {
		int m = n / 2;
		int quarter = n / 4;
		double[] re = new double[quarter];
		double[] im = new double[quarter];
		for (int j = 0; j < quarter; ++j) {
			double a = x[2 * j];
			double b = x[m - 1 - 2 * j];
			double angle = -Math.PI * (double) j / (double) m;
			double c = Math.cos(angle);
			double s = Math.sin(angle);
			re[j] = a * c - b * s;
			im[j] = a * s + b * c;
		}

		fft(re, im);
		double[] u = new double[m];
		for (int k = 0; k < quarter; ++k) {
			double angle = -Math.PI * (double) (4 * k + 1) / (double) (4 * m);
			double c = Math.cos(angle);
			double s = Math.sin(angle);
			double wr = re[k] * c - im[k] * s;
			double wi = re[k] * s + im[k] * c;
			u[2 * k] = wr;
			u[m - 1 - 2 * k] = -wi;
		}

		float[] y = new float[n];
		for (int k = 0; k < n; ++k) {
			int index = k + m / 2;
			double value;
			if (index < m) {
				value = u[index];
			} else if (index < 2 * m) {
				value = -u[2 * m - 1 - index];
			} else {
				value = -u[index - 2 * m];
			}

			y[k] = (float) value;
		}

		return y;
	}

	/** In-place forward complex FFT; the length is a power of two. */
	static void fft(double[] re, double[] im) {
		int n = re.length;
		for (int i = 1, j = 0; i < n; ++i) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}

			j ^= bit;
			if (i < j) {
				double t = re[i];
				re[i] = re[j];
				re[j] = t;
				t = im[i];
				im[i] = im[j];
				im[j] = t;
			}
		}

		for (int length = 2; length <= n; length <<= 1) {
			double angle = -2.0D * Math.PI / (double) length;
			double stepRe = Math.cos(angle);
			double stepIm = Math.sin(angle);
			for (int start = 0; start < n; start += length) {
				double wr = 1.0D;
				double wi = 0.0D;
				for (int k = 0; k < length / 2; ++k) {
					int a = start + k;
					int b = a + length / 2;
					double tr = re[b] * wr - im[b] * wi;
					double ti = re[b] * wi + im[b] * wr;
					re[b] = re[a] - tr;
					im[b] = im[a] - ti;
					re[a] += tr;
					im[a] += ti;
					double next = wr * stepRe - wi * stepIm;
					wi = wr * stepIm + wi * stepRe;
					wr = next;
				}
			}
		}
	}

	/** floor1_inverse_dB_table: 10^(7 (i + 1) / 256 - 7), from about 1.06e-7 up to 1. */
	static final float[] INVERSE_DB = new float[256];

	static {
		for (int i = 0; i < 256; ++i) {
			INVERSE_DB[i] = (float) Math.pow(10.0D, 7.0D * (double) (i + 1) / 256.0D - 7.0D);
		}
	}

	/**
	 * Floor type 1 (section 7): a piecewise line through points whose positions come from the
	 * setup and whose heights come from each packet.
	 */
	static class Floor1 {
		int[] partitionClasses;
		int[] classDimensions;
		int[] classSubclasses;
		int[] classMasterbooks;
		int[][] subclassBooks;
		int multiplier;
		int[] xList;
		int[] lowNeighbors;
		int[] highNeighbors;
		int[] sortedOrder;

		Floor1() {
			int partitions = readBits(5);
			this.partitionClasses = new int[partitions];
			int maxClass = -1;
			for (int i = 0; i < partitions; ++i) {
				this.partitionClasses[i] = readBits(4);
				if (this.partitionClasses[i] > maxClass) {
					maxClass = this.partitionClasses[i];
				}
			}

			this.classDimensions = new int[maxClass + 1];
			this.classSubclasses = new int[maxClass + 1];
			this.classMasterbooks = new int[maxClass + 1];
			this.subclassBooks = new int[maxClass + 1][];
			for (int c = 0; c <= maxClass; ++c) {
				this.classDimensions[c] = readBits(3) + 1;
				this.classSubclasses[c] = readBits(2);
				if (this.classSubclasses[c] != 0) {
					this.classMasterbooks[c] = readBits(8);
				}

				this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
				for (int j = 0; j < this.subclassBooks[c].length; ++j) {
					this.subclassBooks[c][j] = readBits(8) - 1;
				}
			}

			this.multiplier = readBits(2) + 1;
			int rangeBits = readBits(4);
			int values = 2;
			for (int i = 0; i < partitions; ++i) {
				values += this.classDimensions[this.partitionClasses[i]];
			}

			this.xList = new int[values];
			this.xList[0] = 0;
			this.xList[1] = 1 << rangeBits;
			int index = 2;
			for (int i = 0; i < partitions; ++i) {
				int dimensions = this.classDimensions[this.partitionClasses[i]];
				for (int j = 0; j < dimensions; ++j) {
					this.xList[index++] = readBits(rangeBits);
				}
			}

			this.lowNeighbors = new int[values];
			this.highNeighbors = new int[values];
			for (int i = 2; i < values; ++i) {
				int low = 0;
				int high = 1;
				int lowX = -1;
				int highX = Integer.MAX_VALUE;
				for (int j = 0; j < i; ++j) {
					int x = this.xList[j];
					if (x < this.xList[i] && x > lowX) {
						lowX = x;
						low = j;
					}

					if (x > this.xList[i] && x < highX) {
						highX = x;
						high = j;
					}
				}

				this.lowNeighbors[i] = low;
				this.highNeighbors[i] = high;
			}

			this.sortedOrder = new int[values];
			for (int i = 0; i < values; ++i) {
				this.sortedOrder[i] = i;
			}

			for (int i = 1; i < values; ++i) {
				int current = this.sortedOrder[i];
				int j = i - 1;
				while (j >= 0 && this.xList[this.sortedOrder[j]] > this.xList[current]) {
					this.sortedOrder[j + 1] = this.sortedOrder[j];
					--j;
				}

				this.sortedOrder[j + 1] = current;
			}
		}

		/**
		 * Reads this floor from the packet and returns its curve over half samples, or null when
		 * the packet marks the floor unused for the channel.
		 */
		float[] decode(int half) {
			if (readBit() == 0) {
				return null;
			}

			int range = new int[]{256, 128, 86, 64}[this.multiplier - 1];
			int values = this.xList.length;
			int[] y = new int[values];
			int bits = ilog(range - 1);
			y[0] = readBits(bits);
			y[1] = readBits(bits);
			int offset = 2;
			for (int i = 0; i < this.partitionClasses.length; ++i) {
				int cls = this.partitionClasses[i];
				int dimensions = this.classDimensions[cls];
				int subclassBits = this.classSubclasses[cls];
				int mask = (1 << subclassBits) - 1;
				int value = 0;
				if (subclassBits > 0) {
					value = codebooks[this.classMasterbooks[cls]].decodeScalar();
				}

				for (int j = 0; j < dimensions; ++j) {
					int book = this.subclassBooks[cls][value & mask];
					value >>>= subclassBits;
					y[offset + j] = book >= 0 ? codebooks[book].decodeScalar() : 0;
				}

				offset += dimensions;
			}

			boolean[] used = new boolean[values];
			int[] finalY = new int[values];
			used[0] = true;
			used[1] = true;
			finalY[0] = y[0];
			finalY[1] = y[1];
			for (int i = 2; i < values; ++i) {
				int low = this.lowNeighbors[i];
				int high = this.highNeighbors[i];
				int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[i]);
				int value = y[i];
				int highRoom = range - predicted;
				int lowRoom = predicted;
				int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
				if (value != 0) {
					used[low] = true;
					used[high] = true;
					used[i] = true;
					if (value >= room) {
						if (highRoom > lowRoom) {
							finalY[i] = value - lowRoom + predicted;
						} else {
							finalY[i] = predicted - value + highRoom - 1;
						}
					} else if ((value & 1) != 0) {
						finalY[i] = predicted - (value + 1) / 2;
					} else {
						finalY[i] = predicted + value / 2;
					}
				} else {
					used[i] = false;
					finalY[i] = predicted;
				}
			}

			float[] curve = new float[half];
			int lowX = 0;
			int lowY = finalY[this.sortedOrder[0]] * this.multiplier;
			int highX = 0;
			int highY = lowY;
			for (int k = 1; k < values; ++k) {
				int i = this.sortedOrder[k];
				if (used[i]) {
					highY = finalY[i] * this.multiplier;
					highX = this.xList[i];
					renderLine(lowX, lowY, highX, highY, curve);
					lowX = highX;
					lowY = highY;
				}
			}

			if (highX < half) {
				renderLine(highX, highY, half, highY, curve);
			}

			return curve;
		}

		static int renderPoint(int x0, int y0, int x1, int y1, int x) {
			int dy = y1 - y0;
			int adx = x1 - x0;
			int ady = dy < 0 ? -dy : dy;
			int err = ady * (x - x0);
			int off = err / adx;
			return dy < 0 ? y0 - off : y0 + off;
		}

		static void renderLine(int x0, int y0, int x1, int y1, float[] curve) {
			int dy = y1 - y0;
			int adx = x1 - x0;
			int ady = dy < 0 ? -dy : dy;
			int base = dy / adx;
			int sy = dy < 0 ? base - 1 : base + 1;
			int x = x0;
			int y = y0;
			int err = 0;
			ady -= (base < 0 ? -base : base) * adx;
			if (x < curve.length) {
				curve[x] = INVERSE_DB[clamp(y)];
			}

			for (x = x0 + 1; x < x1; ++x) {
				err += ady;
				if (err >= adx) {
					err -= adx;
					y += sy;
				} else {
					y += base;
				}

				if (x < curve.length) {
					curve[x] = INVERSE_DB[clamp(y)];
				}
			}
		}

		static int clamp(int y) {
			return y < 0 ? 0 : (y > 255 ? 255 : y);
		}
	}

	/**
	 * A mapping (section 4.2.4): channel coupling steps, and which floor and residue each
	 * submap uses.
	 */
	static class Mapping {
		int[] magnitudes;
		int[] angles;
		int[] mux;
		int[] submapFloors;
		int[] submapResidues;

		Mapping() {
			int submaps = 1;
			if (readBit() != 0) {
				submaps = readBits(4) + 1;
			}

			int steps = 0;
			if (readBit() != 0) {
				steps = readBits(8) + 1;
			}

			this.magnitudes = new int[steps];
			this.angles = new int[steps];
			int bits = ilog(channels - 1);
			for (int i = 0; i < steps; ++i) {
				this.magnitudes[i] = readBits(bits);
				this.angles[i] = readBits(bits);
				if (this.magnitudes[i] == this.angles[i] || this.magnitudes[i] >= channels || this.angles[i] >= channels) {
					throw new IllegalStateException("bad channel coupling");
				}
			}

			if (readBits(2) != 0) {
				throw new IllegalStateException("bad mapping reserved bits");
			}

			this.mux = new int[channels];
			if (submaps > 1) {
				for (int c = 0; c < channels; ++c) {
					this.mux[c] = readBits(4);
					if (this.mux[c] >= submaps) {
						throw new IllegalStateException("bad mapping mux");
					}
				}
			}

			this.submapFloors = new int[submaps];
			this.submapResidues = new int[submaps];
			for (int i = 0; i < submaps; ++i) {
				readBits(8);
				this.submapFloors[i] = readBits(8);
				this.submapResidues[i] = readBits(8);
				if (this.submapFloors[i] >= floors.length || this.submapResidues[i] >= residues.length) {
					throw new IllegalStateException("bad submap");
				}
			}
		}
	}
}
