/*
 * Describes a rectangular world-map region with ten integer fields filled from a Buffer, then
 * answers containment tests and converts points between two tile rectangles. Each of the five
 * decoders reads two unsigned bytes (plane, sizeChunks) and then eight unsigned shorts, all in the
 * same order. Each value is multiplied by a constant before it is stored, and each decoder
 * finishes with postDecode. The level-aware tests take a level range starting at plane, then
 * compare x>>6 and y>>6 against chunkX..maxChunkX and chunkY..maxChunkY2. The two-argument tests
 * compare against baseX..maxOffsetX and minChunkY..maxOffsetY. The converters run one of these
 * tests, return null on a miss, then shift the point by the gap between the two rectangles'
 * origins.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection2;

@Deprecated
public class LegacyWorldMapRegion implements WorldMapData2, RSWorldMapSection2 {
   /**
    * No field is used in its stored form. Every decoder writes the wire value times a constant,
    * and every reader multiplies the field by its own constant before comparing or adding. When
    * changing a read or a write, keep the constant used at that site.
    */
   int chunkX;
   int chunkY;
   int minChunkY;
   int baseX;
   int maxChunkX;
   int maxChunkY2;
   int sizeChunks;
   int plane;
   int maxOffsetX;
   int maxOffsetY;
   public static final int DEFAULT_LEVEL = 1;
   public static final int MAX_FLAGS = 15;

   @Override
   public void decodeV2(Buffer buffer) {
      // The read order is the wire layout: two bytes, then eight shorts. Reordering or inserting a
      // read shifts every later field. Before scaling, a byte yields 0..255 and a short yields
      // 0..65535; the int product can wrap.
      this.plane = buffer.readUnsignedByte(953878016) * 710153397;
      this.sizeChunks = buffer.readUnsignedByte(953878016) * 1676624925;
      this.chunkX = buffer.readUnsignedShort(1917436022) * 1564306213;
      this.chunkY = buffer.readUnsignedShort(263850296) * 747416351;
      this.maxChunkX = buffer.readUnsignedShort(1746150908) * 1318772315;
      this.maxChunkY2 = buffer.readUnsignedShort(241506909) * 1609949259;
      this.baseX = buffer.readUnsignedShort(1711412510) * 1990035593;
      this.minChunkY = buffer.readUnsignedShort(2009176509) * -420182559;
      this.maxOffsetX = buffer.readUnsignedShort(869980921) * -1347867741;
      this.maxOffsetY = buffer.readUnsignedShort(1476987891) * -1707737991;
      // Runs last, after all ten fields are set; its body is empty apart from the exception
      // wrapper.
      this.postDecode(-216010774);
   }

   @Override
   public boolean containsArea(int level, int x, int y) {
      // The level range is half-open. With a scaled plane of 0 and a scaled size of 4, levels 0..3
      // pass and level 4 fails. x>>6 floor-divides by 64, so x=130 gives chunk 2 and x=-1 gives
      // chunk -1. Both chunk bounds are inclusive.
      if (level >= this.plane * 799777483 && level < this.plane * 626739277 + this.sizeChunks * 462528053) {
         return x >> 6 >= this.chunkX * 222493945 && x >> 6 <= -1337123697 * this.maxChunkX && y >> 6 >= this.chunkY * -1090582517 && y >> 6 <= this.maxChunkY2 * -1869420189;
      } else {
         return false;
      }
   }

   @Override
   public int[] toWorldCoords(int level, int x, int y) {
      // Returns null when isInsideChecked rejects the point. The dummy passed here does not equal
      // the one value that makes isInsideChecked throw.
      if (!this.isInsideChecked(level, x, y, -932159343)) {
         return null;
      } else {
         // The result is a new two-element array [x, y]. Each axis adds an offset built from the
         // scaled baseX minus the scaled chunkX (minChunkY minus chunkY for y). Example: with an X
         // offset of 640, x=3205 becomes 3845.
         int[] coords = new int[]{this.baseX * -711233984 - 213518952 * this.chunkX + x, y + (this.minChunkY * -710965184 - -1577146399 * this.chunkY)};
         return coords;
      }
   }

   @Override
   public boolean containsXY(int x, int y) {
      // Ignores level and tests the second rectangle, baseX..maxOffsetX by minChunkY..maxOffsetY,
      // using the same inclusive chunk-index comparison.
      return x >> 6 >= -547983943 * this.baseX && x >> 6 <= this.maxOffsetX * 1695178763 && (y >> 6 >= this.minChunkY * -950632927 && y >> 6 <= this.maxOffsetY * 1110945225);
   }

   @Override
   public int[] mapToWorld(int level, int x, int y, int dummy) {
      // On a miss, a dummy of 57118291 or more throws IllegalStateException instead of returning
      // null. Any RuntimeException, including that one, is rethrown through
      // ErrorUtil.wrapException with a fixed label.
      try {
         if (!this.isInsideChecked(level, x, y, 197028879)) {
            if (dummy >= 57118291) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // Adds the same per-axis offset as toCoordsChecked.
            int[] coords = new int[]{this.baseX * -711233984 - -215078080 * this.chunkX + x, y + (this.minChunkY * -710965184 - -1077804352 * this.chunkY)};
            return coords;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "iw.s(" + ')');
      }
   }

   @Override
   public PackedCoord getCoord(int x, int y, int dummy) {
      // Works in the opposite direction to mapToWorld. It gates on the second rectangle via
      // containsTile, then adds chunkX minus baseX (chunkY minus minChunkY), the negated offset.
      // The PackedCoord carries the scaled plane as its level.
      try {
         if (!this.containsTile(x, y, 225717087)) {
            return null;
         } else {
            int worldX = x + (this.chunkX * -215078080 - -711233984 * this.baseX);
            int worldY = -1077804352 * this.chunkY - -710965184 * this.minChunkY + y;
            return new PackedCoord(626739277 * this.plane, worldX, worldY);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "iw.z(" + ')');
      }
   }

   @Override
   public void decode(Buffer buffer, int dummy) {
      // Same read layout as decodeV2, with failures wrapped by ErrorUtil. A buffer that runs out
      // mid-read leaves the earlier fields already written.
      try {
         this.plane = buffer.readUnsignedByte(953878016) * 1419325573;
         this.sizeChunks = buffer.readUnsignedByte(953878016) * 1676624925;
         this.chunkX = buffer.readUnsignedShort(2016880149) * 1564306213;
         this.chunkY = buffer.readUnsignedShort(2057026891) * 141116323;
         this.maxChunkX = buffer.readUnsignedShort(1178162852) * 1626374767;
         this.maxChunkY2 = buffer.readUnsignedShort(2047918969) * 1609949259;
         this.baseX = buffer.readUnsignedShort(981469044) * 1990035593;
         this.minChunkY = buffer.readUnsignedShort(1656919258) * -420182559;
         this.maxOffsetX = buffer.readUnsignedShort(71310776) * -1347867741;
         this.maxOffsetY = buffer.readUnsignedShort(334058980) * -1707737991;
         this.postDecode(1264343644);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "iw.j(" + ')');
      }
   }

   /**
    * Every decoder calls this last, so code added here would see all fields set. The try/catch
    * only relabels a RuntimeException.
    */
   void postDecode(int dummy) {
      try {
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "iw.i(" + ')');
      }
   }

   @Override
   public void clampToBounds(WorldMapAreaImpl bounds, int dummy) {
      try {
         if (bounds.lowX * 1332679693 > -547983943 * this.baseX) {
            if (dummy != 1606915966) {
               throw new IllegalStateException();
            }

            bounds.lowX = this.baseX * -418743971;
         }

         if (bounds.highX * 398983581 < this.maxOffsetX * 1695178763) {
            if (dummy != 1606915966) {
               throw new IllegalStateException();
            }

            bounds.highX = -225514553 * this.maxOffsetX;
         }

         if (bounds.lowY * 583228163 > -950632927 * this.minChunkY) {
            if (dummy != 1606915966) {
               throw new IllegalStateException();
            }

            bounds.lowY = 676431627 * this.minChunkY;
         }

         if (bounds.highY * 1712769929 < 1110945225 * this.maxOffsetY) {
            if (dummy != 1606915966) {
               throw new IllegalStateException();
            }

            bounds.highY = -1585577919 * this.maxOffsetY;
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "iw.f(" + ')');
      }
   }

   @Override
   public boolean containsCoord(int level, int x, int y) {
      // Follows the same pattern as containsArea: a half-open level range from plane, then
      // inclusive bounds on x>>6 and y>>6 against the chunk rectangle.
      if (level >= this.plane * 1717527040 && level < this.plane * 626739277 + this.sizeChunks * 1451168135) {
         return x >> 6 >= this.chunkX * 1808578733 && x >> 6 <= -1337123697 * this.maxChunkX && y >> 6 >= this.chunkY * 117490671 && y >> 6 <= this.maxChunkY2 * -1869420189;
      } else {
         return false;
      }
   }

   @Override
   public boolean containsBox(int level, int x, int y) {
      // Uses the same level test and chunk-rectangle test as containsTileAlt. The level lower
      // bound and upper bound both start from the same scaled plane.
      if (level >= this.plane * 626739277 && level < this.plane * 626739277 + this.sizeChunks * 462528053) {
         return x >> 6 >= this.chunkX * 1808578733 && (x >> 6 <= -1337123697 * this.maxChunkX && y >> 6 >= this.chunkY * -1090582517 && y >> 6 <= this.maxChunkY2 * -1869420189);
      } else {
         return false;
      }
   }

   /**
    * Package-private; the instance holds only zeros until one of the decoders fills it.
    */
   LegacyWorldMapRegion() {
   }

   @Override
   public boolean containsXYFast(int x, int y) {
      // Performs the same four inclusive comparisons as containsXY against the second rectangle;
      // the level is not consulted.
      return x >> 6 >= -547983943 * this.baseX && x >> 6 <= this.maxOffsetX * 1695178763 && y >> 6 >= this.minChunkY * -950632927 && y >> 6 <= this.maxOffsetY * 1110945225;
   }

   @Override
   public boolean isInsideChecked(int level, int x, int y, int dummy) {
      try {
         if (level >= this.plane * 626739277) {
            if (dummy == -364267931) {
               throw new IllegalStateException();
            }

            if (level < this.plane * 626739277 + this.sizeChunks * 462528053) {
               if (x >> 6 >= this.chunkX * 1808578733) {
                  if (dummy == -364267931) {
                     throw new IllegalStateException();
                  }

                  if (x >> 6 <= -1337123697 * this.maxChunkX) {
                     if (dummy == -364267931) {
                        throw new IllegalStateException();
                     }

                     if (y >> 6 >= this.chunkY * -1090582517) {
                        if (dummy == -364267931) {
                           throw new IllegalStateException();
                        }

                        if (y >> 6 <= this.maxChunkY2 * -1869420189) {
                           if (dummy == -364267931) {
                              throw new IllegalStateException();
                           }

                           return true;
                        }
                     }
                  }
               }

               // Reached when the level is in range but the point lies outside the chunk
               // rectangle.
               return false;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "iw.w(" + ')');
      }
   }

   /**
    * Empty body; calling it changes no field.
    */
   void reset() {
   }

   @Override
   public int[] toCoordsChecked(int level, int x, int y) {
      if (!this.isInsideChecked(level, x, y, -1355485147)) {
         return null;
      } else {
         // Same offset as mapToWorld: baseX minus chunkX on x and minChunkY minus chunkY on y,
         // each scaled.
         int[] coords = new int[]{this.baseX * -711233984 - -215078080 * this.chunkX + x, y + (this.minChunkY * -710965184 - -1077804352 * this.chunkY)};
         return coords;
      }
   }

   @Override
   public PackedCoord getCoordinate(int x, int y) {
      // Same result as getCoord without the exception wrapper: null outside the second rectangle,
      // otherwise the point shifted by chunk minus base.
      if (!this.containsTile(x, y, 1615876023)) {
         return null;
      } else {
         int worldX = x + (this.chunkX * -215078080 - -711233984 * this.baseX);
         int worldY = -1077804352 * this.chunkY - -710965184 * this.minChunkY + y;
         return new PackedCoord(626739277 * this.plane, worldX, worldY);
      }
   }

   @Override
   public PackedCoord getCoordinateAt(int x, int y) {
      // Same calculation as getCoordinate; the dummy passed to containsTile is above the value
      // that would make it throw.
      if (!this.containsTile(x, y, 704978491)) {
         return null;
      } else {
         int worldX = x + (this.chunkX * -215078080 - -711233984 * this.baseX);
         int worldY = -1077804352 * this.chunkY - -710965184 * this.minChunkY + y;
         return new PackedCoord(626739277 * this.plane, worldX, worldY);
      }
   }

   @Override
   public void readFrom(Buffer buffer) {
      // Same ten reads in the same order as decode, so the wire layout for this entry point is
      // unchanged.
      this.plane = buffer.readUnsignedByte(953878016) * 1419325573;
      this.sizeChunks = buffer.readUnsignedByte(953878016) * 1241856553;
      this.chunkX = buffer.readUnsignedShort(1256098591) * -684548546;
      this.chunkY = buffer.readUnsignedShort(866749225) * 150384767;
      this.maxChunkX = buffer.readUnsignedShort(2039818908) * 1626374767;
      this.maxChunkY2 = buffer.readUnsignedShort(309983658) * 1609949259;
      this.baseX = buffer.readUnsignedShort(2026317653) * 1990035593;
      this.minChunkY = buffer.readUnsignedShort(705934201) * -420182559;
      this.maxOffsetX = buffer.readUnsignedShort(1956970267) * 1169627665;
      this.maxOffsetY = buffer.readUnsignedShort(1207234883) * -1707737991;
      this.postDecode(-1213987937);
   }

   @Override
   public void readFromV3(Buffer buffer) {
      // Same byte, byte, then eight-short layout, ending with postDecode.
      this.plane = buffer.readUnsignedByte(953878016) * 1419325573;
      this.sizeChunks = buffer.readUnsignedByte(953878016) * 1676624925;
      this.chunkX = buffer.readUnsignedShort(1804475712) * 1564306213;
      this.chunkY = buffer.readUnsignedShort(1036780075) * 141116323;
      this.maxChunkX = buffer.readUnsignedShort(257839129) * 1626374767;
      this.maxChunkY2 = buffer.readUnsignedShort(884307142) * 1609949259;
      this.baseX = buffer.readUnsignedShort(1725545380) * 1990035593;
      this.minChunkY = buffer.readUnsignedShort(1668701797) * -420182559;
      this.maxOffsetX = buffer.readUnsignedShort(299412197) * -1347867741;
      this.maxOffsetY = buffer.readUnsignedShort(1699672191) * -1707737991;
      this.postDecode(-604571395);
   }

   /**
    * Empty body; calling it changes no field.
    */
   void clearState() {
   }

   @Override
   public void readFromV1(Buffer buffer) {
      // Same layout again: plane and sizeChunks as bytes, then eight shorts, then postDecode.
      this.plane = buffer.readUnsignedByte(953878016) * 1419325573;
      this.sizeChunks = buffer.readUnsignedByte(953878016) * 1676624925;
      this.chunkX = buffer.readUnsignedShort(1765582699) * 1564306213;
      this.chunkY = buffer.readUnsignedShort(1752879000) * 141116323;
      this.maxChunkX = buffer.readUnsignedShort(1858864960) * -335526403;
      this.maxChunkY2 = buffer.readUnsignedShort(1893513435) * 1609949259;
      this.baseX = buffer.readUnsignedShort(370369395) * 1990035593;
      this.minChunkY = buffer.readUnsignedShort(208804436) * -420182559;
      this.maxOffsetX = buffer.readUnsignedShort(151023291) * -585839993;
      this.maxOffsetY = buffer.readUnsignedShort(462564856) * 1615941273;
      this.postDecode(-1451906615);
   }

   @Override
   public boolean containsTile(int x, int y, int dummy) {
      try {
         if (x >> 6 >= -547983943 * this.baseX) {
            if (dummy <= -94339170) {
               throw new IllegalStateException();
            }

            if (x >> 6 <= this.maxOffsetX * 1695178763) {
               if (dummy <= -94339170) {
                  throw new IllegalStateException();
               }

               if (y >> 6 >= this.minChunkY * -950632927) {
                  if (dummy <= -94339170) {
                     throw new IllegalStateException();
                  }

                  if (y >> 6 <= this.maxOffsetY * 1110945225) {
                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "iw.v(" + ')');
      }
   }

   @Override
   public void clampBounds(WorldMapAreaImpl bounds) {
      // An unguarded form of clampToBounds. Each edge is updated independently, so a region lying
      // only to the left of bounds moves just lowX.
      if (bounds.lowX * 1332679693 > -547983943 * this.baseX) {
         bounds.lowX = this.baseX * -418743971;
      }

      if (bounds.highX * 398983581 < this.maxOffsetX * 1695178763) {
         bounds.highX = -225514553 * this.maxOffsetX;
      }

      if (bounds.lowY * 583228163 > -950632927 * this.minChunkY) {
         bounds.lowY = 676431627 * this.minChunkY;
      }

      if (bounds.highY * 1712769929 < 1110945225 * this.maxOffsetY) {
         bounds.highY = -1585577919 * this.maxOffsetY;
      }

   }

   @Override
   public boolean containsTileAlt(int level, int x, int y) {
      // Half-open level range from the scaled plane, then inclusive bounds on x>>6 and y>>6.
      // Example: x=127 is chunk 1 and x=128 is chunk 2.
      if (level >= this.plane * 626739277 && level < this.plane * 626739277 + this.sizeChunks * 462528053) {
         return x >> 6 >= this.chunkX * 1808578733 && x >> 6 <= -1337123697 * this.maxChunkX && (y >> 6 >= this.chunkY * -1090582517 && y >> 6 <= this.maxChunkY2 * -1869420189);
      } else {
         return false;
      }
   }
}
