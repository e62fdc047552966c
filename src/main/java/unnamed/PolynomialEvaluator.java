/*
 * Serves two unrelated purposes. It is the abstract base of a chained comparator over User
 * entries: each subclass compares on its own key and passes ties down the next link. It also holds
 * static Horner evaluation of a float polynomial, in which degree is the index of the highest
 * coefficient used.
 */
package unnamed;

import java.util.Comparator;

/**
 * Base of the friend/ignore list comparators. A comparator that finds two entries equal on its own
 * key hands them to the next comparator in the chain (compareNext, also called compareDefault).
 * The statics evaluate a polynomial whose coefficients are stored lowest power first.
 */
public abstract class PolynomialEvaluator implements Comparator {

	/**
	 * The next comparator in the chain; null ends the chain.
	 */
	Comparator next;

	protected PolynomialEvaluator() {
	}

	/**
	 * The tie-breaker: 0 when the chain ends here.
	 */
	protected final int compareNext(User first, User second, int guard) {
		return this.next == null ? 0 : this.next.compare(first, second);
	}

	protected final int compareDefault(User first, User second, int guard) {
		// Behaves exactly like compareNext.
		return this.compareNext(first, second, guard);
	}

	/**
	 * Horner's rule for coefficients[0] + coefficients[1] * x + ... + coefficients[degree] * x^degree.
	 */
	static float evaluatePolynomial(float[] coefficients, int degree, float x, byte guard) {
		float value = coefficients[degree];
		for (int i = degree - 1; i >= 0; i--) {
			// Example with coefficients {1, 2, 3}, degree 2 and x = 2: value starts at 3, then
			// becomes 3*2+2 = 8, then 8*2+1 = 17, which equals 1 + 2*2 + 3*4.
			value = value * x + coefficients[i];
		}
		return value;
	}

	static float evaluate(float[] coefficients, int degree, float x, byte guard) {
		return evaluatePolynomial(coefficients, degree, x, guard);
	}
}
