package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Sample data of a stand-in (the game's update server): what the players in the scene are drawn
 * and animated with, written as plain CacheWriter input. The data is made up here; the layouts are
 * the ones that the client's readers take.
 *
 * <pre>
 * IN/2/40/&lt;id&gt;.bin  sequences 0..4 (GroupTable.SEQUENCE_GROUP, GroupTable.getSequence; format there)
 * IN/2/32/&lt;id&gt;.bin  hitsplat types 0 (a hit) and 1 (a block) (HitSplatDefinition.getInstance)
 * IN/2/34/0.bin     health bar type 0 (HealthBarDefinition.GROUP; format there)
 * IN/8/&lt;id&gt;.bin    the hitsplats' sprites, groups HIT_SPRITE.. (one sprite each)
 * </pre>
 *
 * Hitsplat (HitSplatDefinition.decodeField): opcodes, 0 ends. 1 font (smart, the font's group in
 * archives 8 and 13: SampleArt's bold font); 2 text colour (int RGB); 3 background sprite, 4
 * icon sprite, 6 right sprite (smart sprite groups of archive 8); 8 text ("%1" is the value,
 * 0-terminated); 9 duration in cycles (ushort).
 */
public final class SampleActors {

	public static final int CONFIG_ARCHIVE = 2;

	public static final int SEQUENCE_GROUP = 40;

	public static final int HITSPLAT_GROUP = 32;

	public static final int HEALTH_BAR_GROUP = 34;

	/** The hitsplat sprites' groups in archive 8: hit background, block background, icon, right end. */
	public static final int HIT_SPRITE = 910;

	/** Sequence 0 waves: 4 frames of 10, 20, 10 and 20 cycles, played 3 times (loop frame 0), priority 5, restarted when sent again. */
	public static final int[] WAVE_FRAMES = { 10, 20, 10, 20 };

	/** The sequence that SampleSkeleton's keyframe set animates; the next one names a missing set. */
	public static final int SKELETAL_SEQUENCE = 3;

	/** Hitsplat 0's duration in cycles. */
	public static final int HIT_DURATION = 80;

	private SampleActors() {
	}

	/** Writes IN/2/40, IN/2/32, IN/2/34 and the sprite groups of IN/8 under inDir (after SampleArt). */
	public static void write(File inDir) throws IOException {
		File config = new File(inDir, Integer.toString(CONFIG_ARCHIVE));
		File sequences = new File(config, Integer.toString(SEQUENCE_GROUP));
		// 0: wave (see WAVE_FRAMES); 1: 2 frames of 8, ends when the player walks; 2: 3 frames of 15,
		// the player stands while it plays.
		SampleMap.writeFile(new File(sequences, "0.bin"), sequence(WAVE_FRAMES, new int[] { 2, 0, 3, 5, 4, 1, 5, 3 }));
		SampleMap.writeFile(new File(sequences, "1.bin"), sequence(new int[] { 8, 8 }, new int[] { 6, 2 }));
		SampleMap.writeFile(new File(sequences, "2.bin"), sequence(new int[] { 15, 15, 15 }, new int[] { 7, 1, 3, 9 }));
		// 3: SampleSkeleton's keyframe set (SampleSkeleton.ID), its frames 0..10 of 2 cycles each; 4: 2
		// frames of 10 naming keyframe set 1, which does not exist.
		SampleMap.writeFile(new File(sequences, SKELETAL_SEQUENCE + ".bin"), sequence(new int[] { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 }, new int[] { 8, SampleSkeleton.ID }));
		SampleMap.writeFile(new File(sequences, (SKELETAL_SEQUENCE + 1) + ".bin"), sequence(new int[] { 10, 10 }, new int[] { 8, SampleSkeleton.ID + 1 }));

		int font = fontGroup(inDir, "font_bold12");
		File hitsplats = new File(config, Integer.toString(HITSPLAT_GROUP));
		SampleMap.writeFile(new File(hitsplats, "0.bin"), hitsplat(font, 0xffffff, HIT_SPRITE, HIT_DURATION));
		SampleMap.writeFile(new File(hitsplats, "1.bin"), hitsplat(font, 0xffff00, HIT_SPRITE + 1, 60));

		ByteArrayOutputStream bar = new ByteArrayOutputStream();
		bar.write(1);
		SampleKits.writeShort(bar, 200);
		bar.write(2);
		bar.write(40);
		bar.write(0);
		SampleMap.writeFile(new File(new File(config, Integer.toString(HEALTH_BAR_GROUP)), "0.bin"), bar.toByteArray());

		File sprites = new File(inDir, Integer.toString(SampleArt.SPRITE_ARCHIVE));
		SampleMap.writeFile(new File(sprites, HIT_SPRITE + ".bin"), SampleArt.sheet(new BufferedImage[] { SampleArt.box(24, 20, new Color(176, 0, 0), new Color(80, 0, 0)) }));
		SampleMap.writeFile(new File(sprites, (HIT_SPRITE + 1) + ".bin"), SampleArt.sheet(new BufferedImage[] { SampleArt.box(24, 20, new Color(0, 0, 176), new Color(0, 0, 80)) }));
		SampleMap.writeFile(new File(sprites, (HIT_SPRITE + 2) + ".bin"), SampleArt.sheet(new BufferedImage[] { SampleArt.box(8, 8, new Color(255, 200, 0), new Color(120, 80, 0)) }));
		SampleMap.writeFile(new File(sprites, (HIT_SPRITE + 3) + ".bin"), SampleArt.sheet(new BufferedImage[] { SampleArt.box(4, 20, new Color(80, 0, 0), new Color(80, 0, 0)) }));
	}

	/** A sequence file: its frame lengths (opcode 1), then the opcode/value pairs given, then 0. */
	static byte[] sequence(int[] frames, int[] opcodes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(frames.length);
		for (int i = 0; i < frames.length; ++i) {
			SampleKits.writeShort(out, frames[i]);
		}
		for (int i = 0; i < opcodes.length; i += 2) {
			out.write(opcodes[i]);
			if (opcodes[i] == 2) {
				SampleKits.writeShort(out, opcodes[i + 1]);
			} else if (opcodes[i] == 8) {
				SampleKits.writeShort(out, opcodes[i + 1] >> 16);
				SampleKits.writeShort(out, opcodes[i + 1]);
			} else {
				out.write(opcodes[i + 1]);
			}
		}
		out.write(0);
		return out.toByteArray();
	}

	/** A hitsplat: font, text colour, background sprite, the icon and right sprites, text "%1", duration. */
	static byte[] hitsplat(int font, int colour, int background, int duration) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		smart(out, font);
		out.write(2);
		out.write(colour >>> 24);
		out.write(colour >> 16 & 255);
		out.write(colour >> 8 & 255);
		out.write(colour & 255);
		out.write(3);
		smart(out, background);
		out.write(4);
		smart(out, HIT_SPRITE + 2);
		out.write(6);
		smart(out, HIT_SPRITE + 3);
		out.write(8);
		out.write('%');
		out.write('1');
		out.write(0);
		out.write(9);
		SampleKits.writeShort(out, duration);
		out.write(0);
		return out.toByteArray();
	}

	/** A smart number: one byte below 128, else a ushort with the top bit set. */
	static void smart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			SampleKits.writeShort(out, value | 0x8000);
		}
	}

	/** The group id that SampleArt gave a named group of archive 8 (its archive.properties). */
	static int fontGroup(File inDir, String name) throws IOException {
		Properties names = new Properties();
		InputStream in = new FileInputStream(new File(new File(inDir, Integer.toString(SampleArt.SPRITE_ARCHIVE)), "archive.properties"));
		try {
			names.load(in);
		} finally {
			in.close();
		}
		for (String key : names.stringPropertyNames()) {
			if (key.startsWith("group.") && name.equals(names.getProperty(key))) {
				return Integer.parseInt(key.substring(6, key.length() - 5));
			}
		}
		throw new IOException("no group " + name + " in archive " + SampleArt.SPRITE_ARCHIVE);
	}
}
