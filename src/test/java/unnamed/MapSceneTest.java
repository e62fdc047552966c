/*
 * Loads the sample map through the region, instanced-region, object-change and player packets and
 * checks what the scene load builds from it: collision flags, heights, underlay blending, overlay
 * shapes and the minimap. archives() writes the sample map, serves it, and wires the map archive
 * and the three definition loaders to it before each test. payload() turns a packet line's hex
 * into a Buffer for PacketHandler.handlePacket. Bits builds the bit-packed chunk templates that
 * the instanced region reads.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleCache;
import standin.SampleMap;

/** A map area loaded through the region packet, the scene load and the rules they rest on. */
class MapSceneTest {

	@TempDir
	Path temp;

	@BeforeEach
	void archives() throws IOException {
		client.start(false);
		File in = this.temp.resolve("in").toFile();
		File served = this.temp.resolve("served").toFile();
		SampleMap.write(in);
		CacheWriter.write(in, served, 1, 0);
		// The served archives must be in place before any region packet; otherwise the scene load
		// waits for its files.
		useServedMap(served);
	}

	/** The map and definition archives that the scene load reads, served from CacheWriter's output. */
	static void useServedMap(File served) throws IOException {
		FileStore.mapArchive = new ServedArchive(served, SampleMap.MAP_ARCHIVE);
		Archive config = new ServedArchive(served, SampleMap.CONFIG_ARCHIVE);
		// One config archive backs all three definition loaders. Their caches are cleared so
		// definitions loaded from another test's archive are not reused.
		ConfigDefinition2.store = config;
		FloorUnderlay.archive = config;
		FloorOverlayDefinition.loader = config;
		FloorUnderlay.definitionCache.clear();
		FloorOverlayDefinition.cache.clear();
		ConfigDefinition2.cache.clear();
	}

	@AfterEach
	void reset() {
		// gameState, loadState and pendingRegion are static, so a region left waiting here would
		// otherwise carry into the next test.
		client.shutdown();
		client.gameState = 0;
		client.loadState = 0;
		client.pendingRegion = null;
	}

