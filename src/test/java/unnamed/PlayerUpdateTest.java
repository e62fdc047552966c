/*
 * Builds player-update packets bit by bit with Bits, feeds them through
 * PacketHandler.handlePacket, then checks client.players, RequestHeaders.localPlayer and
 * PlayerSync against the packed fields. Before each test, reset clears the player tables, sets the
 * local index and map base, and handles a start packet that places player LOCAL on local tile (50,
 * 50). Each update then has the shape the handler reads: a bit section for the local list, a bit
 * section for the other slots, each padded to a byte, then the mask blocks. The last test runs
 * client.walkHere on a hand-built collision map and reads the queued walk packet.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The player-update packets (PacketHandler.SERVER_PLAYER_START and SERVER_PLAYER_UPDATE) through
 * PacketHandler.handlePacket, and the route of a walk (client.walkHere).
 */
class PlayerUpdateTest {

	static final int LOCAL = 5;
	/**
	 * Map base tiles: absolute coordinates in the packets are these plus the local tile, so local
	 * 50 is absolute BASE_X + 50 = 3186.
	 */
	static final int BASE_X = 3136;
	static final int BASE_Y = 3200;

	/** Writes bits most significant first, then whole bytes, as the packets hold them. */
	static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		/**
		 * current holds the bits not yet written and used counts them; used stays between 0 and 7
		 * between calls.
		 */
		int current;
		int used;

		Bits bits(int count, int value) {
			for (int i = count - 1; i >= 0; --i) {
				// Takes bit i of value from the top, so bits(3, 4) writes 1, 0, 0; each full byte
				// is flushed to out.
				current = current << 1 | (value >> i & 1);
				if (++used == 8) {
					out.write(current);
					current = 0;
					used = 0;
				}
			}
			return this;
		}

		/** Pads the bit section to a whole byte. */
		Bits end() {
			if (used > 0) {
				// Adds zero bits up to the byte boundary: with 3 bits used, 5 zeros are added.
				bits(8 - used, 0);
			}
			return this;
		}

		/**
		 * Writes the low 8 bits of each value straight to out, so any partial byte must be flushed
		 * with end first.
		 */
		Bits bytes(int... values) {
			for (int value : values) {
				out.write(value);
			}
			return this;
		}

		Bits smart(int value) {
			// Values under 128 take one byte; larger ones take two, offset by 32768 so the first
			// byte has its top bit set. 300 becomes 33068, written as 129, 44.
			return value < 128 ? bytes(value) : bytes(value + 32768 >> 8, value + 32768 & 255);
		}

