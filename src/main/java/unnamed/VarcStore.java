/*
 * Keeps client variables by numeric id in one map holding Integer or String values, with a per-id
 * persist flag taken from config definitions at construction, and saves the persistent ones to a
 * preferences file. The constructor sizes the flag and legacy string arrays from the config
 * archive, then loads the file. Int setters mark the store dirty only for persistent ids, and the
 * save methods clear that flag and stamp the save time. The auto-save checks write only when the
 * store is dirty and the last save is at least 60000 server-time units old, and the readers accept
 * file versions 0 to 2 and keep only entries whose id is flagged persistent.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSVarcs;

@Deprecated
public class VarcStore implements RSVarcs {

	/**
	 * Raw map from Integer id to an Integer or String value; ints and strings share one key space,
	 * so a string stored under an id replaces its int and the int getters then return -1.
	 */
	Map varcs;
	/**
	 * Indexed by variable id, with its length taken from the number of int definitions; every int
	 * setter and every loaded entry indexes it, so an id at or past that length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	boolean[] persistFlags;
	/**
	 * Legacy string slots kept apart from varcs; no method here writes them to the file or reads
	 * them from it.
	 */
	String[] stringVarcs;
	/**
	 * Set only by int writes to persistent ids; cleared by a completed load and by every save.
	 */
	boolean dirty = false;
	/**
	 * Stored as the server time multiplied by a constant, and read back in the auto-save checks
	 * after multiplying by a different constant.
	 */
	long lastSaveTime;
	/**
	 * Matches the version byte the save methods write and the highest version the readers accept.
	 */
	static final int FORMAT_VERSION = 2;
	/**
	 * Same text as the key literal that every file opener passes to openPreferences.
	 */
	static final String FILE_KEY = "2";

	/**
	 * The flag and string arrays must exist before the load at the end, because the readers index
	 * persistFlags for every entry they decode.
	 */
	VarcStore() {
		int varcCount = ArchiveHolder.configArchive.getGroupFileCount(19, -976119682);
		this.varcs = new HashMap();
		this.persistFlags = new boolean[varcCount];

		for (int id = 0; id < varcCount; ++id) {
			VarcIntDecoder cached = (VarcIntDecoder) VarcIntDecoder.cache.get(id);

			VarcIntDecoder definition;
			if (null != cached) {
				definition = cached;
			} else {
				// A null file leaves the definition at its defaults, and that default is still
				// cached under this id, so later lookups skip the archive.
				byte[] data = VarcIntDecoder.archive.getFile(19, id, (byte) 1);
				VarcIntDecoder loaded = new VarcIntDecoder();
				if (data != null) {
					loaded.readEntries(new Buffer(data), 865098803);
				}

				VarcIntDecoder.cache.put(loaded, id);
				definition = loaded;
			}
			boolean persistFlag = definition.complete;
			persistFlags[id] = persistFlag;
		}

		int stringCount = 0;
		// When group 15 is absent, the legacy array is empty and any legacy string access throws
		// ArrayIndexOutOfBoundsException.
		if (ArchiveHolder.configArchive.isValidGroup(15, (byte) 124)) {
			stringCount = ArchiveHolder.configArchive.getGroupFileCount(15, -277452390);
		}
		stringVarcs = new String[stringCount];
		// The argument is below -538010779, so none of loadVarcsChecked's guard checks fire and
		// the file is decoded normally.
		this.loadVarcsChecked(-927723462);
	}

	/**
	 * A non-persistent id stays in memory until clearNonPersistent removes it; an id outside
	 * persistFlags is put into the map before the flag lookup throws.
	 */
	void assignInt(int id, int value) {
		varcs.put(id, value);
		if (persistFlags[id]) {
			dirty = true;
		}

	}

	/**
	 * Reads the whole preferences file, then decodes it. The labeled blocks choose the exit: an
	 * empty file or an unknown version closes the file and returns with dirty untouched, while a
	 * full decode or any Exception partway through falls through to clear dirty, keeping the
	 * entries already put.
	 */
	void readFromFile() {
		CacheFile file = this.openFile(false, -708042257);

		noData: {
			badVersion: {
				closed: {
					try {
						byte[] data = new byte[(int) file.lengthChecked((byte) -29)];

						int read;
						// readInto may return fewer bytes than requested, so the loop advances by
						// each count until the array is full; -1 before then becomes an
						// EOFException, handled like any other decode failure.
						for (int pos = 0; pos < data.length; pos += read) {
							read = file.readInto(data, pos, data.length - pos, -2117704837);
							if (-1 == read) {
								throw new EOFException();
							}
						}

						Buffer buffer = new Buffer(data);
						// With fewer than one unread byte there is no version to read, so an empty
						// file is treated as having no saved data.
						if (buffer.data.length - 532686032 * buffer.offset < 1) {
							break noData;
						}

						int version = buffer.readByte(953878016);
						if (version < 0 || version > 2) {
							break badVersion;
						}

						// Version 2 records are an id short, a type byte, then a value read by the
						// matching ValueType2; the value is read even for non-persistent ids so
						// the buffer stays aligned for the next record.
						if (version >= 2) {
							int count = buffer.readShort(1664493549);

							for (int i = 0; i < count; ++i) {
								int id = buffer.readShort(1243344682);
								int typeId = buffer.readByte(953878016);
								Object value = ((ValueType2) MathUtil.findMatching(ValueType2.values((short) -2076), typeId, 1648962531)).readValueAt(buffer, 1161896840);
								if (persistFlags[id]) {
									varcs.put(id, value);
								}
							}
						} else {
							// Versions 0 and 1 hold a block of id and four-byte int pairs followed
							// by a block of id and string pairs.
							int count = buffer.readShort(543573789);

							for (int i = 0; i < count; ++i) {
								int id = buffer.readShort(687243693);
								int value = buffer.readInt(-353043483);
								if (persistFlags[id]) {
									varcs.put(id, value);
								}
							}

							int stringCount = buffer.readShort(275198790);

							// legacy string entries are read and dropped
							for (int i = 0; i < stringCount; ++i) {
								buffer.readShort(1039208332);
								buffer.readString(1266532867);
							}
						}
					} catch (Exception e) {
						// Any Exception, including an id past persistFlags, closes the file and
						// jumps past the normal close, still reaching the dirty reset.
						try {
							file.closeChecked(-176095519);
							break closed;
						} catch (Exception e1) {
							break closed;
						}
					} catch (Throwable t) {
						// Errors that are not Exceptions close the file and propagate, skipping
						// the dirty reset.
						try {
							file.closeChecked(-634322415);
						} catch (Exception e1) {
						}
						throw t;
					}
					try {
						file.closeChecked(-907729380);
					} catch (Exception e) {
					}
				}
				// Reached after a full decode or a handled Exception, so a partly read file still
				// counts as loaded.
				dirty = false;
				return;
			}
			// Unknown version: the file is closed and dirty keeps its value.
			try {
				file.closeChecked(131522425);
			} catch (Exception e) {
			}
			return;
		}
		// Empty file: the file is closed and dirty keeps its value.
		try {
			file.closeChecked(638066178);
		} catch (Exception e) {
		}
	}

	/**
	 * Only the index goes into the posted event; the value argument is not passed on.
	 */
	public void onVarCIntChanged(int index, int value) {
		((RSClient) ClientHolder.client).getCallbacks().post(new VarClientIntChanged(index));
	}

	public void onVarCStrChanged(int index, String value) {
		((RSClient) ClientHolder.client).getCallbacks().post(new VarClientStrChanged(index));
	}
	@Override
	public Map getVarcMap() {
		return varcs;
	}

	/**
	 * Makes two passes over varcs: the first sums the exact buffer size and counts persistent
	 * entries, and the second writes them. For example, two persistent ints give 3 + 7 + 7 = 17
	 * bytes, where 3 is the version byte plus the count short and each 7 is an id short, a type
	 * byte and an int.
	 */
	void writeToFile() {
		CacheFile file = this.openFile(true, -1345388834);

		closed: {
			try {
				int size = 3;
				int count = 0;

				for (Map.Entry entry : (Set<Map.Entry>) this.varcs.entrySet()) {
					int id = (Integer) entry.getKey();
					// Non-persistent ids are skipped in both passes, so the count written matches
					// the records that follow.
					if (persistFlags[id]) {
						Object value = entry.getValue();
						size += 3;
						if (value instanceof Integer) {
							size += 4;
						} else if (value instanceof String) {
							// A string adds whatever ScriptCache.encodedLength reports on top of
							// its 3 bytes of id and type.
							size += ScriptCache.encodedLength((String) value, (byte) 2);
						}
						++count;
					}
				}

				Buffer buffer = new Buffer(size);
				buffer.writeByte(2, (short) -8420);
				buffer.writeShort(count, (byte) 90);

				for (Map.Entry entry : (Set<Map.Entry>) this.varcs.entrySet()) {
					int id = (Integer) entry.getKey();
					if (persistFlags[id]) {
						buffer.writeShort(id, (byte) 66);
						Object value = entry.getValue();
						// The type byte comes from the first lookup; the second lookup supplies
						// the writer for the value.
						buffer.writeByte(ValueType2.findTypeChecked(value.getClass(), (byte) 111).typeId * -674178869, (short) 12318);
						ValueType2 type = ValueType2.findTypeChecked(value.getClass(), (byte) 65);
						if (null == type) {
							throw new IllegalArgumentException();
						}

						type.decoder.writeTyped(value, buffer, (byte) -107);
					}
				}

				// Writes only the bytes the buffer has filled, starting at offset zero.
				file.writeWrapped(buffer.data, 0, -612074329 * buffer.offset, -85717965);
			} catch (Exception e) {
				// An Exception while sizing or writing closes the file and still falls through to
				// the dirty reset and the timestamp.
				try {
					file.closeChecked(-887930535);
					break closed;
				} catch (Exception e1) {
					break closed;
				}
			} catch (Throwable t) {
				try {
					file.closeChecked(-943014699);
				} catch (Exception e1) {
				}
				throw t;
			}
			try {
				file.closeChecked(-947773917);
			} catch (Exception e) {
			}
		}

		// Reached on success and after a handled Exception, so either way the next auto-save waits
		// a full interval.
		dirty = false;
		lastSaveTime = -9184252638461953917L * TextureLoader.getServerTime(-1867500284);
	}

	@Deprecated
	void setLegacyStringAlt(int id, String value) {
		stringVarcs[id] = value;
	}

	/**
	 * An absent id and an id holding an Integer both yield the empty string.
	 */
	String peekString(int id) {
		Object value = varcs.get(id);
		if (value instanceof String) {
			return (String) value;
		} else {
			return "";
		}
	}

	@Deprecated
	String getLegacyStringAlt(int id) {
		return stringVarcs[id];
	}

	/**
	 * When guard is above 1869714183, this drops the same entries as clearNonPersistent; a guard
	 * at or below that value throws IllegalStateException from the first loop iteration that runs.
	 */
	void resetVarcs(int guard) {
		try {
			for (int id = 0; id < persistFlags.length; ++id) {
				if (guard <= 1869714183) {
					throw new IllegalStateException();
				}

				if (!persistFlags[id]) {
					if (guard <= 1869714183) {
						throw new IllegalStateException();
					}

					varcs.remove(id);
				}
			}

			for (int id = 0; id < stringVarcs.length; ++id) {
				if (guard <= 1869714183) {
					throw new IllegalStateException();
				}

				stringVarcs[id] = null;
			}
		} catch (RuntimeException e) {
			// RuntimeExceptions are rethrown through ErrorUtil.wrapException with a tag string;
			// the other guarded methods follow the same pattern.
			throw ErrorUtil.wrapException(e, "dw.i(" + ')');
		}
	}

	/**
	 * Drops non-persistent ids below persistFlags.length and empties every legacy slot; persistent
	 * values and dirty are left as they are, so no save is triggered.
	 */
	void clearNonPersistent() {
		for (int id = 0; id < persistFlags.length; ++id) {
			if (!persistFlags[id]) {
				varcs.remove(id);
			}
		}

		for (int id = 0; id < stringVarcs.length; ++id) {
			stringVarcs[id] = null;
		}

	}

	/**
	 * String writes never set dirty, even for persistent ids, so they reach the file only when a
	 * save runs for another reason.
	 */
	void storeString(int id, String value) {
		varcs.put(id, value);
	}

	boolean isModified() {
		return this.dirty;
	}

	@Deprecated
	void setLegacyString(int id, String value, int pad) {
		try {
			stringVarcs[id] = value;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.z(" + ')');
		}
	}

	/**
	 * Decodes the file the same way as readFromFile: the whole file is read, versions 0 to 2 are
	 * accepted, only persistent ids are kept, and dirty is cleared unless the file is empty or its
	 * version is unknown.
	 */
	void loadVarcs() {
		CacheFile file = this.openFile(false, 614615202);

		noData: {
			badVersion: {
				closed: {
					try {
						byte[] data = new byte[(int) file.lengthChecked((byte) -107)];

						int read;
						for (int pos = 0; pos < data.length; pos += read) {
							read = file.readInto(data, pos, data.length - pos, 470208478);
							if (-1 == read) {
								throw new EOFException();
							}
						}

						Buffer buffer = new Buffer(data);
						if (buffer.data.length - -612074329 * buffer.offset < 1) {
							break noData;
						}

						int version = buffer.readByte(953878016);
						if (version < 0 || version > 2) {
							break badVersion;
						}

						if (version >= 2) {
							int count = buffer.readShort(108140231);

							for (int i = 0; i < count; ++i) {
								int id = buffer.readShort(1014077281);
								int typeId = buffer.readByte(953878016);
								Object value = ((ValueType2) MathUtil.findMatching(ValueType2.values((short) 20201), typeId, 1208979800)).readValueAt(buffer, 843712870);
								if (persistFlags[id]) {
									varcs.put(id, value);
								}
							}
						} else {
							int count = buffer.readShort(782464289);

							for (int i = 0; i < count; ++i) {
								int id = buffer.readShort(298444800);
								int value = buffer.readInt(-353043483);
								if (persistFlags[id]) {
									varcs.put(id, value);
								}
							}

							int stringCount = buffer.readShort(1718769480);

							// legacy string entries are read and dropped
							for (int i = 0; i < stringCount; ++i) {
								buffer.readShort(1190638337);
								buffer.readString(1495310173);
							}
						}
					} catch (Exception e) {
						try {
							file.closeChecked(-1503580302);
							break closed;
						} catch (Exception e1) {
							break closed;
						}
					} catch (Throwable t) {
						try {
							file.closeChecked(-246376857);
						} catch (Exception e1) {
						}
						throw t;
					}
					try {
						file.closeChecked(245235758);
					} catch (Exception e) {
					}
				}
				dirty = false;
				return;
			}
			try {
				file.closeChecked(-602295235);
			} catch (Exception e) {
			}
			return;
		}
		try {
			file.closeChecked(-767070985);
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike storeString it posts a change event, but it also leaves dirty alone.
	 */
	void setStringVarc(int id, String value, int flag) {
		try {
			varcs.put(id, value);
			onVarCStrChanged(id, value);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.v(" + ')');
		}
	}

	/**
	 * Saves only when the store is dirty and the recorded time is below the server time less
	 * 60000; for example, at server time 100000 a save is due once the recorded time is below
	 * 40000. A guard of 1152146131 or more throws IllegalStateException once dirty is set.
	 */
	void autoSaveIfDue(int guard) {
		try {
			if (dirty) {
				if (guard >= 1152146131) {
					throw new IllegalStateException();
				}

				if (lastSaveTime * -9023487979530086869L < TextureLoader.getServerTime(-1867500284) - 60000L) {
					if (guard >= 1152146131) {
						throw new IllegalStateException();
					}

					// 114 is above save's guard limit of 1, so its checks do not fire.
					save((byte) 114);
				}
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.c(" + ')');
		}
	}

	/**
	 * Opens the preferences entry keyed "2" under the current config's name; write selects write
	 * access.
	 */
	CacheFile openFile(boolean write, int pad) {
		try {
			return JagexCache.openPreferences("2", ConfigTable.current.name, write);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.n(" + ')');
		}
	}

	/**
	 * Decodes the file like loadVarcs, with guard checks added. The constructor's guard is below
	 * -538010779, so none of them fire; a guard at or above that value diverts the decode at the
	 * first check it reaches.
	 */
	void loadVarcsChecked(int guard) {
		try {
			CacheFile file = this.openFile(false, -844143420);

			noData: {
				badVersion: {
					closed: {
						try {
							byte[] data = new byte[(int) file.lengthChecked((byte) -53)];

							int read;
							for (int pos = 0; pos < data.length; pos += read) {
								read = file.readInto(data, pos, data.length - pos, -230744275);
								if (-1 == read) {
									if (guard >= -538010779) {
										throw new IllegalStateException();
									}

									throw new EOFException();
								}
							}

							Buffer buffer = new Buffer(data);
							if (buffer.data.length - -612074329 * buffer.offset < 1) {
								if (guard >= -538010779) {
									throw new IllegalStateException();
								}

								break noData;
							}

							// A negative version exits before any guard check, while a version
							// above 2 exits after one.
							int version = buffer.readByte(953878016);
							if (version < 0) {
								break badVersion;
							}

							if (guard >= -538010779) {
								throw new IllegalStateException();
							}

							if (version > 2) {
								if (guard >= -538010779) {
									throw new IllegalStateException();
								}

								break badVersion;
							}

							if (version >= 2) {
								int count = buffer.readShort(1953838395);

								for (int i = 0; i < count; ++i) {
									int id = buffer.readShort(1357148451);
									int typeId = buffer.readByte(953878016);
									Object value = ((ValueType2) MathUtil.findMatching(ValueType2.values((short) -496), typeId, 1856791781)).readValueAt(buffer, -648341479);
									if (persistFlags[id]) {
										if (guard >= -538010779) {
											throw new IllegalStateException();
										}

										varcs.put(id, value);
									}
								}
							} else {
								int count = buffer.readShort(340829119);

								for (int i = 0; i < count; ++i) {
									int id = buffer.readShort(1591847767);
									int value = buffer.readInt(-353043483);
									if (persistFlags[id]) {
										if (guard >= -538010779) {
											throw new IllegalStateException();
										}

										varcs.put(id, value);
									}
								}

								int stringCount = buffer.readShort(951676331);

								// legacy string entries are read and dropped
								for (int i = 0; i < stringCount; ++i) {
									if (guard >= -538010779) {
										return;
									}

									buffer.readShort(1371919579);
									buffer.readString(2020714392);
								}
							}
						} catch (Exception e) {
							try {
								file.closeChecked(-1775712068);
								break closed;
							} catch (Exception e1) {
								break closed;
							}
						} catch (Throwable t) {
							try {
								file.closeChecked(171767428);
							} catch (Exception e1) {
							}
							throw t;
						}
						try {
							file.closeChecked(-1172244791);
						} catch (Exception e) {
						}
					}
					dirty = false;
					return;
				}
				try {
					file.closeChecked(534611992);
				} catch (Exception e) {
				}
				return;
			}
			try {
				file.closeChecked(-2036198275);
			} catch (Exception e) {
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.k(" + ')');
		}
	}

	void putString(int id, String value) {
		this.varcs.put(id, value);
	}

	@Deprecated
	String getLegacyString(int id, int pad) {
		try {
			return stringVarcs[id];
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.j(" + ')');
		}
	}

	/**
	 * openSavedFile, openVarcFile and openStoredFile each open the same entry as openFile, without
	 * its exception wrapping.
	 */
	CacheFile openSavedFile(boolean write) {
		return JagexCache.openPreferences("2", ConfigTable.current.name, write);
	}

	CacheFile openVarcFile(boolean write) {
		return JagexCache.openPreferences("2", ConfigTable.current.name, write);
	}

	CacheFile openStoredFile(boolean write) {
		return JagexCache.openPreferences("2", ConfigTable.current.name, write);
	}

	/**
	 * Sizes and writes the file the same way as writeToFile, with guard checks added. A guard of 1
	 * or less throws IllegalStateException at the first persistent entry, and that is caught like
	 * any write error, so dirty is still cleared and the time stamped.
	 */
	void save(byte guard) {
		try {
			CacheFile file = this.openFile(true, -836020576);

			closed: {
				try {
					int size = 3;
					int count = 0;

					for (Map.Entry entry : (Set<Map.Entry>) this.varcs.entrySet()) {
						int id = (Integer) entry.getKey();
						if (persistFlags[id]) {
							Object value = entry.getValue();
							size += 3;
							if (value instanceof Integer) {
								if (guard <= 1) {
									throw new IllegalStateException();
								}

								size += 4;
							} else if (value instanceof String) {
								if (guard <= 1) {
									throw new IllegalStateException();
								}

								size += ScriptCache.encodedLength((String) value, (byte) 2);
							}
							++count;
						}
					}

					Buffer buffer = new Buffer(size);
					buffer.writeByte(2, (short) 4343);
					buffer.writeShort(count, (byte) 75);

					for (Map.Entry entry : (Set<Map.Entry>) this.varcs.entrySet()) {
						int id = (Integer) entry.getKey();
						if (persistFlags[id]) {
							if (guard <= 1) {
								throw new IllegalStateException();
							}

							buffer.writeShort(id, (byte) 19);
							Object value = entry.getValue();
							buffer.writeByte(ValueType2.findTypeChecked(value.getClass(), (byte) 70).typeId * -674178869, (short) 11471);
							ValueType2 type = ValueType2.findTypeChecked(value.getClass(), (byte) 97);
							if (null == type) {
								if (guard <= 1) {
									throw new IllegalStateException();
								}

								throw new IllegalArgumentException();
							}

							type.decoder.writeTyped(value, buffer, (byte) 10);
						}
					}

					file.writeWrapped(buffer.data, 0, -612074329 * buffer.offset, -1473101583);
				} catch (Exception e) {
					try {
						file.closeChecked(-1025962003);
						break closed;
					} catch (Exception e1) {
						break closed;
					}
				} catch (Throwable t) {
					try {
						file.closeChecked(-2125620396);
					} catch (Exception e1) {
					}
					throw t;
				}
				try {
					file.closeChecked(-754951759);
				} catch (Exception e) {
				}
			}

			dirty = false;
			lastSaveTime = -9184252638461953917L * TextureLoader.getServerTime(-1867500284);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.l(" + ')');
		}
	}

	/**
	 * Each of these three getters returns -1 for an absent id or one holding a String.
	 */
	int getIntValue(int id) { Object v = varcs.get(id); return v instanceof Integer ? (int) v : -1; }
	int getIntVar(int id) { Object v = varcs.get(id); return v instanceof Integer ? (int) v : -1; }
	int getInt(int varcId) { Object val = varcs.get(varcId); return val instanceof Integer ? (int) val : -1; }
	boolean hasChanges() { return this.dirty; }
	/**
	 * Each of these three returns the empty string for an absent id or one holding an Integer.
	 */
	String fetchString(int key) { Object val = varcs.get(key); return val instanceof String ? (String) val : ""; }
	String lookupString(int key) { Object val = varcs.get(key); return val instanceof String ? (String) val : ""; }
	String readString(int key) { Object val = varcs.get(key); return val instanceof String ? (String) val : ""; }
	/**
	 * Like assignInt, these mark dirty only for persistent ids, and an out-of-range id is put into
	 * the map before the flag lookup throws.
	 */
	void putInt(int id, int value) { varcs.put(id, value); if (persistFlags[id]) { dirty = true; } }
	void storeInt(int id, int value) { varcs.put(id, value); if (persistFlags[id]) { dirty = true; } }

	/**
	 * Uses the same due test as autoSaveIfDue but takes no guard; 8 is above save's limit.
	 */
	void autoSaveCheck() {
		if (dirty && lastSaveTime * -9023487979530086869L < TextureLoader.getServerTime(-1867500284) - 60000L) {
			save((byte) 8);
		}
	}

	boolean isDirty(byte pad) {
		try {
			return dirty;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.r(" + ')');
		}
	}

	/**
	 * Returns -1 for absent or String values; an Integer is returned only when pad is 165690125,
	 * and otherwise a wrapped IllegalStateException is thrown.
	 */
	int getIntChecked(int id, int pad) {
		try {
			Object value = varcs.get(id);
			if (value instanceof Integer) {
				if (pad != 165690125) {
					throw new IllegalStateException();
				}
				return (Integer) value;
			}
			return -1;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.w(" + ')');
		}
	}

	/**
	 * The value is already in the map when a guard of 1555582674 or more throws for a persistent
	 * id; that throw comes before dirty is set and before the event is posted.
	 */
	void setIntChanged(int id, int value, int guard) {
		try {
			varcs.put(id, value);
			if (persistFlags[id]) {
				if (guard >= 1555582674) {
					throw new IllegalStateException();
				}
				dirty = true;
			}
			onVarCIntChanged(id, value);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.f(" + ')');
		}
	}

	/**
	 * Returns the empty string for absent or Integer values; a String is returned only when pad is
	 * 3.
	 */
	String getStringChecked(int id, byte pad) {
		try {
			Object value = varcs.get(id);
			if (value instanceof String) {
				if (pad != 3) {
					throw new IllegalStateException();
				}
				return (String) value;
			}
			return "";
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "dw.s(" + ')');
		}
	}

	boolean isChanged() { return this.dirty; }
	/**
	 * Like storeString, this leaves dirty unchanged.
	 */
	void assignString(int id, String value) { varcs.put(id, value); }
	@Deprecated
	void setLegacyStringDirect(int id, String value) { stringVarcs[id] = value; }
	void setStringValue(int id, String value) { varcs.put(id, value); }
	boolean isPending() { return dirty; }
	public static short[][] shortTable;
}
