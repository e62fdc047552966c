package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Sample data of a stand-in (the game's update server): one skeleton and one keyframe set, written
 * as plain CacheWriter input in the layouts that the client's decoders read. The data is made up
 * here.
 *
 * <pre>
 * IN/2/42/0.bin  skeleton 0 (SkeletonDefinition.GROUP; SkeletonDefinition, ComponentList3, AnimationFrames)
 * IN/2/43/0.bin  keyframe set 0 (WidgetUtil.KEYFRAME_GROUP; WidgetUtil's constructor, SampleTable.readFrom)
 * </pre>
 *
 * Skeleton 0 has two bones with one pose each: bone 0, the root, at the origin, and bone 1, its
 * child, 100 up y. Keyframe set 0 moves bone 0 along x, a line from 0 at frame 0 to 50 at frame 10
 * (5 a frame), and bone 1 along y, a Bezier curve from 100 at frame 0 to 120 at frame 10 whose
 * control points are (1, 100) and (1, 120): at frame 2 its parameter is 1/2 and its value 110. A
 * vertex at bone 1's place (0, 100, 0) is thus at (5 * frame, y, 0): (10, 110, 0) at frame 2,
 * (50, 120, 0) at frame 10.
 */
public final class SampleSkeleton {

	/** The groups of the config archive. */
	public static final int SKELETON_GROUP = 42;
	public static final int KEYFRAME_GROUP = 43;

	/** The id of the skeleton and of the keyframe set. */
	public static final int ID = 0;

	/** Curve kind of a bone (Dimension.SMALL) and the columns of translation x and y. */
	static final int BONE = 1;
	static final int TRANSLATE_X = 3;
	static final int TRANSLATE_Y = 4;

	/** Interpolation modes (InterpolationType ids). */
	static final int LINEAR = 1;
	static final int CUBIC = 4;

	/** A tangent that is not given. */
	static final float NONE = Float.MAX_VALUE;

	private SampleSkeleton() {
	}

	/** Writes IN/2/42/0.bin and IN/2/43/0.bin under inDir. */
	public static void write(File inDir) throws IOException {
		File config = new File(inDir, Integer.toString(SampleMap.CONFIG_ARCHIVE));
		SampleMap.writeFile(new File(new File(config, Integer.toString(SKELETON_GROUP)), ID + ".bin"), skeleton());
		SampleMap.writeFile(new File(new File(config, Integer.toString(KEYFRAME_GROUP)), ID + ".bin"), keyframes());
	}

	/**
	 * The skeleton: no transform entries (count byte 0), then the bone data: the bone count
	 * (ushort), the poses per bone (ubyte), and per bone its parent (int, -1 none) and per pose a
	 * matrix (three basis columns and the translation, 3 floats each) and three offset floats.
	 */
	public static byte[] skeleton() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeShort(2);
		out.writeByte(1);
		bone(out, -1, 0.0F);
		bone(out, 0, 100.0F);
		return bytes.toByteArray();
	}

	static void bone(DataOutputStream out, int parent, float y) throws IOException {
		out.writeInt(parent);
		float[] matrix = { 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, y, 0 };
		for (int i = 0; i < matrix.length; ++i) {
			out.writeFloat(matrix[i]);
		}
		for (int i = 0; i < 3; ++i) {
			out.writeFloat(0.0F);
		}
	}

	/**
	 * The keyframe set: the skeleton id and the curve count (ushorts), then per curve its kind,
	 * slot (ushort) and column, and the curve (see curve).
	 */
	public static byte[] keyframes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(ID);
		out.writeShort(2);
		out.writeByte(BONE);
		out.writeShort(0);
		out.writeByte(TRANSLATE_X);
		curve(out, LINEAR, new float[][] { { 0, 0, NONE, NONE, NONE, NONE }, { 10, 50, NONE, NONE, NONE, NONE } });
		out.writeByte(BONE);
		out.writeShort(1);
		out.writeByte(TRANSLATE_Y);
		curve(out, CUBIC, new float[][] { { 0, 100, NONE, NONE, 1, 0 }, { 10, 120, -9, 0, NONE, NONE } });
		return bytes.toByteArray();
	}

	/**
	 * A curve (SampleTable.readFrom): the node count (ushort), a zero byte, the mode, the mode
	 * outside the nodes (0, hold), enabled (1), then per node its frame (int) and five floats: the
	 * value, the incoming tangent (frames, value) and the outgoing one.
	 */
	public static void curve(DataOutputStream out, int mode, float[][] nodes) throws IOException {
		out.writeShort(nodes.length);
		out.writeByte(0);
		out.writeByte(mode);
		out.writeByte(0);
		out.writeByte(1);
		for (int i = 0; i < nodes.length; ++i) {
			out.writeInt((int) nodes[i][0]);
			for (int j = 1; j < 6; ++j) {
				out.writeFloat(nodes[i][j]);
			}
		}
	}
}
