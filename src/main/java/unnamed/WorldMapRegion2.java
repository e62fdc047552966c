/*
 * Describes an 8-by-8 tile block on a range of levels with ten integer fields read from a Buffer,
 * tests points against it and translates points between two block positions. Decoders read plane
 * and width as unsigned bytes, then alternate a short and a byte for chunkX/localX, chunkY/localY,
 * minChunkX/minSubX and maxChunkY/minSubY, scaling each before storing and ending with postDecode.
 * On each axis a block spans (chunk<<6)+(sub<<3) through that plus 7. Level-aware tests use the
 * chunkX/localX and chunkY/localY block; two-argument tests use the minChunkX/minSubX and
 * maxChunkY/minSubY block. The converters add the gap between the two blocks.
 */
package unnamed;

public class WorldMapRegion2 implements WorldMapData2
{
	/**
	 * No field is used in its stored form. Decoders store the read value times a constant, and
	 * each reader multiplies by its own constant before shifting or comparing. When changing a
	 * read or a write, keep the constant used at that site.
	 */
	int localX;
	int width;
	int maxChunkY;
	int chunkY;
	int minChunkX;
	int plane;
	int localY;
	int minSubY;
	int minSubX;
	int chunkX;
	static int keySeed;
	static final int DEFAULT_SIZE = 26;
	static SharedResource sharedResource;

	@Override
	public boolean containsCoord(int level, int x, int y)
	{
		// The level range is half-open, from the scaled plane for the scaled width. Within it, x
		// must lie in an inclusive 8-tile span. Example: a scaled chunk of 50 and a scaled
		// sub-block of 3 give 50<<6=3200 plus 3<<3=24, so x is accepted in 3224..3231. y is
		// checked the same way.
		if (level >= 533476471 * this.plane && level < this.plane * 533476471 + this.width * 2004436675) {
			return x >= (this.chunkX * 254139963 << 6) + (-1852714875 * this.localX << 3) && x <= (this.chunkX * 254139963 << 6) + (this.localX * -1852714875 << 3) + 7 && (y >= (this.chunkY * 11381121 << 6) + (this.localY * 7478343 << 3) && y <= (this.chunkY * 11381121 << 6) + (this.localY * 7478343 << 3) + 7);
		} else {
			return false;
		}
	}

	@Override
	public void clampBounds(WorldMapAreaImpl bounds) {
		// Compares only minChunkX and maxChunkY, with no sub-block term. Both X edges use
		// minChunkX and both Y edges use maxChunkY, so one value per axis is merged into bounds.
		// Low edges only drop and high edges only rise.
		if (bounds.lowX * 1332679693 > this.minChunkX * 757742787) {
			bounds.lowX = this.minChunkX * -1074507761;
		}

		if (bounds.highX * 398983581 < this.minChunkX * 327355258) {
			bounds.highX = this.minChunkX * 2121143828;
		}

		if (bounds.lowY * 583228163 > this.maxChunkY * 1561744514) {
			bounds.lowY = this.maxChunkY * 897489985;
		}

		if (bounds.highY * 1824264103 < this.maxChunkY * 1233776579) {
			bounds.highY = this.maxChunkY * 1930498539;
		}

	}

	/**
	 * Package-private; all fields stay zero until a decoder runs.
	 */
	WorldMapRegion2() {
	}

