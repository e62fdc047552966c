/*
 * Holds the header of one world map section and checks section bodies against it. The decode,
 * decodeHeader2 and decodeFields methods read the same header layout from a Buffer after a type
 * byte check. The decodeBody, decodeHeader and decodeFooter methods then read a body: its version
 * byte must equal GameState2.current's version, and its next four bytes are compared with originX,
 * count, plane and level before 64 tile entries go to decodeTileEntry. Because that comparison
 * reads the header fields, a header decode has to come first for the body check to mean anything.
 * A static helper turns a byte array or ByteCopier into bytes.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapData_1;

/**
 * Header of one world map section. Its identity is originX, count, plane and level; equals and
 * hashCode use only these four fields.
 */
public class WorldMapRegion extends AbstractWorldMapSection implements RSWorldMapData_1
{
	/**
	 * Stored scaled. The getPlane family reads it back with factor 45958023, the same factor that
	 * equals and hashCode use.
	 */
	int plane;
	int sizeX;
	int flags;
	int level;
	// Header fields, with the same multipliers as WorldMapData's firstPlane, planeCount, startX
	// and startY.
	int baseX;
	int subCount;
	int baseY;
	int mapTag;

	/**
	 * Returns the same value as getPlaneIndex, getPlaneAlt, getPlaneT and getPlaneP, all of which
	 * use factor 45958023.
	 */
	int getPlane()
	{
		return plane * 45958023;
	}

	// Reads the section header; the leading id must match the expected map data type.
	void decode(Buffer buffer, byte check) {
    // A check of 16 throws an IllegalStateException with an empty message, and any other check
    // throws one with no message. Either way no field is written when the type byte does not
    // match.
    try {
      if(buffer.readUnsignedByte(953878016) != 933607109 * WorldMapIdentifier.ALTERNATE.value) {
         if(check != 16) {
            throw new IllegalStateException();
         } else {
            throw new IllegalStateException("");
         }
      } else {
         // Read order is baseX, subCount (bytes), baseY, mapTag (ints), flags, sizeX (bytes),
         // originX, count (ints), plane, level (bytes), then two compact archive ids. A read that
         // throws partway leaves the earlier fields already assigned.
         this.baseX = buffer.readUnsignedByte(953878016) * -902062709;
         this.subCount = buffer.readUnsignedByte(953878016) * 2108215365;
         this.baseY = buffer.readInt(1892296506) * 237163889;
         this.mapTag = buffer.readInt(2101284650) * -1350354809;
         this.flags = buffer.readUnsignedByte(953878016) * 870111905;
         this.sizeX = buffer.readUnsignedByte(953878016) * 45574429;
         this.originX = buffer.readInt(465994674) * -2126921865;
         this.count = buffer.readInt(1586181252) * 1246242671;
         this.plane = buffer.readUnsignedByte(953878016) * 1416696375;
         this.level = buffer.readUnsignedByte(953878016) * 1949352223;
         this.archiveIdA = buffer.readCompact((byte)-66) * 290048767;
         this.archiveIdB = buffer.readCompact((byte)13) * -1338232103;
      }
    } catch (RuntimeException e) {
      // Any RuntimeException, including a failed type check, is passed to ErrorUtil.wrapException
      // with a label, and its result is thrown.
      throw ErrorUtil.wrapException(e, "it.f(" + ')');
    }
	}

	/**
	 * Returns the same value as getSizeXAlt and getSizeXB; getWidth uses a different factor.
	 */
	int getSizeX() {
		return this.sizeX * 719102261;
	}

	int getPlaneIndex() {
		return this.plane * 45958023;
	}

