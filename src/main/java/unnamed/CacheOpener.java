/*
 * Turns a SampleTable's key nodes into one float at an integer position. loadSample chooses
 * between the sample array, extrapolation past the edge nodes, and interpolation between the pair
 * of nodes around the position. For the cubic mode it keeps the curve's coefficients in the table
 * until the table is marked dirty again. slopeAt and extrapolate handle the edges and the default
 * tangents, and sampleFromArray handles tables without nodes.
 */
package unnamed;

/**
 * Evaluates a SampleTable's curve: the value at a whole-number position, from the table's key
 * nodes (CombatStats: position statId, value minPower, the incoming tangent maxPower, accuracy and
 * the outgoing tangent speed, defense, each tangent the offset (position, value) of a Bezier
 * control point from its node, Float.MAX_VALUE when not given). SampleTable calls it to fill its
 * sample array and its two edge values.
 */
public class CacheOpener {

	CacheOpener() throws Throwable {
		throw new Error();
	}

	/**
	 * Between two nodes the table's mode decides: STEP and NONE hold the first node's value, LINEAR
	 * draws a line, SMOOTH eases in and out, CUBIC follows the Bezier curve through both nodes and
	 * their tangents' control points (where a tangent is not given, the control point lies a
	 * third of the span along the slope through the neighbouring nodes): the curve's parameter at
	 * the position is solved for (PolynomialRootFinder.findRoots) and the value taken there.
	 * Outside the nodes the value is held, or continued along the end slope when defaultMode is
	 * LINEAR. Once the nodes have been dropped the sample array answers instead.
	 */
	static float loadSample(SampleTable table, int index, int guard) {
		CombatStats[] nodes = table.nodes;
		// With no nodes the precomputed samples answer, so this path never reads node fields.
		if (nodes == null || nodes.length == 0) {
			return sampleFromArray(table, index);
		}

		float x = (float) index;
		CombatStats first = nodes[0];
		CombatStats last = nodes[nodes.length - 1];
		// Left of the first node, that node's slope is used only when a second node exists; a
		// single node gives slope 0, so even LINEAR holds the value.
		if (x < (float) (first.statId * 1970822725)) {
			return extrapolate(table, first, nodes.length > 1 ? slopeAt(nodes, 0) : 0.0F, x);
		}
		if (x > (float) (last.statId * 1970822725)) {
			return extrapolate(table, last, nodes.length > 1 ? slopeAt(nodes, nodes.length - 1) : 0.0F, x);
		}

		int at = table.findNodeIndex(x, -2139366977);
		// A negative index from findNodeIndex falls back to the last node's value.
		if (at < 0) {
			return last.minPower;
		}
		CombatStats start = nodes[at];
		// The segment ends at the node linked as next, which is not read from nodes[at + 1]; a
		// node with no successor holds its own value.
		CombatStats end = start.nextStats;
		if (end == null) {
			return start.minPower;
		}

		float x0 = (float) (start.statId * 1970822725);
		float x1 = (float) (end.statId * 1970822725);
		float y0 = start.minPower;
		float y1 = end.minPower;
		float span = x1 - x0;
		// Two nodes at the same position would divide by zero, so the later node's value is
		// returned.
		if (span <= 0.0F) {
			return y1;
		}
		// t runs from 0 to 1 across the segment: nodes at 10 and 20 with index 15 give t = 0.5.
		float t = (x - x0) / span;
		InterpolationType mode = table.mode;
		if (mode == InterpolationType.LINEAR) {
			return y0 + (y1 - y0) * t;
		}
		if (mode == InterpolationType.SMOOTH) {
			// Smoothstep: at t = 0.5 the factor is 0.25 * 2 = 0.5, and its slope is zero at both
			// ends.
			return y0 + (y1 - y0) * t * t * (3.0F - 2.0F * t);
		}
		if (mode == InterpolationType.CUBIC) {
			// Coefficients are rebuilt only while dirty is set, and the flag is cleared
			// afterwards, so nodes changed without setting dirty keep the old curve.
			if (table.dirty) {
				// the value's cubic in the parameter goes to evaluateCubic's coefficients, the
				// position's stays in computeCurve's
				float third = span / 3.0F;
				float outX = start.speed != Float.MAX_VALUE ? start.speed : third;
				float outY = start.defense != Float.MAX_VALUE ? start.defense : slopeAt(nodes, at) * third;
				float inX = end.maxPower != Float.MAX_VALUE ? end.maxPower : -third;
				float inY = end.accuracy != Float.MAX_VALUE ? end.accuracy : -slopeAt(nodes, at + 1) * third;
				FriendSystem.computeCurve(y0, y0 + outY, y1 + inY, y1, table, 0);
				// The value curve's results are moved out of rangeEnd, maximum, step and floor
				// first. The second computeCurve writes the position curve into those same fields,
				// and the root search below reads them.
				table.minimum = 0.0F;
				table.rangeStart = table.rangeEnd;
				table.weight = table.maximum;
				table.scale = table.step;
				table.offset = table.floor;
				FriendSystem.computeCurve(x0, x0 + outX, x1 + inX, x1, table, 0);
				table.dirty = false;
			}
			// Subtracting x from the constant term makes the position cubic's root in [0, 1] the
			// curve parameter at x.
			float[] position = { table.rangeEnd - x, table.maximum, table.step, table.floor };
			float[] roots = new float[4];
			// If no root lies in [0, 1], the parameter falls back to 0, the start of the segment.
			float parameter = PolynomialRootFinder.findRoots(position, 3, 0.0F, true, 1.0F, true, roots) > 0 ? roots[0] : 0.0F;
			return GrandExchangeUtil.evaluateCubic(table, parameter, (byte) 0);
		}
		// STEP, NONE and any other mode hold the segment's first value.
		return y0;
	}

