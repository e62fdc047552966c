/*
 * Acts as one link of a user comparator chain: compare casts to User and calls compareNames, which
 * falls back to the inherited compareNext on ties.
 */
package unnamed;

/**
 * Orders users (friends, ignored names, chat members) by their display name, in ascending or
 * descending order. Equal names go to the next comparator of the chain.
 */
public class BooleanEventA extends PolynomialEvaluator {

	final boolean ascending;

	public BooleanEventA(boolean ascending) {
		this.ascending = ascending;
	}

	int compareNames(User first, User second, int guard) {
		// Descending swaps the arguments rather than negating the result.
		int result = this.ascending ? first.compareByName(second) : second.compareByName(first);
		return result != 0 ? result : this.compareNext(first, second, guard);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareNames((User) first, (User) second, 1499141929);
		} catch (RuntimeException e) {
			// Any runtime failure, including a ClassCastException for a non-User argument, is
			// rethrown wrapped with this method's label.
			throw ErrorUtil.wrapException(e, "BooleanEventA.compare(" + ')');
		}
	}
}
