/*
 * Feeds player-update packets for the local player and then runs client.actorCycle to check how
 * each cycle uses queued path steps, forced moves and animation sequences. Each test starts from
 * PlayerUpdateTest's reset state. The AfterEach reset empties every static archive and cache, so
 * loaded sequences, hit splats or kits cannot carry over into the next test. sample writes the art
 * and actor config data to disk and serves it. Tests set the returned config archive as
 * ArchiveStore.instance before the first sequence lookup.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleActors;
import standin.SampleArt;
import standin.SampleKits;
import standin.SampleSkeleton;

/**
 * The players in the scene each game cycle (client.actorCycle → Player.cycle): steps along the
 * queued path and the sequence's frames from its definition (GroupTable.getSequence, config
 * group 40 of SampleActors).
 */
class ActorUpdateTest {

	@BeforeEach
	void start() {
		// Reuses PlayerUpdateTest's reset so the shared static player and packet state start each
		// test the same way as in that class.
		new PlayerUpdateTest().reset();
	}

	@AfterEach
	void reset() {
		// Each archive points into a temp directory that JUnit deletes after the test, so all of
		// them are nulled and the sequence, hit splat and kit caches are emptied; a later test
		// would otherwise read stale entries.
		ArchiveStore.instance = null;
		HitSplatDefinition.archive = null;
		HitSplatDefinition.modelArchive = null;
		GroupTable.sequences.clear();
		HitSplatDefinition.instances.clear();
		ArchiveHolder.configArchive = null;
		KitDefinition.archive = null;
		KitDefinition.modelLoader = null;
		KitDefinition.clearCache();
	}

	/** SampleArt's and SampleActors' archives (sprites 8, fonts 13, config 2), served from root. */
	static ServedArchive[] sample(File root) throws IOException {
		// Raw sample files go under in, and CacheWriter packs them into served, which each
		// ServedArchive reads from.
		File in = new File(root, "in");
		File served = new File(root, "served");
		SampleArt.write(in);
		SampleActors.write(in);
		CacheWriter.write(in, served, 1, 0);
		// Callers rely on this order: index 2 is the config archive that holds the sequences.
		return new ServedArchive[] { new ServedArchive(served, SampleArt.SPRITE_ARCHIVE), new ServedArchive(served, SampleArt.FONT_ARCHIVE),
				new ServedArchive(served, SampleActors.CONFIG_ARCHIVE) };
	}

