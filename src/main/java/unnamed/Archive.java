/*
 * Turns an archive's master index and packed groups into file bytes. putBytes decodes the index
 * and sizes every table by group id. getFile and its aliases locate a file, unpack its group when
 * the file slot is empty, and call the subclass's loadGroup when the packed bytes are not in
 * memory yet. entries holds packed groups until they are unpacked (then freed if releaseGroups is
 * set), and fileData holds files until they are taken (then freed if shallowFiles is set). Name
 * lookups hash the lower-cased name and search the name tables.
 */
package unnamed;

/**
 * One archive of the game cache: a master index (groups, their CRCs, versions and file ids) and the
 * packed bytes of each group. A group is unpacked into its files on first use. Where the packed
 * bytes come from (disk or update server) is left to the subclass through the load hooks; the
 * group ids, file ids and both name tables are indexed by group id.
 */
public abstract class Archive {

	/**
	 * Frees a group's packed bytes once they have been unpacked into files.
	 */
	boolean releaseGroups;
	/**
	 * Frees a file's bytes once a caller has taken them.
	 */
	boolean shallowFiles;
	/**
	 * CRC32 of the last master index decoded here.
	 */
	int hash;
	/**
	 * The number of groups the index lists; it can be smaller than the tables, because ids may
	 * skip.
	 */
	int groupCount;
	/**
	 * Listed group ids in index order. The per-group tables are indexed by these ids, not by
	 * position in this array.
	 */
	int[] groupIds;
	int[] groupNameHashes;
	int[] crcs;
	int[] versions;
	int[] fileCounts;
	/**
	 * Listed file ids per group, in index order; fileData slots are indexed by these ids.
	 */
	int[][] fileIds;
	int[][] fileNameHashes;
	/**
	 * Packed bytes of each group (byte[] or ByteCopier), null until loaded.
	 */
	Object[] entries;
	/**
	 * Unpacked files of each group (byte[] or ByteCopier), null until the group is unpacked.
	 */
	Object[][] fileData;

	Archive(boolean releaseGroups, boolean shallowFiles) {
		this.releaseGroups = releaseGroups;
		this.shallowFiles = shallowFiles;
	}

