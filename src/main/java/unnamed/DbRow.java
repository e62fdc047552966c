/*
 * Database-style row definitions, loaded on demand from an archive, decoded from an opcode stream,
 * and kept in a shared 64-entry cache. getRow and getRowById check the cache first; on a miss they
 * fetch file id of group 38, decode it through readAll and decodeField, call init, and cache the
 * row. Decoded values end up in columnValues, with per-column type ids in columnFlags, and the
 * getters read them by column index. The static loader must be set through one of the setter
 * methods before the first cache miss. A separate static method updates widget sprites and models
 * for a few content types.
 */
package unnamed;

import net.runelite.rs.api.RSDbRowType;

public class DbRow extends Definition implements RSDbRowType {
	/**
	 * Indexed by column number, and each entry is a flat array of values read in row-major order
	 * over that column's type ids. Stays null when the row had no data.
	 */
	Object[][] columnValues;
	/**
	 * Shared across all rows and keyed by row id, so a row is decoded at most once while it stays
	 * cached.
	 */
	public static PageCache cache = new PageCache(64);
	static Archive loader;
	/**
	 * For each column, the type ids read for it. Each value's position in the columnValues entry
	 * follows this array's length.
	 */
	int[][] columnFlags;
	public int tableId = 431204895;

	public static void setLoader(Archive archive) {
		DbRow.loader = archive;
	}