	@Override
	public int hashCode() {
    try {
      // Level is packed at bit 24, plane at bit 16, count at bit 8 and originX in the low bits.
      // For example, level 1, plane 0, count 2 and originX 3 give 0x01000203. Larger values
      // overlap by OR, which only adds collisions; the hash stays consistent with equals.
      return this.level * -945718561 << 24 | this.originX * 827902535 | -255256689 * this.count << 8 | this.plane * 45958023 << 16;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "it.hashCode(" + ')');
    }
	}

	/**
	 * The check argument is not used; the result is flags scaled back by a fixed factor.
	 */
	int getFlags(int check) {
    try {
      return this.flags * -1615754911;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "it.v(" + ')');
    }
	}

	/**
	 * Reads the same layout as decode but throws an unwrapped IllegalStateException on a type
	 * mismatch.
	 */
	void decodeHeader2(Buffer buffer) {
		if(buffer.readUnsignedByte(953878016) != 933607109 * WorldMapIdentifier.ALTERNATE.value) {
			throw new IllegalStateException("");
		} else {
         this.baseX = buffer.readUnsignedByte(953878016) * -902062709;
			this.subCount = buffer.readUnsignedByte(953878016) * 2108215365;
			this.baseY = buffer.readInt(333692534) * 237163889;
			this.mapTag = buffer.readInt(522160062) * -1350354809;
			this.flags = buffer.readUnsignedByte(953878016) * 870111905;
			this.sizeX = buffer.readUnsignedByte(953878016) * 45574429;
			this.originX = buffer.readInt(1652587333) * -2126921865;
			this.count = buffer.readInt(452665154) * 1246242671;
			this.plane = buffer.readUnsignedByte(953878016) * 1416696375;
			this.level = buffer.readUnsignedByte(953878016) * 1949352223;
			this.archiveIdA = buffer.readCompact((byte)-69) * 290048767;
			this.archiveIdB = buffer.readCompact((byte)45) * -1338232103;
		}
	}

	int getPlaneAlt(byte check) {
    try {
      return this.plane * 45958023;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "it.z(" + ')');
    }
	}

	/**
	 * Returns level with the factor used by equals, as do getLevelValue and getLevelO.
	 */
	int getLevelAlt(byte check) {
    try {
      return this.level * -945718561;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "it.j(" + ')');
    }
	}

	/**
	 * Gives the same result as equals for every input, including false for null, but without
	 * wrapping exceptions.
	 */
	public boolean isSameRegion(Object other) {
		if(other instanceof WorldMapRegion) {
			WorldMapRegion region = (WorldMapRegion)other;
			if(region.originX * 827902535 == this.originX * 827902535 && -255256689 * this.count == region.count * -255256689) {
				if(region.plane * 45958023 == 45958023 * this.plane && this.level * -945718561 == region.level * -945718561) {
					return true;
				}

				return false;
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * Returns false for null or any other type; otherwise compares originX, count, plane and level
	 * in that order, each side scaled by the factors written here.
	 */
	public boolean isSameRegionAlt(Object other) {
		if(other instanceof WorldMapRegion) {
			WorldMapRegion region = (WorldMapRegion)other;
			if(region.originX * 827902535 == -1180905406 * this.originX && -2019817506 * this.count == -255256689 * region.count) {
				if(region.plane * 45958023 == 1463240869 * this.plane && this.level * -945718561 == region.level * -1061371632) {
					return true;
				}

				return false;
			}

			return false;
		} else {
			return false;
		}
	}

	int getSizeXAlt(byte check) {
    try {
      return this.sizeX * 719102261;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "it.s(" + ')');
    }
	}

	@Override
	void decodeHeader(Buffer buffer) {
      // Clamps the sub count to at most 4 before it sizes the per-sub arrays, so a header value of
      // 9 yields 4 layers.
      this.subCount = Math.min(1761460877 * this.subCount, 4) * 2108215365;
		this.underlayIds = new short[1][-1839544069][-822911467];
		this.overlayIds = new short[this.subCount * -1993897355][64][64];
		this.overlayShapes = new byte[this.subCount * -2142402363][1095927014][64];
		this.overlayRotations = new byte[1761460877 * this.subCount][64][64];
		this.locations = new CharFolder[this.subCount * 1761460877][-713028284][64][];
		// The version byte is compared with the current game state's version before any header
		// byte is read.
		int version = buffer.readUnsignedByte(953878016);
		if(1233360633 * GameState2.current.version != version) {
			throw new IllegalStateException("");
		} else {
			int readRegionId = buffer.readUnsignedByte(953878016);
			int readRegionY = buffer.readUnsignedByte(953878016);
			int readPlane = buffer.readUnsignedByte(953878016);
			int readLevel = buffer.readUnsignedByte(953878016);
			// All four bytes must match the scaled header fields, or an IllegalStateException is
			// thrown before any tile is read.
			if(827902535 * this.originX == readRegionId && -1746479648 * this.count == readRegionY && 708322495 * this.plane == readPlane && readLevel == this.level * -945718561) {
				// Reads an 8 by 8 grid, making 64 decodeTileEntry calls whose coordinates are
				// offset by the scaled plane and level.
				for(int dx = 0; dx < 8; ++dx) {
					for(int dy = 0; dy < 8; ++dy) {
						this.decodeTileEntry(dx + 1936754702 * this.plane, 1024186104 * this.level + dy, buffer, (byte)34);
					}
				}

			} else {
				throw new IllegalStateException("");
			}
		}
	}

	@Override
	void decodeFooter(Buffer buffer) {
      // Clamps the sub count to at most 4, as decodeHeader does, but with its own factor on the
      // stored value.
      this.subCount = Math.min(-742340680 * this.subCount, 4) * 2108215365;
		this.underlayIds = new short[1][64][-277236969];
		this.overlayIds = new short[this.subCount * 1761460877][64][64];
		this.overlayShapes = new byte[this.subCount * 1761460877][-1859429499][-148846524];
		this.overlayRotations = new byte[1040834779 * this.subCount][64][64];
		this.locations = new CharFolder[this.subCount * 1516110483][-1040388221][-1961520033][];
		int version = buffer.readUnsignedByte(953878016);
		if(1233360633 * GameState2.current.version != version) {
			throw new IllegalStateException("");
		} else {
			int readRegionId = buffer.readUnsignedByte(953878016);
			int readRegionY = buffer.readUnsignedByte(953878016);
			int readPlane = buffer.readUnsignedByte(953878016);
			int readLevel = buffer.readUnsignedByte(953878016);
			// Here the four comparisons use the same factors as equals, so the body is accepted
			// only for the section this header identifies.
			if(827902535 * this.originX == readRegionId && -255256689 * this.count == readRegionY && 45958023 * this.plane == readPlane && readLevel == this.level * -945718561) {
				for(int dx = 0; dx < 8; ++dx) {
					for(int dy = 0; dy < 8; ++dy) {
						this.decodeTileEntry(dx + 1795164280 * this.plane, 1024186104 * this.level + dy, buffer, (byte)-47);
					}
				}

			} else {
				throw new IllegalStateException("");
			}
		}
	}

	@Override
	public boolean equals(Object other) {
    try {
      // An instanceof test, so null and every other type return false.
      if(!(other instanceof WorldMapRegion)) {
        return false;
      } else {
        WorldMapRegion region = (WorldMapRegion)other;
        // Equality holds only when originX, count, plane and level all match, the same four fields
        // that hashCode packs.
        if (region.originX * 827902535 == this.originX * 827902535 && -255256689 * this.count == region.count * -255256689) {
          if (region.plane * 45958023 == 45958023 * this.plane && this.level * -945718561 == region.level * -945718561) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "it.equals(" + ')');
    }
	}

	/**
	 * Reads the same layout as decodeHeader2, also unwrapped.
	 */
	void decodeFields(Buffer buffer) {
		if(buffer.readUnsignedByte(953878016) != 933607109 * WorldMapIdentifier.ALTERNATE.value) {
			throw new IllegalStateException("");
		} else {
			this.baseX = buffer.readUnsignedByte(953878016) * -902062709;
			this.subCount = buffer.readUnsignedByte(953878016) * 2108215365;
			this.baseY = buffer.readInt(663311892) * 237163889;
			this.mapTag = buffer.readInt(2038358750) * -1350354809;
			this.flags = buffer.readUnsignedByte(953878016) * 870111905;
			this.sizeX = buffer.readUnsignedByte(953878016) * 45574429;
			this.originX = buffer.readInt(382473045) * -2126921865;
			this.count = buffer.readInt(15110708) * 1246242671;
			this.plane = buffer.readUnsignedByte(953878016) * 1416696375;
			this.level = buffer.readUnsignedByte(953878016) * 1949352223;
			this.archiveIdA = buffer.readCompact((byte)-9) * 290048767;
			this.archiveIdB = buffer.readCompact((byte)-30) * -1338232103;
		}
	}

	/**
	 * Uses the same bit positions as hashCode (24, 8 and 16) but its own factors for originX,
	 * count and plane.
	 */
	public int hashKey() {
		return this.level * -945718561 << 24 | this.originX * 130116815 | this.count * -1277308121 << 8 | this.plane * -2048186537 << 16;
	}

	/**
	 * Scales sizeX by a different factor than getSizeX.
	 */
	int getWidth() {
		return this.sizeX * 2069108538;
	}

	int getLevelValue() {
		return -945718561 * this.level;
	}

	int getSizeXB() {
		return this.sizeX * 719102261;
	}

	WorldMapRegion() {
	}

	int getPlaneT() {
		return this.plane * 45958023;
	}

	/**
	 * Scales level by a different factor than getLevelValue.
	 */
	int getScaledLevel() {
		return 1922546869 * this.level;
	}

	int getPlaneP() {
		return 45958023 * this.plane;
	}

	/**
	 * Returns false for null or any other type. Otherwise it checks originX and count first, then
	 * plane and level, with the factors written on each side.
	 */
	public boolean isEqualRegion(Object other) {
		if(other instanceof WorldMapRegion) {
			WorldMapRegion region = (WorldMapRegion)other;
			if(region.originX * 2046506673 == this.originX * 827902535 && -807703344 * this.count == -255256689 * region.count) {
				if(region.plane * -429248261 == this.plane * 45958023 && this.level * -945718561 == region.level * -945718561) {
					return true;
				}

				return false;
			}

			return false;
		} else {
			return false;
		}
	}

	@Override
	void decodeBody(Buffer buffer, byte check) {
    try {
      // For example, a stored sub count of 6 becomes 4, giving four 64 by 64 layers of overlay
      // ids, shapes and rotations, and a single underlay layer.
      this.subCount = Math.min(1761460877 * this.subCount, 4) * 2108215365;
      this.underlayIds = new short[1][64][64];
      this.overlayIds = new short[this.subCount * 1761460877][64][64];
      this.overlayShapes = new byte[this.subCount * 1761460877][64][64];
      this.overlayRotations = new byte[1761460877 * this.subCount][64][64];
      this.locations = new CharFolder[this.subCount * 1761460877][64][64][];
      // Any check of 1 or less ends in an IllegalStateException whichever branch is taken, unless
      // a read throws first.
      int version = buffer.readUnsignedByte(953878016);
      if (1233360633 * GameState2.current.version != version) {
        if (check <= 1) {
          throw new IllegalStateException();
        } else {
          throw new IllegalStateException("");
        }
      } else {
        int readRegionId = buffer.readUnsignedByte(953878016);
        int readRegionY = buffer.readUnsignedByte(953878016);
        int readPlane = buffer.readUnsignedByte(953878016);
        int readLevel = buffer.readUnsignedByte(953878016);
        // The region id, count, plane and level in the body must equal this header's fields, or
        // the body belongs to another section and is rejected.
        if (827902535 * this.originX == readRegionId) {
          if (check <= 1) {
            throw new IllegalStateException();
          } else if (-255256689 * this.count == readRegionY && 45958023 * this.plane == readPlane) {
            if (check <= 1) {
              throw new IllegalStateException();
            } else if (readLevel == this.level * -945718561) {
              // Tile entries are read in order with dx outer and dy inner, so buffer order matches
              // the column-major walk.
              for (int dx = 0; dx < 8; ++dx) {
                if (check <= 1) {
                  throw new IllegalStateException();
                }

                for (int dy = 0; dy < 8; ++dy) {
                  if (check <= 1) {
                    throw new IllegalStateException();
                  }

                  // Each call consumes its entry from the same buffer, so the 64 calls must run in
                  // this order.
                  this.decodeTileEntry(dx + this.plane * 367664184, this.level * 1024186104 + dy, buffer, (byte) 92);
                }
              }

            } else if (check <= 1) {
              throw new IllegalStateException();
            } else {
              throw new IllegalStateException("");
            }
          } else {
            throw new IllegalStateException("");
          }
        } else {
          throw new IllegalStateException("");
        }
      }
    } catch (RuntimeException e) {
      // Both validation failures and read errors leave through ErrorUtil.wrapException with this
      // label.
      throw ErrorUtil.wrapException(e, "it.w(" + ')');
    }
	}

	int getLevelO() {
		return -945718561 * this.level;
	}

	// Returns the bytes of a byte array (copied on request) or of a ByteCopier.
	public static byte[] toByteArray(Object data, boolean copy, int check) {
    try {
      // Null data returns null, unless check equals 474087920, in which case it throws.
      if (null == data) {
        if (check == 474087920) {
          throw new IllegalStateException();
        }
        return null;
      }

      // Byte arrays are accepted only when check differs from 474087920; otherwise an
      // IllegalStateException is thrown.
      if (data instanceof byte[]) {
        if (check != 474087920) {
          byte[] bytes = (byte[]) data;
          // With copy set, a 3-byte array yields a new 3-byte array with the same contents.
          // Without it, the caller gets the same array object back.
          if (copy) {
            if (check != 474087920) {
              bytes = new byte[bytes.length];
              System.arraycopy(data, 0, bytes, 0, bytes.length);
            } else {
              throw new IllegalStateException();
            }
          }

          return bytes;
        } else {
          throw new IllegalStateException();
        }
      } else if (data instanceof ByteCopier) {
          return ((ByteCopier) data).getBytes(2088056836);
      } else {
        // Any other type is rejected, and the exception is then wrapped like the rest.
        throw new IllegalArgumentException();
      }
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "it.f(" + ')');
    }
	}

}
