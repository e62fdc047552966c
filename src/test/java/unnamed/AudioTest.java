package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.AudioDevice;
import standin.SampleAudio;
import standin.SampleCache;
import standin.StandInServer;

/** Music and sound effects as the client plays them: decoded, mixed and written to the device. */
class AudioTest {

	@TempDir
	File temp;

	@AfterEach
	void tearDown() throws Exception {
		// Puts the level back to 255 so a value set in one test does not carry into the next.
		PrimaryLevelControl.setLevel(255, 0);
		client.shutdown();
		// Runs after shutdown so the cache files and loading state of this test's start are closed
		// and cleared before another start.
		CacheTestSupport.resetStart();
		client.serverScripts.clear();
		client.soundSink = null;
		client.patchArchive = null;
	}

	/** Sum of absolute values and the index after the last non-zero sample. */
	static long[] level(int[] samples) {
		long sum = 0L;
		long end = 0L;
		for (int i = 0; i < samples.length; ++i) {
			sum += Math.abs(samples[i]);
			if (samples[i] != 0) {
				end = i + 1;
			}
		}
		return new long[] { sum, end };
	}

	/**
	 * The two packets after a start from the sample cache: the sound effect and the song are
	 * fetched, decoded and played, and the device stand-in receives non-silent PCM from PcmPlayer.
	 */
	@Test
	void songAndSoundEffectPacketsReachTheDevice() throws Exception {
		File dir = this.temp;
		File in = new File(dir, "in");
		File served = new File(dir, "served");
		SampleCache.write(in, served);
		StandInServer server = CacheTestSupport.startServer(served, new File(dir, "record.txt"));
		try {
			// the loading builds the title screen (its world list is the client's)
			client.start(false);
			// Allows up to 20 seconds of loading cycles to reach the title screen state before the
			// audio packets are sent.
			assertTrue(CacheTestSupport.runLoading(new File(dir, "cache"), server.getPort(), 20000L));
			AudioDevice.reset();

			// The sound packet carries SampleAudio's chirp effect id in its second byte, and the
			// size passed equals the array's length.
			Buffer sound = new Buffer(new byte[] { 0, (byte) SampleAudio.CHIRP_EFFECT, 1, 0, 0 });
			PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SOUND, sound, 5);
			// The third byte, 200, is the song's volume, as the level test's gain of 200 * 128 /
			// 255 shows.
			Buffer song = new Buffer(new byte[] { 0, 0, (byte) 200 });
			PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SONG, song, 3);
			// Handling the sound packet only queues the effect: one entry waits here until the
			// audio cycles pick it up.
			assertEquals(1, client.queuedSoundCount * -309516689);

			// Each pass runs one server cycle and one audio cycle, then sleeps 5 ms. It stops once
			// the queue is empty and the song plays, or after 20 seconds.
			long end = System.currentTimeMillis() + 20000L;
			while (System.currentTimeMillis() < end && (client.queuedSoundCount * -309516689 != 0 || !ClientController.loader.isPlaying(0))) {
				client.updateServerCycle();
				client.audioCycle();
				Thread.sleep(5L);
			}

