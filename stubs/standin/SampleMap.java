package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Sample data of a stand-in (the game's update server): a small map area and the definitions
 * that its scene reads, written as plain CacheWriter input. The data is made up here; the
 * layouts are the ones that the client's readers take.
 *
 * <pre>
 * IN/5/  the map archive (client.MAP_ARCHIVE), named groups, one file (id 0) each:
 *        "m&lt;x&gt;_&lt;y&gt;" terrain of region (x, y), "l&lt;x&gt;_&lt;y&gt;" its objects, for
 *        x, y in 50..51 (the area around chunk 406, 406 of the region packet that
 *        writePackets writes). The object files are not enciphered: the packet gives all-zero keys.
 * IN/2/  the definitions (client.CONFIG_ARCHIVE): group 1 floor underlays, group 4 floor
 *        overlays, group 6 objects, one file per id.
 * </pre>
 *
 * Terrain (SceneLoader.readTileDataAlt, map version 0 so one-byte opcodes): for plane 0..3, x
 * 0..63, y 0..63 one record of opcodes: 2..49 an overlay (shape (op - 2) / 4, rotation
 * (op - 2) &amp; 3) followed by its id + 1 (a byte), 50..81 the tile flags op - 49, 82 and up the
 * underlay id op - 81 (id + 1); 0 ends the record with a height from noise or the plane below,
 * 1 ends it with an explicit height byte (height = -8 * value).
 * <p>
 * Objects (NetFileRequest.applyRegionObjects): id delta (smart, from -1), then per placement a
 * position delta + 1 (smart; position = plane &lt;&lt; 12 | x &lt;&lt; 6 | y) and an attribute
 * byte (shape &lt;&lt; 2 | orientation), 0 ending each list and the file.
 * <p>
 * Underlay (FloorUnderlay.decode) and overlay (FloorOverlayDefinition.decodeBody): opcode 1 and
 * a 3-byte RGB colour, 0 ends. Object definitions: the layout that ConfigDefinition2.decode
 * documents (object 0 is 0 alone, the defaults: one tile, solid).
 */
public final class SampleMap {

	/** The map archive's number (client.MAP_ARCHIVE). */
	public static final int MAP_ARCHIVE = 5;

	/** The definitions archive's number (client.CONFIG_ARCHIVE). */
	public static final int CONFIG_ARCHIVE = 2;

	/** Centre chunk of the sample area; the scene's tile (0, 0) is region 50_50's (0, 0). */
	public static final int CENTRE_CHUNK = 406;

	/** Grass, the underlay of every tile (id 0). */
	public static final int GRASS_RGB = 0x40a020;

	/** Sand, underlay id 1, a strip of it at local x 20. */
	public static final int SAND_RGB = 0xc0b080;

	/** A stone path, overlay id 0, along local y 30 in region 50_50. */
	public static final int PATH_RGB = 0x808080;

	/** The tile of region 50_50 whose floor is blocked by flag 1 (water). */
	public static final int WATER_X = 5;
	public static final int WATER_Y = 6;

	/** The tile of region 50_50 with a solid object (id 0, shape 10). */
	public static final int OBJECT_X = 10;
	public static final int OBJECT_Y = 12;

	/** The height byte of plane 0 at local x, y: a slope rising to the east. */
	public static int heightValue(int x, int y) {
		return 10 + x / 4;
	}

	private SampleMap() {
	}

	/** Writes IN/5 and IN/2 under inDir. */
	public static void write(File inDir) throws IOException {
		File maps = new File(inDir, Integer.toString(MAP_ARCHIVE));
		maps.mkdirs();
		PrintWriter names = new PrintWriter(new File(maps, "archive.properties"), "UTF-8");
		try {
			int group = 0;
			for (int rx = 50; rx <= 51; ++rx) {
				for (int ry = 50; ry <= 51; ++ry) {
					writeFile(new File(maps, group + ".bin"), terrain(rx == 50 && ry == 50));
					names.println("group." + group + ".name=m" + rx + "_" + ry);
					++group;
					writeFile(new File(maps, group + ".bin"), rx == 50 && ry == 50 ? objects() : new byte[] { 0 });
					names.println("group." + group + ".name=l" + rx + "_" + ry);
					++group;
				}
			}
		} finally {
			names.close();
		}

		File config = new File(inDir, Integer.toString(CONFIG_ARCHIVE));
		writeFile(new File(config, "1/0.bin"), colour(GRASS_RGB));
		writeFile(new File(config, "1/1.bin"), colour(SAND_RGB));
		writeFile(new File(config, "4/0.bin"), colour(PATH_RGB));
		writeFile(new File(config, "6/0.bin"), new byte[] { 0 });
		// ConfigDefinition2.decode: 1 sizeX, 2 sizeY, 3 interactType, 21 params (SampleDefinitions), 0 end
		ByteArrayOutputStream large = new ByteArrayOutputStream();
		large.write(new byte[] { 1, 2, 2, 2 });
		large.write(SampleDefinitions.objectParams());
		large.write(0);
		writeFile(new File(config, "6/1.bin"), large.toByteArray());
		writeFile(new File(config, "6/2.bin"), new byte[] { 3, 0, 0 });
		// 15 ambient sound: SampleAudio's effect 0 heard within AMBIENT_RANGE tiles; 3 0: blocks nothing
		writeFile(new File(config, "6/3.bin"), new byte[] { 15, 0, (byte) SampleAudio.INSTRUMENT_EFFECT, AMBIENT_RANGE, 3, 0, 0 });
	}

	/** The region packet (opcode 4) for the sample area, as a line of a --packets file. */
	public static String regionPacketLine() {
		StringBuilder line = new StringBuilder("4 ");
		line.append(String.format("%04x%04x%04x", CENTRE_CHUNK, CENTRE_CHUNK, 4));
		for (int i = 0; i < 4 * 4; ++i) {
			line.append("00000000");
		}
		return line.toString();
	}

	static byte[] colour(int rgb) {
		return new byte[] { 1, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0 };
	}

	/** One region's terrain; the first region also has the path, the sand strip and the water. */
	static byte[] terrain(boolean first) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < 64; ++x) {
				for (int y = 0; y < 64; ++y) {
					if (plane > 0) {
						out.write(0);
						continue;
					}
					if (first && y == 30) {
						out.write(2);
						out.write(1);
					}
					if (first && x == WATER_X && y == WATER_Y) {
						out.write(49 + 1);
					}
					out.write(81 + (first && x == 20 ? 2 : 1));
					out.write(1);
					out.write(heightValue(x, y));
				}
			}
		}
		return out.toByteArray();
	}

	/** The corner tile of object 1, two by two tiles and solid. */
	public static final int LARGE_X = 30;
	public static final int LARGE_Y = 40;

	/** The tile of object 2, which blocks nothing. */
	public static final int OPEN_X = 12;
	public static final int OPEN_Y = 12;

	/** The tile of object 3, which blocks nothing and has an ambient sound, and its range in tiles. */
	public static final int AMBIENT_X = 40;
	public static final int AMBIENT_Y = 20;
	public static final int AMBIENT_RANGE = 3;

	/**
	 * Objects 0 (the defaults: one tile, solid) at OBJECT_X, OBJECT_Y, 1 (two by two, solid) at
	 * LARGE_X, LARGE_Y, 2 (no collision) at OPEN_X, OPEN_Y and 3 (ambient sound) at AMBIENT_X,
	 * AMBIENT_Y, all shape 10, orientation 0.
	 */
	static byte[] objects() {
		int[][] placed = { { OBJECT_X, OBJECT_Y }, { LARGE_X, LARGE_Y }, { OPEN_X, OPEN_Y }, { AMBIENT_X, AMBIENT_Y } };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int id = 0; id < placed.length; ++id) {
			out.write(1);
			writeSmart(out, (placed[id][0] << 6 | placed[id][1]) + 1);
			out.write(10 << 2);
			out.write(0);
		}
		out.write(0);
		return out.toByteArray();
	}

	static void writeSmart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			value += 32768;
			out.write(value >> 8);
			out.write(value);
		}
	}

	static void writeFile(File file, byte[] bytes) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}
}
