package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in's sample data: the sample cache's audio, in the formats that the client decodes
 * (client.java's Audio section names the archives):
 * <ul>
 * <li>archive 4, sound effects (SoundEffectLoader, SoundTone): effect 0, a plain 262 Hz tone
 * that the instrument plays, and effect 1, a falling square-wave chirp over a sine (the effect
 * that the sound effect packet plays);</li>
 * <li>archive 6, music: the group named "scape main" (the title screen's song), a standard MIDI
 * file of four notes on program 0 in the file named "";</li>
 * <li>archive 15, instrument patches (MusicPatch): patch 0, every key playing effect 0 tuned so
 * that key 60 plays it at its own pitch.</li>
 * </ul>
 */
public final class SampleAudio {

	public static final int EFFECT_ARCHIVE = 4;
	public static final int MUSIC_ARCHIVE = 6;
	public static final int PATCH_ARCHIVE = 15;

	public static final int INSTRUMENT_EFFECT = 0;
	public static final int CHIRP_EFFECT = 1;
	public static final String TITLE_SONG = "scape main";

	private SampleAudio() {
	}

	public static void write(File inDir) throws IOException {
		File effects = fresh(new File(inDir, Integer.toString(EFFECT_ARCHIVE)));
		SampleMap.writeFile(new File(effects, INSTRUMENT_EFFECT + ".bin"), instrumentEffect());
		SampleMap.writeFile(new File(effects, CHIRP_EFFECT + ".bin"), chirpEffect());

		File music = fresh(new File(inDir, Integer.toString(MUSIC_ARCHIVE)));
		SampleMap.writeFile(new File(music, "0.bin"), titleSong());
		Properties names = new Properties();
		names.setProperty("group.0.name", TITLE_SONG);
		names.setProperty("file.0.0.name", "");
		OutputStream out = new FileOutputStream(new File(music, "archive.properties"));
		try {
			names.store(out, "written by standin.SampleAudio");
		} finally {
			out.close();
		}

		File patches = fresh(new File(inDir, Integer.toString(PATCH_ARCHIVE)));
		SampleMap.writeFile(new File(patches, "0.bin"), patch(INSTRUMENT_EFFECT, 60));
	}

	// ---- Sound effects (SoundEffectLoader) ----------------------------------------------------

	/** Tone shapes (SoundTone). */
	static final int SQUARE = 1;
	static final int SINE = 2;

	/**
	 * An effect: 10 slots, each a tone or a 0 byte; then start and loopStart in ms (ushorts;
	 * equal means no loop). A tone: waveform (byte), start and end frequency in Hz (ushorts),
	 * volume (byte), attack and release in ms (ushorts), duration and offset in ms (ushorts).
	 */
	static byte[] effect(int[][] tones) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int slot = 0; slot < 10; ++slot) {
			if (slot >= tones.length) {
				out.write(0);
				continue;
			}
			int[] t = tones[slot];
			out.write(t[0]);
			writeShort(out, t[1]);
			writeShort(out, t[2]);
			out.write(t[3]);
			writeShort(out, t[4]);
			writeShort(out, t[5]);
			writeShort(out, t[6]);
			writeShort(out, t[7]);
		}
		writeShort(out, 0);
		writeShort(out, 0);
		return out.toByteArray();
	}

	/** 262 Hz sine, 400 ms. */
	public static byte[] instrumentEffect() {
		return effect(new int[][] { { SINE, 262, 262, 200, 10, 60, 400, 0 } });
	}

	/** A square wave falling from 880 to 440 Hz over 250 ms, a 660 Hz sine from 100 to 300 ms. */
	public static byte[] chirpEffect() {
		return effect(new int[][] { { SQUARE, 880, 440, 120, 5, 40, 250, 0 }, { SINE, 660, 660, 150, 10, 50, 200, 100 } });
	}

	// ---- Instrument patch (MusicPatch) --------------------------------------------------------

	/**
	 * A patch whose 128 keys all play effect sampleEffect, with one envelope (no attack, release,
	 * decay or vibrato), centre pan and one volume: every run-length table has no lengths (one
	 * run over all keys). Layout as MusicPatch(byte[]) reads it: slot-index run lengths, 0, one
	 * value (slot + 1); pan run lengths, 0, one value (pan / 4 - 16); envelope run lengths, 0;
	 * per envelope its attack and release point counts; volume and pan curve point counts;
	 * sample run lengths, 0; 128 + 128 delta bytes of each key's root (key << 8, low then high
	 * byte); the sample run's packed id (varint: sample id << 2 | source, 0 = effect, + 1); the
	 * volume run's value - 1; the patch volume - 1; per envelope decay, vibrato rate.
	 */
	public static byte[] patch(int sampleEffect, int rootKey) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // slot-index run lengths: none
		out.write(1); // slot 0
		out.write(0); // pan run lengths: none
		out.write(0); // pan 64 (centre)
		out.write(0); // envelope run lengths: none (one envelope)
		out.write(0); // attack points
		out.write(0); // release points
		out.write(0); // volume curve points
		out.write(0); // pan curve points
		out.write(0); // sample run lengths: none
		for (int key = 0; key < 128; ++key) {
			out.write(0); // low bytes of the roots
		}
		for (int key = 0; key < 128; ++key) {
			out.write(key == 0 ? rootKey : 0); // high bytes, delta-coded
		}
		writeVarInt(out, (sampleEffect << 2) + 1);
		out.write(99); // key volume 100
		out.write(63); // patch volume 64
		out.write(0); // decay
		out.write(0); // vibrato rate
		return out.toByteArray();
	}

	// ---- Song (standard MIDI file) ------------------------------------------------------------

	/** Format 0, 96 ticks a quarter, 120 bpm: C E G C, a quarter each, on channel 0, program 0. */
	public static byte[] titleSong() {
		ByteArrayOutputStream track = new ByteArrayOutputStream();
		// tempo 500000 us a quarter
		track.write(0);
		track.write(0xff);
		track.write(0x51);
		track.write(3);
		track.write(0x07);
		track.write(0xa1);
		track.write(0x20);
		// program 0 on channel 0
		track.write(0);
		track.write(0xc0);
		track.write(0);
		int[] keys = { 60, 64, 67, 72 };
		for (int i = 0; i < keys.length; ++i) {
			track.write(0);
			track.write(0x90);
			track.write(keys[i]);
			track.write(100);
			writeVarLength(track, 96);
			track.write(0x80);
			track.write(keys[i]);
			track.write(64);
		}
		track.write(0);
		track.write(0xff);
		track.write(0x2f);
		track.write(0);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeAscii(out, "MThd");
		writeInt(out, 6);
		writeShort(out, 0);
		writeShort(out, 1);
		writeShort(out, 96);
		writeAscii(out, "MTrk");
		writeInt(out, track.size());
		byte[] body = track.toByteArray();
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	// ---- Writing -------------------------------------------------------------------------------

	private static File fresh(File dir) throws IOException {
		File[] old = dir.listFiles();
		if (old != null) {
			for (int i = 0; i < old.length; ++i) {
				if (old[i].isFile() && !old[i].delete()) {
					throw new IOException("cannot delete " + old[i]);
				}
			}
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}

	private static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		writeShort(out, value >>> 16);
		writeShort(out, value & 0xffff);
	}

	private static void writeAscii(ByteArrayOutputStream out, String text) {
		for (int i = 0; i < text.length(); ++i) {
			out.write(text.charAt(i));
		}
	}

	/** Buffer.readVarInt: 7 bits a byte, high groups first, the high bit set on all but the last. */
	private static void writeVarInt(ByteArrayOutputStream out, int value) {
		int shift = 0;
		while (shift < 28 && (value >>> (shift + 7)) != 0) {
			shift += 7;
		}
		for (; shift > 0; shift -= 7) {
			out.write(0x80 | (value >>> shift) & 0x7f);
		}
		out.write(value & 0x7f);
	}

	/** A MIDI delta time: 7 bits a byte, high groups first. */
	private static void writeVarLength(ByteArrayOutputStream out, int value) {
		writeVarInt(out, value);
	}
}
