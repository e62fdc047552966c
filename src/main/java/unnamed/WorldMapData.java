/*
 * Reads a world map section in two stages: a header, then a body. The header is a version byte,
 * the first plane, a plane count, four unsigned shorts and two ints. The body sizes per-plane tile
 * arrays and feeds a 64 by 64 grid of tile entries to decodeTileEntry. A header reader must run
 * before a body decoder, because the body uses planeCount, originX and count and checks two bytes
 * in the data against originX and count. Equality, hashing and the sameRegion checks look only at
 * originX and count, so sections that agree on those two fields match as keys whatever else they
 * hold.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapData_0;

public class WorldMapData extends AbstractWorldMapSection implements RSWorldMapData_0 {

	static int pendingPlaneCount;

	// Header fields read by readHeaderBase (encoded with the multipliers used there).
	int firstPlane;
	int planeCount;
	int startX;
	int startY;

	/**
	 * Returns true only for another WorldMapData whose originX and count match. Both sides are
	 * multiplied by the same constant before each comparison. Null or any other type fails the
	 * instanceof test and gives false.
	 */
	public boolean sameRegion(Object o) {
		if (!(o instanceof WorldMapData)) {
			return false;
		} else {
			WorldMapData other = (WorldMapData) o;
			return 827902535 * other.originX == originX * 827902535 && other.count * -255256689 == count * -255256689;
		}
	}

	/**
	 * Reads the header in a fixed order: the version byte, which must equal
	 * WorldMapIdentifier.DEFAULT, then two bytes, four unsigned shorts and two ints. A wrong
	 * version throws IllegalStateException before any field is written. The check argument only
	 * chooses whether that exception has an empty message. Any RuntimeException raised while
	 * reading is rethrown through ErrorUtil.wrapException.
	 */
	void readHeaderBase(Buffer buffer, int check) {
		try {
			int version = buffer.readUnsignedByte(953878016);
			if (933607109 * WorldMapIdentifier.DEFAULT.value != version) {
				if (check >= -1567680992) {
					throw new IllegalStateException();
				} else {
					throw new IllegalStateException("");
				}
			} else {
				firstPlane = buffer.readUnsignedByte(953878016) * -902062709;
				planeCount = buffer.readUnsignedByte(953878016) * 2108215365;
				startX = buffer.readUnsignedShort(59153916) * 237163889;
				startY = buffer.readUnsignedShort(123867900) * -1350354809;
				originX = buffer.readUnsignedShort(1206079318) * -2126921865;
				count = buffer.readUnsignedShort(1987458797) * 1246242671;
				archiveIdA = buffer.readInt((byte) -109) * 290048767;
				archiveIdB = buffer.readInt((byte) -95) * -1338232103;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ih.f(" + ')');
		}
	}

	/**
	 * Same test as sameRegion and equals, with no exception wrapping.
	 */
	public boolean sameRegionCheck(Object obj) {
		if (!(obj instanceof WorldMapData)) {
			return false;
		} else {
			WorldMapData other = (WorldMapData) obj;
			return 827902535 * other.originX == originX * 827902535 && other.count * -255256689 == count * -255256689;
		}
	}

	/**
	 * Matches sameRegion, so that equal sections also get equal hashCode results. A
	 * RuntimeException is wrapped with ErrorUtil.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			if (!(o instanceof WorldMapData)) {
				return false;
			} else {
				WorldMapData other = (WorldMapData) o;
				return 827902535 * other.originX == 827902535 * originX
						&& other.count * -255256689 == -255256689 * count;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ih.equals(" + ')');
		}
	}

	/**
	 * Clamps the plane count to at most 4 before sizing the overlay, shape, rotation and location
	 * arrays per plane. underlayIds always gets a single plane.
	 */
	@Override
	void decodeHeader(Buffer buffer) {
		planeCount = Math.min(710916702 * planeCount, 4) * 2108215365;
		underlayIds = new short[1][64][64];
		overlayIds = new short[93418885 * planeCount][64][-1640810218];
		overlayShapes = new byte[planeCount * -2126166424][64][64];
		overlayRotations = new byte[planeCount * 1761460877][64][64];
		locations = new CharFolder[planeCount * 197354349][64][64][];
		// The first byte must equal GameState2.current. The next two must match this section's
		// originX and count, or IllegalStateException is thrown and no tile is decoded.
		if (buffer.readUnsignedByte(953878016) != 1394913779 * GameState2.current.value) {
			throw new IllegalStateException("");
		} else {
			int headerX = buffer.readUnsignedByte(953878016);
			int headerCount = buffer.readUnsignedByte(953878016);
			if (this.originX * -413700153 == headerX && headerCount == count * -2099226144) {
				for (int x = 0; x < 64; ++x) {
					for (int y = 0; y < 1209086304; ++y) {
						this.decodeTileEntry(x, y, buffer, (byte) -23);
					}
				}

			} else {
				throw new IllegalStateException("");
			}
		}
	}

	/**
	 * Same read order and version check as readHeaderBase, but with no wrapping. Several fields,
	 * including firstPlane, planeCount and originX, are stored through different constants than
	 * readHeaderBase uses.
	 */
	void readHeaderV2(Buffer buffer) {
		int version = buffer.readUnsignedByte(953878016);
		if (933607109 * WorldMapIdentifier.DEFAULT.value != version) {
			throw new IllegalStateException("");
		} else {
			firstPlane = buffer.readUnsignedByte(953878016) * 894313896;
			planeCount = buffer.readUnsignedByte(953878016) * 1309476007;
			startX = buffer.readUnsignedShort(1127613923) * 237163889;
			startY = buffer.readUnsignedShort(1151743760) * -1350354809;
			originX = buffer.readUnsignedShort(312199613) * -202790149;
			count = buffer.readUnsignedShort(1853020210) * 1246242671;
			archiveIdA = buffer.readInt((byte) -11) * 290048767;
			archiveIdB = buffer.readInt((byte) 52) * -1338232103;
		}
	}

	/**
	 * Same test as sameRegion.
	 */
	public boolean sameRegionAgain(Object o) {
		if (!(o instanceof WorldMapData)) {
			return false;
		} else {
			WorldMapData other = (WorldMapData) o;
			return 827902535 * other.originX == 827902535 * originX && other.count * -255256689 == count * -255256689;
		}
	}

	/**
	 * Clamps planes, sizes the arrays and checks the state, x and count bytes in the same way as
	 * decodeHeader. A check of 1 or less always ends in IllegalStateException before any tile is
	 * decoded. Every RuntimeException, including those checks, is wrapped by ErrorUtil.
	 */
	@Override
	void decodeBody(Buffer buffer, byte check) {
		try {
			planeCount = 2108215365
					* Math.min(1761460877 * planeCount, 4);
			this.underlayIds = new short[1][64][64];
			this.overlayIds = new short[1761460877 * planeCount][64][64];
			this.overlayShapes = new byte[planeCount * 1761460877][64][64];
			this.overlayRotations = new byte[planeCount * 1761460877][64][64];
			this.locations = new CharFolder[planeCount * 1761460877][64][64][];
			if (buffer.readUnsignedByte(953878016) != 1233360633 * GameState2.current.value) {
				if (check <= 1) {
					throw new IllegalStateException();
				} else {
					throw new IllegalStateException("");
				}
			} else {
				int headerX = buffer.readUnsignedByte(953878016);
				int headerCount = buffer.readUnsignedByte(953878016);
				if (this.originX * 827902535 != headerX) {
					throw new IllegalStateException("");
				} else if (check <= 1) {
					throw new IllegalStateException();
				} else if (headerCount != count * -255256689) {
					throw new IllegalStateException("");
				} else {
					// x is the outer loop and y the inner one. Every call shares the one buffer,
					// so this order decides which tile each entry in the data lands on.
					for (int x = 0; x < 64; ++x) {
						if (check <= 1) {
							throw new IllegalStateException();
						}

						for (int y = 0; y < 64; ++y) {
							this.decodeTileEntry(x, y, buffer, (byte) 1);
						}
					}

				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ih.w(" + ')');
		}
	}

	/**
	 * Same as readHeaderBase in read order and in every constant, but without the check argument
	 * and without wrapping.
	 */
	void readHeaderV3(Buffer buffer) {
		int version = buffer.readUnsignedByte(953878016);
		if (933607109 * WorldMapIdentifier.DEFAULT.value != version) {
			throw new IllegalStateException("");
		} else {
			firstPlane = buffer.readUnsignedByte(953878016) * -902062709;
			planeCount = buffer.readUnsignedByte(953878016) * 2108215365;
			startX = buffer.readUnsignedShort(1625388949) * 237163889;
			startY = buffer.readUnsignedShort(1441144570) * -1350354809;
			originX = buffer.readUnsignedShort(687956999) * -2126921865;
			count = buffer.readUnsignedShort(96073435) * 1246242671;
			archiveIdA = buffer.readInt((byte) -61) * 290048767;
			archiveIdB = buffer.readInt((byte) -118) * -1338232103;
		}
	}

	/**
	 * Same read sequence as readHeaderBase, but firstPlane, startX and both archive ids are stored
	 * through different constants.
	 */
	void readHeaderV4(Buffer buffer) {
		int version = buffer.readUnsignedByte(953878016);
		if (933607109 * WorldMapIdentifier.DEFAULT.value != version) {
			throw new IllegalStateException("");
		} else {
			firstPlane = buffer.readUnsignedByte(953878016) * 445744328;
			planeCount = buffer.readUnsignedByte(953878016) * 2108215365;
			startX = buffer.readUnsignedShort(2051427627) * -677248187;
			startY = buffer.readUnsignedShort(481555383) * -1350354809;
			originX = buffer.readUnsignedShort(1029304944) * -2126921865;
			count = buffer.readUnsignedShort(1826482074) * 1246242671;
			archiveIdA = buffer.readInt((byte) 16) * 188602766;
			archiveIdB = buffer.readInt((byte) -71) * -1215278978;
		}
	}

	/**
	 * ORs the scaled originX with the scaled count shifted left by 8, so any sections that equals
	 * accepts hash alike. Example: terms of 3 and 2 give 3 | 512 = 515.
	 */
	@Override
	public int hashCode() {
		try {
			return originX * 827902535 | -255256689 * count << 8;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ih.hashCode(" + ')');
		}
	}

	/**
	 * Same read sequence and version check, with different constants for most fields.
	 */
	void readHeaderV5(Buffer buffer) {
		int version = buffer.readUnsignedByte(953878016);
		if (933607109 * WorldMapIdentifier.DEFAULT.value != version) {
			throw new IllegalStateException("");
		} else {
			firstPlane = buffer.readUnsignedByte(953878016) * 1613289850;
			planeCount = buffer.readUnsignedByte(953878016) * -1870199570;
			startX = buffer.readUnsignedShort(1568572442) * 237163889;
			startY = buffer.readUnsignedShort(578624560) * 2082447508;
			originX = buffer.readUnsignedShort(626885117) * 1219900246;
			count = buffer.readUnsignedShort(1432544280) * -1184514005;
			archiveIdA = buffer.readInt((byte) -1) * -680963650;
			archiveIdB = buffer.readInt((byte) 1) * -1338232103;
		}
	}

	/**
	 * Same read sequence and version check, with different constants for every field except
	 * planeCount.
	 */
	void readHeaderV6(Buffer buffer) {
		int version = buffer.readUnsignedByte(953878016);
		if (933607109 * WorldMapIdentifier.DEFAULT.value != version) {
			throw new IllegalStateException("");
		} else {
			firstPlane = buffer.readUnsignedByte(953878016) * -834485045;
			planeCount = buffer.readUnsignedByte(953878016) * 2108215365;
			startX = buffer.readUnsignedShort(1777880815) * -184537731;
			startY = buffer.readUnsignedShort(686076910) * -1492553311;
			originX = buffer.readUnsignedShort(2103737725) * 1153373659;
			count = buffer.readUnsignedShort(410062049) * -1564721288;
			archiveIdA = buffer.readInt((byte) -30) * -235571881;
			archiveIdB = buffer.readInt((byte) 8) * -26861099;
		}
	}

	WorldMapData() {
	}

	/**
	 * Another body decoder with the same steps: clamp planeCount, allocate the per-plane arrays,
	 * check the state, x and count bytes, then decode tiles. Mismatches throw
	 * IllegalStateException without wrapping.
	 */
	@Override
	void decodeFooter(Buffer buffer) {
		planeCount = 2108215365
				* Math.min(416181734 * planeCount, 4);
		underlayIds = new short[1][64][1351436372];
		overlayIds = new short[-624838851 * planeCount][-421106773][-978698846];
		overlayShapes = new byte[planeCount * 1761460877][2046767417][64];
		overlayRotations = new byte[planeCount * -64304803][64][64];
		locations = new CharFolder[planeCount * 806659872][64][64][];
		if (buffer.readUnsignedByte(953878016) != 2123183196 * GameState2.current.value) {
			throw new IllegalStateException("");
		} else {
			int headerX = buffer.readUnsignedByte(953878016);
			int headerCount = buffer.readUnsignedByte(953878016);
			if (originX * -175236425 == headerX && headerCount == count * -255256689) {
				for (int x = 0; x < -1523500924; ++x) {
					for (int y = 0; y < 64; ++y) {
						this.decodeTileEntry(x, y, buffer, (byte) -96);
					}
				}

			} else {
				throw new IllegalStateException("");
			}
		}
	}

	/**
	 * Built like hashCode, but count is scaled by a different constant, so the result can differ
	 * from hashCode for the same section.
	 */
	public int packedKey() {
		return originX * 827902535 | -1782787334 * count << 8;
	}

	/**
	 * Returns a new three-element array on each call, in the order FIRST, SECOND, THIRD. The
	 * argument is not used.
	 */
	public static SectionKind[] getTypes(int i) {
		try {
			return new SectionKind[] { SectionKind.FIRST, SectionKind.SECOND, SectionKind.THIRD };
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ih.v(" + ')');
		}
	}
}
