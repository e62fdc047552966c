/*
 * Decodes one square-to-square map section and answers containment and coordinate questions about
 * it. All five decode entry points go through read. Every containment method reduces to
 * containsCoord (source side, checks the level) or containsXY (map side, no level). toWorldCoords
 * and getCoordinate are inverses that shift a point by whole 64-tile squares. The checked variants
 * first compare an integer guard and throw on some values, wrap runtime errors with a method
 * label, and otherwise do the plain work. clampBounds grows a WorldMapAreaImpl's box so that it
 * takes in the map square.
 */
package unnamed;

/**
 * World map section of type 3: one 64 by 64 tile square taken from a span of levels (plane,
 * planeCount, regionX, regionY) and shown at one square of the map (mapRegionX, mapRegionY).
 * It is the single-square form of LegacyWorldMapRegion, as WorldMapRegion2 is the single-chunk
 * form of RegionMapSection. The mapping methods move a point between the two squares.
 */
public class WorldMapElementNoise implements WorldMapData2 {
	int plane;
	/**
	 * A planeCount of 0 makes the level span empty, so containsCoord is then false for every
	 * point.
	 */
	int planeCount;
	int regionX;
	int regionY;
	int mapRegionX;
	int mapRegionY;

	WorldMapElementNoise() {
	}

	/**
	 * Reads the section in stream order: two bytes (first level, level count) and four shorts
	 * (source square x and y, map square x and y).
	 */
	void read(Buffer buffer) {
		// The order of these six reads is the stream layout, two bytes and then four shorts; every
		// decode variant shares this one reader, so changing it changes every format at once.
		this.plane = buffer.readUnsignedByte(953878016);
		this.planeCount = buffer.readUnsignedByte(953878016);
		this.regionX = buffer.readUnsignedShort(1917436022);
		this.regionY = buffer.readUnsignedShort(263850296);
		this.mapRegionX = buffer.readUnsignedShort(1746150908);
		this.mapRegionY = buffer.readUnsignedShort(241506909);
	}

