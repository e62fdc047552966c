package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleKits;
import standin.SampleSkeleton;

/**
 * SampleSkeleton's keyframe set and skeleton through the decoders, the curve evaluation and the
 * bone chain.
 */
class SkeletalAnimationTest {

	/**
	 * Bone 1's Bezier curve (control points (0, 100), (1, 100), (1, 120), (10, 120)) is at
	 * parameter 1/2 at frame 2, where its value is (100 + 300 + 360 + 120) / 8 = 110; a line
	 * through its end values would give 104. Bone 0's line is at 25 at frame 5.
	 */
	@Test
	void curveIsSolvedForItsParameterAtAFrame() throws IOException {
		WidgetUtil set = new WidgetUtil(SampleSkeleton.keyframes());
		assertEquals(110.0F, set.primaryGrid[1][4].getSample(2), 1e-3F);
		assertEquals(25.0F, set.primaryGrid[0][3].getSample(5), 1e-3F);
	}

	/**
	 * A vertex at bone 1's bind place (0, 100, 0) follows bone 0's x (5 a frame) and its own y;
	 * one at bone 0 follows x alone. A set that does not exist leaves the vertices as they were.
	 */
	@Test
	void bonesMoveTheModelsVerticesAsTheCurvesSay(@TempDir Path temp) throws IOException {
		File in = temp.resolve("in").toFile();
		File served = temp.resolve("served").toFile();
		SampleSkeleton.write(in);
		CacheWriter.write(in, served, 1, 0);
		Archive previous = ArchiveHolder.configArchive;
		ArchiveHolder.configArchive = new ServedArchive(served, standin.SampleMap.CONFIG_ARCHIVE);
		SkeletonDefinition.cache = null;
		WidgetUtil.keyframeSets = new PageCache(64);
		try {
			ModelData model = new ModelData(SampleKits.model(0));
			WidgetUtil.applyKeyframes(model, SampleSkeleton.ID, 2);
			assertArrayEquals(new int[] { 10, 110, 0, 10, 0, 0 }, vertices(model));
			WidgetUtil.applyKeyframes(model, SampleSkeleton.ID, 10);
			assertArrayEquals(new int[] { 50, 120, 0, 50, 0, 0 }, vertices(model));
			WidgetUtil.applyKeyframes(model, SampleSkeleton.ID + 1, 2);
			assertArrayEquals(new int[] { 50, 120, 0, 50, 0, 0 }, vertices(model));
		} finally {
			ArchiveHolder.configArchive = previous;
		}
	}

	static int[] vertices(ModelData model) {
		return new int[] { model.verticesX[0], model.verticesY[0], model.verticesZ[0], model.verticesX[1], model.verticesY[1],
				model.verticesZ[1] };
	}
}
