/*
 * Declares, by signature only, operations for a world map section. They cover decoding it from a
 * Buffer in several forms and testing whether a level with an x, y position or a bare x, y pair
 * lies inside. They also cover turning positions into PackedCoord values or int arrays and
 * adjusting a WorldMapAreaImpl's bounds.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection;

public interface WorldMapData2 extends RSWorldMapSection {

   boolean containsCoord(int level, int x, int y);

   void readFrom(Buffer buffer);

   boolean containsTile(int x, int y, int dummy);

   void decodeV2(Buffer buffer);

   PackedCoord getCoord(int x, int y, int dummy);

   void decode(Buffer buffer, int dummy);

   void readFromV1(Buffer buffer);

   boolean containsTileAlt(int level, int x, int y);

   boolean containsBox(int level, int x, int y);

   PackedCoord getCoordinate(int x, int y);

   boolean containsXY(int x, int y);

   boolean containsXYFast(int x, int y);

   int[] mapToWorld(int level, int x, int y, int dummy);

   int[] toWorldCoords(int level, int x, int y);

   PackedCoord getCoordinateAt(int x, int y);

   boolean isInsideChecked(int level, int x, int y, int dummy);

   int[] toCoordsChecked(int level, int x, int y);

   boolean containsArea(int level, int x, int y);

   void clampToBounds(WorldMapAreaImpl bounds, int dummy);

   void readFromV3(Buffer buffer);

   void clampBounds(WorldMapAreaImpl bounds);
}
