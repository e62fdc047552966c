package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Sample data of a stand-in (the game's update server): a world map of one area with one tile
 * section and one element, written as plain CacheWriter input. The data is made up here; the
 * layouts are the ones that the client's readers take (see ComparatorCache for the archive).
 *
 * <pre>
 * IN/19/  the world map archive (client.WORLD_MAP_ARCHIVE), named groups:
 *         0 "primary", file 0 "main": area 0 (WorldMapAreaImpl.decode)
 *         1 "optional", file 0 "main": its element list
 *         2 "main", file 0 "detail": its section list (one WorldMapData header)
 *         3 (unnamed), file 0: the section's tiles (WorldMapData.decodeBody)
 * IN/2/35/0.bin  element type 0 (MapElementType.decodeOpcode: 1 sprite, 3 name, 19 category)
 * IN/2/6/4.bin   object type 4, a map element's object (LOCATION_OBJECT)
 * IN/8/900.bin   the element's sprite, a sheet of one frame (SampleArt's sheet layout)
 * </pre>
 *
 * The area shows region 50, 50 (the scene's area, SampleMap) at map square 2, 3 and opens at its
 * origin 3232, 3232; the element stands at 3210, 3220. Tiles: grass (underlay 0) with a sand
 * column at local x 20 (underlay 1), a path (overlay 0, whole tiles) along local y 30 and a row
 * of shaped path tiles (shape 1, rotations 0..3) at local x 40..43, y 40, and object 4 at 3245,
 * 3228.
 */
public final class SampleWorldMap {

	/** The world map archive's number (client.WORLD_MAP_ARCHIVE). */
	public static final int WORLD_MAP_ARCHIVE = 19;

	/** The element type group of the definitions archive (SampleMap.CONFIG_ARCHIVE). */
	public static final int ELEMENT_GROUP = 35;

	/** The group of the element's sprite in the sprite archive (SampleArt.SPRITE_ARCHIVE). */
	public static final int ELEMENT_SPRITE = 900;

	public static final int AREA_ID = 0;

	public static final String AREA_KEY = "main";

	public static final String AREA_LABEL = "Sample land";

	public static final int REGION_X = 50;

	public static final int REGION_Y = 50;

	/** The map square the region is shown at. */
	public static final int MAP_SQUARE_X = 2;

	public static final int MAP_SQUARE_Y = 3;

	public static final int ORIGIN_X = 3232;

	public static final int ORIGIN_Y = 3232;

	/** Pixels per tile, the area's default zoom. */
	public static final int ZOOM = 4;

	public static final int ELEMENT_ID = 0;

	public static final int ELEMENT_X = 3210;

	public static final int ELEMENT_Y = 3220;

	public static final int ELEMENT_CATEGORY = 7;

	public static final String ELEMENT_NAME = "Sample well";

	/**
	 * An object type (IN/2/6/4.bin, ConfigDefinition2.decode) that stands for element 0 (opcode
	 * 12), placed as a location of the section at LOCATION_X, LOCATION_Y: the map shows a
	 * MapIcon there.
	 */
	public static final int LOCATION_OBJECT = 4;

	public static final int LOCATION_X = 3245;

	public static final int LOCATION_Y = 3228;

	/** The tiles' group in the world map archive. */
	public static final int TILE_GROUP = 3;

	private SampleWorldMap() {
	}

	public static int packed(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	/** Writes IN/19, IN/2/35 and IN/8/900.bin under inDir. */
	public static void write(File inDir) throws IOException {
		File map = new File(inDir, Integer.toString(WORLD_MAP_ARCHIVE));
		map.mkdirs();
		SampleMap.writeFile(new File(map, "0.bin"), area());
		SampleMap.writeFile(new File(map, "1.bin"), elements());
		SampleMap.writeFile(new File(map, "2.bin"), sections());
		SampleMap.writeFile(new File(map, TILE_GROUP + ".bin"), tiles());
		PrintWriter names = new PrintWriter(new File(map, "archive.properties"), "UTF-8");
		try {
			names.println("group.0.name=primary");
			names.println("file.0.0.name=" + AREA_KEY);
			names.println("group.1.name=optional");
			names.println("file.1.0.name=" + AREA_KEY);
			names.println("group.2.name=" + AREA_KEY);
			names.println("file.2.0.name=detail");
		} finally {
			names.close();
		}

		File elementTypes = new File(new File(inDir, Integer.toString(SampleMap.CONFIG_ARCHIVE)), Integer.toString(ELEMENT_GROUP));
		elementTypes.mkdirs();
		SampleMap.writeFile(new File(elementTypes, ELEMENT_ID + ".bin"), elementType());
		File objects = new File(new File(inDir, Integer.toString(SampleMap.CONFIG_ARCHIVE)), "6");
		SampleMap.writeFile(new File(objects, LOCATION_OBJECT + ".bin"), new byte[] { 12, (byte) (ELEMENT_ID >> 8), (byte) ELEMENT_ID, 0 });

		File sprites = new File(inDir, Integer.toString(SampleArt.SPRITE_ARCHIVE));
		sprites.mkdirs();
		SampleMap.writeFile(new File(sprites, ELEMENT_SPRITE + ".bin"), SampleArt.sheet(new BufferedImage[] { elementSprite() }));
	}

	/** Area 0: WorldMapAreaImpl.decode with one layer of type 1 (WorldMapElementNoise). */
	static byte[] area() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		SampleInterfaces.Component.string(out, AREA_KEY);
		SampleInterfaces.Component.string(out, AREA_LABEL);
		out.writeInt(packed(0, ORIGIN_X, ORIGIN_Y));
		out.writeInt(REGION_X << 8 | REGION_Y);
		out.writeByte(0);
		out.writeByte(1);
		out.writeByte(ZOOM);
		out.writeByte(1);
		out.writeByte(1);
		out.writeByte(0);
		out.writeByte(1);
		out.writeShort(REGION_X);
		out.writeShort(REGION_Y);
		out.writeShort(MAP_SQUARE_X);
		out.writeShort(MAP_SQUARE_Y);
		return bytes.toByteArray();
	}

	static byte[] elements() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeShort(ELEMENT_ID);
		out.writeInt(packed(0, ELEMENT_X, ELEMENT_Y));
		return bytes.toByteArray();
	}

	/** One WorldMapData header (WorldMapData.readHeaderBase). */
	static byte[] sections() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(1);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(REGION_X);
		out.writeShort(REGION_Y);
		out.writeInt(TILE_GROUP);
		out.writeInt(0);
		return bytes.toByteArray();
	}

	/**
	 * The section's tiles (WorldMapData.decodeBody): version 0, the region, then x-major 64 x 64
	 * entries (AbstractWorldMapSection.decodeTileEntry; ids are two bytes, definition id + 1).
	 */
	static byte[] tiles() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeByte(REGION_X);
		out.writeByte(REGION_Y);
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				int underlay = x == 20 ? 2 : 1;
				if (x == LOCATION_X - REGION_X * 64 && y == LOCATION_Y - REGION_Y * 64) {
					// full form with one location on level 0: underlay, count, object id, shape 10
					out.writeByte(4);
					out.writeShort(underlay);
					out.writeByte(1);
					out.writeShort(LOCATION_OBJECT);
					out.writeByte(10 << 2);
				} else if (y == 40 && x >= 40 && x < 44) {
					// full form: underlay, one overlay level with its shape and rotation
					out.writeByte(2);
					out.writeShort(underlay);
					out.writeByte(1);
					out.writeShort(1);
					out.writeByte(1 << 2 | (x - 40));
				} else if (y == 30) {
					// short form with an overlay: overlay, then underlay
					out.writeByte(3);
					out.writeShort(1);
					out.writeShort(underlay);
				} else {
					out.writeByte(1);
					out.writeShort(underlay);
				}
			}
		}
		return bytes.toByteArray();
	}

	static byte[] elementType() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeShort(ELEMENT_SPRITE);
		out.writeByte(3);
		SampleInterfaces.Component.string(out, ELEMENT_NAME);
		out.writeByte(19);
		out.writeShort(ELEMENT_CATEGORY);
		out.writeByte(0);
		return bytes.toByteArray();
	}

	/** A blue ring with a white centre, 11 x 11. */
	static BufferedImage elementSprite() {
		BufferedImage image = new BufferedImage(11, 11, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x2040ff));
		g.fillOval(0, 0, 11, 11);
		g.setColor(Color.white);
		g.fillOval(3, 3, 5, 5);
		g.dispose();
		return image;
	}
}
