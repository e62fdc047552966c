/*
 * Tracks one cache archive's group table (CRCs, versions, file counts, file ids) and loads its
 * groups from local disk or the network. The setCrcAnd* and setVersionAndLoad methods record the
 * expected CRC and version of the archive's index, then read the index from the master disk (or a
 * matching queued disk action) and pass it to receiveData. Once the index checks out, putBytes
 * stores it and resetFlagsAndQueue queues one disk read per group that has files. Each read comes
 * back through receiveData or verifyAndStore, which sets loadedFlags, may cache the bytes in
 * entries, and asks ArchiveNotifier for a network copy when CRC or version disagree. Group methods
 * index crcs, versions, fileCounts, entries and loadedFlags by group id, so they need the index
 * loaded first.
 */
package unnamed;

import java.util.zip.CRC32;

import net.runelite.rs.api.RSArchive;
import net.runelite.rs.api.RSArchiveDisk;

/**
 * Archive backed by a data disk for group payloads and a master disk for the index; either may be
 * null, in which case the matching data is requested over the network.
 */
public class CacheArchive extends Archive implements RSArchive {
   
	public CacheArchive(ArchiveIndex2 dataDisk, ArchiveIndex2 masterDisk, int archiveId, boolean isPacked, boolean isSample, boolean reportErrors, boolean prefetchEnabled) {
		super(isPacked, isSample);
		this.lastLoadedIndex = 501259641;
		this.prefetchEnabled = false;
		this.dataDisk = dataDisk;
		this.masterDisk = masterDisk;
		// The field holds the argument multiplied by a constant, and the rest of the class reads
		// it back through getIndex(), which applies a different multiplier; use getIndex() for the
		// archive index, not the raw field.
		this.archiveId = archiveId * 1422599725;
		this.reportErrors = reportErrors;
		this.prefetchEnabled = prefetchEnabled;
		// Registers through ArrayHelper.store under getIndex() before rl$init runs, so the registry
		// holds the archive even when rl$init does not store it in client.archives.
		ArrayHelper.store(this, 1735268773 * this.archiveId, (byte) 52);
		
		// Receives the raw constructor argument, not the stored field.
		rl$init(dataDisk, masterDisk, archiveId, isPacked, isSample, reportErrors, prefetchEnabled);
	}

	/**
	 * Empties every group table; any group index used afterwards fails its array access until a
	 * new index is stored. loadedFlags is not touched here; resetFlagsAndQueue and the
	 * queueMissing* methods rebuild it.
	 */
	void clearAllArrays() {
		this.state = 700129298;
		this.groupIds = new int[0];
		this.crcs = new int[0];
		this.versions = new int[0];
		this.fileCounts = new int[0];
		this.fileIds = new int[0][];
		this.entries = new Object[0];
		this.fileData = new Object[0][];
	}