	/**
	 * Decodes a master index (container bytes as they come from the disk or the update server):
	 * format byte 5 or 6, a version for format 6, a flag byte (bit 0: names follow), the group
	 * count, delta-coded group ids, name hashes, CRCs, versions, file counts, delta-coded file ids
	 * and file name hashes. Every table is then sized by the highest group id plus one.
	 */
	void putBytes(byte[] data, int check) {
		java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();
		crc32.update(data, 0, data.length);
		// The CRC covers the raw container bytes, taken before decompression.
		this.hash = (int) crc32.getValue();
		Buffer buffer = new Buffer(AppState.decompress(data, -517296328));
		int format = buffer.readUnsignedByte(953878016);
		// Formats 5 to 7 are accepted. Format 7 reads counts and ids as large smarts; older
		// formats read them as unsigned shorts.
		if (format < 5 || format > 7) {
			throw new RuntimeException("");
		}

		if (format >= 6) {
			// The index version is read and dropped.
			buffer.readInt(-353043483);
		}

		int flags = buffer.readUnsignedByte(953878016);
		boolean named = (flags & 1) != 0;
		if (format >= 7) {
			this.groupCount = buffer.readLargeSmart(1585949147);
		} else {
			this.groupCount = buffer.readUnsignedShort(-353043483);
		}

		int count = this.groupCount;
		this.groupIds = new int[count];
		int lastId = 0;
		int maxId = -1;

		for (int i = 0; i < count; ++i) {
			// Ids are delta-coded, each read adding to the previous id: reads 0, 3, 1 give ids 0,
			// 3, 4. maxId then sizes the tables.
			this.groupIds[i] = lastId += format >= 7 ? buffer.readLargeSmart(1585949147) : buffer.readUnsignedShort(-353043483);
			if (this.groupIds[i] > maxId) {
				maxId = this.groupIds[i];
			}
		}

		int size = maxId + 1;
		this.crcs = new int[size];
		this.versions = new int[size];
		this.fileCounts = new int[size];
		this.fileIds = new int[size][];
		this.entries = new Object[size];
		this.fileData = new Object[size][];
		this.groupNameHashes = null;
		this.fileNameHashes = null;
		if (named) {
			this.groupNameHashes = new int[size];

			for (int i = 0; i < size; ++i) {
				// -1 marks a slot with no listed group, so ids that are skipped never match a
				// name.
				this.groupNameHashes[i] = -1;
			}

			for (int i = 0; i < count; ++i) {
				this.groupNameHashes[this.groupIds[i]] = buffer.readInt(-353043483);
			}
		}

		for (int i = 0; i < count; ++i) {
			this.crcs[this.groupIds[i]] = buffer.readInt(-353043483);
		}

		// Optional per-group tables that this client does not use: uncompressed checksums (bit
		// 3), 64-byte digests (bit 1) and the two sizes (bit 2).
		if ((flags & 8) != 0) {
			for (int i = 0; i < count; ++i) {
				buffer.readInt(-353043483);
			}
		}

		if ((flags & 2) != 0) {
			for (int i = 0; i < count; ++i) {
				for (int j = 0; j < 64; ++j) {
					buffer.readUnsignedByte(953878016);
				}
			}
		}

		if ((flags & 4) != 0) {
			for (int i = 0; i < count; ++i) {
				buffer.readInt(-353043483);
				buffer.readInt(-353043483);
			}
		}

		// The tables carry no lengths, so the read order has to follow the format exactly;
		// versions come after the skipped optional tables.
		for (int i = 0; i < count; ++i) {
			this.versions[this.groupIds[i]] = buffer.readInt(-353043483);
		}

		for (int i = 0; i < count; ++i) {
			this.fileCounts[this.groupIds[i]] = format >= 7 ? buffer.readLargeSmart(1585949147) : buffer.readUnsignedShort(-353043483);
		}

		for (int i = 0; i < count; ++i) {
			int group = this.groupIds[i];
			int files = this.fileCounts[group];
			int last = 0;
			int maxFile = -1;
			// A group with no files ends with maxFile -1 and gets a zero-length slot table.
			this.fileIds[group] = new int[files];

			for (int j = 0; j < files; ++j) {
				int id = this.fileIds[group][j] = last += format >= 7 ? buffer.readLargeSmart(1585949147) : buffer.readUnsignedShort(-353043483);
				if (id > maxFile) {
					maxFile = id;
				}
			}

			// Sized by the highest file id plus one, so slots can be indexed by file id even when
			// ids skip.
			this.fileData[group] = new Object[maxFile + 1];
		}

		if (named) {
			this.fileNameHashes = new int[size][];

			for (int i = 0; i < count; ++i) {
				int group = this.groupIds[i];
				int files = this.fileCounts[group];
				// Sized like fileData, so hashes are indexed by file id and unlisted ids keep -1.
				this.fileNameHashes[group] = new int[this.fileData[group].length];

				for (int j = 0; j < this.fileNameHashes[group].length; ++j) {
					this.fileNameHashes[group][j] = -1;
				}

				for (int j = 0; j < files; ++j) {
					this.fileNameHashes[group][this.fileIds[group][j]] = buffer.readInt(-353043483);
				}
			}
		}
	}

	/**
	 * The file table of a group that the master index lists with at least one file, or null for
	 * a group that does not exist. Nothing is loaded: the has/contains methods of CacheArchive ask
	 * this, and ArchiveGroupLoader counts a group that does not exist as ready.
	 */
	Object queueRequest(int groupId, byte check) {
		// fileCounts is 0 for ids the index skipped, so a gap in the ids counts as a missing
		// group.
		if (this.fileData == null || groupId < 0 || groupId >= this.fileData.length || this.fileCounts[groupId] <= 0) {
			return null;
		}

		return this.fileData[groupId];
	}

