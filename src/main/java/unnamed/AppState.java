/*
 * Unpacks cache containers and holds two pieces of shared static state: the colour blend's
 * saturation sums and the music volume. decompress reads the container header, then copies stored
 * data itself or hands bzip2 data to bunzip and gzip data to one shared GzipDecompressor. Archive
 * calls it for both master indexes and groups. An instance is an empty record that reads and
 * writes nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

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

	/**
	 * One decoder shared by every caller; decompress locks on it around each use.
	 */
	static final GzipDecompressor gzip = new GzipDecompressor();

	/**
	 * Unpacks a cache container: a type byte (0 stored, 1 bzip2, 2 gzip), the packed length, and
	 * for packed types the unpacked length. Bytes after the payload (such as a version trailer)
	 * are ignored.
	 */
	public static byte[] decompress(byte[] data, int check) {
		Buffer buffer = new Buffer(data);
		int type = buffer.readUnsignedByte(953878016);
		int length = buffer.readInt(-353043483);
		// The packed length has to fit after the 5-byte header (the type byte and an int). A
		// negative or too large length throws.
		if (length < 0 || length > data.length - 5) {
			throw new RuntimeException();
		}

		if (type == 0) {
			byte[] out = new byte[length];
			// Stored data is copied out as is, from just after the 5-byte header.
			System.arraycopy(data, 5, out, 0, length);
			return out;
		}

		// Packed types add a 4-byte unpacked length, so their payload starts at offset 9.
		int unpackedLength = buffer.readInt(-353043483);
		if (unpackedLength < 0 || length > data.length - 9) {
			throw new RuntimeException();
		}

		// Sized by the unpacked length; bunzip fills it exactly and throws if the stream ends
		// first.
		byte[] out = new byte[unpackedLength];
		if (type == 1) {
			synchronized (AppState.class) {
				bunzip(out, data, 9);
			}
		} else {
			// Any type other than 0 or 1 is treated as gzip.
			byte[] packed = new byte[length];
			System.arraycopy(data, 9, packed, 0, length);
			synchronized (gzip) {
				gzip.inflateInto(new Buffer(packed), out);
			}
		}

		return out;
	}

	/**
	 * Adds the frame's projectiles and graphics objects to the scene: the renderer's work (the
	 * stand-in Scene.addFrameObjects).
	 */
	public static void updateScene(int check) {
		Scene.addFrameObjects();
	}

	/**
	 * bzip2 without the four-byte stream header ("BZh" and the block size): the served
	 * commons-compress decoder reads it once the header is put back.
	 */
	static void bunzip(byte[] out, byte[] data, int offset) {
		// Room for the 4 header bytes plus everything from offset to the end, trailer included;
		// reading stops once out is full.
		byte[] stream = new byte[data.length - offset + 4];
		stream[0] = 'B';
		stream[1] = 'Z';
		stream[2] = 'h';
		// The level digit '9' gives the largest bzip2 block size, so it accepts any block the data
		// holds.
		stream[3] = '9';
		System.arraycopy(data, offset, stream, 4, data.length - offset);
		try {
			InputStream in = new BZip2CompressorInputStream(new ByteArrayInputStream(stream));
			try {
				int read = 0;
				// Reads in a loop, because one read may return fewer bytes than asked for.
				while (read < out.length) {
					int count = in.read(out, read, out.length - read);
					if (count < 0) {
						throw new RuntimeException("bzip2 data ends early");
					}
					read += count;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Wrapped so callers see an unchecked exception, as they do for a bad header.
			throw new RuntimeException(e);
		}
	}
}
