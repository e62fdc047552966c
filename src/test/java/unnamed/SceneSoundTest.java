package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.AudioDevice;
import standin.CacheWriter;
import standin.SampleAudio;
import standin.SampleMap;

/** The scene's ambient object sounds, driven by the client's own cycle as the local player moves. */
class SceneSoundTest {

	@TempDir
	Path temp;

	/** No disk cache: the area and its sounds come from memory, and the audio's start keeps them. */
	@BeforeEach
	void newStart() throws InterruptedException {
		CacheTestSupport.resetStart();
	}

	@AfterEach
	void reset() {
		ObjectSound.clearAll();
		RequestHeaders.localPlayer = null;
		client.ready = false;
		client.connection.packets.clear();
		client.stopAudio();
		client.shutdown();
		client.gameState = 0;
		client.loadState = 0;
		client.pendingRegion = null;
		ClientContext.preferences.setLevel(127, (byte) 0);
	}

	/** Runs script op opcode with one int on the stack, through the interpreter's op groups. */
	static void op(int opcode, int value) {
		ScriptStacks.intStack[0] = value;
		// The counter is set so the op sees one int; reading 0 afterwards shows the op popped
		// exactly that int.
		CharacterUtils.counter = -8448203;
		assertTrue(Interpreter.dispatch(opcode, null, true));
		assertEquals(0, CharacterUtils.counter * -992361699);
	}

	/**
	 * SampleMap and SampleAudio served from memory, object 3's definition replaced by ambient3
	 * when given; the sample area is then loaded through the region packet.
	 */
	void loadArea(byte[] ambient3) throws IOException {
		client.start(false);
		File in = this.temp.resolve("in").toFile();
		File served = this.temp.resolve("served").toFile();
		SampleMap.write(in);
		SampleAudio.write(in);
		if (ambient3 != null) {
			// Overwrites object 3's definition file in group 6 of the config archive before the
			// cache is written.
			OutputStream out = new FileOutputStream(new File(in, SampleMap.CONFIG_ARCHIVE + "/6/3.bin"));
			try {
				out.write(ambient3);
			} finally {
				out.close();
			}
		}
		CacheWriter.write(in, served, 1, 0);
		MapSceneTest.useServedMap(served);
		// The map and the effects archive are both read from the same served output.
		SoundIndex.effects = new ServedArchive(served, SampleAudio.EFFECT_ARCHIVE);

		String line = SampleMap.regionPacketLine();
		PacketHandler.handlePacket(PacketHandler.SERVER_REGION, MapSceneTest.payload(line), (line.length() - 2) / 2);
		assertEquals(30, client.gameState);
		// A new Player after the load, so each test must place it with standOn before a cycle.
		RequestHeaders.localPlayer = new Player();
	}

	static void standOn(int tileX, int tileY) {
		// Puts the player straight on the tile, with last argument 0, and no walk in between.
		RequestHeaders.localPlayer.resetPath(tileX, tileY, 0);
	}

	/** The one emitter of the sample area. */
	static ObjectSound emitter() {
		ObjectSound sound = (ObjectSound) ObjectSound.queue.peekHeadAdvance();
		assertNotNull(sound);
		// There must be exactly one emitter: the entry after the head is null.
		assertNull(ObjectSound.queue.currentNext());
		return sound;
	}

	/**
	 * Object 3's looping sound: its box is its tile in local units, it starts on the effects
	 * player when the local player comes within range (at a level falling with the distance past
	 * the first 64 units), reaches the device, and stops once the player walks out of range.
	 */
	@Test
	void ambientSoundStartsInRangeAndStopsOutOfRange() throws Exception {
		loadArea(null);
		AudioDevice.reset();
		ObjectSound sound = emitter();
		// The box runs from the tile's west edge to the next tile's edge, at 128 units per tile.
		assertEquals(SampleMap.AMBIENT_X * 128, sound.getX());
		assertEquals((SampleMap.AMBIENT_X + 1) * 128, sound.getMaxX());
		assertEquals(SampleMap.AMBIENT_Y * 128, sound.getY());
		assertEquals(SampleAudio.INSTRUMENT_EFFECT, sound.getSoundEffectId());

		// far east of the object: silent
		standOn(SampleMap.AMBIENT_X + 10, SampleMap.AMBIENT_Y);
		// Ten tiles east is out of range, so no stream starts.
		client.sceneSoundCycle();
		assertNull(sound.primarySound);

		// two tiles east of the box: the player's centre is 320 units past its edge, 256 after the
		// free 64, within the range of 3 tiles (384): level (384 - 256) * 127 / 384 = 42
		standOn(SampleMap.AMBIENT_X + 3, SampleMap.AMBIENT_Y);
		client.sceneSoundCycle();
		ModelRef stream = sound.primarySound;
		assertNotNull(stream);
		// The gain is the level shifted left by 8: 42 << 8 = 10752.
		assertEquals(42 << 8, stream.gain);
		assertNotNull(stream.previous, "the stream is in the effects mixer");
		long end = System.currentTimeMillis() + 5000L;
		while (System.currentTimeMillis() < end && AudioDevice.peak() <= 1000) {
			Thread.sleep(20L);
		}
		assertTrue(AudioDevice.peak() > 1000, "peak " + AudioDevice.peak());

		// on the object's tile: full level, the same stream
		standOn(SampleMap.AMBIENT_X, SampleMap.AMBIENT_Y);
		client.sceneSoundCycle();
		// The stream that is already playing is kept; only its gain rises to 127 << 8.
		assertSame(stream, sound.primarySound);
		assertEquals(127 << 8, stream.gain);

		// out of range again: the stream leaves the mixer
		standOn(SampleMap.AMBIENT_X + 5, SampleMap.AMBIENT_Y);
		client.sceneSoundCycle();
		assertNull(sound.primarySound);
		// previous becomes null once the stream is unlinked from the mixer.
		assertNull(stream.previous);
	}

