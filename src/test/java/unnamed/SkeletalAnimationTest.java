/*
 * Decodes SampleSkeleton's keyframes into WidgetUtil and samples one bone curve at its last node,
 * frame 10, expecting that node's value of 120 within 0.001.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import standin.SampleSkeleton;

/**
 * SampleSkeleton's keyframe set at its curves' last node; the set posing a player's model at a
 * frame between the nodes, and a set that does not exist, are ActorUpdateTest's.
 */
class SkeletalAnimationTest {

	/**
	 * At frame 10, its last node, bone 1's Bezier curve (from 100 at frame 0 to 120 at frame 10)
	 * holds the node's value.
	 */
	@Test
	void curveEndsAtItsLastNodesValue() throws IOException {
		WidgetUtil set = new WidgetUtil(SampleSkeleton.keyframes());
		assertEquals(120.0F, set.primaryGrid[1][4].getSample(10), 1e-3F);
	}
}