	/**
	 * The slope through the neighbours of node k (one-sided at the two ends).
	 */
	static float slopeAt(CombatStats[] nodes, int k) {
		// At the ends the node itself stands in for the missing neighbour, which gives a one-sided
		// slope: nodes (0, 0), (10, 5), (20, 20) give slope 1 at node 1 and 0.5 at node 0.
		int before = k > 0 ? k - 1 : k;
		int after = k < nodes.length - 1 ? k + 1 : k;
		if (before == after) {
			return 0.0F;
		}
		float dx = (float) (nodes[after].statId * 1970822725 - nodes[before].statId * 1970822725);
		// Coinciding positions give slope 0 instead of dividing by zero.
		if (dx == 0.0F) {
			return 0.0F;
		}
		return (nodes[after].minPower - nodes[before].minPower) / dx;
	}

	static float extrapolate(SampleTable table, CombatStats edge, float slope, float x) {
		if (table.defaultMode == InterpolationType.LINEAR) {
			// Continues the edge node's value along the slope for the distance from the node; any
			// other mode holds the edge value.
			return edge.minPower + slope * (x - (float) (edge.statId * 1970822725));
		}
		return edge.minPower;
	}

	/**
	 * The value from the built sample array; outside it the end sample is held, or continued along
	 * the end step when defaultMode is LINEAR.
	 */
	static float sampleFromArray(SampleTable table, int index) {
		float[] samples = table.samples;
		if (samples == null || samples.length == 0) {
			return 0.0F;
		}
		// Sample 0 stands for position base, so index base + 3 reads samples[3].
		int base = table.getBaseValue(-1991026674);
		int position = index - base;
		// Linear continuation needs two samples, so a single sample is always held.
		boolean linear = table.defaultMode == InterpolationType.LINEAR && samples.length > 1;
		if (position < 0) {
			// Before the array, the first step is continued backwards: samples 4 and 6 at position
			// -2 give 4 + (4 - 6) * 2 = 0.
			return linear ? samples[0] + (samples[0] - samples[1]) * (float) -position : samples[0];
		}
		int end = samples.length - 1;
		if (position > end) {
			return linear ? samples[end] + (samples[end] - samples[end - 1]) * (float) (position - end) : samples[end];
		}
		return samples[position];
	}
}
