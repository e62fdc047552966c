package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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
		PrimaryLevelControl.setLevel(255, 0);
		client.shutdown();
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
			assertTrue(CacheTestSupport.runLoading(new File(dir, "cache"), server.getPort(), 20000L));
			AudioDevice.reset();

			Buffer sound = new Buffer(new byte[] { 0, (byte) SampleAudio.CHIRP_EFFECT, 1, 0, 0 });
			PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SOUND, sound, 5);
			Buffer song = new Buffer(new byte[] { 0, 0, (byte) 200 });
			PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SONG, song, 3);
			assertEquals(1, client.queuedSoundCount * -309516689);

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
		File in = new File(this.temp, "in");
		File served = new File(this.temp, "served");
		SampleAudio.write(in);
		standin.CacheWriter.write(in, served, 1, 0);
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
		assertEquals(200 * 128 / 255, ClientController.loader.getGain());

		SceneSoundTest.op(3203, 0);
		assertEquals(0, ClientController.loader.getGain());
		song.offset = 0;
		PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SONG, song, 3);
		client.musicCycle();
		assertEquals(0, ClientController.loader.getGain());
	}

	/**
	 * A song whose packet comes while a server script (here a varbit) still waits starts only
	 * after it, so the music level that such a script sets holds from the song's first sample.
	 */
	@Test
	void songWaitsForTheServerScriptsBeforeIt() throws Exception {
		File served = this.serveMusic();
		client.patchArchive = new ServedArchive(served, SampleAudio.PATCH_ARCHIVE);
		client.soundSink = new SoundSink(new ServedArchive(served, SampleAudio.EFFECT_ARCHIVE), null);
		client.serverScripts.add(new int[] { 0, 5 });
		PacketHandler.handlePacket(PacketHandler.SERVER_PLAY_SONG, new Buffer(new byte[] { 0, 0, (byte) 200 }), 3);
		client.musicCycle();
		client.musicCycle();
		assertFalse(ClientController.loader.isPlaying(0));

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
		AudioSettings.setSampleRate(22050, false, 0, 0);
		RawSound raw = new SoundEffectLoader(new Buffer(SampleAudio.chirpEffect())).toRawSound();
		assertEquals(6615, raw.samples.length);

		PcmMixer mixer = new PcmMixer();
		ModelRef stream = ModelRef.create(raw, 100, 256);
		mixer.add(stream);
		int[] out = new int[8192];
		mixer.mix(out, 0, out.length);
		long[] level = level(out);
		assertTrue(level[0] > 0L);
		assertTrue(level[1] <= 6615 && level[1] > 6500, "end " + level[1]);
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

		assertTrue(player.loadAndPlay(song, patches, sink, 0, (byte) 2));
		player.startSequence(song, false, 0);
		assertTrue(player.isPlaying(0));

		int[] quarter = new int[11025];
		player.mix(quarter, 0, quarter.length);
		assertTrue(level(quarter)[0] > 0L);
		for (int i = 0; i < 4; ++i) {
			player.mix(new int[11025], 0, 11025);
		}
		assertFalse(player.isPlaying(0));
	}

	/** Bits packed least significant first, as VorbisStream reads them. */
	static class BitWriter {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current;
		int count;

		BitWriter bits(int value, int n) {
			for (int i = 0; i < n; ++i) {
				this.current |= (value >>> i & 1) << this.count;
				if (++this.count == 8) {
					this.out.write(this.current);
					this.current = 0;
					this.count = 0;
				}
			}
			return this;
		}

		/** A header's packet type and "vorbis". */
		BitWriter header(int type) {
			this.bits(type, 8);
			for (char ch : "vorbis".toCharArray()) {
				this.bits(ch, 8);
			}
			return this;
		}

		/** The codeword of an entry of the streams' one codebook: four entries of length 2, first bit highest. */
		BitWriter code(int entry) {
			return this.bits(entry >> 1, 1).bits(entry & 1, 1);
		}

		byte[] toBytes() {
			return this.bits(0, (8 - this.count) % 8).out.toByteArray();
		}
	}

	/**
	 * A 2-channel stream of two equal short blocks whose channels have their own floor values and
	 * type 1 residue (4 partitions of 8, classbook groups of 2, class 1 read in passes 0 and 1,
	 * class 0 never), in one submap holding both channels or in one submap per channel.
	 */
	static byte[] twoChannelStream(boolean oneSubmap) throws Exception {
		byte[] identification = new BitWriter().header(1).bits(0, 32).bits(2, 8).bits(22050, 32).bits(0, 32).bits(0, 32).bits(0, 32)
				.bits(6, 4).bits(6, 4).bits(1, 1).toBytes();
		// one codebook of 2 dimensions and 4 entries of length 2, lookup type 1 with values -1 and 1
		BitWriter setup = new BitWriter().header(5).bits(0, 8).bits(0x564342, 24).bits(2, 16).bits(4, 24).bits(0, 2);
		setup.bits(1, 5).bits(1, 5).bits(1, 5).bits(1, 5).bits(1, 4).bits(0x80000000 | 788 << 21 | 1, 32).bits(789 << 21 | 1, 32);
		setup.bits(0, 4).bits(0, 1).bits(0, 1).bits(1, 1);
		// time, one floor 1 without partitions over 32 values, one residue of type 1
		setup.bits(0, 6).bits(0, 16).bits(0, 6).bits(1, 16).bits(0, 5).bits(0, 2).bits(5, 4);
		setup.bits(0, 6).bits(1, 16).bits(0, 24).bits(32, 24).bits(7, 24).bits(1, 6).bits(0, 8);
		setup.bits(0, 3).bits(0, 1).bits(3, 3).bits(0, 1).bits(0, 8).bits(0, 8);
		// one mapping of one or two submaps, each with floor 0 and residue 0, and one short mode
		setup.bits(0, 6).bits(0, 16);
		if (oneSubmap) {
			setup.bits(0, 1).bits(0, 3).bits(0, 24);
		} else {
			setup.bits(1, 1).bits(1, 4).bits(0, 3).bits(0, 4).bits(1, 4).bits(0, 24).bits(0, 24);
		}
		byte[] setupBytes = setup.bits(0, 6).bits(0, 1).bits(0, 40).bits(1, 1).toBytes();

		BitWriter packet = new BitWriter().bits(0, 1).bits(1, 1).bits(200, 8).bits(190, 8).bits(1, 1).bits(180, 8).bits(180, 8);
		int[][] classes = { { 1, 0, 1, 1 }, { 0, 1, 1, 0 } };
		for (int[] bundle : oneSubmap ? new int[][] { { 0, 2 } } : new int[][] { { 0, 1 }, { 1, 2 } }) {
			for (int pass = 0; pass < 2; ++pass) {
				for (int group = 0; group < 4; group += 2) {
					for (int c = bundle[0]; c < bundle[1] && pass == 0; ++c) {
						packet.code(classes[c][group] * 2 + classes[c][group + 1]);
					}
					for (int p = group; p < group + 2; ++p) {
						for (int c = bundle[0]; c < bundle[1]; ++c) {
							for (int i = 0; i < 4 && classes[c][p] == 1; ++i) {
								packet.code((c * 3 + p + pass + i) & 3);
							}
						}
					}
				}
			}
		}
		byte[] packetBytes = packet.toBytes();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(0);
		for (byte[] block : new byte[][] { identification, setupBytes }) {
			out.writeInt(block.length);
			out.write(block);
		}
		out.writeInt(2);
		for (int i = 0; i < 2; ++i) {
			out.writeInt(packetBytes.length);
			out.write(packetBytes);
		}
		return bytes.toByteArray();
	}

	/** Residue type 1 of a submap holding two channels is read in the specification's interleaved order. */
	@Test
	void twoChannelResidueOfOneSubmapDecodesInterleaved() throws Exception {
		byte[] together = new VorbisStream(twoChannelStream(true)).toRawSound().samples;
		byte[] apart = new VorbisStream(twoChannelStream(false)).toRawSound().samples;
		assertEquals(32, apart.length);
		assertFalse(java.util.Arrays.equals(new byte[32], apart));
		assertArrayEquals(apart, together);
	}
}
