/*
 * Holds type-tagged BinaryRecord children decoded from a Buffer and replays them into a
 * WriteBuffer. A long key and an unsigned short are read first. applyChildren compares them with
 * the target's hash and cursor before letting each record write, in decode order. A second
 * constructor instead builds a value-to-rows column index from an archive file, which filter
 * queries. Static helpers apply map tile data to a CollisionMap and test whether text parses as an
 * int.
 */
package unnamed;

public class ComponentList {

	public static final int MAX_DEPTH = 8;
	static final int TABLE_SIZE = 12;
	NodeDeque2 children;
	static final int MIN_LEVEL = 1;
	static final int BASE_LEVEL = 10;
	/**
	 * Together with flags, compared with the target WriteBuffer's hash and cursor before any
	 * record is applied.
	 */
	long hashKey;
	static final int LIMIT_A = 171;
	static final int LIMIT_B = 49;
	int flags;

	public ComponentList(Buffer buffer) {
		// children must exist before readChildren runs, because each decoded record is appended to
		// it; flags is then overwritten by the read.
		this.flags = 1246574165;
		this.children = new NodeDeque2();
		this.readChildren(buffer, (byte) -63);
	}

	/**
	 * The index of one database table column (script ops 7500-7510), when the list is built from
	 * an archive file instead of a delta: for each tuple slot, the rows holding each value.
	 */
	java.util.HashMap[] rowsBySlot;

	/**
	 * Reads the column index from file fileId of group groupId. Layout: the slot count (unsigned
	 * byte), then per slot the value type (0 int, 1 long, 2 string), the value count (var-int)
	 * and per value the value followed by its row count (var-int) and row ids (var-ints). A
	 * missing file gives an index with no rows.
	 */
	public ComponentList(Archive archive, int groupId, int fileId) {
		// Lists built here get no key, no flags and no records; only rowsBySlot is filled.
		this.children = new NodeDeque2();
		byte[] data = archive == null ? null : archive.getFile(groupId, fileId, (byte) 1);
		if (data == null) {
			this.rowsBySlot = new java.util.HashMap[0];
			return;
		}
		Buffer buffer = new Buffer(data);
		int slots = buffer.readUnsignedByte(953878016);
		this.rowsBySlot = new java.util.HashMap[slots];
		for (int slot = 0; slot < slots; ++slot) {
			java.util.HashMap rows = new java.util.HashMap();
			int type = buffer.readUnsignedByte(953878016);
			int values = buffer.readVarInt(1332010340);
			for (int v = 0; v < values; ++v) {
				Object value;
				// Any type other than 1 or 2, not only 0, is read as an int.
				if (type == 1) {
					value = Long.valueOf(buffer.readLong(420350857));
				} else if (type == 2) {
					value = buffer.readString(1710738979);
				} else {
					value = Integer.valueOf(buffer.readInt(-353043483));
				}
				int count = buffer.readVarInt(1332010340);
				java.util.ArrayList ids = new java.util.ArrayList(count);
				for (int i = 0; i < count; ++i) {
					ids.add(Integer.valueOf(buffer.readVarInt(1332010340)));
				}
				// Keys are boxed Integer, Long or String, so filter matches only a value of the
				// same boxed type: Integer 5 does not find a Long 5 key. A value listed twice
				// keeps only its last row list.
				rows.put(value, ids);
			}
			this.rowsBySlot[slot] = rows;
		}
	}

	/**
	 * The rows whose column holds value in tuple slot slot, or null when none does. A slot of 255
	 * (none) reads slot 0.
	 */
	java.util.List filter(Object value, int slot, int guard) {
		// Lists decoded from a Buffer have no index, so filter returns null for them.
		if (this.rowsBySlot == null) {
			return null;
		}
		if (slot == 255) {
			slot = 0;
		}
		// Out-of-range slots give null; for example slot 3 of a two-slot index, or slot 255 on an
		// empty index.
		if (slot < 0 || slot >= this.rowsBySlot.length) {
			return null;
		}
		return (java.util.List) this.rowsBySlot[slot].get(value);
	}

