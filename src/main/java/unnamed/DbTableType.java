/*
 * Decodes a table definition from the config archive: a list of type ids for each column and, for
 * some columns, default rows of values. getDefinition is the entry point: it returns a cached
 * table or reads the file for GROUP and id from the Archive set by setLoader, then runs decode and
 * postDecode and caches the result. decode reads opcodes until a zero byte and hands each one to
 * decodeOpcode, which fills types and defaultValues. decodeLegacy and decodeV2 build the same two
 * arrays without the guard checks, and getTypes and getDefaultValues return the fields as they
 * are.
 */
package unnamed;

import net.runelite.rs.api.RSDbTableType;

public class DbTableType extends Definition implements RSDbTableType
{
	public static final int CACHE_ID = 1011;
	/**
	 * The config archive's group of the table definitions (one file per table id); this project's
	 * own number, beside the rows' group 38 (DbRow), and the one the stand-in's SampleDefinitions writes.
	 */
	static final int GROUP = 39;

	/**
	 * Shared by all callers; getDefinition checks it before reading the archive and puts each
	 * newly decoded table into it.
	 */
	public static PageCache cache = new PageCache(64);

	/**
	 * Must be set by setLoader before the first cache miss in getDefinition, which calls getFile
	 * on it.
	 */
	static Archive loaderRef;

	/**
	 * Indexed by column: each entry lists the type ids of that column's tuple, and stays null for
	 * any column the file never names.
	 */
	public int[][] types;

	/**
	 * Stays null until some column has defaults; each entry is a flat row-major array of that
	 * column's tuples, so row r, element c is at r * types[column].length + c.
	 */
	public Object[][] defaultValues;

	static final int SLOT_COUNT = 25;

	DbTableType() {
	}

	void onInit() {
	}

	void onLoad() {
	}

	void onUnload() {
	}

	void reset() {
	}

	/**
	 * Opcode 0 ends the definition; getDefinition passes -359608907, which is below 1376013376, so
	 * that case breaks out of the loop instead of throwing. Any RuntimeException is rethrown
	 * wrapped with the tag qh.v.
	 */
	void decode(Buffer buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(953878016);
				if (0 == opcode) {
					if (guard < 1376013376) {
						break;
					}

					throw new IllegalStateException();
				}

				this.decodeOpcode(buffer, opcode, 1170374859);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qh.v(" + ')');

		}
	}