	@Override
	public boolean containsTile(int x, int y, int dummy) {
		try {
			if (x >= (this.minSubX * -602771723 << 3) + (this.minChunkX * 757742787 << 6)) {
				if (dummy <= -94339170) {
					throw new IllegalStateException();
				}

				if (x <= 7 + ((this.minSubX * -602771723 << 3) + (this.minChunkX * 757742787 << 6)) && y >= (this.minSubY * 2118067071 << 3) + (this.maxChunkY * 1233776579 << 6)) {
					if (dummy <= -94339170) {
						throw new IllegalStateException();
					}

					if (y <= 7 + ((this.maxChunkY * 1233776579 << 6) + (this.minSubY * 2118067071 << 3))) {
						if (dummy <= -94339170) {
							throw new IllegalStateException();
						}

						return true;
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iv.v(" + ')');
		}
	}

	@Override
	public int[] mapToWorld(int level, int x, int y, int dummy) {
		try {
			if (!this.isInsideChecked(level, x, y, -1209509973)) {
				if (dummy >= 57118291) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				// The offset on each axis is the scaled min-block origin minus the scaled
				// chunk-block origin, with chunk and sub terms kept separate. Example: with an X
				// gap of 128, x=3226 becomes 3354. The array is new for each call.
				int[] coords = new int[]{this.minSubX * -527206488 - this.localX * -1936817112 + (this.minChunkX * 1250898112 - this.chunkX * -914911552 + x), this.minSubY * -235332616 - this.localY * 59826744 + (y + (this.maxChunkY * 1652289728 - 728391744 * this.chunkY))};
				return coords;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iv.s(" + ')');
		}
	}

	@Override
	public PackedCoord getCoord(int x, int y, int dummy) {
		try {
			if (!this.containsTile(x, y, 749265449)) {
				if (dummy >= -1385884523) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				int worldX = x + (-914911552 * this.chunkX - 1250898112 * this.minChunkX) + (-1936817112 * this.localX - -527206488 * this.minSubX);
				int worldY = 59826744 * this.localY - this.minSubY * -235332616 + (y + (this.chunkY * 728391744 - this.maxChunkY * 1652289728));
				return new PackedCoord(533476471 * this.plane, worldX, worldY);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iv.z(" + ')');
		}
	}

	@Override
	public void decode(Buffer buffer, int dummy) {
		try {
			this.plane = buffer.readUnsignedByte(953878016) * -1094064825;
			this.width = buffer.readUnsignedByte(953878016) * -1493100053;
			this.chunkX = buffer.readUnsignedShort(1190551230) * 1952664307;
			this.localX = buffer.readUnsignedByte(953878016) * -316037043;
			this.chunkY = buffer.readUnsignedShort(292398808) * 1160550017;
			this.localY = buffer.readUnsignedByte(953878016) * 2066795895;
			this.minChunkX = buffer.readUnsignedShort(2128653646) * -1997712405;
			this.minSubX = buffer.readUnsignedByte(953878016) * -914993827;
			this.maxChunkY = buffer.readUnsignedShort(575480896) * 62191851;
			this.minSubY = buffer.readUnsignedByte(953878016) * -252404609;
			this.postDecode(432580282);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iv.j(" + ')');
		}
	}

	/**
	 * Called at the end of every decoder; the body is empty and the try/catch only relabels a
	 * RuntimeException.
	 */
	void postDecode(int dummy) {
		try {
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iv.i(" + ')');
		}
	}

	@Override
	public boolean containsTileAlt(int level, int x, int y) {
		if (level >= 131938047 * this.plane && level < this.plane * 533476471 + this.width * -1428521071) {
			return x >= (this.chunkX * 318417524 << 6) + (2012584138 * this.localX << 3) && x <= (this.chunkX * 254139963 << 6) + (this.localX * -1852714875 << 3) + 7 && (y >= (this.chunkY * -270366489 << 6) + (this.localY * 7478343 << 3) && y <= (this.chunkY * 11381121 << 6) + (-1226472324 * this.localY << 3) + 7);
		} else {
			return false;
		}
	}

	@Override
	public boolean isInsideChecked(int level, int x, int y, int dummy) {
		try {
			if (level >= this.plane * 533476471) {
				if (dummy == -364267931) {
					throw new IllegalStateException();
				}

				if (level < this.plane * 533476471 + this.width * 2004436675) {
					if (x >= (this.chunkX * 254139963 << 6) + (this.localX * -1852714875 << 3)) {
						if (dummy == -364267931) {
							throw new IllegalStateException();
						}

						if (x <= (this.chunkX * 254139963 << 6) + (this.localX * -1852714875 << 3) + 7) {
							if (dummy == -364267931) {
								throw new IllegalStateException();
							}

							if (y >= (this.chunkY * 11381121 << 6) + (this.localY * 7478343 << 3)) {
								if (dummy == -364267931) {
									throw new IllegalStateException();
								}

								if (y <= (this.chunkY * 11381121 << 6) + (this.localY * 7478343 << 3) + 7) {
									if (dummy == -364267931) {
										throw new IllegalStateException();
									}

									return true;
								}
							}
						}
					}

					return false;
				}

				if (dummy == -364267931) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iv.w(" + ')');
		}
	}

	@Override
	public boolean containsBox(int level, int x, int y) {
		if (level >= this.plane * 152560035 && level < this.plane * -964172272 + this.width * 2004436675) {
			return x >= (this.chunkX * 1119455258 << 6) + (-716493290 * this.localX << 3) && x <= (this.chunkX * 143688144 << 6) + (this.localX * -1852714875 << 3) + 7 && (y >= (this.chunkY * -1684622252 << 6) + (this.localY * -469474987 << 3) && y <= (this.chunkY * -726711127 << 6) + (this.localY * 7478343 << 3) + 7);
		} else {
			return false;
		}
	}

	@Override
	public boolean containsArea(int level, int x, int y) {
		if (level >= this.plane * 533476471 && level < this.plane * 533476471 + this.width * 2004436675) {
			return x >= (this.chunkX * 254139963 << 6) + (-1852714875 * this.localX << 3) && x <= (this.chunkX * 254139963 << 6) + (this.localX * -1852714875 << 3) + 7 && (y >= (this.chunkY * 11381121 << 6) + (this.localY * 7478343 << 3) && y <= (this.chunkY * 11381121 << 6) + (this.localY * 7478343 << 3) + 7);
		} else {
			return false;
		}
	}

	@Override
	public void readFrom(Buffer buffer) {
		this.plane = buffer.readUnsignedByte(953878016) * -1094064825;
		this.width = buffer.readUnsignedByte(953878016) * -1493100053;
		this.chunkX = buffer.readUnsignedShort(379783676) * 1952664307;
		this.localX = buffer.readUnsignedByte(953878016) * -316037043;
		this.chunkY = buffer.readUnsignedShort(303975816) * 1160550017;
		this.localY = buffer.readUnsignedByte(953878016) * 2066795895;
		this.minChunkX = buffer.readUnsignedShort(1214136607) * -1997712405;
		this.minSubX = buffer.readUnsignedByte(953878016) * -914993827;
		this.maxChunkY = buffer.readUnsignedShort(848180610) * 62191851;
		this.minSubY = buffer.readUnsignedByte(953878016) * -252404609;
		this.postDecode(-472115044);
	}

	@Override
	public boolean containsXY(int x, int y) {
		return x >= (this.minSubX * -602771723 << 3) + (this.minChunkX * 757742787 << 6) && x <= 7 + ((this.minSubX * -602771723 << 3) + (this.minChunkX * 757742787 << 6)) && y >= (this.minSubY * 2118067071 << 3) + (this.maxChunkY * 1233776579 << 6) && y <= 7 + ((this.maxChunkY * 1233776579 << 6) + (this.minSubY * 2118067071 << 3));
	}

	@Override
	public int[] toWorldCoords(int level, int x, int y) {
		if (!this.isInsideChecked(level, x, y, 1506167478)) {
			return null;
		} else {
			int[] coords = new int[]{this.minSubX * -527206488 - this.localX * -1936817112 + (this.minChunkX * 1250898112 - this.chunkX * -914911552 + x), this.minSubY * -235332616 - this.localY * 59826744 + (y + (this.maxChunkY * 1652289728 - 728391744 * this.chunkY))};
			return coords;
		}
	}

	@Override
	public PackedCoord getCoordinate(int x, int y) {
		if (!this.containsTile(x, y, 708387596)) {
			return null;
		} else {
			int worldX = x + (-914911552 * this.chunkX - -159649362 * this.minChunkX) + (-1903721459 * this.localX - 1754890795 * this.minSubX);
			int worldY = -55159658 * this.localY - this.minSubY * -235332616 + (y + (this.chunkY * -777467799 - this.maxChunkY * 1652289728));
			return new PackedCoord(1092301437 * this.plane, worldX, worldY);
		}
	}

	@Override
	public void clampToBounds(WorldMapAreaImpl bounds, int dummy) {
		try {
			if (bounds.lowX * 1332679693 > this.minChunkX * 757742787) {
				if (dummy != 1606915966) {
					throw new IllegalStateException();
				}

				bounds.lowX = this.minChunkX * -1074507761;
			}

			if (bounds.highX * 398983581 < this.minChunkX * 757742787) {
				bounds.highX = this.minChunkX * 1153604063;
			}

			if (bounds.lowY * 583228163 > this.maxChunkY * 1233776579) {
				if (dummy != 1606915966) {
					throw new IllegalStateException();
				}

				bounds.lowY = this.maxChunkY * 897489985;
			}

			if (bounds.highY * 1712769929 < this.maxChunkY * 1233776579) {
				if (dummy != 1606915966) {
					return;
				}

				bounds.highY = this.maxChunkY * 1930498539;
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iv.f(" + ')');
		}
	}

	@Override
	public PackedCoord getCoordinateAt(int x, int y) {
		if (!this.containsTile(x, y, 1464272033)) {
			return null;
		} else {
			int worldX = x + (-914911552 * this.chunkX - 1250898112 * this.minChunkX) + (-1326620881 * this.localX - -527206488 * this.minSubX);
			int worldY = 2077730799 * this.localY - this.minSubY * 1427652051 + (y + (this.chunkY * -1667260480 - this.maxChunkY * 1652289728));
			return new PackedCoord(564378758 * this.plane, worldX, worldY);
		}
	}

	/**
	 * Empty body; calling it changes no field.
	 */
	void clearState() {
	}

	@Override
	public void decodeV2(Buffer buffer) {
		this.plane = buffer.readUnsignedByte(953878016) * -613956421;
		this.width = buffer.readUnsignedByte(953878016) * -1507163072;
		this.chunkX = buffer.readUnsignedShort(398308055) * -810308642;
		this.localX = buffer.readUnsignedByte(953878016) * 1223306026;
		this.chunkY = buffer.readUnsignedShort(1301667204) * 741555183;
		this.localY = buffer.readUnsignedByte(953878016) * 1849676164;
		this.minChunkX = buffer.readUnsignedShort(1711106501) * -1360696762;
		this.minSubX = buffer.readUnsignedByte(953878016) * -582308036;
		this.maxChunkY = buffer.readUnsignedShort(1078922187) * -606366749;
		this.minSubY = buffer.readUnsignedByte(953878016) * 565527638;
		this.postDecode(-974609386);
	}

	@Override
	public int[] toCoordsChecked(int level, int x, int y) {
		if (!this.isInsideChecked(level, x, y, 1528451533)) {
			return null;
		} else {
			int[] coords = new int[]{this.minSubX * -527206488 - this.localX * -1935544596 + (this.minChunkX * 1250898112 - this.chunkX * -914911552 + x), this.minSubY * -235332616 - this.localY * 59826744 + (y + (this.maxChunkY * -241574645 - -1981911668 * this.chunkY))};
			return coords;
		}
	}

	@Override
	public void readFromV1(Buffer buffer) {
		this.plane = buffer.readUnsignedByte(953878016) * -1094064825;
		this.width = buffer.readUnsignedByte(953878016) * -1493100053;
		this.chunkX = buffer.readUnsignedShort(362212778) * 1952664307;
		this.localX = buffer.readUnsignedByte(953878016) * -316037043;
		this.chunkY = buffer.readUnsignedShort(1290851746) * 1160550017;
		this.localY = buffer.readUnsignedByte(953878016) * 2066795895;
		this.minChunkX = buffer.readUnsignedShort(421694407) * -1997712405;
		this.minSubX = buffer.readUnsignedByte(953878016) * -914993827;
		this.maxChunkY = buffer.readUnsignedShort(1694051095) * 62191851;
		this.minSubY = buffer.readUnsignedByte(953878016) * -252404609;
		this.postDecode(-1405268300);
	}

	@Override
	public boolean containsXYFast(int x, int y) {
		return x >= (this.minSubX * -602771723 << 3) + (this.minChunkX * 757742787 << 6) && x <= 7 + ((this.minSubX * -602771723 << 3) + (this.minChunkX * 715184558 << 6)) && (y >= (this.minSubY * 2118067071 << 3) + (this.maxChunkY * 1233776579 << 6) && y <= 7 + ((this.maxChunkY * 1233776579 << 6) + (this.minSubY * 77083576 << 3)));
	}

	@Override
	public void readFromV3(Buffer buffer) {
		this.plane = buffer.readUnsignedByte(953878016) * -1094064825;
		this.width = buffer.readUnsignedByte(953878016) * -1493100053;
		this.chunkX = buffer.readUnsignedShort(1340368965) * 1952664307;
		this.localX = buffer.readUnsignedByte(953878016) * -316037043;
		this.chunkY = buffer.readUnsignedShort(1858088884) * 1160550017;
		this.localY = buffer.readUnsignedByte(953878016) * 2066795895;
		this.minChunkX = buffer.readUnsignedShort(2124376217) * -1997712405;
		this.minSubX = buffer.readUnsignedByte(953878016) * -914993827;
		this.maxChunkY = buffer.readUnsignedShort(420784501) * 62191851;
		this.minSubY = buffer.readUnsignedByte(953878016) * -252404609;
		this.postDecode(279840483);
	}
}