	@Test
	void playerStepsAlongItsPathEachCycleAndThenFacesAsAsked() {
		Player local = RequestHeaders.localPlayer;
		// Walk x + 1; then y + 2 at run speed (mask 0x4000, Tristate.TWO) and (mask 0x80) face 1536
		// once the steps are walked.
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE,
				new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 0).bits(2, 1).bits(3, 4).end().skip(2045).end());
		PlayerUpdateTest.Bits run = new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 2).bits(4, 13).end().skip(2045).end();
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, run.bytes(0x80 | 0x40, 0x40, 2, 6, 0));
		// Both the walk step and the run step are queued, so two steps remain before any cycle
		// runs.
		assertEquals(2, local.pathLength * -1498527701);
		int x = local.x * 447826103;
		int y = local.y * 577677539;

		client.actorCycle();
		assertEquals(x + Player.WALK_SPEED, local.x * 447826103, "a walk step moves 4 units a cycle");
		assertEquals(1536, local.orientation * 914646583, "facing east, the way it walks");
		// At 4 units a cycle, 32 cycles cover 128 units, one tile, and that step is then done.
		for (int i = 1; i < 32; ++i) {
			client.actorCycle();
		}
		// One tile walked in 32 cycles: that step is dropped, the run step is next.
		assertEquals(x + 128, local.x * 447826103);
		assertEquals(1, local.pathLength * -1498527701);
		// The run step moves 8 units a cycle, so its 32 cycles cover 256 units, two tiles along y.
		client.actorCycle();
		assertEquals(y + Player.RUN_SPEED, local.y * 577677539, "a run step moves 8 units a cycle");
		assertEquals(1024, local.orientation * 914646583);
		for (int i = 1; i < 32; ++i) {
			client.actorCycle();
		}
		assertEquals(y + 256, local.y * 577677539);
		assertEquals(0, local.pathLength * -1498527701);
		// At the path's end the asked facing (0x80) is taken, and the player turns towards it.
		client.actorCycle();
		assertEquals(1536, local.orientation * 914646583);
		assertEquals(y + 256, local.y * 577677539, "nothing left to walk");
	}

	/**
	 * A forced move ends on its end tile; a step queued while it ran is walked from there, not
	 * back towards the tile the move began on.
	 */
	@Test
	void forcedMoveEndsOnItsEndTileAndWalksOnFromThere() {
		Player local = RequestHeaders.localPlayer;
		// as the update's forced-move block leaves it (HitSplatDefinition.applyUpdate): from the
		// player's tile 50, 50 two tiles east over 10 cycles, the player's tile left queued
		local.forceMoveStartX = 50 * -1180621451;
		local.forceMoveStartY = 50 * 1858124535;
		local.forceMoveEndX = 52 * -1662827097;
		local.forceMoveEndY = 50 * 882126773;
		local.forceMoveStartCycle = 0;
		local.forceMoveEndCycle = 10 * 34313491;
		local.pathLength = -1329056125;
		// Queues a step to tile 53 while the forced move is still running.
		local.move(53, 50, Tristate.ONE, 0);

		// At end cycle 10 the player sits on the centre of tile 52: 52 * 128 + 64 = 6720.
		local.cycle(10);
		assertEquals(52 * 128 + 64, local.x * 447826103);
		// One cycle later the queued step starts from 6720 and reaches 6724, not back towards tile
		// 50.
		local.cycle(11);
		assertEquals(52 * 128 + 64 + Player.WALK_SPEED, local.x * 447826103, "on east to the queued step");
	}

	@Test
	void sequenceFromItsGroupAdvancesByItsFrameLengthsAndUnknownIdsAreDropped(@TempDir File temp) throws IOException {
		ServedArchive[] archives = sample(temp);
		ArchiveStore.instance = archives[2];
		Player local = RequestHeaders.localPlayer;
		GroupTable.Sequence wave = GroupTable.getSequence(0, 0);
		assertEquals(4, wave.frameLengths.length);
		assertEquals(5, wave.priority * 1032909961);
		assertEquals(1, wave.type * 527050943);
		assertEquals(-1, wave.keyframeSet);

		// Mask 0x2: sequence 0, no delay.
		PlayerUpdateTest.Bits packet = new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end();
		// Sequence ids are written offset by 128, so the id byte 0x80 names sequence 0.
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, packet.bytes(0x2, 0x80, 0, 0));
		assertEquals(0, local.sequence * -1519553247);
		// 61 samples cover one full loop (9 + 20 + 10 + 20 = 59 cycles) plus the wrap back to
		// frame 0.
		int[] frames = new int[61];
		for (int cycle = 0; cycle < frames.length; ++cycle) {
			client.actorCycle();
			frames[cycle] = local.sequenceFrame;
		}
		// Frame 0 shows 10 cycles, frame 1 20, frame 2 10, then frame 3.
		assertEquals(0, frames[8]);
		assertEquals(1, frames[9]);
		assertEquals(1, frames[28]);
		assertEquals(2, frames[29]);
		assertEquals(3, frames[39]);
		assertEquals(0, frames[59], "loops back to frame 0 after frame 3's 20 cycles");

		// A sequence id with no file in the group is dropped on the next cycle.
		PlayerUpdateTest.Bits unknown = new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end();
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, unknown.bytes(0x2, 77 + 128, 0, 0));
		assertEquals(0, local.sequence * -1519553247, "a lower priority (0) does not replace priority 5");
		// Clears the running sequence, so the next request is no longer weighed against priority 5
		// and is accepted.
		PendingSpawn.updateSequence(local, -1, 0, (byte) -1);
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE,
				new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end().bytes(0x2, 77 + 128, 0, 0));
		assertEquals(77, local.sequence * -1519553247);
		// On this cycle the lookup of 77 finds no file, so the sequence is reset to -1 and nothing
		// is cached under 77.
		client.actorCycle();
		assertEquals(-1, local.sequence * -1519553247);
		assertNull(GroupTable.sequences.get(77L));
	}

	/**
	 * Sequence 3 names SampleSkeleton's keyframe set: at its frame 2 (the fourth cycle, 2 cycles a
	 * frame) the actor update has put vertex 0 of the player's model, at bone 1, where the curves
	 * say, (10, 110, 0), and vertex 1, at bone 0, at (10, 0, 0). Sequence 4 names a set that does
	 * not exist: the model stays as it was.
	 */
	@Test
	void skeletalSequencePosesThePlayersModelAtItsFrame(@TempDir File temp) throws IOException {
		File in = new File(temp, "in");
		SampleKits.write(in);
		SampleSkeleton.write(in);
		ServedArchive[] archives = sample(temp);
		// One config archive serves the store, the config holder and the kits; the kit models come
		// from a separate archive.
		ArchiveStore.instance = ArchiveHolder.configArchive = KitDefinition.archive = archives[2];
		KitDefinition.modelLoader = new ServedArchive(new File(temp, "served"), SampleKits.MODEL_ARCHIVE);
		Player local = RequestHeaders.localPlayer;
		byte[] block = SampleKits.appearance("bob", 0, new int[] { 7, 1, 8, 3, 4, 5, -1 }, new int[] { 0, 0, 0, 0, 0 });
		PlayerUpdateTest.Bits appearance = new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end();
		// Mask 0x4 marks an appearance block, sent as a smart length followed by the block's
		// bytes.
		appearance.bytes(0x4).smart(block.length);
		for (byte b : block) {
			// Masking with 255 turns negative bytes into the 0–255 values that bytes expects.
			appearance.bytes(b & 255);
		}
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, appearance);
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end()
				.bytes(0x2, SampleActors.SKELETAL_SEQUENCE + 128, 0, 0));
		// At 2 cycles a frame, 4 cycles reach frame 2.
		for (int cycle = 0; cycle < 4; ++cycle) {
			client.actorCycle();
		}
		assertEquals(2, local.sequenceFrame);
		assertArrayEquals(new int[] { 10, 110, 0, 10, 0, 0 }, vertices(local.model));

		// Sequence SKELETAL_SEQUENCE + 1 is accepted, but its keyframe set is missing, so the pose
		// from the last sequence stays on the model.
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end()
				.bytes(0x2, SampleActors.SKELETAL_SEQUENCE + 1 + 128, 0, 0));
		client.actorCycle();
		assertEquals(SampleActors.SKELETAL_SEQUENCE + 1, local.sequence * -1519553247);
		assertArrayEquals(new int[] { 10, 110, 0, 10, 0, 0 }, vertices(local.model));
	}

	/**
	 * Puts the x, y and z of vertices 0 and 1 into one array, so a single assertArrayEquals checks
	 * both poses.
	 */
	static int[] vertices(ModelData model) {
		return new int[] { model.verticesX[0], model.verticesY[0], model.verticesZ[0], model.verticesX[1], model.verticesY[1],
				model.verticesZ[1] };
	}
}