	public static final void resetGlobals(int guard) {
		try {
			Buffers.ready = false;
			Buffers.count = 0;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ex.c(" + ')');
		}
	}

	void readChildren(Buffer buffer, byte guard) {
		try {
			// Layout: a long key, an unsigned short, then records each led by a type byte, ending
			// at a 0 type byte. Types 13 and 15 both decode as IntVar. An unknown type throws, and
			// the records already read stay in children.
			this.hashKey = buffer.readLong(420350857) * -5461714723760100241L;
			this.flags = buffer.readUnsignedShort(-353043483) * -1246574165;
			for (int type = buffer.readUnsignedByte(953878016); 0 != type; type = buffer.readUnsignedByte(953878016)) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				BinaryRecord brt_holder;
				if (type == 3) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					brt_holder = new AppState(this);
				} else if (1 == type) {
					brt_holder = new SyncRecord(this);
				} else if (type == 13) {
					brt_holder = new IntVar(this);
				} else if (type == 4) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					brt_holder = new FlagEntry(this);
				} else if (type == 6) {
					if (guard == 1) {
						return;
					}
					brt_holder = new TextureLoader(this);
				} else if (type == 5) {
					if (guard == 1) {
						return;
					}
					brt_holder = new ValueEntry(this);
				} else if (type == 2) {
					if (guard == 1) {
						return;
					}
					brt_holder = new SecureRandomField(this);
				} else if (type == 7) {
					if (guard == 1) {
						return;
					}
					brt_holder = new TintEntry(this);
				} else if (type == 14) {
					if (guard == 1) {
						return;
					}
					brt_holder = new IntBoolField(this);
				} else if (type == 8) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					brt_holder = new ShadowEntry(this);
				} else if (type == 9) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					brt_holder = new IntLongVar(this);
				} else if (type == 10) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					brt_holder = new StringIntField(this);
				} else if (type == 11) {
					brt_holder = new LightEntry(this);
				} else if (12 == type) {
					brt_holder = new StringField(this);
				} else {
					if (15 != type) {
						throw new RuntimeException("");
					}
					if (guard == 1) {
						throw new IllegalStateException();
					}
					brt_holder = new IntVar(this);
				}
				// Each record consumes its own payload right after its type byte, so the next loop
				// read lands on the next type byte. A record that reads the wrong length would
				// throw off every record after it.
				brt_holder.readHeader(buffer, (short) -5782);
				this.children.addLast(brt_holder);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ex.f(" + ')');
		}
	}

	public void applyChildren(WriteBuffer out, byte guard) {
		try {
			// Records are written only when the key matches out.hash and flags matches out.cursor,
			// each compared after scaling by fixed factors. A mismatch throws an empty-message
			// RuntimeException, which is rethrown wrapped.
			boolean checks = -4010537834730704241L * this.hashKey == out.hash * 6884574486836599899L && -630136301 * out.cursor == this.flags * 1125247235;
			if (checks) {
				BinaryRecord record = (BinaryRecord) this.children.first();
				while (null != record) {
					if (guard == 0) {
						throw new IllegalStateException();
					}
					record.writeChecked(out, (byte) -26);
					record = (BinaryRecord) this.children.next();
				}
				// The cursor moves only after every record has written; a record that throws
				// leaves it unchanged.
				out.cursor += 491534363;
			} else {
				throw new RuntimeException("");
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ex.w(" + ')');
		}
	}

	/**
	 * Same check and write order as applyChildren, but failures propagate unwrapped and the cursor
	 * is adjusted by its own fixed amount.
	 */
	public void applyChildrenUnchecked(WriteBuffer out) {
		boolean checks = -4010537834730704241L * this.hashKey == out.hash * 6884574486836599899L && -630136301 * out.cursor == this.flags * 1125247235;
		if (checks) {
			BinaryRecord record = (BinaryRecord) this.children.first();
			while (null != record) {
				record.writeChecked(out, (byte) -85);
				record = (BinaryRecord) this.children.next();
			}
			out.cursor -= 973232551;
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Decodes the same layout with the same type-to-class mapping as readChildren, without
	 * wrapping failures.
	 */
	void readChildrenRaw(Buffer buffer) {
		this.hashKey = buffer.readLong(1940424738) * -5461714723760100241L;
		this.flags = buffer.readUnsignedShort(-353043483) * -1836219419;
		for (int type = buffer.readUnsignedByte(953878016); 0 != type; type = buffer.readUnsignedByte(953878016)) {

			BinaryRecord record;
			if (type == 3) {
				record = new AppState(this);
			} else if (1 == type) {
				record = new SyncRecord(this);
			} else if (type == 13) {
				record = new IntVar(this);
			} else if (type == 4) {
				record = new FlagEntry(this);
			} else if (type == 6) {
				record = new TextureLoader(this);
			} else if (type == 5) {
				record = new ValueEntry(this);
			} else if (type == 2) {
				record = new SecureRandomField(this);
			} else if (type == 7) {
				record = new TintEntry(this);
			} else if (type == 14) {
				record = new IntBoolField(this);
			} else if (type == 8) {
				record = new ShadowEntry(this);
			} else if (type == 9) {
				record = new IntLongVar(this);
			} else if (type == 10) {
				record = new StringIntField(this);
			} else if (type == 11) {
				record = new LightEntry(this);
			} else if (12 == type) {
				record = new StringField(this);
			} else {
				if (15 != type) {
					throw new RuntimeException("");
				}
				record = new IntVar(this);
			}
			record.readHeader(buffer, (short) -18077);
			this.children.addLast(record);
		}
	}

	/**
	 * First pass: clears bit 0x01000000 in the 8x8 block of collision flags starting at baseX,
	 * baseY, skipping cells outside 1..102 on either axis. With baseX 100, only columns 100-102
	 * are cleared.
	 */
	static final void applyTiles(byte[] data, int mapIndex, int baseX, int baseY, int level, int chunkX, int chunkY, int rotation, int offsetX, int offsetY, CollisionMap[] maps, int guard) {
		try {
			int i;
			int j;
			for (i = 0; i < 8; ++i) {
				if (guard <= 1371625392) {
					return;
				}
				for (j = 0; j < 8; ++j) {
					if (baseX + i > 0 && baseX + i < 103) {
						if (guard <= 1371625392) {
							throw new IllegalStateException();
						}
						if (baseY + j > 0) {
							if (guard <= 1371625392) {
								throw new IllegalStateException();
							}
							if (j + baseY < 103) {
								if (guard <= 1371625392) {
									throw new IllegalStateException();
								}
								maps[mapIndex].flags[baseX + i][baseY + j] &= 0xfeffffff;
							}
						}
					}
				}
			}
			// Second pass walks 4 levels of 64 by 64 records, 16384 in all, in buffer order. Only
			// the 8x8 block at chunkX, chunkY on the given level is applied, with local
			// coordinates j & 7 and k & 7 rotated onto a scene tile; for example, chunkX 16 and j
			// 18 give local x 2. Every other record still goes through readTileData with fixed
			// arguments, so the walk over the buffer stays in step.
			Buffer buffer = new Buffer(data);
			for (i = 0; i < 4; ++i) {
				for (j = 0; j < 64; ++j) {
					if (guard <= 1371625392) {
						throw new IllegalStateException();
					}
					for (int k = 0; k < 64; ++k) {
						if (guard <= 1371625392) {
							throw new IllegalStateException();
						}
						if (level == i) {
							if (guard <= 1371625392) {
								throw new IllegalStateException();
							}
							if (j >= chunkX) {
								if (guard <= 1371625392) {
									throw new IllegalStateException();
								}
								if (j < chunkX + 8 && k >= chunkY) {
									if (guard <= 1371625392) {
										throw new IllegalStateException();
									}
									if (k < chunkY + 8) {
										if (guard <= 1371625392) {
											throw new IllegalStateException();
										}
										SceneLoader.readTileDataAlt(buffer, mapIndex, baseX + TileRotation.rotateTileX(j & 7, k & 7, rotation), baseY + FieldLookup.rotateByOrientation(j & 7, k & 7, rotation, -564700818), baseX + offsetX + (j & 7), baseY + offsetY + (k & 7), rotation);
										continue;
									}
								}
							}
						}
						SceneLoader.readTileData(buffer, 0, -1, -1, 0, 0, 0);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ex.z(" + ')');
		}
	}

	public static boolean isIntString(CharSequence sequence, int guard) {
		try {
			// A '+' or '-' counts only as the first character. After that, only the digits 0-9
			// pass: letters map to 10-35 and are rejected, as is any other character. Empty input
			// or a lone sign returns false, since no digit was seen.
			int negative = 0;
			boolean hasDigits = false;
			int value = 0;
			int length = sequence.length();
			for (int index = 0; index < length; ++index) {
				if (guard >= -1996658571) {
					throw new IllegalStateException();
				}
				int c = sequence.charAt(index);
				if (index == 0) {
					if (guard >= -1996658571) {
						throw new IllegalStateException();
					}
					if (45 == c) {
						if (guard >= -1996658571) {
							throw new IllegalStateException();
						}
						negative = 1;
						continue;
					}

					if (43 == c) {
						if (guard >= -1996658571) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				digit: {
					if (c >= 48) {
						if (guard >= -1996658571) {
							throw new IllegalStateException();
						}
						if (c <= 57) {
							c -= 48;
							break digit;
						}
					}
					if (c >= 65) {
						if (guard >= -1996658571) {
							throw new IllegalStateException();
						}
						if (c <= 90) {
							if (guard >= -1996658571) {
								throw new IllegalStateException();
							}
							c -= 55;
							break digit;
						}
					}
					if (c < 97) {
						return false;
					}
					if (guard >= -1996658571) {
						throw new IllegalStateException();
					}
					if (c > 122) {
						return false;
					}
					if (guard >= -1996658571) {
						throw new IllegalStateException();
					}
					c -= 87;
				}
				if (c >= 10) {
					return false;
				}
				// Digits of a negative number are subtracted, so the value can reach
				// Integer.MIN_VALUE. For '-2147483648', next ends at -2147483648, whose tenth
				// equals the previous -214748364, so it passes.
				if (negative != 0) {
					c = -c;
				}
				int next = 10 * value + c;
				// Overflow shows as next / 10 differing from value. For '2147483648', 214748364 *
				// 10 + 8 wraps to -2147483648, whose tenth is -214748364, so the result is false.
				if (value != next / 10) {
					if (guard >= -1996658571) {
						throw new IllegalStateException();
					}
					return false;
				}
				value = next;
				hasDigits = true;
			}
			return hasDigits;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ex.w(" + ')');
		}
	}

}
