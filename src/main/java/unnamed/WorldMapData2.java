package unnamed;

import net.runelite.rs.api.RSWorldMapSection;

/**
 * A world map section answering point queries by plane and coordinates. It can be read from or
 * written to a Buffer.
 */
public interface WorldMapData2 extends RSWorldMapSection {

   boolean isInside(int plane, int x, int y);

   void encode(Buffer buffer);

   boolean hasLayerAt(int plane, int x, int y);

   void decode(Buffer buffer);

   PackedCoord coordAt(int plane, int x, int y);

   void decodeArea(Buffer buffer, int value);

   void encodeAreas(Buffer buffer);

   boolean isEnabled(int plane, int x, int y);

   boolean isPassable(int plane, int x, int y);

   PackedCoord originAt(int x, int y);

   boolean isInRegion(int x, int y);

   boolean hasData(int x, int y);

   int[] getRegionValues(int plane, int x, int y, int extra);

   int[] getLevelValues(int plane, int x, int y);

   PackedCoord getCoords(int x, int y);

   boolean checkArea(int plane, int x, int y, int extra);

   int[] getValues(int plane, int x, int y);

   boolean isValid(int plane, int x, int y);

   void attach(WorldMapAreaImpl area, int value);

   void readAll(Buffer buffer);

   void register(WorldMapAreaImpl area);
}