	/**
	 * Reads opcodes until a zero terminator and passes every other opcode to decodeField. Throws
	 * IllegalStateException if guard equals -929899629 when the terminator is reached.
	 */
	void readAll(Buffer buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(953878016);
				if (0 == opcode) {
					if (guard == -929899629) {
						throw new IllegalStateException();
					}
					break;
				}
				this.decodeField(buffer, opcode, 1069329376);
			}

		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rn.v(" + ')');
		}
	}

	DbRow() {
	}

	/**
	 * Handles opcode 3 (column data) and opcode 4 (table id). Any other opcode is ignored without
	 * consuming bytes, so the stream stays in sync only if no unknown opcode carries a payload. A
	 * guard of 720290976 or less makes opcode 3 throw and opcode 4 return without reading. Every
	 * caller in this file passes a larger value.
	 */
	void decodeField(Buffer buffer, int opcode, int guard) {
		try {
			if (opcode == 3) {
				if (guard <= 720290976) {
					throw new IllegalStateException();
				}

				int rowCount = buffer.readUnsignedByte(953878016);
				// The arrays are allocated only on the first opcode 3, so a later opcode 3 reuses
				// them and its count byte is read but ignored.
				if (null == this.columnValues) {
					if (guard <= 720290976) {
						throw new IllegalStateException();
					}

					this.columnValues = new Object[rowCount][];
					this.columnFlags = new int[rowCount][];
				}
				// Column numbers are read until the byte 255 ends the list. A column number at or
				// above the allocated count throws, and the error is wrapped below.
				for (int column = buffer.readUnsignedByte(953878016); 255 != column; column = buffer.readUnsignedByte(953878016)) {
					int indexCount = buffer.readUnsignedByte(953878016);
					int[] indices = new int[indexCount];

					for (int j = 0; j < indexCount; ++j) {
						indices[j] = buffer.readUShortSmart(1480809314);
					}

					Object[][] columns = this.columnValues;
					int row = column;
					int valueCount = buffer.readUShortSmart(1026927870);
					// Holds valueCount groups of indices.length values. For example, with 2 type
					// ids and 3 groups the array has 6 slots, and group 1, type 0 lands at 2*1+0 =
					// 2.
					Object[] values = new Object[indices.length * valueCount];

					for (int r = 0; r < valueCount; ++r) {
						if (guard <= 720290976) {
							throw new IllegalStateException();
						}

						for (int k = 0; k < indices.length; ++k) {
							if (guard <= 720290976) {
								return;
							}

							// Each value is read by the reader looked up for its type id, so the
							// type ids decide how many bytes each value consumes.
							values[indices.length * r + k] = IndexedPriorityQueue.priorityOf(indices[k], (byte) -13).readValueAt(buffer, 739376549);
						}
					}

					columns[row] = values;
					this.columnFlags[column] = indices;
				}
			} else if (opcode == 4) {
				if (guard <= 720290976) {
					return;
				}

				// The table id is stored multiplied by a constant. getTableId multiplies it by
				// another constant when reading it back.
				this.tableId = buffer.readInt((byte) 107) * -431204895;
			}

		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rn.z(" + ')');
		}
	}

	void init(int guard) {
		try {

		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rn.j(" + ')');
		}
	}

	/**
	 * A cache hit returns the shared instance. A miss loads and decodes the row, then caches it.
	 */
	public static DbRow getRow(int id) {
		DbRow row = (DbRow)cache.get(id);
		if (row != null) {
			return row;
		} else {
			byte[] data = loader.getFile(38, id, (byte) 1);
			row = new DbRow();
			// A missing file still produces a row. Its columnValues stays null, so the getters
			// return null for it.
			if (null != data) {
				row.readAll(new Buffer(data), 641617885);
			}

			// init runs after decoding and before the row is cached, so a cached row has always
			// passed through init.
			row.init(-1200349646);
			cache.put(row, id);
			return row;
		}
	}

	public static void setDefaultLoader(Archive archive) {
		DbRow.loader = archive;
	}
	void release() {
	}

	/**
	 * Returns null when no column data was decoded. An index outside the allocated range throws
	 * ArrayIndexOutOfBoundsException unwrapped.
	 */
	public Object[] getRowValues(int index) {
		return null == this.columnValues ? null : this.columnValues[index];
	}

	public static DbRow getRowById(int id) {
		DbRow row = (DbRow)cache.get(id);
		if (row != null) {
			return row;
		} else {
			byte[] data = loader.getFile(38, id, (byte) 1);
			row = new DbRow();
			if (null != data) {
				row.readAll(new Buffer(data), 49106076);
			}

			row.init(251718184);
			cache.put(row, id);
			return row;
		}
	}

	/**
	 * Same loop as readAll, without the guard check at the terminator.
	 */
	void readRecords(Buffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(953878016);
			if (0 == opcode) {
				break;
			}
			this.decodeField(buffer, opcode, 1798475039);
		}
	}

	void readFields(Buffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(953878016);
			if (0 == opcode) {
				return;
			}
			this.decodeField(buffer, opcode, 1163521367);
		}
	}

	/**
	 * Decodes opcodes 3 and 4 like decodeField but without guard checks or exception wrapping.
	 */
	void readFieldLegacy(Buffer buffer, int opcode) {
		if (opcode == 3) {
			int rowCount = buffer.readUnsignedByte(953878016);
			if (null == this.columnValues) {
				this.columnValues = new Object[rowCount][];
				this.columnFlags = new int[rowCount][];
			}

			for (int column = buffer.readUnsignedByte(953878016); 255 != column; column = buffer.readUnsignedByte(953878016)) {
				int indexCount = buffer.readUnsignedByte(953878016);
				int[] indices = new int[indexCount];

				for (int j = 0; j < indexCount; ++j) {
					indices[j] = buffer.readUShortSmart(1032827977);
				}

				Object[][] columns = this.columnValues;
				int row = column;
				int valueCount = buffer.readUShortSmart(2031716265);
				Object[] values = new Object[indices.length * valueCount];

				for (int r = 0; r < valueCount; ++r) {
					for (int k = 0; k < indices.length; ++k) {
						values[indices.length * r + k] = IndexedPriorityQueue.priorityOf(indices[k], (byte) -128).readValueAt(buffer, 1141374378);
					}
				}

				columns[row] = values;
				this.columnFlags[column] = indices;
			}
		} else if (opcode == 4) {
			this.tableId = buffer.readInt((byte) -47) * -1708864756;
		}

	}
	public Object[] getRowData(int index) {
		return null == this.columnValues ? null : this.columnValues[index];
	}

	public Object[] getRowValue(int index) {
		return null == this.columnValues ? null : this.columnValues[index];
	}

	/**
	 * Same lookup as getRowValues, but a failure such as an out-of-range index is wrapped by
	 * ErrorUtil with a location tag.
	 */
	public Object[] getColumnValues(int index, byte guard) {
		try {
			if (null == this.columnValues) {
				return null;
			} else {
				return this.columnValues[index];
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rn.s(" + ')');
		}
	}
	void finish() {
	}

	public static void setSharedLoader(Archive archive) {
		DbRow.loader = archive;
	}

	/**
	 * Sets a widget's sprite or model by content type. For 324 and 325, it saves the widget's
	 * sprite and alternate sprite the first time (while savedSpriteId reads back as -1), then
	 * picks one by activeAppearance.selection. For 327 and 328, it sets a rotating model. Several
	 * branches return or throw when guard is -1861177878 or higher.
	 */
	static final void updateSpriteState(Widget2 widget, int guard) {
		try {
			int contentType = 175857361 * widget.contentType;
			if (contentType == 324) {
				if (-354385425 * client.savedSpriteId == -1) {
					if (guard >= -1861177878) {
						return;
					}

					client.savedSpriteId = widget.spriteId * 1337743879;
					client.savedAltSpriteId = widget.alternateSpriteId * -174208125;
				}

				int spriteId;
				// Content type 324 uses the saved primary sprite when selection is 1 and the
				// alternate sprite otherwise. 325 below does the opposite.
				if (client.activeAppearance.selection * -1359876681 == 1) {
					if (guard >= -1861177878) {
						throw new IllegalStateException();
					}

					spriteId = client.savedSpriteId * -2078149705;
					// onSpriteChanged receives the new id before the field is overwritten.
					widget.onSpriteChanged(spriteId * -2041212023);
					widget.spriteId = spriteId;
				} else {
					spriteId = client.savedAltSpriteId * -69336211;
					widget.onSpriteChanged(spriteId * -2041212023);
					widget.spriteId = spriteId;
				}
			} else {
				int spriteId;
				if (325 == contentType) {
					if (guard >= -1861177878) {
						throw new IllegalStateException();
					}

					if (client.savedSpriteId * -354385425 == -1) {
						if (guard >= -1861177878) {
							throw new IllegalStateException();
						}

						client.savedSpriteId = 1337743879 * widget.spriteId;
						client.savedAltSpriteId = -174208125 * widget.alternateSpriteId;
					}

					if (1 == client.activeAppearance.selection * -1359876681) {
						if (guard >= -1861177878) {
							throw new IllegalStateException();
						}

						spriteId = -69336211 * client.savedAltSpriteId;
						widget.onSpriteChanged(spriteId * -2041212023);
						widget.spriteId = spriteId;
					} else {
						spriteId = -2078149705 * client.savedSpriteId;
						widget.onSpriteChanged(spriteId * -2041212023);
						widget.spriteId = spriteId;
					}
				} else if (327 == contentType) {
					if (guard >= -1861177878) {
						throw new IllegalStateException();
					}

					widget.modelType = 701551338;
					// The angle swings with the sine of the game cycle over 40, scaled to ±256 and
					// masked into 0..2047. A sine of 0.5 gives 128, and -0.5 gives -128 & 2047 =
					// 1920.
					widget.rotationX = ((int)(Math.sin((double)(client.gameCycle * -2058959797) / 40.0D) * 256.0D) & 2047) * -1844135489;
					widget.modelId = 1229396317;
					widget.modelVariant = 0;
				} else if (contentType == 328) {
					if (guard >= -1861177878) {
						throw new IllegalStateException();
					}

					widget.modelType = 701551338;
					widget.rotationX = ((int)(Math.sin((double)(client.gameCycle * -2058959797) / 40.0D) * 256.0D) & 2047) * -1844135489;
					widget.modelId = 1229396317;
					// 328 differs from 327 only in this variant value.
					widget.modelVariant = 833024939;
				}
			}

		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rn.lj(" + ')');
		}
	}

	@Override
	public int getTableId() {
		return this.tableId * 1930079777;
	}

	@Override
	public Object[] getColumnType(int index) {
		// Delegates to getColumnValues, so a failed lookup comes back wrapped by ErrorUtil.
		return this.getColumnValues(index, (byte) 18);
	}
}
