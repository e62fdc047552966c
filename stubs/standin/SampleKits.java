package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Sample data of a stand-in (the game's update server): the identity kits that a player's
 * appearance names and the model files they use, written as plain CacheWriter input. The data is
 * made up here; the layouts are the ones that the client's readers take.
 *
 * <pre>
 * IN/2/3/&lt;id&gt;.bin  kit definitions (client.CONFIG_ARCHIVE group 3, KitDefinition.getKit)
 * IN/7/&lt;id&gt;.bin    model files (client.MODEL_ARCHIVE), one group per model id, file 0
 * </pre>
 *
 * Kit (KitDefinition.decodeField): opcodes, 0 ends. 1 body part (byte, the designer's part
 * 0..6); 2 model ids (byte count, then a ushort each); 3 members only; 40 recolour pairs (byte
 * count, then ushort from, ushort to each); 60..64 a head model id (ushort) in slot op - 60.
 * The model files are opaque bytes here but for the vertex section that animations move
 * (ModelData.readVertices): decoding them is the renderer's job, which is a stand-in.
 */
public final class SampleKits {

	/** The model archive's number (client.MODEL_ARCHIVE). */
	public static final int MODEL_ARCHIVE = 7;

	/** The kits' group of the config archive (KitDefinition.GROUP). */
	public static final int KIT_GROUP = 3;

	/**
	 * The body part of each kit id: one kit for each of the parts 0..6 (kit id = part), then a
	 * second kit of part 0 (7) and of part 2 (8).
	 */
	public static final int[] KIT_PARTS = { 0, 1, 2, 3, 4, 5, 6, 0, 2 };

	/** Kit 8's second model, and the colour its recolour pair turns 100 into. */
	public static final int EXTRA_MODEL = 9;
	public static final int RECOLOUR_TO = 9000;

	/** Kit 0's head model. */
	public static final int HEAD_MODEL = 10;

	private SampleKits() {
	}

	/** Writes IN/2/3 and IN/7 under inDir. */
	public static void write(File inDir) throws IOException {
		File kits = new File(new File(inDir, Integer.toString(SampleMap.CONFIG_ARCHIVE)), Integer.toString(KIT_GROUP));
		for (int id = 0; id < KIT_PARTS.length; ++id) {
			SampleMap.writeFile(new File(kits, id + ".bin"), kit(id));
		}
		File models = new File(inDir, Integer.toString(MODEL_ARCHIVE));
		for (int id = 0; id <= HEAD_MODEL; ++id) {
			SampleMap.writeFile(new File(models, id + ".bin"), model(id));
		}
	}

	/** Kit id: its body part, its model (the model of the same id, and EXTRA_MODEL for kit 8). */
	static byte[] kit(int id) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(KIT_PARTS[id]);
		out.write(2);
		if (id == 8) {
			out.write(2);
			writeShort(out, id);
			writeShort(out, EXTRA_MODEL);
			out.write(40);
			out.write(1);
			writeShort(out, 100);
			writeShort(out, RECOLOUR_TO);
		} else {
			out.write(1);
			writeShort(out, id);
		}
		if (id == 0) {
			out.write(60);
			writeShort(out, HEAD_MODEL);
		}
		if (id == 7) {
			out.write(3);
		}
		out.write(0);
		return out.toByteArray();
	}

	/**
	 * The bytes of model file id: the vertex section (two vertices, the first at SampleSkeleton's
	 * bone 1, (0, 100, 0), the second at bone 0, the origin), then "model " and the id.
	 */
	public static byte[] model(int id) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] vertices = { 0, 100, 0, 1, 0, 0, 0, 0 };
		writeShort(out, 2);
		for (int i = 0; i < vertices.length; i += 4) {
			writeShort(out, vertices[i]);
			writeShort(out, vertices[i + 1]);
			writeShort(out, vertices[i + 2]);
			out.write(vertices[i + 3]);
		}
		byte[] name = ("model " + id).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		out.write(name, 0, name.length);
		return out.toByteArray();
	}

	/**
	 * An appearance block (Player.readAppearance): the name, body type, the kit of each of the
	 * seven parts (255 none) and the five colours.
	 */
	public static byte[] appearance(String name, int bodyType, int[] kits, int[] colours) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(name.getBytes("windows-1252"));
		out.write(0);
		out.write(bodyType);
		for (int i = 0; i < kits.length; ++i) {
			out.write(kits[i] == -1 ? 255 : kits[i]);
		}
		for (int i = 0; i < colours.length; ++i) {
			out.write(colours[i]);
		}
		return out.toByteArray();
	}

	static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}
}
