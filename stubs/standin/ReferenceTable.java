package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the game's update server: one archive's reference
 * table (what the client calls the archive's master index), written by CacheWriter and read back
 * by the server to build the table of all archives and to check the served files. The layout is
 * the one described at the top of CacheWriter; it follows CacheArchive.receiveData /
 * setVersionAndLoad (format 5 or 6 only, the version int for format 6) and Archive.putBytes.
 */
final class ReferenceTable {

	/** 5 (no version) or 6 (version int); CacheArchive accepts no other. */
	int format = 6;
	int version;
	/** Flags bit 0: group and file name hashes are present. */
	boolean named;
	/** Group ids, ascending. */
	int[] groupIds = new int[0];
	int[] groupNameHashes = new int[0];
	int[] crcs = new int[0];
	int[] versions = new int[0];
	/** File ids of each group, ascending. */
	int[][] fileIds = new int[0][];
	int[][] fileNameHashes = new int[0][];

	/**
	 * The client's name hash (OfferAgeComparator.hash over name.toLowerCase(), as
	 * Archive.getGroupId and getFileId call it): h = 31 * h + c over the characters.
	 */
	static int nameHash(String name) {
		String lower = name.toLowerCase();
		int hash = 0;
		for (int i = 0; i < lower.length(); ++i) {
			hash = (hash << 5) - hash + lower.charAt(i);
		}
		return hash;
	}

	byte[] encode() throws IOException {
		if (this.format != 5 && this.format != 6) {
			throw new IOException("format must be 5 or 6, not " + this.format);
		}
		int count = this.groupIds.length;
		if (count > 65535) {
			throw new IOException("too many groups: " + count);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(16 + count * 16);
		out.write(this.format);
		if (this.format >= 6) {
			Container.writeInt(out, this.version);
		}
		out.write(this.named ? 1 : 0);
		writeShort(out, count);
		int last = 0;
		for (int i = 0; i < count; ++i) {
			writeShort(out, delta(this.groupIds[i], last, i, "group id"));
			last = this.groupIds[i];
		}
		if (this.named) {
			for (int i = 0; i < count; ++i) {
				Container.writeInt(out, this.groupNameHashes[i]);
			}
		}
		for (int i = 0; i < count; ++i) {
			Container.writeInt(out, this.crcs[i]);
		}
		for (int i = 0; i < count; ++i) {
			Container.writeInt(out, this.versions[i]);
		}
		for (int i = 0; i < count; ++i) {
			if (this.fileIds[i].length > 65535) {
				throw new IOException("too many files in group " + this.groupIds[i]);
			}
			writeShort(out, this.fileIds[i].length);
		}
		for (int i = 0; i < count; ++i) {
			last = 0;
			for (int j = 0; j < this.fileIds[i].length; ++j) {
				writeShort(out, delta(this.fileIds[i][j], last, j, "file id in group " + this.groupIds[i]));
				last = this.fileIds[i][j];
			}
		}
		if (this.named) {
			for (int i = 0; i < count; ++i) {
				for (int j = 0; j < this.fileIds[i].length; ++j) {
					Container.writeInt(out, this.fileNameHashes[i][j]);
				}
			}
		}
		return out.toByteArray();
	}

	private static int delta(int id, int last, int index, String what) throws IOException {
		int d = id - last;
		if (id < 0 || id > 65535 || (index > 0 && d <= 0) || d > 65535) {
			throw new IOException(what + " " + id + " is out of order or out of range");
		}
		return d;
	}

	private static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value >>> 8);
		out.write(value);
	}

	/**
	 * Reads a table as Archive.putBytes does (format 5 or 6 as CacheArchive allows, flags bits 0,
	 * 1, 2 and 3), keeping what the checks need.
	 */
	static ReferenceTable decode(byte[] raw) throws IOException {
		Reader in = new Reader(raw);
		ReferenceTable table = new ReferenceTable();
		table.format = in.u8();
		if (table.format != 5 && table.format != 6) {
			throw new IOException("format " + table.format + " is not 5 or 6");
		}
		table.version = table.format >= 6 ? in.s32() : 0;
		int flags = in.u8();
		table.named = (flags & 1) != 0;
		int count = in.u16();
		table.groupIds = new int[count];
		int last = 0;
		for (int i = 0; i < count; ++i) {
			table.groupIds[i] = last += in.u16();
		}
		table.groupNameHashes = new int[count];
		if (table.named) {
			for (int i = 0; i < count; ++i) {
				table.groupNameHashes[i] = in.s32();
			}
		}
		table.crcs = new int[count];
		for (int i = 0; i < count; ++i) {
			table.crcs[i] = in.s32();
		}
		if ((flags & 8) != 0) {
			in.skip(4 * count);
		}
		if ((flags & 2) != 0) {
			in.skip(64 * count);
		}
		if ((flags & 4) != 0) {
			in.skip(8 * count);
		}
		table.versions = new int[count];
		for (int i = 0; i < count; ++i) {
			table.versions[i] = in.s32();
		}
		table.fileIds = new int[count][];
		for (int i = 0; i < count; ++i) {
			table.fileIds[i] = new int[in.u16()];
		}
		for (int i = 0; i < count; ++i) {
			last = 0;
			for (int j = 0; j < table.fileIds[i].length; ++j) {
				table.fileIds[i][j] = last += in.u16();
			}
		}
		table.fileNameHashes = new int[count][];
		for (int i = 0; i < count; ++i) {
			table.fileNameHashes[i] = new int[table.fileIds[i].length];
			if (table.named) {
				for (int j = 0; j < table.fileIds[i].length; ++j) {
					table.fileNameHashes[i][j] = in.s32();
				}
			}
		}
		return table;
	}

	/**
	 * The version that the table of all archives must announce for this table: the int after
	 * the format byte for format 6, and 0 for format 5 (CacheArchive compares it so).
	 */
	static int versionOf(byte[] raw) throws IOException {
		if (raw.length < 1) {
			throw new IOException("empty reference table");
		}
		int format = raw[0] & 255;
		if (format != 5 && format != 6) {
			throw new IOException("format " + format + " is not 5 or 6");
		}
		if (format == 5) {
			return 0;
		}
		if (raw.length < 5) {
			throw new IOException("reference table ends inside its version");
		}
		return Container.readInt(raw, 1);
	}

	private static final class Reader {
		private final byte[] data;
		private int at;

		Reader(byte[] data) {
			this.data = data;
		}

		private void need(int n) throws IOException {
			if (this.at + n > this.data.length) {
				throw new IOException("reference table ends at byte " + this.data.length + ", " + n + " more needed at " + this.at);
			}
		}

		int u8() throws IOException {
			need(1);
			return this.data[this.at++] & 255;
		}

		int u16() throws IOException {
			need(2);
			int value = ((this.data[this.at] & 255) << 8) | (this.data[this.at + 1] & 255);
			this.at += 2;
			return value;
		}

		int s32() throws IOException {
			need(4);
			int value = Container.readInt(this.data, this.at);
			this.at += 4;
			return value;
		}

		void skip(int n) throws IOException {
			need(n);
			this.at += n;
		}
	}
}