	/** The payload of a region packet line (after the opcode). */
	static Buffer payload(String line) {
		// The hex starts after the first space. Example: "5 0a0b" gives bytes 0a 0b in a buffer of
		// 3; the spare byte is left at zero.
		String hex = line.substring(line.indexOf(' ') + 1);
		Buffer packet = new Buffer(hex.length() / 2 + 1);
		for (int i = 0; i < hex.length(); i += 2) {
			packet.data[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
		}
		return packet;
	}

	@Test
	void regionPacketBuildsTheSceneAndBlocksTheObjectsTile() {
		String line = SampleMap.regionPacketLine();
		PacketHandler.handlePacket(PacketHandler.SERVER_REGION, payload(line), (line.length() - 2) / 2);
		// the files are at hand, so the scene is built at once (state 25, then 30)
		assertEquals(30, client.gameState);

		// regions 50..51 on both axes: the scene starts at region 50_50's corner
		assertEquals(4, MusicPatch.scratchIndices.length);
		// (50 << 8) + 50 = 12850, the id of region 50_50.
		assertEquals((50 << 8) + 50, MusicPatch.scratchIndices[0]);
		int[][] flags = client.collisionMaps[0].flags;
		assertTrue((flags[SampleMap.OBJECT_X][SampleMap.OBJECT_Y] & 256) != 0, "object blocks its tile");
		assertTrue((flags[SampleMap.WATER_X][SampleMap.WATER_Y] & 0x200000) != 0, "flag 1 blocks the floor");
		// The tile east of the object is clear, which shows the object covers one tile only.
		assertEquals(0, flags[SampleMap.OBJECT_X + 1][SampleMap.OBJECT_Y]);
		// a definition's size and collision type: two by two solid, and one that blocks nothing
		assertTrue((flags[SampleMap.LARGE_X + 1][SampleMap.LARGE_Y + 1] & 256) != 0);
		// Tile +1 is blocked and tile +2 is not, which puts the edge of the two-by-two object
		// between them.
		assertEquals(0, flags[SampleMap.LARGE_X + 2][SampleMap.LARGE_Y + 1] & 256);
		assertEquals(0, flags[SampleMap.OPEN_X][SampleMap.OPEN_Y]);
		// heights: -8 per unit of the height byte
		assertEquals(-8 * SampleMap.heightValue(40, 7), SceneLoader.tileHeights[0][40][7]);

		// the minimap image: 4 x 4 pixels per tile in the tile's colour, north up
		int colour = WorldSelector.selector.minimapColours[0][3][3];
		assertNotEquals(0, colour);
		assertEquals(colour, MinimapRenderer.minimapSprite.pixels[24628 + (103 - 3) * 2048 + (3 - 1) * 4]);
	}

	@Test
	void objectChangePacketsPlaceAndRemoveAWallAndTheRemovalRunsOut() {
		// Spawns left over from an earlier test would be run by objectChangeCycle and upset the
		// assertions below.
		client.pendingSpawns.removeAll();
		String line = SampleMap.regionPacketLine();
		PacketHandler.handlePacket(PacketHandler.SERVER_REGION, payload(line), (line.length() - 2) / 2);
		// a free tile east of the sample object; the sample has no models, and the scene records
		// an object of shape 10 only with a model, so the change uses a wall (shape 0), which it
		// records without one
		int x = SampleMap.OBJECT_X + 1;
		int y = SampleMap.OBJECT_Y;
		int[][] flags = client.collisionMaps[0].flags;
		assertEquals(0, flags[x][y]);

		// layer 0, x, y, plane 0, object 0 (solid), shape 0, orientation 0 (west edge), for good
		String add = String.format("24 00%02x%02x00000000000000", x, y);
		// Payload length 10: the 20 hex digits after the opcode.
		PacketHandler.handlePacket(PacketHandler.SERVER_OBJECT_CHANGE, payload(add), 10);
		client.objectChangeCycle();
		assertEquals(128, flags[x][y] & 128, "the wall blocks the tile's west edge");
		assertEquals(8, flags[x - 1][y] & 8, "and the neighbour's east edge");
		// A permanent placement leaves nothing waiting in the queue.
		assertEquals(null, client.pendingSpawns.head());

		// id 65535 removes it, for 2 cycles; then the wall found there comes back
		String remove = String.format("24 00%02x%02x00ffff00000002", x, y);
		PacketHandler.handlePacket(PacketHandler.SERVER_OBJECT_CHANGE, payload(remove), 10);
		// Each objectChangeCycle ticks the timed removal. After the first, the wall and both edge
		// flags are gone; after the second, it is still gone; on the third, the wall found there
		// before is restored.
		client.objectChangeCycle();
		assertEquals(0, flags[x][y]);
		assertEquals(0, flags[x - 1][y] & 8);
		assertEquals(0L, WorldSelector.scene.getBoundaryTag(0, x, y));
		client.objectChangeCycle();
		assertEquals(0, flags[x][y]);
		client.objectChangeCycle();
		assertEquals(128, flags[x][y] & 128, "the previous wall is back");
		// Index 0 shows the restored wall is object 0 again.
		assertEquals(0, PlacementTask.extractIndex(WorldSelector.scene.getBoundaryTag(0, x, y)));
	}

	/** The scene's tile x, y: its colour's hue and saturation bits (the lightness bits carry the light). */
	static int hueAndSaturation(int x, int y) {
		// Shifting right by 7 drops the lightness bits, so light and shade do not change the value
		// compared.
		return WorldSelector.selector.cornerColours[0][x][y] >> 7;
	}

	@Test
	void aPlayerStartAndUpdatesWaitForTheirRegion() {
		// the map's files are not at hand yet: the region waits, and the start with it
		client.localPlayerIndex = 1 * -528886777;
		Archive map = FileStore.mapArchive;
		// With no map archive the region cannot load, so it stays pending and the start and update
		// packets queue behind it.
		FileStore.mapArchive = null;
		String line = SampleMap.regionPacketLine();
		PacketHandler.handlePacket(PacketHandler.SERVER_REGION, payload(line), (line.length() - 2) / 2);
		// Both start coordinates are given relative to this base. Once the region loads, the
		// player sits at local 48, 40, and the queued walk then moves it to 49.
		int base = (SampleMap.CENTRE_CHUNK - 6) * 8;
		byte[] start = SampleCache.playerStart(base + 48, base + 40);
		BitBuffer packet = new BitBuffer(start.length + 1);
		System.arraycopy(start, 0, packet.data, 0, start.length);
		PacketHandler.handlePacket(PacketHandler.SERVER_PLAYER_START, packet, start.length);
		// a walk of the local player towards x + 1
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE,
				new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 0).bits(2, 1).bits(3, 4).end().skip(2045).end());
		assertEquals(1, client.pendingPlayerUpdates.size());