	/**
	 * Splits a group's packed bytes into its files. The container is decompressed; a group with
	 * one file is that file, otherwise the last byte gives the chunk count, and before it each
	 * chunk stores every file's chunk length as a delta-coded int. False when the packed bytes
	 * are not in memory.
	 */
	boolean unpackGroup(int groupId) {
		return this.unpackGroup(groupId, null);
	}

	/**
	 * As unpackGroup, for a group whose container body (after its five-byte header) is XTEA
	 * enciphered with the four-int key; a null or all-zero key means plain.
	 */
	boolean unpackGroup(int groupId, int[] keys) {
		// The packed bytes have to be in entries already; when this returns false, getFile calls
		// loadGroup and tries once more.
		if (this.entries[groupId] == null) {
			return false;
		}

		int files = this.fileCounts[groupId];
		int[] ids = this.fileIds[groupId];
		Object[] slots = this.fileData[groupId];
		boolean complete = true;

		// When every listed slot is filled, the group was unpacked already and its packed bytes
		// are left alone.
		for (int i = 0; i < files; ++i) {
			if (slots[ids == null ? i : ids[i]] == null) {
				complete = false;
				break;
			}
		}

		if (complete) {
			return true;
		}

		byte[] packed = ByteCopier.copyOrGetBytes(this.entries[groupId], keys != null);
		if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0)) {
			// Deciphering starts at offset 5, so the type byte and packed length stay plain; for
			// packed types the unpacked length is deciphered together with the payload.
			decipher(packed, 5, packed.length, keys);
		}

		byte[] data = AppState.decompress(packed, -517296328);
		// The packed bytes are freed only after decompress returns; if it throws, they stay.
		if (this.releaseGroups) {
			this.entries[groupId] = null;
		}

		if (files > 1) {
			int length = data.length;
			--length;
			int chunks = data[length] & 255;
			// The trailer is one chunk-count byte plus chunks * files ints. With 3 files in 2
			// chunks over 100 bytes: length 99, minus 24, so the length table starts at 75 and the
			// file data is bytes 0 to 74.
			length -= chunks * files * 4;
			Buffer buffer = new Buffer(data);
			buffer.offset = length * 1441360663;
			int[] sizes = new int[files];

			for (int chunk = 0; chunk < chunks; ++chunk) {
				// size resets each chunk and carries over from file to file within it, so stored
				// values 10 and -4 give lengths 10 and 6.
				int size = 0;

				for (int file = 0; file < files; ++file) {
					size += buffer.readInt(-353043483);
					sizes[file] += size;
				}
			}

			byte[][] out = new byte[files][];

			for (int file = 0; file < files; ++file) {
				out[file] = new byte[sizes[file]];
				// Reset, so that the second pass can use sizes as each file's write position.
				sizes[file] = 0;
			}

			// The second pass reads the same table again and copies the data, which is laid out
			// chunk by chunk and file by file within a chunk.
			buffer.offset = length * 1441360663;
			int position = 0;

			for (int chunk = 0; chunk < chunks; ++chunk) {
				int size = 0;

				for (int file = 0; file < files; ++file) {
					size += buffer.readInt(-353043483);
					System.arraycopy(data, position, out[file], sizes[file], size);
					sizes[file] += size;
					position += size;
				}
			}

			for (int file = 0; file < files; ++file) {
				slots[ids == null ? file : ids[file]] = this.wrapFile(out[file]);
			}
		} else {
			// A single-file group is the whole decompressed container, with no trailer.
			slots[ids == null ? 0 : ids[0]] = this.wrapFile(data);
		}

		// Tells the subclass the group is unpacked, so a fetch still queued for it is dropped.
		this.requestGroup(groupId, 0);
		return true;
	}

	/**
	 * Large files are kept off the heap in a DirectByteBufferCopier, as CacheArchive does for
	 * groups.
	 */
	Object wrapFile(byte[] data) {
		// Files over 136 bytes go into a DirectByteBufferCopier; smaller files stay plain arrays.
		if (data != null && data.length > 136) {
			ByteCopier copier = new DirectByteBufferCopier();
			copier.putBytesAt(data, 1513593399);
			return copier;
		}

		return data;
	}

	boolean isValidFile(int groupId, int fileId) {
		return this.fileData != null && groupId >= 0 && groupId < this.fileData.length && this.fileData[groupId] != null
				&& fileId >= 0 && fileId < this.fileData[groupId].length;
	}

	/**
	 * The bytes of one file, or null when the file does not exist or its group is still being
	 * fetched (the fetch is started here).
	 */
	public byte[] getFile(int groupId, int fileId, byte check) {
		if (!this.isValidFile(groupId, fileId)) {
			return null;
		}

		// An empty slot means the group is not unpacked yet, or the file was already taken under
		// shallowFiles. One fetch is tried, and if the bytes have not arrived the caller gets null
		// and must ask again.
		if (this.fileData[groupId][fileId] == null) {
			if (!this.unpackGroup(groupId)) {
				this.loadGroup(groupId);
				if (!this.unpackGroup(groupId)) {
					return null;
				}
			}
		}

		byte[] bytes = ByteCopier.copyOrGetBytes(this.fileData[groupId][fileId], false);
		// With shallowFiles a file can be taken once; a later call unpacks the group again, which
		// needs its packed bytes to still be in entries or fetched again.
		if (this.shallowFiles) {
			this.fileData[groupId][fileId] = null;
		}

		return bytes;
	}

	/**
	 * A file of a group stored enciphered (map location files); keys is the group's XTEA key.
	 */
	public byte[] fetchWithMode(int groupId, int fileId, int[] keys, byte check) {
		if (!this.isValidFile(groupId, fileId)) {
			return null;
		}

		if (this.fileData[groupId][fileId] == null) {
			if (!this.unpackGroup(groupId, keys)) {
				this.loadGroup(groupId);
				if (!this.unpackGroup(groupId, keys)) {
					return null;
				}
			}
		}

		byte[] bytes = ByteCopier.copyOrGetBytes(this.fileData[groupId][fileId], false);
		if (this.shallowFiles) {
			this.fileData[groupId][fileId] = null;
		}

		return bytes;
	}

	/**
	 * XTEA (32 rounds) deciphering of the whole 8-byte blocks in data[start, end), in place.
	 */
	static void decipher(byte[] data, int start, int end, int[] keys) {
		// Only whole 8-byte blocks are deciphered; the 1 to 7 bytes after the last whole block
		// stay as they are.
		int blocks = (end - start) / 8;
		int position = start;

		for (int block = 0; block < blocks; ++block) {
			int v0 = (data[position] & 255) << 24 | (data[position + 1] & 255) << 16 | (data[position + 2] & 255) << 8 | data[position + 3] & 255;
			int v1 = (data[position + 4] & 255) << 24 | (data[position + 5] & 255) << 16 | (data[position + 6] & 255) << 8 | data[position + 7] & 255;
			// Deciphering runs the rounds backwards, so sum starts where 32 enciphering rounds end
			// and steps down by the delta each round.
			int sum = 0x9e3779b9 * 32;

			for (int round = 0; round < 32; ++round) {
				v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + keys[sum >>> 11 & 3];
				sum -= 0x9e3779b9;
				v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + keys[sum & 3];
			}

			data[position] = (byte) (v0 >> 24);
			data[position + 1] = (byte) (v0 >> 16);
			data[position + 2] = (byte) (v0 >> 8);
			data[position + 3] = (byte) v0;
			data[position + 4] = (byte) (v1 >> 24);
			data[position + 5] = (byte) (v1 >> 16);
			data[position + 6] = (byte) (v1 >> 8);
			data[position + 7] = (byte) v1;
			position += 8;
		}
	}

	public byte[] getData(int groupId, int fileId, byte check) {
		return this.getFile(groupId, fileId, check);
	}

	/**
	 * Starts loading the group with this name; true once it is in memory.
	 */
	public boolean request(String groupName, byte check) {
		int groupId = this.getGroupId(groupName, (byte) 1);
		// Only the packed bytes are fetched here; the group is unpacked on its first file read.
		return groupId >= 0 && this.tryLoadGroup(groupId, 0);
	}

	public byte[] getFile(String groupName, String fileName, byte check) {
		int groupId = this.getGroupId(groupName, (byte) 1);
		int fileId = this.getFileId(groupId, fileName, 0);
		return this.getFile(groupId, fileId, (byte) 1);
	}

	/**
	 * For an archive whose groups hold one file each, or that holds a single group: the one file
	 * named by id.
	 */
	public byte[] getFile(int id, int check) {
		if (this.fileData == null) {
			return null;
		}

		// With a single group, the id is taken as a file id; otherwise it is a group id whose
		// group must have exactly one file slot.
		if (this.fileData.length == 1) {
			return this.getFile(0, id, (byte) 1);
		}

		if (id >= 0 && id < this.fileData.length && this.fileData[id] != null && this.fileData[id].length == 1) {
			return this.getFile(id, 0, (byte) 1);
		}

		return null;
	}

	public byte[] takeFile(int groupId, int fileId, byte check) {
		return this.getFile(groupId, fileId, check);
	}

	public byte[] loadGroup(int groupId, int fileId, byte check) {
		return this.getFile(groupId, fileId, check);
	}

	public byte[] loadBytes(int groupId, int fileId, byte check) {
		return this.getFile(groupId, fileId, check);
	}

	public byte[] getFileData(int groupId, int fileId, byte check) {
		return this.getFile(groupId, fileId, check);
	}

	public byte[] readFileAt(int groupId, int fileId, byte check) {
		return this.getFile(groupId, fileId, check);
	}

	public byte[] getFileData(int id, int check) {
		return this.getFile(id, check);
	}

	public byte[] readFile(int id, int check) {
		return this.getFile(id, check);
	}

	public byte[] getGroupData(int id, int check) {
		return this.getFile(id, check);
	}

	/**
	 * True when the file's bytes are in memory or can be unpacked from its group; otherwise starts
	 * fetching the group.
	 */
	public boolean tryLoadFile(int groupId, int fileId, int check) {
		if (!this.isValidFile(groupId, fileId)) {
			return false;
		}

		if (this.fileData[groupId][fileId] != null) {
			return true;
		}

		// Packed bytes in memory count as ready; unpacking waits for getFile.
		if (this.entries[groupId] != null) {
			return true;
		}

		this.loadGroup(groupId);
		// True only if loadGroup filled entries before returning; otherwise the fetch continues
		// and the caller asks again.
		return this.entries[groupId] != null;
	}

	public boolean tryLoadFile(String groupName, String fileName, byte check) {
		int groupId = this.getGroupId(groupName, (byte) 1);
		int fileId = this.getFileId(groupId, fileName, 0);
		return this.tryLoadFile(groupId, fileId, 0);
	}

	public boolean hasFile(String groupName, String fileName, int check) {
		int groupId = this.getGroupId(groupName, (byte) 1);
		// Checks the names only; nothing is loaded.
		return groupId >= 0 && this.getFileId(groupId, fileName, 0) >= 0;
	}

	public boolean tryLoadGroup(int groupId, int check) {
		if (this.entries == null || groupId < 0 || groupId >= this.entries.length) {
			return false;
		}

		if (this.entries[groupId] != null) {
			return true;
		}

		this.loadGroup(groupId);
		return this.entries[groupId] != null;
	}

	public boolean isValidGroup(int groupId, byte check) {
		return this.fileData != null && groupId >= 0 && groupId < this.fileData.length && this.fileData[groupId] != null;
	}

	/**
	 * True when every group's packed bytes are in memory; each missing one is requested.
	 */
	public boolean isFullyLoaded(byte check) {
		if (this.groupIds == null) {
			return false;
		}

		boolean loaded = true;

		// Loops over the listed ids rather than the table, so gaps are never requested, and keeps
		// going after a miss so every missing group is requested in one call.
		for (int i = 0; i < this.groupIds.length; ++i) {
			int group = this.groupIds[i];
			if (this.entries[group] == null) {
				this.loadGroup(group);
				if (this.entries[group] == null) {
					loaded = false;
				}
			}
		}

		return loaded;
	}

	/**
	 * The number of file slots in a group (highest file id plus one), 0 for a missing group.
	 */
	public int getGroupFileCount(int groupId, int check) {
		// Counts slots, not files: a group with file ids 0 and 5 reports 6.
		return this.isValidGroup(groupId, (byte) 1) ? this.fileData[groupId].length : 0;
	}

	/**
	 * The number of group slots (highest group id plus one), 0 before the index is read.
	 */
	public int getGroupCount(int check) {
		return this.entries == null ? 0 : this.entries.length;
	}

	public int getFileCount(int groupId, int check) {
		return this.getGroupFileCount(groupId, check);
	}

	/**
	 * Group id for a name (hashed lower-case), or -1.
	 */
	public int getGroupId(String name, byte check) {
		if (this.groupNameHashes == null || name == null) {
			return -1;
		}

		// Lower-cased before hashing, so that it matches the hashes stored in the index.
		int nameHash = OfferAgeComparator.hash(name.toLowerCase(), 331376374);

		// A linear search in index order; if two names collide, the first listed group wins.
		for (int i = 0; i < this.groupIds.length; ++i) {
			if (this.groupNameHashes[this.groupIds[i]] == nameHash) {
				return this.groupIds[i];
			}
		}

		return -1;
	}

	/**
	 * File id for a name (hashed lower-case) within a group, or -1.
	 */
	public int getFileId(int groupId, String name, int check) {
		if (this.fileNameHashes == null || name == null || groupId < 0 || groupId >= this.fileNameHashes.length
				|| this.fileNameHashes[groupId] == null) {
			return -1;
		}

		int nameHash = OfferAgeComparator.hash(name.toLowerCase(), 331376374);
		int[] hashes = this.fileNameHashes[groupId];

		// The position in the hash table is the file id, because the table is indexed by id.
		for (int i = 0; i < hashes.length; ++i) {
			if (hashes[i] == nameHash) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Resolves a group name, as findEntryIndex and indexOf do.
	 */
	public int getFileId(String name, byte check) {
		return this.getGroupId(name, check);
	}

	public int findEntryIndex(String name, byte check) {
		return this.getGroupId(name, check);
	}

	public int indexOf(String name, byte check) {
		return this.getGroupId(name, check);
	}

	public int getChildId(int groupId, String name, int check) {
		return this.getFileId(groupId, name, check);
	}

	public int findEntryId(int groupId, String name, int check) {
		return this.getFileId(groupId, name, check);
	}

	public int findEntry(int groupId, String name, int check) {
		return this.getFileId(groupId, name, check);
	}

	public abstract int getIndex();

	/**
	 * Starts fetching a group's packed bytes; they may be in entries when it returns.
	 */
	abstract void loadGroup(int groupId);

	abstract void loadGroupChecked(int groupId, byte check);

	abstract void fetchGroup(int groupId);

	abstract void fetchGroupData(int groupId);

	/**
	 * Called once a group has been unpacked: a request for it still queued is dropped.
	 */
	abstract void requestGroup(int groupId, int check);

	abstract void requestGroupRefresh(int groupId);

	abstract void requestGroupPrefetch(int groupId);

	abstract void requestGroupOnce(int groupId);

	abstract void requestGroupSync(int groupId);

	/**
	 * Download progress of a group, 0 to 100.
	 */
	abstract int getGroupPercent(int groupId, int check);

	abstract int getPercentComplete(int groupId);

	abstract int getLoadPercent(int groupId);
}
