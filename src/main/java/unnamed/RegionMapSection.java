/*
 * Describes one world-map section that joins two tile rectangles: a base side bounded by baseX,
 * offsetX, sizeX, baseY, offsetY and sizeY, and an origin side bounded by originX, startX, endX,
 * originY, endY and extraPlane. Each read method fills the fourteen fields in one fixed order and
 * then calls postLoad. The plane-aware tests accept tiles on the base side, and the methods
 * returning int arrays shift an accepted tile onto the origin side. The PackedCoord methods test
 * against the origin side and shift the other way, stamping minPlane as the plane. Every read of a
 * field here multiplies it by a constant first, so raw field values should not be compared
 * directly.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection0;

public class RegionMapSection implements WorldMapData2, RSWorldMapSection0 {
	public static final int PLANE_LIMIT = 25;


	/**
	 * Decoded bounds, read in the order minPlane, planeCount, baseX, offsetX, sizeX, baseY,
	 * offsetY, sizeY, originX, startX, endX, originY, endY, extraPlane, which is not the order
	 * declared here.
	 */
	int sizeX;
	int baseX;

	int planeCount;
	int originX;

	int originY;
	int offsetX;

	int offsetY;
	int endX;
	int baseY;
	int startX;
	int endY;
	/**
	 * Lowest plane the plane-aware tests accept; with planeCount it forms a half-open range, so a
	 * plane equal to minPlane plus planeCount is rejected.
	 */
	int minPlane;
	/**
	 * Read only as the far y bound, in eight-tile steps, of the origin-side rectangle; no plane
	 * test uses it.
	 */
	int extraPlane;
	int sizeY;
	/**
	 * Widens the area so it reaches this section's origin corner: lowX and lowY can only move down
	 * to it and highX and highY only up, so an area already spanning that corner keeps its bounds.
	 * The check argument is compared with one expected value before each change.
	 */
	@Override
	public void clampToBounds(WorldMapAreaImpl area, int check) {
	   // Any runtime failure is rethrown through ErrorUtil.wrapException with a short tag, so
	   // callers get the wrapped exception.
	   try {
	      if(area.lowX * 1332679693 > originX * 188484319) {
	         if(check != 1606915966) {
	            throw new IllegalStateException();
	         }

	         area.lowX = 1531560859 * originX;
	      }

	      if(398983581 * area.highX < 188484319 * originX) {
	         if(check != 1606915966) {
	            throw new IllegalStateException();
	         }

	         area.highX = 424453035 * originX;
	      }

	      if(area.lowY * 583228163 > 234003925 * originY) {
	         if(check != 1606915966) {
	            return;
	         }

	         area.lowY = 684466247 * originY;
	      }

	      if(area.highY * 1712769929 < originY * 234003925) {
	         area.highY = originY * -619007763;
	      }

	   } catch (RuntimeException e) {
	      throw ErrorUtil.wrapException(e, "ir.f(" + ')');
	   }
	}
	/**
	 * Returns null unless containsTile accepts x and y; otherwise it moves the tile from the
	 * origin side to the base side by adding the base corner minus the origin corner, plus offsetX
	 * minus startX for x and offsetY minus endY for y.
	 */
	@Override
   public PackedCoord getCoordinate(int x, int y) {

      if (!this.containsTile(x, y, 2122420605)) {
         return null;
      } else {
         int localX = -1673709888 * this.baseX - -821905472 * this.originX + x + (1585083368 * this.offsetX - this.startX * -2138637368);
         int localY = y + (this.baseY * 393945536 - this.originY * 2091349312) + (this.offsetY * -911740440 - -1088239128 * this.endY);
         return new PackedCoord(-1702426343 * this.minPlane, localX, localY);
      }
   }
   /**
    * Plane must lie in the minPlane range, x from 64 times baseX plus 8 times offsetX up to 64
    * times baseX plus 8 times sizeX plus 7, and y the same way with baseY, offsetY and sizeY.
    * Between steps the check argument is compared with one value that makes the method throw or
    * answer false.
    */
   @Override
   public boolean isInsideChecked(int plane, int x, int y, int check) {
      try {
         if (plane < this.minPlane * -1702426343) {
            return false;
         } else if (check == -364267931) {
            throw new IllegalStateException();
         } else if (plane >= this.minPlane * -1702426343 + this.planeCount * -1776682101) {
            return false;
         } else if (check == -364267931) {
            throw new IllegalStateException();
         } else {
            // Example with products baseX 40, offsetX 1 and sizeX 3: x must be at least 2560 plus
            // 8, so 2568, and at most 2560 plus 24 plus 7, so 2591; the added 7 takes in the whole
            // last eight-tile block.
            return x < (this.offsetX * -1412477315 << 3) + (this.baseX * 1316025563 << 6) ? false : (check == -364267931 ? false : (x > 7 + ((this.baseX * 1316025563 << 6) + (this.sizeX * 1972947631 << 3)) ? false : (check == -364267931 ? false : (y < (this.baseY * -1604457337 << 6) + (this.offsetY * 422903357 << 3) ? false : (check == -364267931 ? false : y <= (this.baseY * -1604457337 << 6) + (1821981 * this.sizeY << 3) + 7)))));
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ir.w(" + ')');
      }
   }
   /**
    * After isInsideChecked accepts the tile, returns a new two-element array of x then y shifted
    * from the base side to the origin side; the plane is only tested, not returned. Tiles outside
    * give null.
    */
   @Override
   public int[] toWorldCoords(int plane, int x, int y) {

      if (!this.isInsideChecked(plane, x, y, 1783962567)) {
         return null;
      } else {
         int[] offsets = new int[]{-2138637368 * this.startX - 1585083368 * this.offsetX + (x + (this.originX * -1529702110 - -1673709888 * this.baseX)), -1088239128 * this.endY - this.offsetY * -1097989435 + (this.originY * 2091349312 - this.baseY * 393945536 + y)};
         return offsets;
      }
   }
   /**
    * Same plane and base-rectangle expression as isInsideChecked, minus the check argument;
    * containsTileAlt, containsBox and containsArea repeat it unchanged.
    */
   @Override
   public boolean containsCoord(int plane, int x, int y) {

      return plane < this.minPlane * -1702426343 ? false : (plane >= this.minPlane * -1702426343 + this.planeCount * -1776682101 ? false : (x < (this.offsetX * -1412477315 << 3) + (this.baseX * 1316025563 << 6) ? false : (x > 7 + ((this.baseX * 1316025563 << 6) + (this.sizeX * 1972947631 << 3)) ? false : (y < (this.baseY * -1604457337 << 6) + (this.offsetY * 422903357 << 3) ? false : y <= (this.baseY * -1604457337 << 6) + (1821981 * this.sizeY << 3) + 7))));
   }
   /**
    * Guarded form of getCoordinate: a tile outside the origin rectangle throws when check is at or
    * above the threshold and gives null below it.
    */
   @Override
   public PackedCoord getCoord(int x, int y, int check) {
      try {
         if (!this.containsTile(x, y, 1463153812)) {
            if (check >= -1385884523) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            int localX = -1673709888 * this.baseX - -821905472 * this.originX + x + (1585083368 * this.offsetX - this.startX * -2138637368);
            int localY = y + (this.baseY * 393945536 - this.originY * 2091349312) + (this.offsetY * -911740440 - -1088239128 * this.endY);
            return new PackedCoord(-1702426343 * this.minPlane, localX, localY);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ir.z(" + ')');
      }
   }
   /**
    * Two unsigned bytes for the planes, then per axis one unsigned short and two unsigned bytes
    * for the base side, then the same shape for the origin side. The reads must stay in this
    * order, since one skipped or extra read shifts every later field.
    */
   @Override
   public void decode(Buffer buffer, int check) {
      try {
         this.minPlane = buffer.readUnsignedByte(953878016) * -894549207;
         this.planeCount = buffer.readUnsignedByte(953878016) * -858041309;
         this.baseX = buffer.readUnsignedShort(709752145) * 2029905747;
         this.offsetX = buffer.readUnsignedByte(953878016) * -408479019;
         this.sizeX = buffer.readUnsignedByte(953878016) * -292893617;
         this.baseY = buffer.readUnsignedShort(1857822883) * -1581311689;
         this.offsetY = buffer.readUnsignedByte(953878016) * -486340331;
         this.sizeY = buffer.readUnsignedByte(953878016) * 1974951221;
         this.originX = buffer.readUnsignedShort(1680436847) * 1427779871;
         this.startX = buffer.readUnsignedByte(953878016) * 1504729801;
         this.endX = buffer.readUnsignedByte(953878016) * -577359369;
         this.originY = buffer.readUnsignedShort(743000793) * -386288771;
         this.endY = buffer.readUnsignedByte(953878016) * 1932936725;
         this.extraPlane = buffer.readUnsignedByte(953878016) * -1108963793;
         // Runs after all fourteen fields are set, so it can rely on a complete section.
         this.postLoad(808293169);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ir.j(" + ')');
      }
   }
   /**
    * Hook called last by each read method; its body does nothing beyond wrapping a runtime
    * failure.
    */
   void postLoad(int check) {
      try {
         ;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ir.i(" + ')');
      }
   }
   @Override
   public boolean containsTileAlt(int plane, int x, int y) {

      return plane < this.minPlane * -1702426343 ? false : (plane >= this.minPlane * -1702426343 + this.planeCount * -1776682101 ? false : (x < (this.offsetX * -1412477315 << 3) + (this.baseX * 1316025563 << 6) ? false : (x > 7 + ((this.baseX * 1316025563 << 6) + (this.sizeX * 1972947631 << 3)) ? false : (y < (this.baseY * -1604457337 << 6) + (this.offsetY * 422903357 << 3) ? false : y <= (this.baseY * -1604457337 << 6) + (1821981 * this.sizeY << 3) + 7))));
   }
   @Override
   public boolean containsXY(int x, int y) {

      // This is the same origin-side rectangle test as containsTile, but without the check
      // argument.
      return x < (-804200583 * this.startX << 3) + (this.originX * -865218947 << 6) ? false : (x > (this.endX * -1664098361 << 3) + (188484319 * this.originX << 6) + 7 ? false : (y < (this.originY * 195513868 << 6) + (this.endY * 1874245392 << 3) ? false : y <= 7 + ((this.extraPlane * -1465681713 << 3) + (1083938509 * this.originY << 6))));
   }
   /**
    * Same fourteen reads in the same order as decode, without the exception wrapping.
    */
   @Override
   public void readFrom(Buffer buffer) {
      this.minPlane = buffer.readUnsignedByte(953878016) * -894549207;
      this.planeCount = buffer.readUnsignedByte(953878016) * 33039037;
      this.baseX = buffer.readUnsignedShort(768245079) * 2029905747;
      this.offsetX = buffer.readUnsignedByte(953878016) * -1842421383;
      this.sizeX = buffer.readUnsignedByte(953878016) * 52012449;
      this.baseY = buffer.readUnsignedShort(746593959) * 26852418;
      this.offsetY = buffer.readUnsignedByte(953878016) * -486340331;
      this.sizeY = buffer.readUnsignedByte(953878016) * 1974951221;
      this.originX = buffer.readUnsignedShort(1510056535) * -631928139;
      this.startX = buffer.readUnsignedByte(953878016) * 1504729801;
      this.endX = buffer.readUnsignedByte(953878016) * -577359369;
      this.originY = buffer.readUnsignedShort(1250163047) * 747316845;
      this.endY = buffer.readUnsignedByte(953878016) * -1890871772;
      this.extraPlane = buffer.readUnsignedByte(953878016) * -1108963793;
      this.postLoad(1714290403);
   }
   /**
    * Guarded form of toWorldCoords: a tile outside gives null when check is below the threshold
    * and throws otherwise.
    */
   @Override
   public int[] mapToWorld(int plane, int x, int y, int check) {
      try {
         if (!this.isInsideChecked(plane, x, y, -51847180)) {
            if (check < 57118291) {
               return null;
            } else {
               throw new IllegalStateException();
            }
         } else {
            int[] offsets = new int[]{-2138637368 * this.startX - 1585083368 * this.offsetX + (x + (this.originX * -821905472 - -1673709888 * this.baseX)), -1088239128 * this.endY - this.offsetY * -911740440 + (this.originY * 2091349312 - this.baseY * 393945536 + y)};
            return offsets;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ir.s(" + ')');
      }
   }
   /**
    * Unguarded counterpart of clampToBounds: each bound is pulled out only as far as originX or
    * originY, never the far edge of the origin rectangle.
    */
   @Override
   public void clampBounds(WorldMapAreaImpl area) {
      if (area.lowX * 863027013 > this.originX * 188484319) {
         area.lowX = 1531560859 * this.originX;
      }

      if (-35078935 * area.highX < 2105597611 * this.originX) {
         area.highX = 756982773 * this.originX;
      }

      if (area.lowY * 583228163 > 234003925 * this.originY) {
         area.lowY = 684466247 * this.originY;
      }

      if (area.highY * -694523035 < this.originY * 234003925) {
         area.highY = this.originY * 1442693972;
      }

   }
   /**
    * Same containsTile gate and null on a miss as getCoordinate, returning the tile shifted to the
    * base side on plane minPlane.
    */
   @Override
   public PackedCoord getCoordinateAt(int x, int y) {

      if (!this.containsTile(x, y, 43724228)) {
         return null;
      } else {
         int localX = 2076756515 * this.baseX - 1155182235 * this.originX + x + (-1950044023 * this.offsetX - this.startX * -2138637368);
         int localY = y + (this.baseY * 1015111469 - this.originY * 2091349312) + (this.offsetY * -100604232 - 1083347991 * this.endY);
         return new PackedCoord(-1731698 * this.minPlane, localX, localY);
      }
   }
   @Override
   public boolean containsBox(int plane, int x, int y) {

      return plane < this.minPlane * -1702426343 ? false : (plane >= this.minPlane * -1702426343 + this.planeCount * -1776682101 ? false : (x < (this.offsetX * -1412477315 << 3) + (this.baseX * 1316025563 << 6) ? false : (x > 7 + ((this.baseX * 1316025563 << 6) + (this.sizeX * 1972947631 << 3)) ? false : (y < (this.baseY * -1604457337 << 6) + (this.offsetY * 422903357 << 3) ? false : y <= (this.baseY * -1604457337 << 6) + (1821981 * this.sizeY << 3) + 7))));
   }
   @Override
   public int[] toCoordsChecked(int plane, int x, int y) {

      if (!this.isInsideChecked(plane, x, y, 948111593)) {
         return null;
      } else {
         int[] offsets = new int[]{-2138637368 * this.startX - 1585083368 * this.offsetX + (x + (this.originX * -821905472 - -1673709888 * this.baseX)), -1088239128 * this.endY - this.offsetY * -911740440 + (this.originY * 2091349312 - this.baseY * 393945536 + y)};
         return offsets;
      }
   }
   /**
    * x must lie from 64 times originX plus 8 times startX to 64 times originX plus 8 times endX
    * plus 7, and y from 64 times originY plus 8 times endY to 64 times originY plus 8 times
    * extraPlane plus 7. Example with products originX 50, startX 2 and endX 5: x runs from 3216
    * through 3247.
    */
   @Override
   public boolean containsTile(int x, int y, int check) {
      try {
         // Only the origin-side rectangle is tested here. Plane plays no part, unlike
         // isInsideChecked.
         if (x >= (this.startX * -804200583 << 3) + (this.originX * 188484319 << 6)) {
            // Each passed bound re-checks the argument, so a check at or below the threshold
            // throws on the first bound x meets.
            if (check <= -94339170) {
               throw new IllegalStateException();
            }

            if (x <= (this.endX * -1664098361 << 3) + (188484319 * this.originX << 6) + 7) {
               if (check <= -94339170) {
                  throw new IllegalStateException();
               }

               if (y >= (this.originY * 234003925 << 6) + (this.endY * -136029891 << 3)) {
                  if (check <= -94339170) {
                     throw new IllegalStateException();
                  }

                  if (y <= 7 + ((this.extraPlane * -1465681713 << 3) + (234003925 * this.originY << 6))) {
                     if (check <= -94339170) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         // Reached when any of the four bounds fails.
         return false;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ir.v(" + ')');
      }
   }

	/**
	 * Same four-bound shape as containsTile, written as one early return per bound.
	 */
	@Override
	public boolean containsXYFast(int x, int y) {
		if(x < (startX*657836711<<3) + (originX*632894880<<6)) { return false; }
		if(x > 7+ (endX *-1398330050<<3) + (originX*577696974<<6)) { return false; }
		if(y < (endY*-1463456888<<3) + (originY * -1003121914<<6)) { return false; }
		if(y > 7+ (extraPlane*-1465681713<<3) + (originY*234003925<<6)) {return false;}
		return true;
	}
@Override
	public boolean containsArea(int plane, int x, int y) {

		return plane < this.minPlane * -1702426343 ? false : (plane >= this.minPlane * -1702426343 + this.planeCount * -1776682101 ? false : (x < (this.offsetX * -1412477315 << 3) + (this.baseX * 1316025563 << 6) ? false : (x > 7 + ((this.baseX * 1316025563 << 6) + (this.sizeX * 1972947631 << 3)) ? false : (y < (this.baseY * -1604457337 << 6) + (this.offsetY * 422903357 << 3) ? false : y <= (this.baseY * -1604457337 << 6) + (1821981 * this.sizeY << 3) + 7))));
	}

   void reset() {
   }

/**
 * Same read order as decode, without the wrap, so any runtime failure during a read reaches the
 * caller as thrown.
 */
@Override
public void readFromV1(Buffer buffer) {
	this.minPlane = buffer.readUnsignedByte(953878016) * -478664513;
	this.planeCount = buffer.readUnsignedByte(953878016) * 2013884844;
	this.baseX = buffer.readUnsignedShort(1492410497) * 246528752;
	this.offsetX = buffer.readUnsignedByte(953878016) * 1971465331;
	this.sizeX = buffer.readUnsignedByte(953878016) * 54031608;
	this.baseY = buffer.readUnsignedShort(938555418) * -1204150550;
	this.offsetY = buffer.readUnsignedByte(953878016) * -486340331;
	this.sizeY = buffer.readUnsignedByte(953878016) * 1974951221;
	this.originX = buffer.readUnsignedShort(923343175) * 333296053;
	this.startX = buffer.readUnsignedByte(953878016) * 1953173847;
	this.endX = buffer.readUnsignedByte(953878016) * -1101762800;
	this.originY = buffer.readUnsignedShort(1904093891) * 1242350448;
	this.endY = buffer.readUnsignedByte(953878016) * 1932936725;
	this.extraPlane = buffer.readUnsignedByte(953878016) * -474244040;
	this.postLoad(786449095);
}

   void release() {
   }

	/**
	 * Same fourteen reads in the same order as decode, then postLoad, unwrapped.
	 */
	@Override
	public void decodeV2(Buffer buffer) {
		this.minPlane = buffer.readUnsignedByte(953878016) * -1912825812;
		this.planeCount = buffer.readUnsignedByte(953878016) * -858041309;
		this.baseX = buffer.readUnsignedShort(52703280) * 2029905747;
		this.offsetX = buffer.readUnsignedByte(953878016) * 1816368557;
		this.sizeX = buffer.readUnsignedByte(953878016) * -292893617;
		this.baseY = buffer.readUnsignedShort(518478641) * -1581311689;
		this.offsetY = buffer.readUnsignedByte(953878016) * -858556209;
		this.sizeY = buffer.readUnsignedByte(953878016) * 1974951221;
		this.originX = buffer.readUnsignedShort(584861845) * 1427779871;
		this.startX = buffer.readUnsignedByte(953878016) * 1504729801;
		this.endX = buffer.readUnsignedByte(953878016) * -577359369;
		this.originY = buffer.readUnsignedShort(2108911981) * -386288771;
		this.endY = buffer.readUnsignedByte(953878016) * 1932936725;
		this.extraPlane = buffer.readUnsignedByte(953878016) * -1108963793;
		this.postLoad(1883901001);
	}

	/**
	 * Stores each field with the same constant as decode, so it fills the section exactly as
	 * decode does, just without wrapping failures.
	 */
	@Override
	public void readFromV3(Buffer buffer) {
		this.minPlane = buffer.readUnsignedByte(953878016) * -894549207;
		this.planeCount = buffer.readUnsignedByte(953878016) * -858041309;
		this.baseX = buffer.readUnsignedShort(1584274997) * 2029905747;
		this.offsetX = buffer.readUnsignedByte(953878016) * -408479019;
		this.sizeX = buffer.readUnsignedByte(953878016) * -292893617;
		this.baseY = buffer.readUnsignedShort(224538482) * -1581311689;
		this.offsetY = buffer.readUnsignedByte(953878016) * -486340331;
		this.sizeY = buffer.readUnsignedByte(953878016) * 1974951221;
		this.originX = buffer.readUnsignedShort(205329973) * 1427779871;
		this.startX = buffer.readUnsignedByte(953878016) * 1504729801;
		this.endX = buffer.readUnsignedByte(953878016) * -577359369;
		this.originY = buffer.readUnsignedShort(512017761) * -386288771;
		this.endY = buffer.readUnsignedByte(953878016) * 1932936725;
		this.extraPlane = buffer.readUnsignedByte(953878016) * -1108963793;
		this.postLoad(1302989198);
	}

	/**
	 * Leaves every field zero; until a read method runs, minPlane plus planeCount is zero so each
	 * plane-aware test returns false, while containsTile still accepts x and y from 0 through 7.
	 */
	RegionMapSection() {}

   void finish() {
   }

}