		FileStore.mapArchive = map;
		// The archive must be back before mapCycle, which then loads the region and replays the
		// queued player packets.
		client.mapCycle();
		// placed against the region's base, then the waiting update applied
		assertEquals(49, RequestHeaders.localPlayer.pathX[0]);
		assertEquals(40, RequestHeaders.localPlayer.pathY[0]);
		assertEquals(0, client.pendingPlayerUpdates.size());
	}

	@Test
	void underlayColoursBlendOverTenTilesAndAnOverlayTakesItsShape() {
		String line = SampleMap.regionPacketLine();
		PacketHandler.handlePacket(PacketHandler.SERVER_REGION, payload(line), (line.length() - 2) / 2);
		assertEquals(30, client.gameState);
		FloorUnderlay grass = DefaultsGroupCache.getFloorUnderlay(0, (byte) 0);
		FloorUnderlay sand = DefaultsGroupCache.getFloorUnderlay(1, (byte) 0);

		// far from the sand strip at x 20 the 10 x 10 window holds grass alone
		assertEquals(SceneLoader.packHsl(grass.hue * 1860129533 * 256 / (grass.chroma * 1462532523), grass.saturation * -1269276951,
				grass.lightness * -661866217) >> 7, hueAndSaturation(3, 3));
		// at x 16 the window (12..21) holds 9 grass columns and the sand column
		int hue = (9 * grass.hue * 1860129533 + sand.hue * 1860129533) * 256 / (9 * grass.chroma * 1462532523 + sand.chroma * 1462532523);
		int saturation = (9 * grass.saturation * -1269276951 + sand.saturation * -1269276951) / 10;
		int lightness = (9 * grass.lightness * -661866217 + sand.lightness * -661866217) / 10;
		assertEquals(SceneLoader.packHsl(hue, saturation, lightness) >> 7, hueAndSaturation(16, 3));
		assertNotEquals(hueAndSaturation(3, 3), hueAndSaturation(16, 3));

		// the path (overlay opcode 2: shape 0, drawn as shape 1) is grey: hue and saturation 0
		assertEquals(1, WorldSelector.selector.tileShapes[0][3][30]);
		assertEquals(0, hueAndSaturation(3, 30));
		assertEquals(0, WorldSelector.selector.tileShapes[0][3][31]);
	}

	/** Bits, most significant first, as MapLoader reads them between begin and endBitAccess. */
	static final class Bits {
		final StringBuilder bits = new StringBuilder();

		void put(int value, int count) {
			// Writes the low count bits of value, most significant first. Example: put(5, 3)
			// appends "101".
			for (int i = count - 1; i >= 0; --i) {
				this.bits.append((value >> i & 1) == 1 ? '1' : '0');
			}
		}

		String hex() {
			// Pads with zeros to a whole byte; this changes bits, so call hex() only after the
			// last put. Example: "101" becomes "10100000", which gives "a0".
			while (this.bits.length() % 8 != 0) {
				this.bits.append('0');
			}
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < this.bits.length(); i += 8) {
				hex.append(String.format("%02x", Integer.parseInt(this.bits.substring(i, i + 8), 2)));
			}
			return hex.toString();
		}
	}

	@Test
	void anInstancedChunkIsCopiedTurnedAQuarter() {
		// one chunk: destination (6, 6) on plane 0 takes source chunk (401, 401) of region 50_50,
		// rotation 1; the source chunk holds the object at its (2, 4)
		int template = 401 << 14 | 401 << 3 | 1 << 1;
		Bits bits = new Bits();
		// Every plane, x and y slot gets a presence bit in this order, and only the present slot
		// carries 26 more bits: 676 + 26 = 702 bits, padded to 88 bytes.
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < 13; ++x) {
				for (int y = 0; y < 13; ++y) {
					if (plane == 0 && x == 6 && y == 6) {
						bits.put(1, 1);
						bits.put(template, 26);
					} else {
						bits.put(0, 1);
					}
				}
			}
		}
		String line = "5 " + String.format("%04x%02x%04x%04x", 406, 0, 406, 1) + bits.hex() + "00000000000000000000000000000000";
		PacketHandler.handlePacket(PacketHandler.SERVER_REGION_INSTANCE, payload(line), (line.length() - 2) / 2);
		assertEquals(30, client.gameState);
		assertEquals(1, MusicPatch.scratchIndices.length);

		// a quarter turn takes (x, y) of the chunk to (y, 7 - x): (2, 4) lands on (4, 5)
		int x = 48 + 4;
		int y = 48 + 5;
		assertTrue((client.collisionMaps[0].flags[x][y] & 256) != 0, "the object follows the turn");
		// The unrotated spot, 48 + 2, 48 + 4, stays free.
		assertEquals(0, client.collisionMaps[0].flags[48 + 2][48 + 4] & 256);
		// Heights come from the source tile, 8 + 2, 8 + 4 of region 50_50, but land on the rotated
		// tile.
		assertEquals(-8 * SampleMap.heightValue(8 + 2, 8 + 4), SceneLoader.tileHeights[0][x][y]);
	}
}