	/**
	 * The area-sound volume that script op 3207 sets (percent, stored 0..127) is the emitter's
	 * level on its tile; 0 stops the sound.
	 */
	@Test
	void areaSoundLevelOfItsScriptOpReachesTheEmitter() throws Exception {
		loadArea(null);
		ObjectSound sound = emitter();
		standOn(SampleMap.AMBIENT_X, SampleMap.AMBIENT_Y);
		op(3207, 50);
		client.sceneSoundCycle();
		// 50 percent is stored as 64 on the 0..127 scale; on the emitter's tile that is the full
		// level, so the gain is 64 << 8.
		assertEquals(64 << 8, sound.primarySound.gain);

		// Level 0 stops the sound rather than playing it at zero gain.
		op(3207, 0);
		client.sceneSoundCycle();
		assertNull(sound.primarySound);
	}

	/**
	 * An object with random sounds only (opcode 16: least and most delay 3, one id, effect 1): the
	 * first one starts when the delay drawn at the scene load has run down, one cycle at a time,
	 * and only while the player is in range.
	 */
	@Test
	void randomSoundWaitsForItsDelay() throws Exception {
		loadArea(new byte[] { 16, 0, 3, 0, 3, 1, 0, (byte) SampleAudio.CHIRP_EFFECT, 15, (byte) 0xff, (byte) 0xff, 2, 3, 0, 0 });
		ObjectSound sound = emitter();
		// This object has no looping sound, so its effect id is -1.
		assertEquals(-1, sound.getSoundEffectId());

		standOn(SampleMap.AMBIENT_X + 9, SampleMap.AMBIENT_Y);
		for (int i = 0; i < 5; ++i) {
			// Nine tiles away is out of range, so these five cycles leave the delay where it was.
			client.sceneSoundCycle();
		}
		assertNull(sound.secondarySound, "out of range the delay does not run");

		standOn(SampleMap.AMBIENT_X, SampleMap.AMBIENT_Y);
		client.sceneSoundCycle();
		// In range, the delay of 3 counts down once per cycle: after two cycles nothing plays, the
		// third starts the random sound, and the primary sound stays null.
		client.sceneSoundCycle();
		assertNull(sound.secondarySound);
		assertNull(sound.primarySound);
		client.sceneSoundCycle();
		assertNotNull(sound.secondarySound);
	}

	/**
	 * Script op 3143 (reached through the interpreter's op groups) pops the ready flag; with it
	 * set, the scene load queues the ready packet.
	 */
	@Test
	void readyFlagFromScriptOpSendsTheReadyPacketWithTheScene() throws Exception {
		ScriptStacks.intStack[0] = 1;
		// The same setup as op: one int, 1, on the stack, which 3143 pops.
		CharacterUtils.counter = -8448203;
		assertTrue(Interpreter.dispatch(3143, null, true));
		assertEquals(0, CharacterUtils.counter * -992361699);
		assertTrue(client.ready);

		loadArea(null);
		boolean sent = false;
		// Walks the whole queue, because the ready packet may sit among other packets queued by
		// the scene load.
		for (ObjectPool packet = (ObjectPool) client.connection.packets.peekHeadAdvance(); packet != null; packet = (ObjectPool) client.connection.packets.currentNext()) {
			sent |= packet.type == ObjectTemplate.readyPacket;
		}
		assertTrue(sent);
	}
}
