package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the game's update server: the container that wraps
 * every group and reference table, as the client unpacks it (AppState.decompress, with
 * GzipDecompressor for type 2):
 *
 * <pre>
 *   byte  type            0 stored, 1 bzip2, 2 gzip
 *   int   length          bytes of payload that follow (big-endian)
 *   int   unpackedLength  only when type != 0
 *   byte[length] payload  raw bytes (type 0) or a whole gzip member (type 2: 10-byte header with
 *                         no optional fields, deflate data, 8-byte CRC/size trailer)
 * </pre>
 *
 * On the wire and in the served files the container has no version trailer: the client keeps two
 * spare bytes at the end of its receive buffer and writes the group's version there itself
 * (CacheArchive.storeGroup) before saving to disk. The stand-in writes types 0 and 2 and reads
 * types 0 and 2; type 1 is read by the client but never written here.
 */
final class Container {

	static final int STORED = 0;
	static final int BZIP2 = 1;
	static final int GZIP = 2;

	private Container() {
	}

	static byte[] pack(byte[] raw, int type) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length + 32);
		if (type == STORED) {
			out.write(STORED);
			writeInt(out, raw.length);
			out.write(raw, 0, raw.length);
		} else if (type == GZIP) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream(raw.length / 2 + 32);
			GZIPOutputStream gzip = new GZIPOutputStream(packed);
			gzip.write(raw, 0, raw.length);
			gzip.close();
			byte[] member = packed.toByteArray();
			// The client skips exactly 10 header bytes (GzipDecompressor.inflateInto), so the
			// member must carry no optional header fields; GZIPOutputStream writes none.
			if (member.length < 18 || (member[0] & 255) != 0x1f || (member[1] & 255) != 0x8b || member[3] != 0) {
				throw new IOException("unexpected gzip header");
			}
			out.write(GZIP);
			writeInt(out, member.length);
			writeInt(out, raw.length);
			out.write(member, 0, member.length);
		} else {
			throw new IOException("the stand-in writes only stored (0) and gzip (2) containers, not " + type);
		}
		return out.toByteArray();
	}

	/**
	 * Checks that the header matches the size exactly, as the client's reader needs: it takes
	 * length (+4 when packed) body bytes after the 5-byte header and nothing more.
	 */
	static String checkWellFormed(byte[] container) {
		if (container.length < 5) {
			return "shorter than the 5-byte header";
		}
		int type = container[0] & 255;
		int length = readInt(container, 1);
		if (type != STORED && type != BZIP2 && type != GZIP) {
			return "unknown compression type " + type;
		}
		int expected = (type == STORED ? 5 : 9) + length;
		if (length < 0 || expected != container.length) {
			return "header says " + expected + " bytes, file has " + container.length;
		}
		return null;
	}

	static byte[] unpack(byte[] container) throws IOException {
		String problem = checkWellFormed(container);
		if (problem != null) {
			throw new IOException(problem);
		}
		int type = container[0] & 255;
		int length = readInt(container, 1);
		if (type == STORED) {
			byte[] raw = new byte[length];
			System.arraycopy(container, 5, raw, 0, length);
			return raw;
		}
		int unpackedLength = readInt(container, 5);
		if (type != GZIP) {
			throw new IOException("the stand-in does not read bzip2 containers");
		}
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(container, 9, length));
		byte[] raw = new byte[unpackedLength];
		int done = 0;
		while (done < unpackedLength) {
			int n = in.read(raw, done, unpackedLength - done);
			if (n < 0) {
				throw new IOException("gzip data ends after " + done + " of " + unpackedLength + " bytes");
			}
			done += n;
		}
		in.close();
		return raw;
	}

	static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}

	static int readInt(byte[] data, int at) {
		return ((data[at] & 255) << 24) | ((data[at + 1] & 255) << 16) | ((data[at + 2] & 255) << 8) | (data[at + 3] & 255);
	}
}