	/**
	 * Only opcode 1 is handled; any other opcode returns without reading, so the next byte is
	 * taken as the next opcode. Callers here pass 1170374859 and -468493359, both above
	 * -675578752, so none of the guard branches fire.
	 */
	void decodeOpcode(Buffer packetBuffer, int opcode, int guard) {
		try {
			if (1 == opcode) {
				if (guard <= -675578752) {
					throw new IllegalStateException();
				}

				int tupleCount = packetBuffer.readUnsignedByte(953878016);
				// The tuple count sizes types only on the first opcode 1; a later opcode 1 reuses
				// the existing array, and its count byte is read and dropped.
				if (this.types == null) {
					if (guard <= -675578752) {
						throw new IllegalStateException();
					}

					this.types = new int[tupleCount][];

				}
				// low 7 bits: column index, high bit: column has default values
				for (int header = packetBuffer.readUnsignedByte(953878016); 255 != header; header = packetBuffer.readUnsignedByte(953878016)) {
					if (guard <= -675578752) {
						return;
					}
					// Example: header 131 (0x83) gives column 3 with defaults, and 255 ends the
					// list. A column at or beyond types.length throws
					// ArrayIndexOutOfBoundsException, which the catch wraps.
					int column = header & 127;
					int hasDefaults = (header & 128) != 0 ? 1 : 0;
					int typeCount = packetBuffer.readUnsignedByte(953878016);
					int[] columnTypes = new int[typeCount];
					int typeIndex = 0;

					while (typeIndex < columnTypes.length) {
						if (guard <= -675578752) {
							return;
						}

						columnTypes[typeIndex] = packetBuffer.readInt(1725564157);
						++typeIndex;
					}
					// A column that appears twice replaces its earlier type list.
					this.types[column] = columnTypes;
					if (hasDefaults != 0) {
						if (guard <= -675578752) {
							throw new IllegalStateException();
						}

						if (null == this.defaultValues) {
							if (guard <= -675578752) {
								throw new IllegalStateException();
							}

							// Sized to the column count from the tuple count byte, so
							// defaultValues lines up index for index with types.
							this.defaultValues = new Object[this.types.length][];

						}

						Object[][] defaults = this.defaultValues;
						// Example: two types and three rows give a six-slot array, and row 1,
						// element 1 lands at 1 * 2 + 1 = 3.
						int rowCount = packetBuffer.readInt(547356487);
						Object[] values = new Object[columnTypes.length * rowCount];

						for (int row = 0; row < rowCount; ++row) {
							for (int col = 0; col < columnTypes.length; ++col) {
								if (guard <= -675578752) {
									return;
								}

								// The reader comes from priorityOf for this column element's type
								// id, so each value is decoded according to that element's
								// declared type.
								values[row * columnTypes.length + col] = IndexedPriorityQueue.priorityOf(columnTypes[col], (byte) -33).readValueAt(packetBuffer, 442047676);
							}
						}

						defaults[column] = values;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qh.s(" + ')');

		}
	}

	/**
	 * Does nothing after decoding; getDefinition still calls it for every table, whether or not
	 * data was found.
	 */
	void postDecode(int guard) {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qh.z(" + ')');
		}
	}

	/**
	 * Reads opcode 1 the way decodeOpcode does, but with no guard checks and no exception
	 * wrapping; other opcodes are ignored.
	 */
	void decodeLegacy(Buffer buffer, int opcode) {
		if (opcode == 1) {
			int tupleCount = buffer.readUnsignedByte(953878016);
			if (this.types == null) {
				this.types = new int[tupleCount][];
			}

			for (int header = buffer.readUnsignedByte(953878016); header != 255; header = buffer.readUnsignedByte(953878016)) {
				int column = header & 127;
				boolean hasDefaults = (header & 128) != 0;
				int typeCount = buffer.readUnsignedByte(953878016);
				int[] columnTypes = new int[typeCount];

				for (int i = 0; i < columnTypes.length; ++i) {
					columnTypes[i] = buffer.readInt(551698624);
				}

				this.types[column] = columnTypes;
				if (hasDefaults) {
					if (null == this.defaultValues) {
						this.defaultValues = new Object[this.types.length][];
					}

					Object[][] defaults = this.defaultValues;
					int rowCount = buffer.readInt(2110667736);
					Object[] values = new Object[columnTypes.length * rowCount];

					for (int row = 0; row < rowCount; ++row) {
						for (int col = 0; col < columnTypes.length; ++col) {
							values[row * columnTypes.length + col] = IndexedPriorityQueue.priorityOf(columnTypes[col], (byte) -122).readValueAt(buffer, -1082099213);
						}
					}

					defaults[column] = values;
				}
			}
		}
	}

	/**
	 * Like decode, but with no guard on the closing zero and no wrapping of its own; each opcode
	 * still goes through decodeOpcode.
	 */
	void decodeAll(Buffer buffer) {
		do {
			int first = buffer.readUnsignedByte(953878016);

			if (0 == first) {
				break;
			}

			this.decodeOpcode(buffer, first, -468493359);
		} while(true);
	}

	/**
	 * A missing file (null data) still gives an empty table with null types and defaultValues, and
	 * that table is cached like any other, so later calls do not read the archive again.
	 */
	public static DbTableType getDefinition(int id) {
		DbTableType table = (DbTableType)cache.get(id);
		if(table != null) {
			return table;
		} else {
			byte[] data = loaderRef.getFile(GROUP, id, (byte) 1);
			table = new DbTableType();
			if(null != data) {
				table.decode(new Buffer(data), -359608907);
			}

			table.postDecode(-207007962);
			cache.put(table, id);
			return table;
		}
	}

	public static void setLoader(Archive loader) {
		loaderRef = loader;
	}

	/**
	 * Handles only opcode 1, filling types and defaultValues per column from the same header bits,
	 * type lists and rows; other opcodes leave the table unchanged.
	 */
	void decodeV2(Buffer buffer, int opcode) {
		if (1 == opcode) {
			int tupleCount = buffer.readUnsignedByte(953878016);
			if (this.types == null) {
				this.types = new int[tupleCount][];
			}

			for (int header = buffer.readUnsignedByte(953878016); 870451205 != header; header = buffer.readUnsignedByte(953878016)) {
				int column = header & 127;
				boolean hasDefaults = (header & 128) != 0;
				int typeCount = buffer.readUnsignedByte(953878016);
				int[] columnTypes = new int[typeCount];

				for (int i = 0; i < columnTypes.length; ++i) {
					columnTypes[i] = buffer.readInt(1097888242);
				}

				this.types[column] = columnTypes;
				if (hasDefaults) {
					if (null == this.defaultValues) {
						this.defaultValues = new Object[this.types.length][];
					}

					Object[][] defaults = this.defaultValues;
					int rowCount = buffer.readInt(788162354);
					Object[] values = new Object[columnTypes.length * rowCount];

					for (int row = 0; row < rowCount; ++row) {
						for (int col = 0; col < columnTypes.length; ++col) {
							values[row * columnTypes.length + col] = IndexedPriorityQueue.priorityOf(columnTypes[col], (byte) -9).readValueAt(buffer, 1134470013);
						}
					}

					defaults[column] = values;
				}
			}
		}

	}

	@Override
	public int[][] getTypes() {
		return this.types;
	}

	@Override
	public Object[][] getDefaultValues() {
		return this.defaultValues;
	}
}