	@Override
	public void decode(Buffer buffer, int dummy) {
		try {
			// Any runtime error on the way out gets this method's label added by
			// ErrorUtil.wrapException.
			this.read(buffer);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "WorldMapElementNoise.decode(" + ')');
		}
	}

	@Override
	public void decodeV2(Buffer buffer) {
		// The newer decode entry points read the same layout as decode; only decode wraps errors.
		this.read(buffer);
	}

	@Override
	public void readFrom(Buffer buffer) {
		this.read(buffer);
	}

	@Override
	public void readFromV1(Buffer buffer) {
		this.read(buffer);
	}

	@Override
	public void readFromV3(Buffer buffer) {
		this.read(buffer);
	}

	@Override
	public boolean containsCoord(int level, int x, int y) {
		// The level span is half-open; x and y must fall in the source square.
		if (level >= this.plane && level < this.plane + this.planeCount) {
			// x >> 6 is the index of the 64-tile square. Example: x 3300 gives 51, so with regionX
			// 51 every x from 3264 to 3327 matches.
			return x >> 6 == this.regionX && y >> 6 == this.regionY;
		} else {
			return false;
		}
	}

	@Override
	public boolean containsTileAlt(int level, int x, int y) {
		// Plain delegation: this section type applies one containment rule to every variant the
		// interface asks about.
		return this.containsCoord(level, x, y);
	}

	@Override
	public boolean containsBox(int level, int x, int y) {
		return this.containsCoord(level, x, y);
	}

	@Override
	public boolean containsArea(int level, int x, int y) {
		return this.containsCoord(level, x, y);
	}

	@Override
	public boolean isInsideChecked(int level, int x, int y, int dummy) {
		// Same guard value as the other section types: -364267931 throws.
		if (dummy == -364267931) {
			// A throw here goes straight to the caller; this method has no wrapping of its own.
			throw new IllegalStateException();
		}

		return this.containsCoord(level, x, y);
	}

	@Override
	public boolean containsXY(int x, int y) {
		// The map side has no level span, so only the square indexes are compared.
		return x >> 6 == this.mapRegionX && y >> 6 == this.mapRegionY;
	}

	@Override
	public boolean containsXYFast(int x, int y) {
		return this.containsXY(x, y);
	}

	@Override
	public boolean containsTile(int x, int y, int dummy) {
		// Same guard as the other section types: -94339170 or less throws.
		if (dummy <= -94339170) {
			throw new IllegalStateException();
		}

		// Reached for any guard above the bound; the answer is the same as containsXY's.
		return this.containsXY(x, y);
	}

	/**
	 * Moves a point of the source square to the map square, keeping its place inside the square.
	 */
	@Override
	public int[] toWorldCoords(int level, int x, int y) {
		if (!this.containsCoord(level, x, y)) {
			// A point outside the source square gives null rather than an exception.
			return null;
		} else {
			// The point moves by the distance between the squares in tiles. Example: regionX 50
			// and mapRegionX 30 give (30 - 50) << 6 = -1280, so x 3220 becomes 1940, still 20
			// tiles into its square.
			return new int[]{x + ((this.mapRegionX - this.regionX) << 6), y + ((this.mapRegionY - this.regionY) << 6)};
		}
	}

	@Override
	public int[] toCoordsChecked(int level, int x, int y) {
		return this.toWorldCoords(level, x, y);
	}

	@Override
	public int[] mapToWorld(int level, int x, int y, int dummy) {
		try {
			// Outside the square, a dummy of 57118291 or more throws; a smaller one returns null.
			if (!this.isInsideChecked(level, x, y, 197028879)) {
				if (dummy >= 57118291) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				// Inside: the same mapping as toWorldCoords, which tests containment a second
				// time.
				return this.toWorldCoords(level, x, y);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "WorldMapElementNoise.mapToWorld(" + ')');
		}
	}

	/**
	 * Moves a point of the map square back to the source square, on the first level of the span.
	 */
	@Override
	public PackedCoord getCoordinate(int x, int y) {
		// A point of another map square gives null.
		if (!this.containsXY(x, y)) {
			return null;
		} else {
			// The reverse shift of toWorldCoords. Example: mapRegionX 30 and regionX 50 add 1280,
			// so x 1940 goes back to 3220.
			int worldX = x + ((this.regionX - this.mapRegionX) << 6);
			int worldY = y + ((this.regionY - this.mapRegionY) << 6);
			return new PackedCoord(this.plane, worldX, worldY);
		}
	}

	@Override
	public PackedCoord getCoordinateAt(int x, int y) {
		return this.getCoordinate(x, y);
	}

	@Override
	public PackedCoord getCoord(int x, int y, int dummy) {
		try {
			// Outside the square, null only when dummy is below -1385884523; otherwise it throws.
			if (!this.containsTile(x, y, 225717087)) {
				if (dummy >= -1385884523) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				// Reached only when containsTile passed, so getCoordinate never returns null here.
				return this.getCoordinate(x, y);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "WorldMapElementNoise.getCoord(" + ')');
		}
	}

	/**
	 * Widens the area's bounds, kept in 64-tile units with the area's multipliers, so that they
	 * take in the map square. Bounds are only ever pushed outward.
	 */
	@Override
	public void clampBounds(WorldMapAreaImpl bounds) {
		// Each bound is read through the area's multiplier and written through its inverse, so the
		// area sees the plain square index. Example: lowX 40 and mapRegionX 32 make lowX 32, while
		// highX 50 is left alone because 32 is not above it.
		if (bounds.lowX * 1332679693 > this.mapRegionX) {
			bounds.lowX = this.mapRegionX * -2128782651;
		}

		// The high bounds only ever grow, in the same way as the low ones only ever shrink.
		if (bounds.highX * 398983581 < this.mapRegionX) {
			bounds.highX = this.mapRegionX * 570002613;
		}

		if (bounds.lowY * 583228163 > this.mapRegionY) {
			bounds.lowY = this.mapRegionY * 1665951659;
		}

		if (bounds.highY * 1712769929 < this.mapRegionY) {
			bounds.highY = this.mapRegionY * -2075977031;
		}

	}

	@Override
	public void clampToBounds(WorldMapAreaImpl bounds, int dummy) {
		try {
			// Any dummy other than 1606915966 throws, as for the other section types.
			if (dummy != 1606915966) {
				throw new IllegalStateException();
			}

			// Reached only with the one accepted guard value.
			this.clampBounds(bounds);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "WorldMapElementNoise.clampToBounds(" + ')');
		}
	}
}
