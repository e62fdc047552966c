/*
 * Both float tolerances are computed once at class load from Math.ulp, and the class cannot be
 * instantiated.
 */
package unnamed;

/**
 * Float tolerances of the polynomial root finder in SpriteMask: epsilon is the float machine
 * epsilon (the spacing of floats at 1.0), and precision, twice that, is the relative tolerance
 * of the bracketing search. PolynomialRootFinder reads the same values as BitUtil.epsilon and
 * BitUtil.relativePrecision.
 */
public class TerrainRenderer {
	/**
	 * Math.ulp(1.0F) is 2^-23, about 1.19e-7.
	 */
	static final float epsilon = Math.ulp(1.0F);
	static final float precision = 2.0F * Math.ulp(1.0F);

	TerrainRenderer() throws Throwable {
		throw new Error();
	}
}