			assertEquals(0, client.queuedSoundCount * -309516689);
			assertTrue(ClientController.loader.isPlaying(0));
			Thread.sleep(300L);
			assertTrue(AudioDevice.linesOpened() == 2, "lines " + AudioDevice.linesOpened());
			assertTrue(AudioDevice.bytesWritten() > 4096, "bytes " + AudioDevice.bytesWritten());
			assertTrue(AudioDevice.peak() > 1000, "peak " + AudioDevice.peak());
		} finally {
			server.close();
		}
	}

	/** SampleAudio's archives served from temp, the audio started and the music archive registered. */
	File serveMusic() throws java.io.IOException {
		// The music tests share the same in and served directories under the temp folder.
		File in = new File(this.temp, "in");
		File served = new File(this.temp, "served");
		SampleAudio.write(in);
		standin.CacheWriter.write(in, served, 1, 0);
		// Audio is started before the music archive is registered as Clock.source.
		client.startAudio();
		Clock.source = new ServedArchive(served, SampleAudio.MUSIC_ARCHIVE);
		return served;
	}

	/**
	 * The music volume that script op 3203 sets (percent, stored 0..255): a song requested by its
	 * packet plays at the packet's volume scaled by it, and a change reaches the playing song.
	 */
	@Test
	void musicLevelOfItsScriptOpReachesTheSong() throws Exception {
		this.serveMusic();
		Buffer song = new Buffer(new byte[] { 0, 0, (byte) 200 });
		SceneSoundTest.op(3203, 50);
		PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SONG, song, 3);
		client.musicCycle();
		// At the level that op 3203 stores for 50, the packet's volume of 200 gives 200 * 128 /
		// 255, which is 100 after integer division.
		assertEquals(200 * 128 / 255, ClientController.loader.getGain());

		SceneSoundTest.op(3203, 0);
		// The new level reaches the song that is already playing right away, with no music cycle
		// in between.
		assertEquals(0, ClientController.loader.getGain());
		// Rewinds the same buffer so that the second packet reads the same three bytes from the
		// start.
		song.offset = 0;
		PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SONG, song, 3);
		client.musicCycle();
		// A song asked for while the level is 0 also starts at gain 0.
		assertEquals(0, ClientController.loader.getGain());
	}

	/**
	 * A song whose packet comes while a server script (here a varbit) still waits starts only
	 * after it, so the music level that such a script sets holds from the song's first sample.
	 */
	@Test
	void songWaitsForTheServerScriptsBeforeIt() throws Exception {
		File served = this.serveMusic();
		// The patch archive and the sound sink are set so that the song could load, leaving the
		// pending script as the only thing that holds it back.
		client.patchArchive = new ServedArchive(served, SampleAudio.PATCH_ARCHIVE);
		client.soundSink = new SoundSink(new ServedArchive(served, SampleAudio.EFFECT_ARCHIVE), null);
		// One pending server script entry; while the list is non-empty, the song must not start.
		client.serverScripts.add(new int[] { 0, 5 });
		PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SONG, new Buffer(new byte[] { 0, 0, (byte) 200 }), 3);
		// Two music cycles with the script still pending, to show the wait is not just a one-cycle
		// delay.
		client.musicCycle();
		client.musicCycle();
		assertFalse(ClientController.loader.isPlaying(0));

		// Once the list is empty, the next music cycle starts the song.
		client.serverScripts.clear();
		client.musicCycle();
		assertTrue(ClientController.loader.isPlaying(0));
	}

	/**
	 * A sound effect mixed to PCM through the client's own code: 300 ms of tones give 6615
	 * samples at 22050 Hz, and a stream of it plays exactly that long in the mixer, then leaves.
	 */
	@Test
	void soundEffectMixesToTheRightLength() {
		// At 22050 Hz, 300 ms is 0.3 * 22050 = 6615 samples, the length checked below.
		AudioSettings.setSampleRate(22050, false, 0, 0);
		RawSound raw = new SoundEffectLoader(new Buffer(SampleAudio.chirpEffect())).toRawSound();
		assertEquals(6615, raw.samples.length);

		PcmMixer mixer = new PcmMixer();
		ModelRef stream = ModelRef.create(raw, 100, 256);
		mixer.add(stream);
		// 8192 samples is longer than the 6615 of the sound, so a single mix call covers all of it
		// plus trailing silence.
		int[] out = new int[8192];
		mixer.mix(out, 0, out.length);
		long[] level = level(out);
		assertTrue(level[0] > 0L);
		// The last non-zero sample must fall within the sound's 6615 samples and no more than 115
		// before their end, so nothing is mixed past the sound.
		assertTrue(level[1] <= 6615 && level[1] > 6500, "end " + level[1]);
		// After its last sample the stream is no longer active.
		assertFalse(stream.isActive());
	}

	/**
	 * The title song through MidiPcmStream: its patch and the patch's sample load, the four
	 * notes sound (at 22050 Hz, 120 bpm: a quarter note is 11025 samples), and a song that does
	 * not loop ends after them.
	 */
	@Test
	void midiSongProducesSamplesAndEnds() {
		AudioSettings.setSampleRate(22050, false, 0, 0);
		final byte[] patch = SampleAudio.patch(SampleAudio.INSTRUMENT_EFFECT, 60);
		final byte[] tone = SampleAudio.instrumentEffect();
		Archive patches = new ServedArchive(patch);
		SoundSink sink = new SoundSink(new ServedArchive(tone), null);
		MidiTrackGroup song = new MidiTrackGroup(SampleAudio.titleSong());
		MidiPcmStream player = new MidiPcmStream();

		// True only when both the patch and the patch's sample could be loaded from the two
		// archives.
		assertTrue(player.loadAndPlay(song, patches, sink, 0, (byte) 2));
		// false here means the song does not loop, which is why it ends after its notes.
		player.startSequence(song, false, 0);
		assertTrue(player.isPlaying(0));

		// At 22050 Hz and 120 bpm a beat lasts half a second, so a quarter note is 22050 / 2 =
		// 11025 samples.
		int[] quarter = new int[11025];
		player.mix(quarter, 0, quarter.length);
		assertTrue(level(quarter)[0] > 0L);
		// Four more quarters, five in all, cover the four notes and their release, after which the
		// sequence must have ended.
		for (int i = 0; i < 4; ++i) {
			player.mix(new int[11025], 0, 11025);
		}
		assertFalse(player.isPlaying(0));
	}
}