		/** A skip count in the 11-bit form. */
		Bits skip(int count) {
			// A 0 bit for no update, then the 2-bit type 3, then an 11-bit count of further
			// entries to skip.
			return bits(1, 0).bits(2, 3).bits(11, count);
		}
	}

	static void handle(int opcode, Bits packet) {
		byte[] bytes = packet.out.toByteArray();
		// The buffer is one byte longer than the packet, and the offset is reset to 0. The byte
		// count passed as the size is what the handler checks its reading against, as
		// packetSizeMismatchIsRejected relies on.
		BitBuffer buffer = new BitBuffer(bytes.length + 1);
		System.arraycopy(bytes, 0, buffer.data, 0, bytes.length);
		buffer.offset = 0;
		PacketHandler.handlePacket(opcode, buffer, bytes.length);
	}

	/** The start packet: local player at (BASE_X + 50, BASE_Y + 50) on plane 0; player 7's area cell (0, 0). */
	static Bits start() {
		// 30 bits with x shifted above 14 bits of y: (3186 << 14) + 3250.
		Bits packet = new Bits().bits(30, (BASE_X + 50 << 14) + BASE_Y + 50);
		for (int index = 1; index < 2048; ++index) {
			if (index != LOCAL) {
				// Every other slot from 1 to 2047 gets 18 zero bits, its area cell (0, 0); the
				// local slot is left out because its position came first.
				packet.bits(18, 0);
			}
		}
		return packet.end();
	}

	@BeforeEach
	void reset() {
		// The handler needs a client instance; once made, it is reused by later tests.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		// Clears players, saved appearances and skip flags, so no player from an earlier test
		// survives into the start packet.
		Arrays.fill(client.players, null);
		Arrays.fill(PlayerSync.playerAppearanceBuffers, null);
		Arrays.fill(PlayerSync.skipFlags, (byte) 0);
		client.localPlayerIndex = LOCAL * -528886777;
		ParamDefinition.baseX = BASE_X * -959905413;
		client.baseY = BASE_Y * -255173821;
		ArchiveStore.instance = null;
		handle(PacketHandler.SERVER_PLAYER_START, start());
	}

	@Test
	void localPlayerWalksAndRunsFromUpdatePackets() {
		Player local = RequestHeaders.localPlayer;
		assertSame(client.players[LOCAL], local);
		assertEquals(50, local.pathX[0]);
		assertEquals(50, local.pathY[0]);
		// Tile 50's centre in fine units: 50 * 128 + 64 = 6464.
		assertEquals(50 * 128 + 64, local.x * 447826103);

		// Local list: active, no mask, walk (type 1) direction 4 (x + 1); every other slot skipped.
		handle(PacketHandler.SERVER_PLAYER_UPDATE, new Bits().bits(1, 1).bits(1, 0).bits(2, 1).bits(3, 4).end().skip(2045).end());
		// The step is queued at pathX[0], one tile east, with a path length of 1.
		assertEquals(51, local.pathX[0]);
		assertEquals(50, local.pathY[0]);
		assertEquals(1, local.pathLength * -1498527701);

		// Run (type 2) direction 13: y + 2.
		handle(PacketHandler.SERVER_PLAYER_UPDATE, new Bits().bits(1, 1).bits(1, 0).bits(2, 2).bits(4, 13).end().skip(2045).end());
		// Direction 13 of the 4-bit run form moves y by 2 and leaves x alone; with both steps
		// queued the length is 2.
		assertEquals(51, local.pathX[0]);
		assertEquals(52, local.pathY[0]);
		assertEquals(2, local.pathLength * -1498527701);
	}

	@Test
	void maskAppliesAppearanceHitsplatAndHealthBar() {
		Player local = RequestHeaders.localPlayer;
		client.loopCycle = 100 * 1396827491;
		int cycle = client.loopCycle * -2058959797;
		// A hitsplat type 3 whose definition lasts 40 cycles (opcode 9), through the program's decoder.
		HitSplatDefinition definition = new HitSplatDefinition();
		definition.decodeWithCheck(new Buffer(new byte[] {9, 0, 40, 0}), (byte) -31);
		// Stored under type 3 so the packet's hitsplat finds this definition.
		HitSplatDefinition.instances.put(definition, 3);

		// A local entry with the mask bit set and a walk in direction 6. In the mask byte, 0x4 is
		// the appearance flag, as in the appearance test, and 0x20 adds the hit block; the
		// appearance block comes first.
		Bits packet = new Bits().bits(1, 1).bits(1, 1).bits(2, 1).bits(3, 6).end().skip(2045).end();
		packet.bytes(0x20 | 0x4);
		// Appearance: its length, then the name, body type 0, no kits and colours 0.
		packet.smart(19).bytes('a', 'l', 'i', 'c', 'e', 0, 0, 255, 255, 255, 255, 255, 255, 255, 0, 0, 0, 0, 0);
		// One hitsplat: type 3, value 12, delay 2; one health bar: type 0, over 10 cycles after 5,
		// from 30 to 15.
		packet.smart(1).smart(3).smart(12).smart(2);
		// The leading 1 is the number of health bars.
		packet.bytes(1).smart(0).smart(10).smart(5).smart(30).smart(15);
		handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);

		assertEquals("alice", local.username.getName((short) 0));
		assertNotNull(PlayerSync.playerAppearanceBuffers[LOCAL]);
		assertEquals(1, local.hitSplatCount);
		assertEquals(3, local.hitSplatTypes[0]);
		assertEquals(12, local.hitSplatValues[0]);
		assertEquals(cycle + 2, local.hitSplatCycles[0]);
		// The hitsplat starts 2 cycles after the current one and ends 40 later, the definition's
		// duration.
		assertEquals(cycle + 2 + 40, local.hitSplatEndCycles[0]);
		// The step waited for the mask and was then walked: y + 1.
		assertEquals(51, local.pathY[0]);
		assertEquals(2, local.pathLength * -1498527701 + 1);

		HealthBarManager bar = local.findHealthBar(0);
		assertNotNull(bar);
		// The 5-cycle delay from the packet: nothing at cycle + 4, the update at cycle + 5.
		assertNull(bar.takeUpdate(cycle + 4, 1621839790), "not due before its delay");
		HealthBarUpdate update = bar.takeUpdate(cycle + 5, 1621839790);
		assertNotNull(update);
		assertEquals(10, update.cycleLimit * 1800793113);
		// The update carries the 10-cycle span and the end health 15.
		assertEquals(15, update.getHealth());
	}

	/**
	 * An appearance block of SampleKits' kits through the update packet: the player gets each
	 * part's kit definition from the config archive, its colours, and the model data of the kits.
	 */
	@Test
	void appearanceResolvesKitsAndBuildsTheirModel(@org.junit.jupiter.api.io.TempDir java.nio.file.Path temp) throws java.io.IOException {
		java.io.File in = temp.resolve("in").toFile();
		java.io.File served = temp.resolve("served").toFile();
		standin.SampleKits.write(in);
		standin.CacheWriter.write(in, served, 1, 0);
		KitDefinition.archive = new ServedArchive(served, standin.SampleMap.CONFIG_ARCHIVE);
		// Kits come from the config archive and their models from the model archive; clearCache
		// drops definitions left over from other tests.
		KitDefinition.modelLoader = new ServedArchive(served, standin.SampleKits.MODEL_ARCHIVE);
		KitDefinition.clearCache();
		try {
			// Seven kit ids, with -1 for an empty slot 6, and five colours.
			byte[] block = standin.SampleKits.appearance("bob", 1, new int[] { 7, 1, 8, 3, 4, 5, -1 }, new int[] { 1, 2, 3, 4, 5 });
			// Type 0 leaves the local player in place, with only the mask to apply; the block is
			// copied byte by byte after the 0x4 flag and its smart length.
			Bits packet = new Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end();
			packet.bytes(0x4).smart(block.length);
			for (byte b : block) {
				packet.bytes(b & 255);
			}
			handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);

			Player local = RequestHeaders.localPlayer;
			assertEquals("bob", local.username.getName((short) 0));
			assertEquals(1, local.bodyType);
			assertEquals(0, local.kits[0].getBodyPart());
			assertTrue(local.kits[0].membersOnly);
			assertEquals(2, local.kits[2].getBodyPart());
			assertEquals(-1, local.kitIds[6]);
			assertNull(local.kits[6]);
			assertEquals(5, local.colours[4]);
			// kits 7, 1, 3, 4, 5 have one model each, kit 8 two and a recolour pair
			ModelData model = local.model;
			assertNotNull(model);
			// One model each for kits 7, 1, 3, 4 and 5 and two for kit 8 make seven; the -1 slot
			// adds none.
			assertEquals(7, model.sources.length);
			assertArrayEquals(standin.SampleKits.model(7), model.sources[0]);
			// Index 3 is kit 8's extra model, after the models of kits 7 and 1 and kit 8's first.
			assertArrayEquals(standin.SampleKits.model(standin.SampleKits.EXTRA_MODEL), model.sources[3]);
			assertEquals(1, model.recolorCount);
			assertEquals(standin.SampleKits.RECOLOUR_TO, model.recolorTo[0]);
		} finally {
			KitDefinition.archive = null;
			KitDefinition.modelLoader = null;
			KitDefinition.clearCache();
		}
	}

	@Test
	void otherPlayerIsAddedThenRemoved() {
		// Slot 7 (the fifth entry of the other slots' list 1, 2, 3, 4, 6, 7, ...): the first entry
		// skips the next three (5-bit form), 6 has nothing, 7 is added at local (x, y) = (BASE_X + 60,
		// BASE_Y + 40) of area cell (0, 0); the remaining 2039 entries are skipped.
		Bits packet = new Bits().bits(1, 0).bits(2, 0).end();
		packet.bits(1, 0).bits(2, 1).bits(5, 3).bits(1, 0).bits(2, 0);
		packet.bits(1, 1).bits(2, 0).bits(1, 0).bits(13, BASE_X + 60).bits(13, BASE_Y + 40).bits(1, 0);
		// The skip entry covers itself and the next 2039, finishing the 2046 other slots: 4 + 1 +
		// 1 + 2040.
		packet.skip(2039).end();
		handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);
		Player other = client.players[7];
		assertNotNull(other);
		assertEquals(60, other.pathX[0]);
		assertEquals(40, other.pathY[0]);
		// The local player and slot 7.
		assertEquals(2, PlayerSync.playerCount * -1794629455);

		// Next cycle both had nothing last cycle, so they come in the second pass (5, then 7): 5
		// has nothing again (bit 0, a skip of 0); 7 leaves (type 0 without a mask, no out-of-view
		// update). The third pass skips the 2045 other slots.
		Bits leave = new Bits().bits(1, 0).bits(2, 0).bits(1, 1).bits(1, 0).bits(2, 0).bits(1, 0).end().skip(2044).end();
		handle(PacketHandler.SERVER_PLAYER_UPDATE, leave);
		assertNull(client.players[7]);
		assertEquals(1, PlayerSync.playerCount * -1794629455);
	}

	@Test
	void packetSizeMismatchIsRejected() {
		// A valid empty update plus one extra byte: the handler reads one byte fewer than the size
		// handle passes, and the mismatch throws.
		final Bits packet = new Bits().bits(1, 0).bits(2, 0).end().skip(2046).end().bytes(0);
		assertThrows(RuntimeException.class, new org.junit.jupiter.api.function.Executable() {
			public void execute() {
				handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);
			}
		});
	}

	@Test
	void walkRoutesAroundAWallAndSendsTheEnd() {
		CollisionMap map = new CollisionMap(104, 104);
		// Loaded terrain clears bit 24 on its tiles (ComponentList.applyTiles); until then they block.
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				map.flags[x][y] &= 0xfeffffff;
			}
		}
		// A wall of blocked tiles at x 52, y 45..55, between the player (50, 50) and the target.
		map.addGameObject(52, 45, 1, 11, false, 0);
		client.collisionMaps[0] = map;
		// A fresh writer, so the walk packet is the first in its queue and can be read from
		// sentinel.next.
		client.connection = new PacketWriter();
		Player local = RequestHeaders.localPlayer;

		// Routes from the local tile (50, 50) to (55, 50); the third argument comes back as the
		// run byte, checked as 1 below.
		assertTrue(client.walkHere(55, 50, true));
		// The route's turning points are queued newest first, ending on the target.
		int points = local.pathLength * -1498527701 + 1;
		assertEquals(55, local.pathX[0]);
		assertEquals(50, local.pathY[0]);
		assertTrue(points >= 3, "goes around the wall, not straight through");
		for (int i = 0; i < points; ++i) {
			// No point may lie on the wall column x 52 between y 45 and 55.
			assertFalse(local.pathX[i] == 52 && local.pathY[i] >= 45 && local.pathY[i] <= 55);
		}
		assertEquals(55, client.destinationX * -913304205);
		assertEquals(50, client.destinationY * -1656979995);

		// The walk packet: opcode, the end as absolute tile x and y, run.
		ObjectPool sent = (ObjectPool) client.connection.packets.sentinel.next;
		byte[] data = Arrays.copyOf(sent.buffer.data, sent.length());
		assertEquals(ObjectTemplate.walk.opcode, data[0]);
		// Big-endian shorts of the absolute tile: BASE_X + 55 = 3191.
		assertEquals(BASE_X + 55, (data[1] & 255) << 8 | data[2] & 255);
		assertEquals(BASE_Y + 50, (data[3] & 255) << 8 | data[4] & 255);
		assertEquals(1, data[5]);

		// A blocked target: the walk goes to the reachable tile nearest to it.
		map.addGameObject(60, 60, 1, 1, false, 0);
		assertTrue(client.walkHere(60, 60, false));
		assertFalse(local.pathX[0] == 60 && local.pathY[0] == 60);
		assertTrue(Math.abs(local.pathX[0] - 60) <= 1 && Math.abs(local.pathY[0] - 60) <= 1);
	}
}
