/*
 * Finds the real roots of a float polynomial, given as coefficients in ascending powers, inside an
 * interval whose ends may each be open or closed. It writes the roots to a caller array and
 * returns their count, or -1 when the polynomial is zero within tolerance. The five public entry
 * points follow the same steps: normalize the coefficients and drop negligible top terms, then
 * solve a linear polynomial directly. Otherwise they get the derivative's roots from
 * SpriteMask.findPolynomialRoots to split the interval into pieces, take roots at piece ends, and
 * run a Brent-style search inside any piece whose end values differ in sign. Values come from
 * PolynomialEvaluator, and the search reads the normalized coefficients and degree back through a
 * short-lived instance of this class.
 */
package unnamed;

public class PolynomialRootFinder {
	public static final int MAX_DEGREE = 5;
	static CacheArchive sharedState;
	static final double BIAS = 2607.5945876176133;
	/**
	 * Normalized coefficient array handed to the constructor; the instance keeps the reference, so
	 * the Brent search evaluates the same array the main loop uses.
	 */
	float[] coefficients;
	/**
	 * Each evaluation call in the Brent search passes this value multiplied by a constant rather
	 * than passing it as stored.
	 */
	int degree;
	static int callCount;

	/**
	 * coefficients[i] is the coefficient of x^i for i from 0 to degree, and rootOutput receives
	 * roots in the interval from leftEnd to rightEnd; leftClosed and rightClosed decide whether a
	 * root at an end counts. Returns -1 for a polynomial that is zero within tolerance, otherwise
	 * the number of entries written to rootOutput.
	 */
	public static int findRoots(float[] coefficients, int degree,
			float leftEnd, boolean leftClosed, float rightEnd,
			boolean rightClosed, float[] rootOutput) {
		// Sum of the absolute values of all coefficients, used as the scale for normalizing, so
		// the normalized absolute coefficients add up to 1 whatever the input's magnitude.
		float maxCoeff = 0.0F;
		for (int i = 0; i < degree + 1; i++)
			maxCoeff += Math.abs(coefficients[i]);
		// The tolerance grows with the interval's size and the degree; for the interval from -1 to
		// 3 with degree 2 it is (1 + 3) * 3 * epsilon, which is 12 * epsilon.
		float zeroThreshold = (Math.abs(leftEnd) + Math.abs(rightEnd))
				* (degree + 1) * BitUtil.epsilon;
		// Every coefficient is negligible, so the polynomial is treated as zero everywhere and -1
		// tells the caller no finite root list exists.
		if (maxCoeff <= zeroThreshold)
			return -1;
		// The work is done on a scaled copy; the caller's coefficients array is only read.
		float[] normalizedCoeffs = new float[degree + 1];
		for (int i = 0; i < degree + 1; i++)
			normalizedCoeffs[i] = (1.0F / maxCoeff) * coefficients[i];

		// Lowers the degree past top coefficients that fall under the tolerance after scaling, so
		// a near-zero leading term does not give a spurious higher-degree problem. If such a term
		// is present, 1 - 2x + tiny x^2 is solved as the linear 1 - 2x.
		while (Math.abs(normalizedCoeffs[degree]) < zeroThreshold)
			degree--;

		int rootCount = 0;
		// A constant that survived the zero test above has no roots.
		if (0 == degree)
			return rootCount;
		if (1 == degree) {
			// Linear case: for {-1, 2} on [0, 1] the sum is 3, the scaled coefficients are {-1/3,
			// 2/3}, and the root is 0.5.
			rootOutput[0] = -normalizedCoeffs[0] / normalizedCoeffs[1];
			// A closed end accepts a root lying up to zeroThreshold outside it; an open end needs
			// the root to sit more than zeroThreshold inside.
			boolean leftOk = leftClosed ? leftEnd < rootOutput[0] + zeroThreshold
					: leftEnd < rootOutput[0] - zeroThreshold;
			boolean rightOk = rightClosed ? rightEnd > rootOutput[0] - zeroThreshold
					: rightEnd > zeroThreshold + rootOutput[0];
			int valid = leftOk && rightOk ? 1 : 0;
			if (valid > 0) {
				// A root accepted just outside a closed end is moved onto that end, so a value of
				// -1e-9 with leftEnd 0 and a closed left end is reported as 0.
				if (leftClosed && rootOutput[0] < leftEnd)
					rootOutput[0] = leftEnd;
				else if (rightClosed && rootOutput[0] > rightEnd)
					rootOutput[0] = rightEnd;
			}
			return valid;
		}
		// The instance carries the normalized coefficients and trimmed degree into the Brent
		// search below.
		PolynomialRootFinder finder = new PolynomialRootFinder(
				normalizedCoeffs, degree);

		/*
		 * Compute derivative of polynomial and its roots
		 */
		float[] derivativeCoeffs = new float[degree + 1];
		// Derivative coefficients: index k-1 gets k times coefficient k. For {1, -3, 2} this gives
		// {-3, 4}; the last slot stays 0 and is not used because degree - 1 is passed on.
		for (int k = 1; k <= degree; k++)
			derivativeCoeffs[k - 1] = k * normalizedCoeffs[k];
		float[] derivativeRoots = new float[degree + 1];
		// The derivative's roots are requested with both ends open, so interval ends are never
		// returned as split points. The int argument is passed as it stands.
		int derivativeRootCount = SpriteMask.findPolynomialRoots(
				derivativeCoeffs, degree - 1, leftEnd, false, rightEnd, false,
				derivativeRoots, -1808391079);
		// When the derivative call reports -1, no roots are returned.
		if (-1 == derivativeRootCount)
			return 0;
		// Set when the end of the previous piece was itself recorded as a root; the next piece is
		// then skipped.
		boolean evalAtBoundary = false;
		// me and np hold the polynomial's value at the start and end of the current piece, and vj
		// and np2 hold those two points.
		float np = 0.0F;
		float me = 0.0F;
		float np2 = 0.0F;
		float vj = 0.0F;
		// derivativeRootCount split points give derivativeRootCount + 1 pieces. With one
		// derivative root at 0.75 on [0, 1] the pieces are [0, 0.75] and [0.75, 1].
		for (int j = 0; j <= derivativeRootCount; j++) {
			// A polynomial of this degree cannot have more distinct roots than its degree, so once
			// the count passes it the search stops.
			if (rootCount <= degree)
				;
			else
				return rootCount;
			// The first piece starts at leftEnd and needs its own evaluation there; later pieces
			// start where the previous one ended.
			if (0 == j) {
				vj = leftEnd;
				me = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, leftEnd,
						(byte) 25);
				// A left end counts as a root only when it is closed and the value there is within
				// the tolerance.
				if (Math.abs(me) <= zeroThreshold && leftClosed)
					rootOutput[rootCount++] = leftEnd;
			} else {
				// Reuses the previous piece's end point and value, so each split point is
				// evaluated once.
				vj = np2;
				me = np;
			}

			// The last piece ends at rightEnd. Clearing the flag means this piece is always
			// examined, even when the previous end was recorded as a root.
			if (derivativeRootCount == j) {
				np2 = rightEnd;
				evalAtBoundary = false;
			} else
				np2 = derivativeRoots[j];

			np = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, np2,
					(byte) 16);
			// The piece starts at a root just recorded, so it is not searched; clearing the flag
			// lets the following piece be examined.
			if (evalAtBoundary) {
				evalAtBoundary = false;
			} else if (Math.abs(np) < zeroThreshold) {
				// An end point near zero is a root, except rightEnd when the right end is open.
				if ((derivativeRootCount != j) || (rightClosed)) {
					rootOutput[rootCount++] = np2;
					evalAtBoundary = true;
				}
			} else if ((((me < 0.0F) && (np > 0.0F)) || ((me > 0.0F) && (np < 0.0F)))) {
				// The slot is reserved before the search so the root lands in order after any
				// earlier ones.
				int rootIndex = rootCount++;
				float lower = vj;
				float upper = np2;
				// Both ends are evaluated again through the instance, and an end already within
				// epsilon of zero is taken as the root without iterating.
				float lowerValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
						-309107279 * finder.degree, lower, (byte) 103);
				float root;
				if (Math.abs(lowerValue) < BitUtil.epsilon) {
					root = lower;
				} else {
					float upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
							finder.degree * -309107279, upper, (byte) 43);
					if (Math.abs(upperValue) < BitUtil.epsilon) {
						root = upper;
					} else {
						// Brent's method on the bracketing interval
						float contra = 0.0F;
						float step = 0.0F;
						float prevStep = 0.0F;
						float contraValue = 0.0F;
						// reset is true on entry and whenever the new estimate has the same sign
						// as contra; it makes contra the previous estimate, so contra and upper
						// always bracket the root.
						boolean reset = true;
						boolean iterate;
						// iterate is set only inside the convergence test, so the loop ends once
						// the bracket half-width is within tolerance or upper is an exact zero.
						do {
							iterate = false;
							if (reset) {
								contra = lower;
								contraValue = lowerValue;
								step = upper - lower;
								prevStep = step;
								reset = false;
							}
							// Swaps so that upper holds the point with the smaller value in
							// magnitude, which is taken as the current best estimate.
							if (Math.abs(contraValue) < Math.abs(upperValue)) {
								lower = upper;
								upper = contra;
								contra = lower;
								lowerValue = upperValue;
								upperValue = contraValue;
								contraValue = lowerValue;
							}
							// Tolerance is relative to the estimate: at upper = 2 it is 2 *
							// relativePrecision, and at upper = 0 it is 0, so only an exact zero
							// or a collapsed bracket stops the loop there.
							float tolerance = BitUtil.relativePrecision * Math.abs(upper) + 0.0F;
							// Half the signed distance from the estimate to the bracketing point;
							// bisection steps by this amount.
							float half = (contra - upper) * 0.5F;
							if (Math.abs(half) > tolerance && 0.0F != upperValue) {
								// Interpolation is tried only when the previous step was not
								// already below tolerance and that step reduced the value's
								// magnitude; otherwise bisection is used.
								if (!(Math.abs(prevStep) < tolerance)
										&& !(Math.abs(lowerValue) <= Math.abs(upperValue))) {
									float ratio = upperValue / lowerValue;
									float p;
									float q;
									// With only two distinct points the secant step is used; with
									// three, inverse quadratic interpolation through lower, upper
									// and contra.
									if (contra == lower) {
										p = half * 2.0F * ratio;
										q = 1.0F - ratio;
									} else {
										float lowerRatio = lowerValue / contraValue;
										float upperRatio = upperValue / contraValue;
										p = ((lowerRatio - upperRatio) * (half * 2.0F * lowerRatio)
												- (upper - lower) * (upperRatio - 1.0F)) * ratio;
										q = (ratio - 1.0F) * ((upperRatio - 1.0F) * (lowerRatio - 1.0F));
									}
									// p is made non-negative and its sign moved into q, so the
									// step p / q keeps its direction and the acceptance tests
									// compare magnitudes.
									if (p > 0.0) {
										q = -q;
									} else {
										p = -p;
									}
									float oldPrevStep = prevStep;
									prevStep = step;
									// The interpolated step is accepted only if it lands inside
									// the bracket, short of three quarters of the way to contra,
									// and is under half of the step before last; a failing step
									// falls back to bisection.
									if (2.0F * p < q * (3.0F * half) - Math.abs(tolerance * q)
											&& p < Math.abs(q * (0.5F * oldPrevStep))) {
										step = p / q;
									} else {
										step = half;
										prevStep = step;
									}
								} else {
									step = half;
									prevStep = step;
								}
								// The old estimate becomes lower, keeping the last two points for
								// the next interpolation.
								lower = upper;
								lowerValue = upperValue;
								// The estimate always moves by at least the tolerance toward
								// contra, so the bracket keeps shrinking even when the computed
								// step is tiny.
								if (Math.abs(step) > tolerance) {
									upper += step;
								} else if (half > 0.0) {
									upper += tolerance;
								} else {
									upper -= tolerance;
								}
								upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
										finder.degree * -309107279, upper, (byte) 10);
								// Multiplying by the sign of contraValue tests whether the new
								// value has the same sign as contra; if so the bracket would be
								// lost and reset rebuilds it from the previous estimate.
								if (upperValue * (contraValue / Math.abs(contraValue)) > 0.0) {
									reset = true;
									iterate = true;
								} else {
									iterate = true;
								}
							}
						} while (iterate);
						root = upper;
					}
				}
				// Writes into the reserved slot, which may sit after a left-end root added in this
				// same pass.
				rootOutput[rootIndex] = root;
				// A root within zeroThreshold of the one before it is merged into their average.
				// With 0.5 and 0.5000001 and a threshold of 1e-6, one root of 0.50000005 remains
				// and the count drops by one.
				if ((rootCount > 1)
						&& (rootOutput[(rootCount - 2)] >= rootOutput[(rootCount - 1)]
								- zeroThreshold)) {
					rootOutput[(rootCount - 2)] = (0.5F * (rootOutput[(rootCount - 1)] + rootOutput[(rootCount - 2)]));
					rootCount--;
				}
			}
		}

		// Roots come out in the order the pieces were visited.
		return rootCount;
	}

	/**
	 * Same steps as findRoots, covered there; the constants multiplying finder.degree and the byte
	 * arguments passed to PolynomialEvaluator are not the ones findRoots uses.
	 */
	public static int findRootsAlt(float[] coefficients, int degree,
			float leftEnd, boolean leftClosed, float rightEnd,
			boolean rightClosed, float[] rootOutput) {
		float maxCoeff = 0.0F;
		for (int i = 0; i < degree + 1; i++)
			maxCoeff += Math.abs(coefficients[i]);
		float zeroThreshold = (Math.abs(leftEnd) + Math.abs(rightEnd))
				* (degree + 1) * BitUtil.epsilon;
		if (maxCoeff <= zeroThreshold)
			return -1;
		// As in findRoots, the caller's coefficients are copied and scaled so their absolute
		// values sum to 1.
		float[] normalizedCoeffs = new float[degree + 1];
		for (int i = 0; i < degree + 1; i++)
			normalizedCoeffs[i] = (1.0F / maxCoeff) * coefficients[i];


		while (Math.abs(normalizedCoeffs[degree]) < zeroThreshold)
			degree--;

		int rootCount = 0;
		if (0 == degree)
			return rootCount;
		// Linear case, with the same end tests and clamping as in findRoots.
		if (1 == degree) {
			rootOutput[0] = -normalizedCoeffs[0] / normalizedCoeffs[1];
			boolean leftOk = leftClosed ? leftEnd < rootOutput[0] + zeroThreshold
					: leftEnd < rootOutput[0] - zeroThreshold;
			boolean rightOk = rightClosed ? rightEnd > rootOutput[0] - zeroThreshold
					: rightEnd > zeroThreshold + rootOutput[0];
			int valid = leftOk && rightOk ? 1 : 0;
			if (valid > 0) {
				if (leftClosed && rootOutput[0] < leftEnd)
					rootOutput[0] = leftEnd;
				else if (rightClosed && rootOutput[0] > rightEnd)
					rootOutput[0] = rightEnd;
			}
			return valid;
		}
		PolynomialRootFinder finder = new PolynomialRootFinder(normalizedCoeffs, degree);

		/*
		 * Compute derivative of polynomial and its roots
		 */
		float[] derivativeCoeffs = new float[degree + 1];
		for (int k = 1; k <= degree; k++)
			derivativeCoeffs[k - 1] = k * normalizedCoeffs[k];
		float[] derivativeRoots = new float[degree + 1];
		// Derivative roots on the open interval split the range into pieces with no interior
		// critical point.
		int derivativeRootCount = SpriteMask.findPolynomialRoots(derivativeCoeffs, degree - 1,
				leftEnd, false, rightEnd, false, derivativeRoots, -1808391079);
		if (-1 == derivativeRootCount)
			return 0;
		boolean evalAtBoundary = false;
		float np = 0.0F;
		float me = 0.0F;
		float np2 = 0.0F;
		float vj = 0.0F;
		// One pass per piece, carrying the previous end's point and value forward as the next
		// start.
		for (int j = 0; j <= derivativeRootCount; j++) {
			if (rootCount <= degree)
				;
			else
				return rootCount;
			if (0 == j) {
				vj = leftEnd;
				me = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, leftEnd,
						(byte) 2);
				if (Math.abs(me) <= zeroThreshold && leftClosed)
					rootOutput[rootCount++] = leftEnd;
			} else {
				vj = np2;
				me = np;
			}

			if (derivativeRootCount == j) {
				np2 = rightEnd;
				evalAtBoundary = false;
			} else
				np2 = derivativeRoots[j];

			np = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, np2,
					(byte) 22);
			// A piece starting at a root recorded in the last pass is skipped, except the final
			// piece, whose flag is cleared just above.
			if (evalAtBoundary) {
				evalAtBoundary = false;
			} else if (Math.abs(np) < zeroThreshold) {
				if ((derivativeRootCount != j) || (rightClosed)) {
					rootOutput[rootCount++] = np2;
					evalAtBoundary = true;
				}
			} else if ((((me < 0.0F) && (np > 0.0F)) || ((me > 0.0F) && (np < 0.0F)))) {
				// A strict sign change reserves a slot and starts the bracketing search.
				int rootIndex = rootCount++;
				float lower = vj;
				float upper = np2;
				float lowerValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
						1105744083 * finder.degree, lower, (byte) 108);
				float root;
				if (Math.abs(lowerValue) < BitUtil.epsilon) {
					root = lower;
				} else {
					float upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
							finder.degree * -2054052617, upper, (byte) 105);
					if (Math.abs(upperValue) < BitUtil.epsilon) {
						root = upper;
					} else {
						// Brent's method on the bracketing interval
						float contra = 0.0F;
						float step = 0.0F;
						float prevStep = 0.0F;
						float contraValue = 0.0F;
						boolean reset = true;
						boolean iterate;
						do {
							iterate = false;
							if (reset) {
								contra = lower;
								contraValue = lowerValue;
								step = upper - lower;
								prevStep = step;
								reset = false;
							}
							// Keeps the smaller-magnitude value at upper, the point returned once
							// the loop ends.
							if (Math.abs(contraValue) < Math.abs(upperValue)) {
								lower = upper;
								upper = contra;
								contra = lower;
								lowerValue = upperValue;
								upperValue = contraValue;
								contraValue = lowerValue;
							}
							float tolerance = BitUtil.relativePrecision * Math.abs(upper) + 0.0F;
							float half = (contra - upper) * 0.5F;
							if (Math.abs(half) > tolerance && 0.0F != upperValue) {
								if (!(Math.abs(prevStep) < tolerance)
										&& !(Math.abs(lowerValue) <= Math.abs(upperValue))) {
									float ratio = upperValue / lowerValue;
									float p;
									float q;
									if (contra == lower) {
										p = half * 2.0F * ratio;
										q = 1.0F - ratio;
									} else {
										float lowerRatio = lowerValue / contraValue;
										float upperRatio = upperValue / contraValue;
										p = ((lowerRatio - upperRatio) * (half * 2.0F * lowerRatio)
												- (upper - lower) * (upperRatio - 1.0F)) * ratio;
										q = (ratio - 1.0F) * ((upperRatio - 1.0F) * (lowerRatio - 1.0F));
									}
									if (p > 0.0) {
										q = -q;
									} else {
										p = -p;
									}
									float oldPrevStep = prevStep;
									prevStep = step;
									// Accepts the interpolation only when it stays inside the
									// bracket and shrinks quickly enough; otherwise the step is
									// half the bracket.
									if (2.0F * p < q * (3.0F * half) - Math.abs(tolerance * q)
											&& p < Math.abs(q * (0.5F * oldPrevStep))) {
										step = p / q;
									} else {
										step = half;
										prevStep = step;
									}
								} else {
									step = half;
									prevStep = step;
								}
								lower = upper;
								lowerValue = upperValue;
								if (Math.abs(step) > tolerance) {
									upper += step;
								} else if (half > 0.0) {
									upper += tolerance;
								} else {
									upper -= tolerance;
								}
								upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
										finder.degree * -885283122, upper, (byte) 86);
								// Same-sign check against contra; a match rebuilds the bracket
								// from the previous estimate.
								if (upperValue * (contraValue / Math.abs(contraValue)) > 0.0) {
									reset = true;
									iterate = true;
								} else {
									iterate = true;
								}
							}
						} while (iterate);
						root = upper;
					}
				}
				rootOutput[rootIndex] = root;
				// Near-duplicate neighbours within zeroThreshold are averaged into one root.
				if ((rootCount > 1)
						&& (rootOutput[(rootCount - 2)] >= rootOutput[(rootCount - 1)]
								- zeroThreshold)) {
					rootOutput[(rootCount - 2)] = (0.5F * (rootOutput[(rootCount - 1)] + rootOutput[(rootCount - 2)]));
					rootCount--;
				}
			}
		}

		return rootCount;
	}

	/**
	 * Keeps the array reference rather than a copy, so the instance sees the normalized array
	 * built by the calling method.
	 */
	PolynomialRootFinder(float[] coefficients, int degree) {
		this.coefficients = coefficients;
		// degree is kept scaled by an odd multiplier
		this.degree = (degree * -619199663);
	}

	/**
	 * Same steps as findRoots, with different byte arguments to PolynomialEvaluator and the same
	 * degree multiplier in the search.
	 */
	public static int findRootsB(float[] coefficients, int degree,
			float leftEnd, boolean leftClosed, float rightEnd,
			boolean rightClosed, float[] rootOutput) {
		float maxCoeff = 0.0F;
		for (int i = 0; i < degree + 1; i++)
			maxCoeff += Math.abs(coefficients[i]);
		float zeroThreshold = (Math.abs(leftEnd) + Math.abs(rightEnd))
				* (degree + 1) * BitUtil.epsilon;
		if (maxCoeff <= zeroThreshold)
			return -1;
		float[] normalizedCoeffs = new float[degree + 1];
		for (int i = 0; i < degree + 1; i++)
			normalizedCoeffs[i] = (1.0F / maxCoeff) * coefficients[i];
		// Drops negligible leading coefficients before choosing between the constant, linear and
		// general cases.
		while (Math.abs(normalizedCoeffs[degree]) < zeroThreshold)
			degree--;

		int rootCount = 0;
		if (0 == degree)
			return rootCount;
		if (1 == degree) {
			rootOutput[0] = -normalizedCoeffs[0] / normalizedCoeffs[1];
			boolean leftOk = leftClosed ? leftEnd < rootOutput[0] + zeroThreshold
					: leftEnd < rootOutput[0] - zeroThreshold;
			boolean rightOk = rightClosed ? rightEnd > rootOutput[0] - zeroThreshold
					: rightEnd > zeroThreshold + rootOutput[0];
			int valid = leftOk && rightOk ? 1 : 0;
			if (valid > 0) {
				if (leftClosed && rootOutput[0] < leftEnd)
					rootOutput[0] = leftEnd;
				else if (rightClosed && rootOutput[0] > rightEnd)
					rootOutput[0] = rightEnd;
			}
			return valid;
		}
		PolynomialRootFinder finder = new PolynomialRootFinder(
				normalizedCoeffs, degree);

		/*
		 * Compute derivative of polynomial and its roots
		 */
		float[] derivativeCoeffs = new float[degree + 1];
		for (int k = 1; k <= degree; k++)
			derivativeCoeffs[k - 1] = k * normalizedCoeffs[k];
		float[] derivativeRoots = new float[degree + 1];
		// The derivative has degree - 1, and its roots on the open interval become the split
		// points.
		int derivativeRootCount = SpriteMask.findPolynomialRoots(
				derivativeCoeffs, degree - 1, leftEnd, false, rightEnd, false,
				derivativeRoots, -1808391079);
		if (-1 == derivativeRootCount)
			return 0;
		boolean evalAtBoundary = false;
		float np = 0.0F;
		float me = 0.0F;
		float np2 = 0.0F;
		float vj = 0.0F;
		for (int j = 0; j <= derivativeRootCount; j++) {
			if (rootCount <= degree)
				;
			else
				return rootCount;
			if (0 == j) {
				vj = leftEnd;
				me = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, leftEnd,
						(byte) 104);
				if (Math.abs(me) <= zeroThreshold && leftClosed)
					rootOutput[rootCount++] = leftEnd;
			} else {
				vj = np2;
				me = np;
			}

			if (derivativeRootCount == j) {
				np2 = rightEnd;
				evalAtBoundary = false;
			} else
				np2 = derivativeRoots[j];

			np = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, np2,
					(byte) 79);
			// Skips a piece whose start was just recorded as a root.
			if (evalAtBoundary) {
				evalAtBoundary = false;
			} else if (Math.abs(np) < zeroThreshold) {
				if ((derivativeRootCount != j) || (rightClosed)) {
					rootOutput[rootCount++] = np2;
					evalAtBoundary = true;
				}
			} else if ((((me < 0.0F) && (np > 0.0F)) || ((me > 0.0F) && (np < 0.0F)))) {
				int rootIndex = rootCount++;
				float lower = vj;
				float upper = np2;
				float lowerValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
						-309107279 * finder.degree, lower, (byte) 94);
				float root;
				if (Math.abs(lowerValue) < BitUtil.epsilon) {
					root = lower;
				} else {
					float upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
							finder.degree * -309107279, upper, (byte) 91);
					if (Math.abs(upperValue) < BitUtil.epsilon) {
						root = upper;
					} else {
						// Brent's method on the bracketing interval
						float contra = 0.0F;
						float step = 0.0F;
						float prevStep = 0.0F;
						float contraValue = 0.0F;
						boolean reset = true;
						boolean iterate;
						do {
							iterate = false;
							if (reset) {
								contra = lower;
								contraValue = lowerValue;
								step = upper - lower;
								prevStep = step;
								reset = false;
							}
							if (Math.abs(contraValue) < Math.abs(upperValue)) {
								lower = upper;
								upper = contra;
								contra = lower;
								lowerValue = upperValue;
								upperValue = contraValue;
								contraValue = lowerValue;
							}
							float tolerance = BitUtil.relativePrecision * Math.abs(upper) + 0.0F;
							float half = (contra - upper) * 0.5F;
							// The search continues while the bracket half-width exceeds the
							// relative tolerance and upper is not an exact zero.
							if (Math.abs(half) > tolerance && 0.0F != upperValue) {
								if (!(Math.abs(prevStep) < tolerance)
										&& !(Math.abs(lowerValue) <= Math.abs(upperValue))) {
									float ratio = upperValue / lowerValue;
									float p;
									float q;
									if (contra == lower) {
										p = half * 2.0F * ratio;
										q = 1.0F - ratio;
									} else {
										float lowerRatio = lowerValue / contraValue;
										float upperRatio = upperValue / contraValue;
										p = ((lowerRatio - upperRatio) * (half * 2.0F * lowerRatio)
												- (upper - lower) * (upperRatio - 1.0F)) * ratio;
										q = (ratio - 1.0F) * ((upperRatio - 1.0F) * (lowerRatio - 1.0F));
									}
									if (p > 0.0) {
										q = -q;
									} else {
										p = -p;
									}
									float oldPrevStep = prevStep;
									prevStep = step;
									if (2.0F * p < q * (3.0F * half) - Math.abs(tolerance * q)
											&& p < Math.abs(q * (0.5F * oldPrevStep))) {
										step = p / q;
									} else {
										step = half;
										prevStep = step;
									}
								} else {
									step = half;
									prevStep = step;
								}
								lower = upper;
								lowerValue = upperValue;
								if (Math.abs(step) > tolerance) {
									upper += step;
								} else if (half > 0.0) {
									upper += tolerance;
								} else {
									upper -= tolerance;
								}
								upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
										finder.degree * -309107279, upper, (byte) 47);
								if (upperValue * (contraValue / Math.abs(contraValue)) > 0.0) {
									reset = true;
									iterate = true;
								} else {
									iterate = true;
								}
							}
						} while (iterate);
						root = upper;
					}
				}
				rootOutput[rootIndex] = root;
				// Merges a new root with the previous one when they are within zeroThreshold.
				if ((rootCount > 1)
						&& (rootOutput[(rootCount - 2)] >= rootOutput[(rootCount - 1)]
								- zeroThreshold)) {
					rootOutput[(rootCount - 2)] = (0.5F * (rootOutput[(rootCount - 1)] + rootOutput[(rootCount - 2)]));
					rootCount--;
				}
			}
		}

		return rootCount;
	}

	/**
	 * Same steps as findRoots, differing only in the byte arguments passed to PolynomialEvaluator.
	 */
	public static int findRootsC(float[] coefficients, int degree,
			float leftEnd, boolean leftClosed, float rightEnd,
			boolean rightClosed, float[] rootOutput) {
		float maxCoeff = 0.0F;
		for (int i = 0; i < degree + 1; i++)
			maxCoeff += Math.abs(coefficients[i]);
		float zeroThreshold = (Math.abs(leftEnd) + Math.abs(rightEnd))
				* (degree + 1) * BitUtil.epsilon;
		if (maxCoeff <= zeroThreshold)
			return -1;
		float[] normalizedCoeffs = new float[degree + 1];
		for (int i = 0; i < degree + 1; i++)
			normalizedCoeffs[i] = (1.0F / maxCoeff) * coefficients[i];
		// The degree is lowered while the top scaled coefficient is under the tolerance.
		while (Math.abs(normalizedCoeffs[degree]) < zeroThreshold)
			degree--;

		int rootCount = 0;
		if (0 == degree)
			return rootCount;
		if (1 == degree) {
			rootOutput[0] = -normalizedCoeffs[0] / normalizedCoeffs[1];

			boolean leftOk = leftClosed ? leftEnd < rootOutput[0] + zeroThreshold
					: leftEnd < rootOutput[0] - zeroThreshold;
			boolean rightOk = rightClosed ? rightEnd > rootOutput[0] - zeroThreshold
					: rightEnd > zeroThreshold + rootOutput[0];
			int valid = leftOk && rightOk ? 1 : 0;
			if (valid > 0) {
				if (leftClosed && rootOutput[0] < leftEnd)
					rootOutput[0] = leftEnd;
				else if (rightClosed && rootOutput[0] > rightEnd)
					rootOutput[0] = rightEnd;
			}
			return valid;
		}
		PolynomialRootFinder finder = new PolynomialRootFinder(
				normalizedCoeffs, degree);

		/*
		 * Compute derivative of polynomial and its roots
		 */
		float[] derivativeCoeffs = new float[degree + 1];
		for (int k = 1; k <= degree; k++)
			derivativeCoeffs[k - 1] = k * normalizedCoeffs[k];
		float[] derivativeRoots = new float[degree + 1];
		// Derivative roots split the interval so that each piece holds at most one sign change to
		// search.
		int derivativeRootCount = SpriteMask.findPolynomialRoots(
				derivativeCoeffs, degree - 1, leftEnd, false, rightEnd, false,
				derivativeRoots, -1808391079);
		if (-1 == derivativeRootCount)
			return 0;
		boolean evalAtBoundary = false;
		float np = 0.0F;
		float me = 0.0F;
		float np2 = 0.0F;
		float vj = 0.0F;
		for (int j = 0; j <= derivativeRootCount; j++) {
			if (rootCount <= degree)
				;
			else
				return rootCount;
			if (0 == j) {
				vj = leftEnd;
				me = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, leftEnd,
						(byte) 79);
				if (Math.abs(me) <= zeroThreshold && leftClosed)
					rootOutput[rootCount++] = leftEnd;
			} else {
				vj = np2;
				me = np;
			}

			if (derivativeRootCount == j) {
				np2 = rightEnd;
				evalAtBoundary = false;
			} else
				np2 = derivativeRoots[j];

			np = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, np2,
					(byte) 74);
			if (evalAtBoundary) {
				evalAtBoundary = false;
			} else if (Math.abs(np) < zeroThreshold) {
				if ((derivativeRootCount != j) || (rightClosed)) {
					rootOutput[rootCount++] = np2;
					evalAtBoundary = true;
				}
			} else if ((((me < 0.0F) && (np > 0.0F)) || ((me > 0.0F) && (np < 0.0F)))) {
				int rootIndex = rootCount++;
				float lower = vj;
				float upper = np2;
				float lowerValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
						-309107279 * finder.degree, lower, (byte) 97);
				float root;
				if (Math.abs(lowerValue) < BitUtil.epsilon) {
					root = lower;
				} else {
					float upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
							finder.degree * -309107279, upper, (byte) 48);
					if (Math.abs(upperValue) < BitUtil.epsilon) {
						root = upper;
					} else {
						// Brent's method on the bracketing interval
						float contra = 0.0F;
						float step = 0.0F;
						float prevStep = 0.0F;
						float contraValue = 0.0F;
						boolean reset = true;
						boolean iterate;
						do {
							iterate = false;
							if (reset) {
								contra = lower;
								contraValue = lowerValue;
								step = upper - lower;
								prevStep = step;
								reset = false;
							}
							if (Math.abs(contraValue) < Math.abs(upperValue)) {
								lower = upper;
								upper = contra;
								contra = lower;
								lowerValue = upperValue;
								upperValue = contraValue;
								contraValue = lowerValue;
							}
							float tolerance = BitUtil.relativePrecision * Math.abs(upper) + 0.0F;
							float half = (contra - upper) * 0.5F;
							// Converged once half the bracket is within tolerance or an exact zero
							// was hit.
							if (Math.abs(half) > tolerance && 0.0F != upperValue) {
								if (!(Math.abs(prevStep) < tolerance)
										&& !(Math.abs(lowerValue) <= Math.abs(upperValue))) {
									float ratio = upperValue / lowerValue;
									float p;
									float q;
									if (contra == lower) {
										p = half * 2.0F * ratio;
										q = 1.0F - ratio;
									} else {
										float lowerRatio = lowerValue / contraValue;
										float upperRatio = upperValue / contraValue;
										p = ((lowerRatio - upperRatio) * (half * 2.0F * lowerRatio)
												- (upper - lower) * (upperRatio - 1.0F)) * ratio;
										q = (ratio - 1.0F) * ((upperRatio - 1.0F) * (lowerRatio - 1.0F));
									}
									if (p > 0.0) {
										q = -q;
									} else {
										p = -p;
									}
									float oldPrevStep = prevStep;
									prevStep = step;
									if (2.0F * p < q * (3.0F * half) - Math.abs(tolerance * q)
											&& p < Math.abs(q * (0.5F * oldPrevStep))) {
										step = p / q;
									} else {
										step = half;
										prevStep = step;
									}
								} else {
									step = half;
									prevStep = step;
								}
								lower = upper;
								lowerValue = upperValue;
								if (Math.abs(step) > tolerance) {
									upper += step;
								} else if (half > 0.0) {
									upper += tolerance;
								} else {
									upper -= tolerance;
								}
								upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
										finder.degree * -309107279, upper, (byte) 101);
								if (upperValue * (contraValue / Math.abs(contraValue)) > 0.0) {
									reset = true;
									iterate = true;
								} else {
									iterate = true;
								}
							}
						} while (iterate);
						root = upper;
					}
				}
				rootOutput[rootIndex] = root;
				// Close neighbours within zeroThreshold are averaged, so the count can drop by one
				// here.
				if ((rootCount > 1)
						&& (rootOutput[(rootCount - 2)] >= rootOutput[(rootCount - 1)]
								- zeroThreshold)) {
					rootOutput[(rootCount - 2)] = (0.5F * (rootOutput[(rootCount - 1)] + rootOutput[(rootCount - 2)]));
					rootCount--;
				}
			}
		}

		return rootCount;
	}

	/**
	 * Horner's rule from the top coefficient down. For {1, -3, 2} at x = 2: y = 2, then 2 * 2 - 3
	 * = 1, then 1 * 2 + 1 = 3, matching 2 * 4 - 6 + 1. With degree 0 it returns coefficients[0].
	 */
	static float evaluate(float[] coefficients, int degree, float x) {
		float y = coefficients[degree];
		for (int i = degree - 1; i >= 0; i--)
			y = y * x + coefficients[i];
		return y;
	}

	/**
	 * Computes the same Horner result as evaluate, one multiply and one add per coefficient below
	 * the top.
	 */
	static float evaluateHorner(float[] coefficients, int degree, float x) {
		float y = coefficients[degree];
		for (int i = degree - 1; i >= 0; i--)
			y = y * x + coefficients[i];
		return y;
	}

	/**
	 * Same steps as findRoots, differing only in the byte arguments passed to PolynomialEvaluator.
	 */
	public static int findRootsD(float[] coefficients, int degree,
			float leftEnd, boolean leftClosed, float rightEnd,
			boolean rightClosed, float[] rootOutput) {
		float maxCoeff = 0.0F;
		for (int i = 0; i < degree + 1; i++)
			maxCoeff += Math.abs(coefficients[i]);
		float zeroThreshold = (Math.abs(leftEnd) + Math.abs(rightEnd))
				* (degree + 1) * BitUtil.epsilon;
		// -1 marks a polynomial that is zero within tolerance across the interval.
		if (maxCoeff <= zeroThreshold)
			return -1;
		float[] normalizedCoeffs = new float[degree + 1];
		for (int i = 0; i < degree + 1; i++)
			normalizedCoeffs[i] = (1.0F / maxCoeff) * coefficients[i];
		while (Math.abs(normalizedCoeffs[degree]) < zeroThreshold)
			degree--;

		int rootCount = 0;
		if (0 == degree)
			return rootCount;
		if (1 == degree) {
			rootOutput[0] = -normalizedCoeffs[0] / normalizedCoeffs[1];

			boolean leftOk = leftClosed ? leftEnd < rootOutput[0] + zeroThreshold
					: leftEnd < rootOutput[0] - zeroThreshold;
			boolean rightOk = rightClosed ? rightEnd > rootOutput[0] - zeroThreshold
					: rightEnd > zeroThreshold + rootOutput[0];
			int valid = leftOk && rightOk ? 1 : 0;
			if (valid > 0) {
				if (leftClosed && rootOutput[0] < leftEnd)
					rootOutput[0] = leftEnd;
				else if (rightClosed && rootOutput[0] > rightEnd)
					rootOutput[0] = rightEnd;
			}
			return valid;
		}
		PolynomialRootFinder finder = new PolynomialRootFinder(
				normalizedCoeffs, degree);

		/*
		 * Compute derivative of polynomial and its roots
		 */
		float[] derivativeCoeffs = new float[degree + 1];
		for (int k = 1; k <= degree; k++)
			derivativeCoeffs[k - 1] = k * normalizedCoeffs[k];
		float[] derivativeRoots = new float[degree + 1];
		// Split points come from the derivative of the trimmed, scaled polynomial.
		int derivativeRootCount = SpriteMask.findPolynomialRoots(
				derivativeCoeffs, degree - 1, leftEnd, false, rightEnd, false,
				derivativeRoots, -1808391079);
		if (-1 == derivativeRootCount)
			return 0;
		boolean evalAtBoundary = false;
		float np = 0.0F;
		float me = 0.0F;
		float np2 = 0.0F;
		float vj = 0.0F;
		for (int j = 0; j <= derivativeRootCount; j++) {
			if (rootCount <= degree)
				;
			else
				return rootCount;
			if (0 == j) {
				vj = leftEnd;
				me = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, leftEnd,
						(byte) 76);
				if (Math.abs(me) <= zeroThreshold && leftClosed)
					rootOutput[rootCount++] = leftEnd;
			} else {
				vj = np2;
				me = np;
			}

			if (derivativeRootCount == j) {
				np2 = rightEnd;
				evalAtBoundary = false;
			} else
				np2 = derivativeRoots[j];

			np = PolynomialEvaluator.evaluatePolynomial(normalizedCoeffs, degree, np2,
					(byte) 98);
			if (evalAtBoundary) {
				evalAtBoundary = false;
			} else if (Math.abs(np) < zeroThreshold) {
				// An end point near zero is recorded unless it is rightEnd with the right end
				// open.
				if ((derivativeRootCount != j) || (rightClosed)) {
					rootOutput[rootCount++] = np2;
					evalAtBoundary = true;
				}
			} else if ((((me < 0.0F) && (np > 0.0F)) || ((me > 0.0F) && (np < 0.0F)))) {
				int rootIndex = rootCount++;
				float lower = vj;
				float upper = np2;
				float lowerValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
						-309107279 * finder.degree, lower, (byte) 25);
				float root;
				if (Math.abs(lowerValue) < BitUtil.epsilon) {
					root = lower;
				} else {
					float upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
							finder.degree * -309107279, upper, (byte) 113);
					if (Math.abs(upperValue) < BitUtil.epsilon) {
						root = upper;
					} else {
						// Brent's method on the bracketing interval
						float contra = 0.0F;
						float step = 0.0F;
						float prevStep = 0.0F;
						float contraValue = 0.0F;
						boolean reset = true;
						boolean iterate;
						do {
							iterate = false;
							if (reset) {
								contra = lower;
								contraValue = lowerValue;
								step = upper - lower;
								prevStep = step;
								reset = false;
							}
							if (Math.abs(contraValue) < Math.abs(upperValue)) {
								lower = upper;
								upper = contra;
								contra = lower;
								lowerValue = upperValue;
								upperValue = contraValue;
								contraValue = lowerValue;
							}
							float tolerance = BitUtil.relativePrecision * Math.abs(upper) + 0.0F;
							float half = (contra - upper) * 0.5F;
							// Iteration goes on while the bracket is wider than the tolerance and
							// upper is not an exact zero.
							if (Math.abs(half) > tolerance && 0.0F != upperValue) {
								if (!(Math.abs(prevStep) < tolerance)
										&& !(Math.abs(lowerValue) <= Math.abs(upperValue))) {
									float ratio = upperValue / lowerValue;
									float p;
									float q;
									if (contra == lower) {
										p = half * 2.0F * ratio;
										q = 1.0F - ratio;
									} else {
										float lowerRatio = lowerValue / contraValue;
										float upperRatio = upperValue / contraValue;
										p = ((lowerRatio - upperRatio) * (half * 2.0F * lowerRatio)
												- (upper - lower) * (upperRatio - 1.0F)) * ratio;
										q = (ratio - 1.0F) * ((upperRatio - 1.0F) * (lowerRatio - 1.0F));
									}
									if (p > 0.0) {
										q = -q;
									} else {
										p = -p;
									}
									float oldPrevStep = prevStep;
									prevStep = step;
									if (2.0F * p < q * (3.0F * half) - Math.abs(tolerance * q)
											&& p < Math.abs(q * (0.5F * oldPrevStep))) {
										step = p / q;
									} else {
										step = half;
										prevStep = step;
									}
								} else {
									step = half;
									prevStep = step;
								}
								lower = upper;
								lowerValue = upperValue;
								if (Math.abs(step) > tolerance) {
									upper += step;
								} else if (half > 0.0) {
									upper += tolerance;
								} else {
									upper -= tolerance;
								}
								upperValue = PolynomialEvaluator.evaluatePolynomial(finder.coefficients,
										finder.degree * -309107279, upper, (byte) 45);
								if (upperValue * (contraValue / Math.abs(contraValue)) > 0.0) {
									reset = true;
									iterate = true;
								} else {
									iterate = true;
								}
							}
						} while (iterate);
						root = upper;
					}
				}
				rootOutput[rootIndex] = root;
				// A root within zeroThreshold of the previous one is merged into their average.
				if ((rootCount > 1)
						&& (rootOutput[(rootCount - 2)] >= rootOutput[(rootCount - 1)]
								- zeroThreshold)) {
					rootOutput[(rootCount - 2)] = (0.5F * (rootOutput[(rootCount - 1)] + rootOutput[(rootCount - 2)]));
					rootCount--;
				}
			}
		}

		return rootCount;
	}

	/**
	 * Another Horner evaluation giving the same result as evaluate; for {1, -3, 2} at x = 0.5 it
	 * yields 2, then 2 * 0.5 - 3 = -2, then -2 * 0.5 + 1 = 0, a root.
	 */
	static float sumEvaluate(float[] coefficients, int degree, float x) {
		float y = coefficients[degree];
		for (int i = degree - 1; i >= 0; i--)
			y = y * x + coefficients[i];
		return y;
	}
}