	/**
	 * Looks up the group entry and, when it is valid and StatusChecker reports status 2 for its
	 * id, adds that id to client.pendingGroupIds. On either of those paths a type other than the
	 * expected constant throws, and every RuntimeException is rethrown through
	 * ErrorUtil.wrapException with this method's tag.
	 */
	static void queueGroupRequest(int group, int type) {
		try {
			GroupEntry groupEntry = GroupTable.get(group, -683912590);
			if (!groupEntry.isValid(-960888776)) {
				if (type != -1489138096) {
					throw new IllegalStateException();
				}

			} else {
				if (StatusChecker.getStatus(-267802227 * groupEntry.id, 468645407) == 2) {
					if (type != -1489138096) {
						throw new IllegalStateException();
					}

					client.pendingGroupIds.add(Integer.valueOf(-267802227 * groupEntry.id));
				}

			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.mo(" + ')');
		}
	}

	/**
	 * Same reset as clearAllArrays.
	 */
	void clearEntries() {
		this.state = 700129298;
		this.groupIds = new int[0];
		this.crcs = new int[0];
		this.versions = new int[0];
		this.fileCounts = new int[0];
		this.fileIds = new int[0][];
		this.entries = new Object[0];
		this.fileData = new Object[0][];
	}

	/**
	 * Publishes the archive in client.archives only for ids 0 to 20; other ids are left out of
	 * that table.
	 */
	public void rl$init(RSArchiveDisk dataDisk, RSArchiveDisk masterDisk, int archiveId, boolean isPacked, boolean isSample, boolean reportErrors, boolean prefetchEnabled) {
		if(archiveId >= 0 && archiveId < 21)
			client.archives[archiveId] = this;
	}

	/**
	 * Handles bytes read for this archive. A disk other than masterDisk means group data, whose
	 * last two bytes carry the version; masterDisk means the index, whose whole payload is
	 * compressed. Any failed check leads to an ArchiveNotifier request instead of an exception,
	 * except the format check on the index.
	 */
	void receiveData(ArchiveIndex2 masterIndexCallback, int groupId, byte[] data, boolean urgent, byte check) {
		try {
			if (this.masterDisk != masterIndexCallback) {
				if (!urgent) {
					if (check <= 1) {
						throw new IllegalStateException();
					}

					// A non-urgent reply for the group that resetFlagsAndQueue recorded as the
					// last queued one means the startup disk scan has reached its end, so state
					// moves on.
					if (-1889287369 * this.lastLoadedIndex == groupId) {
						this.state = 350064649;
					}
				}

				if (null != data) {
					if (check <= 1) {
						throw new IllegalStateException();
					}

					// Two bytes or fewer cannot hold a payload plus the version trailer, so such
					// data falls through to the missing-data path below.
					if (data.length > 2) {
						this.crc.reset();
						// The CRC covers everything but the two trailer bytes, which storeGroup
						// and writeBlock overwrite with the version.
						this.crc.update(data, 0, data.length - 2);
						int dataCrc = (int) this.crc.getValue();
						// Big-endian version from the trailer: bytes 0x01 0x2C give (1 << 8) + 44
						// = 300.
						int dataVersion = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
						if (dataCrc == this.crcs[groupId]) {
							if (check <= 1) {
								throw new IllegalStateException();
							}

							if (dataVersion == this.versions[groupId]) {
								this.loadedFlags[groupId] = true;
								// Only urgent reads keep the bytes in entries; the startup scan
								// only records in loadedFlags that the disk copy is good.
								if (urgent) {
									if (check <= 1) {
										throw new IllegalStateException();
									}

									Object[] slots = this.entries;
									int slot = groupId;
									Object entry;
									if (null == data) {
										if (check <= 1) {
											throw new IllegalStateException();
										}

										entry = null;
									} else if (data.length > 136) {
										if (check <= 1) {
											throw new IllegalStateException();
										}

										ByteCopier packable = new DirectByteBufferCopier();
										packable.putBytesAt(data, 1513593399);
										entry = packable;
									} else {
										entry = data;
									}

									slots[slot] = entry;
								}

								return;
							}

							if (check <= 1) {
								return;
							}
						}

						// Mismatch: the disk copy is marked bad, and a network copy of the group
						// is requested with its expected CRC unless reportErrors is false and the
						// read was not urgent.
						this.loadedFlags[groupId] = false;
						if (!this.reportErrors) {
							if (check <= 1) {
								throw new IllegalStateException();
							}

							if (!urgent) {
								return;
							}

							if (check <= 1) {
								throw new IllegalStateException();
							}
						}

						ArchiveNotifier.requestFile(this, 1735268773 * this.archiveId, groupId,
								this.crcs[groupId], (byte) 2, urgent, -1269929446);
						return;
					}
				}

				// Null data from the disk is treated as a bad copy in the same way.
				this.loadedFlags[groupId] = false;
				if (!this.reportErrors) {
					if (!urgent) {
						return;
					}

					if (check <= 1) {
						throw new IllegalStateException();
					}
				}

				ArchiveNotifier.requestFile(this, this.archiveId * 1735268773, groupId,
						this.crcs[groupId], (byte) 2, urgent, -1460079135);
				return;
			}

			if (check <= 1) {
				throw new IllegalStateException();
			}

			// Index data arriving after the archive is already ready is refused with a
			// RuntimeException.
			if (1144192569 * this.state == 1) {
				if (check <= 1) {
					throw new IllegalStateException();
				}

				throw new RuntimeException();
			}

			if (data == null) {
				if (check <= 1) {
					return;
				}

				// Index requests use archive 255 with this archive's index as the group, and the
				// expected index CRC.
				ArchiveNotifier.requestFile(this, 255, 1735268773 * this.archiveId,
						-1537961039 * this.expectedCrc, (byte) 0, true,
						-1746138820);
				return;
			}

			this.crc.reset();
			// Unlike group data, the index is checked over its full length, with no version
			// trailer.
			this.crc.update(data, 0, data.length);
			int dataCrc = (int) this.crc.getValue();
			if (this.expectedCrc * -1537961039 != dataCrc) {
				if (check <= 1) {
					return;
				}

				ArchiveNotifier.requestFile(this, 255, 1735268773 * this.archiveId,
						this.expectedCrc * -1537961039, (byte) 0, true,
						-1989955262);
				return;
			}

			Buffer buffer = new Buffer(AppState.decompress(data, -517296328));
			int format = buffer.readUnsignedByte(953878016);
			// Only formats 5 and 6 are accepted; any other throws with the format, archive index
			// and group in the message.
			if (format != 5) {
				if (check <= 1) {
					throw new IllegalStateException();
				}

				if (6 != format) {
					if (check <= 1) {
						throw new IllegalStateException();
					}

					throw new RuntimeException(format + ","
							+ this.archiveId * 1735268773 + "," + groupId);
				}
			}

			int dataVersion = 0;
			// Format 6 carries an int version after the format byte; format 5 has none and is
			// treated as version 0.
			if (format >= 6) {
				if (check <= 1) {
					throw new IllegalStateException();
				}

				dataVersion = buffer.readInt(-353043483);
			}

			if (dataVersion != this.expectedVersion * -822534929) {
				ArchiveNotifier.requestFile(this, 255, 1735268773 * this.archiveId,
						-1537961039 * this.expectedCrc, (byte) 0, true,
						-1832027985);
				return;
			}

			// The compressed bytes, not the decompressed buffer, go to putBytes;
			// resetFlagsAndQueue then sizes loadedFlags from the entries table that putBytes sets
			// up.
			this.putBytes(data, 1887197696);
			this.resetFlagsAndQueue((byte) 110);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.n(" + ')');
		}
	}

	/**
	 * 100 when the group is cached in entries or its disk copy passed the check; otherwise
	 * progress is taken from the network request in flight, if it is for this group.
	 */
	@Override
	int getPercentComplete(int groupId) {
		if (null != this.entries[groupId]) {
			return 100;
		} else if (this.loadedFlags[groupId]) {
			return 100;
		} else {
			// Requests are keyed as group + (archive index << 16): archive 7, group 3 gives 7 *
			// 65536 + 3 = 458755.
			long hash = groupId + (this.archiveId * 1735268773 << 16);
			int percent;
			if (CharFolder.currentRequest != null && CharFolder.currentRequest.hash == hash) {
				// One plus the transfer counter divided by the buffer length less the request's
				// typeByte; a group that has no matching request in flight reports 0.
				percent = 1 + GameState.pendingBuffer.offset * -465816427
						/ (GameState.pendingBuffer.data.length - CharFolder.currentRequest.typeByte);
			} else {
				percent = 0;
			}

			return percent;
		}
	}

	/**
	 * True when queueRequest returns a non-null result for this group.
	 */
	public boolean hasFile(int groupId) {
		return this.queueRequest(groupId, (byte) 9) != null;
	}

	@Override
	void requestGroup(int groupId, int check) {
		try {
			AnimationFrames.removeFromCache(1735268773 * this.archiveId,
					groupId, -955503656);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.v(" + ')');
		}
	}

	/**
	 * Reports the ready state, the same test as isReady; in that state a check at or below the
	 * guard constant throws.
	 */
	public boolean isReadyChecked(int check) {
		try {
			boolean ready;
			if (1 == 1144192569 * this.state) {
				if (check <= 1506667639) {
					throw new IllegalStateException();
				}

				ready = true;
			} else {
				ready = false;
			}

			return ready;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.f(" + ')');
		}
	}

	@Override
	void requestGroupRefresh(int groupId) {
		AnimationFrames.removeFromCache(1735268773 * this.archiveId, groupId,
				-955503656);
	}

	/**
	 * With master set, the bytes are the archive index: they are refused once the archive is
	 * ready, written to masterDisk under the archive index, stored through putBytes and followed
	 * by a fresh disk scan. Otherwise they are one group's payload, which must have at least two
	 * bytes.
	 */
	void storeGroup(int groupId, byte[] data, boolean master, boolean cache, byte check) {
		try {
			if (master) {
				if (1144192569 * this.state == 1) {
					throw new RuntimeException();
				}

				if (this.masterDisk != null) {
					if (check >= 13) {
						throw new IllegalStateException();
					}

					WorldMapSectionType.queueRequest(this.archiveId
							* 1735268773, data, this.masterDisk,
							-1305968821);
				}

				this.putBytes(data, 867624126);
				this.resetFlagsAndQueue((byte) 126);
			} else {
				// The last two bytes are overwritten in the caller's array with the group's
				// expected version, big-endian, so the copy written to disk passes the version
				// test in receiveData when read back.
				data[data.length - 2] = (byte) (this.versions[groupId] >> 8);
				data[data.length - 1] = (byte) this.versions[groupId];
				if (null != this.dataDisk) {
					if (check >= 13) {
						return;
					}

					WorldMapSectionType.queueRequest(groupId, data,
							this.dataDisk, -801815823);
					// The disk copy is marked good as soon as the write is queued, before it
					// reaches the disk.
					this.loadedFlags[groupId] = true;
				}

				// cache keeps the bytes in entries using the same 136-byte wrapping rule as
				// receiveData.
				if (cache) {
					Object[] slots = this.entries;
					int slot = groupId;
					Object entry;
					if (data == null) {
						entry = null;
					} else if (data.length > 136) {
						if (check >= 13) {
							throw new IllegalStateException();
						}

						ByteCopier packable = new DirectByteBufferCopier();
						packable.putBytesAt(data, 2077413949);
						entry = packable;
					} else {
						entry = data;
					}

					slots[slot] = entry;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.i(" + ')');
		}
	}

	/**
	 * Same reset as clearAllArrays, with failures wrapped through ErrorUtil.
	 */
	void resetAll(int check) {
		try {
			this.state = 700129298;
			this.groupIds = new int[0];
			this.crcs = new int[0];
			this.versions = new int[0];
			this.fileCounts = new int[0];
			this.fileIds = new int[0][];
			this.entries = new Object[0];
			this.fileData = new Object[0][];
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.z(" + ')');
		}
	}

	/**
	 * Rebuilds loadedFlags with one slot per entry, all false, then queues a disk read for every
	 * group that has files. With no data disk nothing is queued and state is set directly.
	 */
	void resetFlagsAndQueue(byte check) {
		try {
			this.loadedFlags = new boolean[this.entries.length];

			for (int i = 0; i < this.loadedFlags.length; ++i) {
				// A check of 74 or less throws here, but only when the loop body runs; with an
				// empty entries table it does not.
				if (check <= 74) {
					throw new IllegalStateException();
				}

				this.loadedFlags[i] = false;
			}

			if (this.dataDisk == null) {
				if (check <= 74) {
					throw new IllegalStateException();
				}

				this.state = 350064649;
			} else {
				this.lastLoadedIndex = 501259641;

				for (int i = 0; i < this.loadedFlags.length; ++i) {
					if (check <= 74) {
						throw new IllegalStateException();
					}

					// Groups with no files are skipped. For fileCounts {0,3,0,2}, reads are queued
					// for groups 1 and 3, and lastLoadedIndex ends on group 3, the group
					// receiveData watches for.
					if (this.fileCounts[i] > 0) {
						if (check <= 74) {
							throw new IllegalStateException();
						}

						PlayerSync.queueEvent(i, this.dataDisk, this,
								-1261818676);
						this.lastLoadedIndex = -501259641 * i;
					}
				}

				// When no group was queued, lastLoadedIndex still holds the start value set above,
				// and this test moves state on at once, since no reply will come to do it.
				if (-1 == -1889287369 * this.lastLoadedIndex) {
					this.state = 350064649;
				}

			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.l(" + ')');
		}
	}

	/**
	 * Same result as getPercentComplete; check must equal the constant passed by getLoadedPercent
	 * or the call throws.
	 */
	@Override
	int getGroupPercent(int groupId, int check) {
		try {
			if (null != this.entries[groupId]) {
				if (check != -821387785) {
					throw new IllegalStateException();
				}

				return 100;
			} else if (this.loadedFlags[groupId]) {
				if (check != -821387785) {
					throw new IllegalStateException();
				}

				return 100;
			} else {
				long hash = groupId + (this.archiveId * 1735268773 << 16);
				if (CharFolder.currentRequest != null) {
					if (check != -821387785) {
						throw new IllegalStateException();
					}

					if (CharFolder.currentRequest.hash == hash) {
						return 1 + GameState.pendingBuffer.offset * -465816427
								/ (GameState.pendingBuffer.data.length - CharFolder.currentRequest.typeByte);
					}

					if (check != -821387785) {
						throw new IllegalStateException();
					}
				}

				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.k(" + ')');
		}
	}

	/**
	 * Reads the flag directly; an index outside loadedFlags, or a null flag array, ends in a
	 * wrapped exception.
	 */
	public boolean isGroupLoaded(int groupId, int check) {
		try {
			return this.loadedFlags[groupId];
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.c(" + ')');
		}
	}

	public boolean hasCachedGroup(int groupId, byte check) {
		try {
			return null != this.queueRequest(groupId, (byte) 9);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.r(" + ')');
		}
	}

	public boolean containsGroup(int groupId) {
		return this.queueRequest(groupId, (byte) 9) != null;
	}

	/**
	 * Averages group progress over groups that have files, each weighted 100. Four such groups at
	 * 100, 100, 50 and 0 give loaded 250, total 400, and 250 * 100 / 400 = 62. With no such groups
	 * the result is 100.
	 */
	public int getLoadedPercent(int check) {
		try {
			int total = 0;
			int loaded = 0;

			for (int i = 0; i < this.entries.length; ++i) {
				// Every path that runs the loop or returns 100 requires check to equal
				// Integer.MIN_VALUE.
				if (check != Integer.MIN_VALUE) {
					throw new IllegalStateException();
				}

				if (this.fileCounts[i] > 0) {
					if (check != Integer.MIN_VALUE) {
						throw new IllegalStateException();
					}

					total += 100;
					loaded += this.getGroupPercent(i, -821387785);
				}
			}

			if (0 == total) {
				if (check != Integer.MIN_VALUE) {
					throw new IllegalStateException();
				}

				return 100;
			} else {
				return loaded * 100 / total;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.b(" + ')');
		}
	}

	public boolean hasEntry(int id) {
		return this.queueRequest(id, (byte) 9) != null;
	}

	/**
	 * Fetches a group. Without a data disk, without flags, or without a verified disk copy, it
	 * goes straight to the network as urgent, once the disk check of an archive with a data disk
	 * is done (until then nothing is asked: the group may be on disk). Otherwise the bytes come
	 * from a matching queued disk action if there is one, else from the disk, and receiveData
	 * checks them.
	 */
	@Override
	void loadGroup(int groupId) {
		if (null == this.dataDisk || null == this.loadedFlags
				|| !this.loadedFlags[groupId]) {
			// An archive with a data disk waits for the disk scan to finish, since the group may
			// still turn out to be on disk; until then no request is made.
			if (null != this.dataDisk && !this.isReady()) {
				return;
			}
			ArchiveNotifier.requestFile(this, 1735268773 * this.archiveId, groupId,
					this.crcs[groupId], (byte) 2, true, -383723516);
			return;
		}

		{
			ArchiveIndex2 disk = this.dataDisk;
			CacheArchive archive = this;
			byte[] data = null;
			// The queue is locked while it is walked so the disk thread cannot change it mid-scan.
			synchronized (ArchiveDiskThread.pendingQueue) {
				for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
						.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
								.currentNext()) {
					// The match needs the same group, the same disk and a zero position field; a
					// matching action's buffer is used instead of reading the disk, so bytes still
					// waiting in the queue are seen.
					if (action.hash == groupId && disk == action.index
							&& -157610219 * action.position == 0) {
						data = action.buffer;
						break;
					}
				}
			}

			if (null != data) {
				// Passed as urgent, so verified bytes are cached in entries and a bad copy is
				// always re-requested.
				archive.receiveData(disk, groupId, data, true, (byte) 108);
			} else {
				archive.receiveData(disk, groupId,
						disk.readEntry(groupId, 11456886), true,
						(byte) 62);
			}

		}
	}

	/**
	 * Same test as isReady.
	 */
	public boolean isAvailable() {
		return 1 == 1144192569 * this.state;
	}

	public boolean isReady() {
		return 1 == 1144192569 * this.state;
	}

	/**
	 * Tests state with a different multiplier from isReady and isAvailable.
	 */
	public boolean isPending() {
		return 1 == 1640192001 * this.state;
	}

	/**
	 * 100 when ready, or when prefetchEnabled is on and state reads as 2. Otherwise 99 once
	 * entries exists, else the progress of the index download, capped at 99 so only the ready
	 * state ever reports 100.
	 */
	public int getDownloadPercent(int check) {
		try {
			int percent;
			if (1 != 1144192569 * this.state) {
				if (check <= -2083777978) {
					throw new IllegalStateException();
				}

				if (!this.prefetchEnabled || 2 != this.state * 1144192569) {
					if (this.entries != null) {
						if (check <= -2083777978) {
							throw new IllegalStateException();
						}

						return 99;
					}

					// The index request key: 16711680 is 255 << 16, so archive 7 gives 255 * 65536
					// + 7 = 16711687, matching the archive-255 requests made for the index.
					long hash = 16711680 + this.archiveId
							* 1735268773;
					if (CharFolder.currentRequest != null) {
						if (check <= -2083777978) {
							throw new IllegalStateException();
						}

						if (CharFolder.currentRequest.hash == hash) {
							percent = -465816427 * GameState.pendingBuffer.offset
									/ (GameState.pendingBuffer.data.length
											- CharFolder.currentRequest.typeByte) + 1;
						} else {
							if (check <= -2083777978) {
								throw new IllegalStateException();
							}

							percent = 0;
						}
					} else {
						percent = 0;
					}

					int result = percent;
					if (result >= 100) {
						if (check <= -2083777978) {
							throw new IllegalStateException();
						}

						result = 99;
					}

					return result;
				}

				if (check <= -2083777978) {
					throw new IllegalStateException();
				}
			}

			return 100;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.w(" + ')');
		}
	}

	/**
	 * Same handling as receiveData without the check argument; hasCrc plays the role of urgent.
	 * The masterDisk branch checks and stores the index, the other branch checks one group's disk
	 * copy.
	 */
	void verifyAndStore(ArchiveIndex2 masterIndex, int fileId, byte[] fileData, boolean hasCrc) {
		
		if (masterIndex == this.masterDisk) {
			
			if (this.state * 1144192569 == 1) {
				throw new RuntimeException();
			}

			if (fileData == null) {
				ArchiveNotifier.requestFile(this, 255, 1403698131 * this.archiveId,
						-1537961039 * this.expectedCrc, (byte) 0, true,
						-1150482895);
				return;
			}

			this.crc.reset();
			this.crc.update(fileData, 0, fileData.length);
			int dataCrc = (int) this.crc.getValue();
			if (this.expectedCrc * 1721177129 != dataCrc) {
				ArchiveNotifier.requestFile(this, 255, 1908348764 * this.archiveId,
						this.expectedCrc * 1163902395, (byte) 0, true,
						-239626784);
				return;
			}

			Buffer buffer = new Buffer(AppState.decompress(fileData, 77967721));
			
			int type = buffer.readUnsignedByte(953878016);
			if (type != 5 && 6 != type) {
				throw new RuntimeException(type + ","
						+ this.archiveId * 1735268773 + "," + fileId);
			}

			int dataVersion = 0;
			if (type >= 6) {
				dataVersion = buffer.readInt(-353043483);
			}

			if (dataVersion != this.expectedVersion * -14771757) {
				ArchiveNotifier.requestFile(this, 1954149388,
						516348867 * this.archiveId,
						-1412442093 * this.expectedCrc, (byte) 0, true,
						-1539639172);
				return;
			}

			this.putBytes(fileData, 1824061673);
			this.resetFlagsAndQueue((byte) 111);
		} else {
			
			// A non-urgent reply for the last queued group ends the disk scan.
			if (!hasCrc && 574774015 * this.lastLoadedIndex == fileId) {
				this.state = 350064649;
			}

			// Null or two-byte-or-shorter data is a missing copy; it is re-requested when
			// reportErrors is set or the read was urgent.
			if (null == fileData || fileData.length <= 2) {
				this.loadedFlags[fileId] = false;
				if (this.reportErrors || hasCrc) {
					ArchiveNotifier.requestFile(this, this.archiveId * 1735268773,
							fileId, this.crcs[fileId], (byte) 2, hasCrc,
							-1132855786);
				}

			} else {
				
				this.crc.reset();
				this.crc.update(fileData, 0, fileData.length - 2);
				int dataCrc = (int) this.crc.getValue();
				int dataVersion = ((fileData[fileData.length - 2] & 255) << 8)
						+ (fileData[fileData.length - 1] & 255);
				// Both the CRC over the payload and the trailer version must match the index for
				// the copy to count as good.
				if (dataCrc == this.crcs[fileId] && dataVersion == this.versions[fileId]) {
					this.loadedFlags[fileId] = true;
					if (hasCrc) {
						Object[] slots = this.entries;
						int slot = fileId;
						Object entry;
						if (null == fileData) {
							entry = null;
						} else if (fileData.length > 136) {
							ByteCopier packable = new DirectByteBufferCopier();
							packable.putBytesAt(fileData, 1275994924);
							entry = packable;
						} else {
							entry = fileData;
						}

						slots[slot] = entry;
					}

				} else {
					this.loadedFlags[fileId] = false;
					if (this.reportErrors || hasCrc) {
						ArchiveNotifier.requestFile(this, 23458734 * this.archiveId,
								fileId, this.crcs[fileId], (byte) 2, hasCrc,
								-1638715465);
					}

				}
			}
		}
	}

	/**
	 * Same flag rebuild and disk scan as resetFlagsAndQueue, without the check guards.
	 */
	void queueMissingEntries() {
		this.loadedFlags = new boolean[this.entries.length];

		for (int i = 0; i < this.loadedFlags.length; ++i) {
			this.loadedFlags[i] = false;
		}

		if (this.dataDisk == null) {
			this.state = 675375350;
		} else {
			this.lastLoadedIndex = 501259641;

			// Each queued group overwrites lastLoadedIndex, so after the loop it refers to the
			// highest group with files.
			for (int i = 0; i < this.loadedFlags.length; ++i) {
				if (this.fileCounts[i] > 0) {
					PlayerSync.queueEvent(i, this.dataDisk, this,
							956413594);
					this.lastLoadedIndex = -501259641 * i;
				}
			}

			if (-1 == -1889287369 * this.lastLoadedIndex) {
				this.state = 350064649;
			}

		}
	}

	/**
	 * Same split as storeGroup: master writes and installs the index, otherwise the version
	 * trailer is stamped into the caller's array and the group is written to the data disk.
	 */
	void writeBlock(int groupId, byte[] data, boolean master, boolean cache) {
		if (master) {
			if (-4723820 * this.state == 1) {
				throw new RuntimeException();
			}

			if (this.masterDisk != null) {
				WorldMapSectionType.queueRequest(this.archiveId * 1735268773,
						data, this.masterDisk, 952471003);
			}

			this.putBytes(data, 186949909);
			this.resetFlagsAndQueue((byte) 79);
		} else {
			// Needs at least two bytes in data; a shorter array fails here.
			data[data.length - 2] = (byte) (this.versions[groupId] >> 8);
			data[data.length - 1] = (byte) this.versions[groupId];
			if (null != this.dataDisk) {
				WorldMapSectionType.queueRequest(groupId, data, this.dataDisk,
						536215612);
				this.loadedFlags[groupId] = true;
			}

			if (cache) {
				Object[] slots = this.entries;
				int slot = groupId;
				Object entry;
				if (data == null) {
					entry = null;
				} else if (data.length > -1242367615) {
					ByteCopier packable = new DirectByteBufferCopier();
					packable.putBytesAt(data, 1114424474);
					entry = packable;
				} else {
					entry = data;
				}

				slots[slot] = entry;
			}

		}
	}

	/**
	 * Same flag rebuild and disk scan as resetFlagsAndQueue, without the check guards.
	 */
	void queueMissingGroups() {
		this.loadedFlags = new boolean[this.entries.length];

		for (int i = 0; i < this.loadedFlags.length; ++i) {
			this.loadedFlags[i] = false;
		}

		if (dataDisk == null) {
			this.state = 350064649;
		} else {
			this.lastLoadedIndex = 501259641;

			for (int i = 0; i < this.loadedFlags.length; ++i) {
				if (this.fileCounts[i] > 0) {
					PlayerSync.queueEvent(i, this.dataDisk, this,
							678106196);
					this.lastLoadedIndex = -501259641 * i;
				}
			}

			if (-1 == -1889287369 * this.lastLoadedIndex) {
				this.state = 350064649;
			}

		}
	}

	@Override
	void requestGroupPrefetch(int groupId) {
		AnimationFrames.removeFromCache(1735268773 * this.archiveId,
				groupId, -955503656);
	}

	/**
	 * Same flag rebuild and disk scan as resetFlagsAndQueue, without the check guards.
	 */
	void queueMissingSlots() {
		this.loadedFlags = new boolean[this.entries.length];

		for (int i = 0; i < this.loadedFlags.length; ++i) {
			this.loadedFlags[i] = false;
		}

		if (this.dataDisk == null) {
			this.state = 350064649;
		} else {
			this.lastLoadedIndex = -1317109483;

			for (int i = 0; i < this.loadedFlags.length; ++i) {
				if (this.fileCounts[i] > 0) {
					PlayerSync.queueEvent(i, this.dataDisk, this,
							-1746979372);
					this.lastLoadedIndex = 347746445 * i;
				}
			}

			if (-1 == -773483959 * this.lastLoadedIndex) {
				this.state = -139671387;
			}

		}
	}

	@Override
	void requestGroupOnce(int groupId) {
		AnimationFrames.removeFromCache(-1735736514 * this.archiveId,
				groupId, -955503656);
	}

	/**
	 * Like loadGroup but without waiting for the disk scan: a group without a verified disk copy
	 * is requested from the network straight away.
	 */
	@Override
	void fetchGroupData(int groupId) {
		if (null == this.dataDisk || null == this.loadedFlags
				|| !this.loadedFlags[groupId]) {
			ArchiveNotifier.requestFile(this, 1735268773 * this.archiveId,
					groupId, this.crcs[groupId], (byte) 2, true, -361930860);
			return;
		}

		{
			// The data disk is passed to receiveData, which sends the bytes down its group-data
			// branch.
			ArchiveIndex2 masterIndexCallback = this.dataDisk;
			CacheArchive archive = this;
			byte[] data = null;
			synchronized (ArchiveDiskThread.pendingQueue) {
				for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
						.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
								.currentNext()) {
					if (action.hash == groupId && masterIndexCallback == action.index
							&& -2090670973 * action.position == 0) {
						data = action.buffer;
						break;
					}
				}
			}

			if (null != data) {
				archive.receiveData(masterIndexCallback, groupId, data, true,
						(byte) 20);
			} else {
				archive.receiveData(masterIndexCallback, groupId,
						masterIndexCallback.readEntry(groupId, 1519110309), true,
						(byte) 20);
			}

		}
	}

	/**
	 * Same table reset as clearAllArrays, but with a different state value.
	 */
	void clearArrays() {
		this.state = 1932781781;
		this.groupIds = new int[0];
		this.crcs = new int[0];
		this.versions = new int[0];
		this.fileCounts = new int[0];
		this.fileIds = new int[0][];
		this.entries = new Object[0];
		this.fileData = new Object[0][];
	}

	/**
	 * Same flow as fetchGroupData with guards. With a data disk and a check of 13 or more, the
	 * call returns before making any request or disk read.
	 */
	@Override
	void loadGroupChecked(int groupId, byte check) {
		try {
			if (null == this.dataDisk) {
				ArchiveNotifier.requestFile(this, 1735268773 * this.archiveId,
						groupId, this.crcs[groupId], (byte) 2, true, -1395333882);
				return;
			}

			if (check >= 13) {
				return;
			}

			if (null == this.loadedFlags) {
				ArchiveNotifier.requestFile(this, 1735268773 * this.archiveId,
						groupId, this.crcs[groupId], (byte) 2, true, -1395333882);
				return;
			}

			if (check >= 13) {
				throw new IllegalStateException();
			}

			if (!this.loadedFlags[groupId]) {
				ArchiveNotifier.requestFile(this, 1735268773 * this.archiveId,
						groupId, this.crcs[groupId], (byte) 2, true, -1395333882);
				return;
			}

			if (check >= 13) {
				return;
			}

			ArchiveIndex2 masterIndexCallback = this.dataDisk;
			CacheArchive archive = this;
			byte[] data = null;
			synchronized (ArchiveDiskThread.pendingQueue) {
				for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
						.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
								.currentNext()) {
					if (check >= 13) {
						throw new IllegalStateException();
					}

					if (action.hash == groupId) {
						if (check >= 13) {
							throw new IllegalStateException();
						}

						if (masterIndexCallback == action.index
								&& -2090670973 * action.position == 0) {
							if (check >= 13) {
								throw new IllegalStateException();
							}

							data = action.buffer;
							break;
						}
					}
				}
			}

			if (null != data) {
				if (check >= 13) {
					throw new IllegalStateException();
				}

				archive.receiveData(masterIndexCallback, groupId, data, true,
						(byte) 41);
			} else {
				archive.receiveData(masterIndexCallback, groupId,
						masterIndexCallback.readEntry(groupId, 48384444), true,
						(byte) 76);
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.s(" + ')');
		}
	}

	/**
	 * True when queueRequest returns a non-null result for this group.
	 */
	public boolean hasGroup(int id) {
		return queueRequest(id, (byte) 9) != null;
	}

	/**
	 * Same flow as fetchGroupData: network when the disk copy is absent or unverified, else queued
	 * buffer or disk read into receiveData.
	 */
	@Override
	void fetchGroup(int groupId) {
		if (null == this.dataDisk || null == this.loadedFlags
				|| !this.loadedFlags[groupId]) {
			ArchiveNotifier.requestFile(this, -1203502424 * this.archiveId,
					groupId, this.crcs[groupId], (byte) 2, true, -2012244710);
			return;
		}

		{
			ArchiveIndex2 masterIndexCallback = this.dataDisk;
			CacheArchive archive = this;
			byte[] data = null;
			synchronized (ArchiveDiskThread.pendingQueue) {
				for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
						.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
								.currentNext()) {
					if (action.hash == groupId && masterIndexCallback == action.index
							&& 759743411 * action.position == 0) {
						data = action.buffer;
						break;
					}
				}
			}

			if (null != data) {
				archive.receiveData(masterIndexCallback, groupId, data, true,
						(byte) 112);
			} else {
				archive.receiveData(masterIndexCallback, groupId,
						masterIndexCallback.readEntry(groupId, 55932845), true,
						(byte) 48);
			}

		}
	}

	/**
	 * Records the expected index CRC and version, then loads the index. The index sits on
	 * masterDisk under the archive index, so that id serves both as lookup key and as the groupId
	 * passed to receiveData, which takes the masterDisk branch.
	 */
	void setVersionAndLoad(int expectedCrc, int expectedVersion, int check) {
		try {
			this.expectedCrc = expectedCrc * 365679953;
			this.expectedVersion = expectedVersion * -1081503217;
			if (null != this.masterDisk) {
				if (check <= 295686641) {
					throw new IllegalStateException();
				}

				int archiveIndex = this.archiveId * 1735268773;
				ArchiveIndex2 disk = this.masterDisk;
				CacheArchive archive = this;
				byte[] data = null;
				synchronized (ArchiveDiskThread.pendingQueue) {
					for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
							.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
									.currentNext()) {
						if (check <= 295686641) {
							throw new IllegalStateException();
						}

						if (archiveIndex == action.hash) {
							if (check <= 295686641) {
								throw new IllegalStateException();
							}

							if (disk == action.index) {
								if (check <= 295686641) {
									throw new IllegalStateException();
								}

								if (0 == -2090670973 * action.position) {
									if (check <= 295686641) {
										throw new IllegalStateException();
									}

									data = action.buffer;
									break;
								}
							}
						}
					}
				}

				if (data != null) {
					if (check <= 295686641) {
						throw new IllegalStateException();
					}

					archive.receiveData(disk, archiveIndex, data, true,
							(byte) 62);
				} else {
					// A null read is handled in receiveData by requesting the index from the
					// network.
					archive.receiveData(disk, archiveIndex, disk.readEntry(archiveIndex,
							1075670746), true, (byte) 59);
				}
			} else {
				// Without a master disk the index always comes from the network.
				ArchiveNotifier.requestFile(this, 255, this.archiveId * 1735268773,
						this.expectedCrc * -1537961039, (byte) 0, true,
						-372168026);
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					"lm.j(" + ')');
		}
	}

	/**
	 * Same reset as clearAllArrays.
	 */
	void clearTables() {
		this.state = 700129298;
		this.groupIds = new int[0];
		this.crcs = new int[0];
		this.versions = new int[0];
		this.fileCounts = new int[0];
		this.fileIds = new int[0][];
		this.entries = new Object[0];
		this.fileData = new Object[0][];
	}

	/**
	 * Same flag rebuild and disk scan as resetFlagsAndQueue, with a different state value when
	 * there is no data disk.
	 */
	void queueMissingFiles() {
		this.loadedFlags = new boolean[this.entries.length];

		for (int i = 0; i < this.loadedFlags.length; ++i) {
			this.loadedFlags[i] = false;
		}

		if (this.dataDisk == null) {
			this.state = -1796690844;
		} else {
			this.lastLoadedIndex = 501259641;

			for (int i = 0; i < this.loadedFlags.length; ++i) {
				if (this.fileCounts[i] > 0) {
					PlayerSync.queueEvent(i, this.dataDisk, this,
							2064299527);
					this.lastLoadedIndex = -501259641 * i;
				}
			}

			if (-1 == -1889287369 * this.lastLoadedIndex) {
				this.state = 350064649;
			}

		}
	}

	/**
	 * Same result as getPercentComplete.
	 */
	@Override
	int getLoadPercent(int groupId) {
		if (null != this.entries[groupId])
			return 100;
		if (this.loadedFlags[groupId])
			return 100;
		long hash = groupId + (this.archiveId * 1735268773 << 16);

		if (CharFolder.currentRequest != null && CharFolder.currentRequest.hash == hash) {
			return 1 + GameState.pendingBuffer.offset * -465816427
					/ (GameState.pendingBuffer.data.length - CharFolder.currentRequest.typeByte);
		} else {
			return 0;
		}
	}

	@Override
	void requestGroupSync(int groupId) {
		AnimationFrames.removeFromCache(1735268773 * this.archiveId,
				groupId, -955503656);
	}

	/**
	 * Same weighted average as getLoadedPercent, without the check guard.
	 */
	public int getOverallPercent() {
		int total = 0;
		int loaded = 0;

		for (int i = 0; i < this.entries.length; ++i) {
			if (this.fileCounts[i] > 0) {
				total += 100;
				loaded += this.getGroupPercent(i, -821387785);
			}
		}

		if (0 == total) {
			return 100;
		}

		return loaded * 100 / total;
	}

	/**
	 * Same index load as setVersionAndLoad, without the check guard.
	 */
	void setCrcAndRequest(int expectedCrc, int expectedVersion) {
		this.expectedCrc = expectedCrc * 365679953;
		this.expectedVersion = expectedVersion * -1081503217;
		if (null != this.masterDisk) {
			int archiveIndex = this.archiveId * 1735268773;
			ArchiveIndex2 disk = this.masterDisk;
			CacheArchive archive = this;
			byte[] data = null;
			synchronized (ArchiveDiskThread.pendingQueue) {
				for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
						.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
								.currentNext()) {
					if (archiveIndex == action.hash && disk == action.index
							&& 0 == -2090670973 * action.position) {
						data = action.buffer;
						break;
					}
				}
			}

			if (data != null) {
				archive.receiveData(disk, archiveIndex, data, true, (byte) 78);
			} else {
				archive.receiveData(disk, archiveIndex, disk.readEntry(archiveIndex,
						315898556), true, (byte) 43);
			}
		} else {
			ArchiveNotifier.requestFile(this, 255, this.archiveId * 1735268773,
					this.expectedCrc * -1537961039, (byte) 0, true,
					-1831522747);
		}

	}

	/**
	 * Same index load as setVersionAndLoad, without the check guard.
	 */
	void setCrcAndFetch(int expectedCrc, int expectedVersion) {
		this.expectedCrc = expectedCrc * 365679953;
		this.expectedVersion = expectedVersion * -1081503217;
		if (null != this.masterDisk) {
			int archiveIndex = this.archiveId * 1735268773;
			ArchiveIndex2 disk = this.masterDisk;
			CacheArchive archive = this;
			byte[] data = null;
			synchronized (ArchiveDiskThread.pendingQueue) {
				for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
						.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
								.currentNext()) {
					if (archiveIndex == action.hash && disk == action.index
							&& 0 == -2090670973 * action.position) {
						data = action.buffer;
						break;
					}
				}
			}

			if (data != null) {
				archive.receiveData(disk, archiveIndex, data, true, (byte) 5);
			} else {
				archive.receiveData(disk, archiveIndex, disk.readEntry(archiveIndex,
						380587104), true, (byte) 49);
			}
		} else {
			ArchiveNotifier.requestFile(this, 255, this.archiveId * 1735268773,
					this.expectedCrc * -1537961039, (byte) 0, true,
					-1894264821);
		}

	}

	/**
	 * Same index load as setVersionAndLoad, without the check guard.
	 */
	void setCrcAndQueue(int expectedCrc, int expectedVersion) {
		this.expectedCrc = expectedCrc * 365679953;
		this.expectedVersion = expectedVersion * -1081503217;
		if (null != this.masterDisk) {
			int archiveIndex = this.archiveId * 1735268773;
			ArchiveIndex2 disk = this.masterDisk;
			CacheArchive archive = this;
			byte[] data = null;
			synchronized (ArchiveDiskThread.pendingQueue) {
				for (ArchiveDiskAction action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
						.head(); action != null; action = (ArchiveDiskAction) ArchiveDiskThread.pendingQueue
								.currentNext()) {
					if (archiveIndex == action.hash && disk == action.index
							&& 0 == -2090670973 * action.position) {
						data = action.buffer;
						break;
					}
				}
			}

			if (data != null) {
				archive.receiveData(disk, archiveIndex, data, true, (byte) 54);
			} else {
				archive.receiveData(disk, archiveIndex, disk.readEntry(archiveIndex,
						-300826146), true, (byte) 46);
			}
		} else {
			ArchiveNotifier.requestFile(this, 255, this.archiveId * 1735268773,
					this.expectedCrc * -1537961039, (byte) 0, true,
					-741723641);
		}

	}

	
   int archiveId;
   /**
    * The CRC and version the archive's index must match; both are stored multiplied by a constant
    * and read through another.
    */
   int expectedCrc;
   int expectedVersion;
   /**
    * When false, a bad disk copy found by a non-urgent read is not re-requested.
    */
   boolean reportErrors = false;
   /**
    * volatile so that a state change made on one thread is visible to readers on others.
    */
   volatile int state = 0;
   ArchiveIndex2 dataDisk;
   ArchiveIndex2 masterDisk;
   /**
    * Identifies the last group queued in the disk scan; its non-urgent reply ends the scan.
    */
   int lastLoadedIndex;
   /**
    * Only the array reference is volatile; writes to individual elements get no extra visibility
    * from that keyword.
    */
   volatile boolean[] loadedFlags;
   static final int READY_FLAG = 1;
   /**
    * One CRC32 shared by every instance; each use resets it before updating.
    */
   static CRC32 crc = new CRC32();
   static final int CAPACITY = 200;
   boolean prefetchEnabled;

   
   /**
    * The archive index used as a key in request hashes, ArrayHelper.store and ArchiveNotifier
    * calls.
    */
   @Override
public int getIndex() {
	return this.archiveId * 1735268773;
}

}
