/*
 * Acts as one link of a user comparator chain keyed on list position; compare casts to User, and
 * ties fall back to the inherited compareNext.
 */
package unnamed;

/**
 * Orders users by the position their list gave them (User.rank3: the list's count when they were
 * added), ascending or descending. Equal positions go to the next comparator.
 */
public class BooleanEventB extends PolynomialEvaluator {

	final boolean ascending;

	public BooleanEventB(boolean ascending) {
		this.ascending = ascending;
	}

	int comparePositions(User first, User second, int guard) {
		int a = first.rank3 * 143588407;
		int b = second.rank3 * 143588407;
		// Comparing with < instead of subtracting gives only -1 or 1 and cannot overflow.
		if (a != b) {
			if (this.ascending) {
				return a < b ? -1 : 1;
			}
			// Descending flips only the sign: a < b gives 1.
			return a < b ? 1 : -1;
		}
		return this.compareNext(first, second, guard);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.comparePositions((User) first, (User) second, 1499141929);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "BooleanEventB.compare(" + ')');
		}
	}
}
