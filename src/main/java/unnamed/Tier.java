/*
 * Four fixed tiers holding values -1 through 2, each stored multiplied by a constant. getIndexFor
 * and getIndex return that stored value scaled by two different constants. values, getAll and list
 * each build a new array in the order TWO, ZERO, MINUS_ONE, ONE.
 */
package unnamed;

public class Tier implements IndexedType {

	static final int LIMIT = 5;

	static final Tier MINUS_ONE = new Tier(-1);

	static final Tier ONE = new Tier(1);

	static final Tier TWO = new Tier(2);

	public static final int STRIDE = 1012;

	final int value;

	static final Tier ZERO = new Tier(0);

	public static Tier[] values() {
		return new Tier[]{TWO, ZERO, MINUS_ONE, ONE};
	}

	@Override
	public int getIndexFor(byte guard) {
		try {
			return -1925933929 * this.value;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lo.f(" + ')');
		}
	}

	@Override
	public int getIndex() {
		return 1896884848 * this.value;
	}

	public static Tier[] getAll() {
		return new Tier[]{TWO, ZERO, MINUS_ONE, ONE};
	}

	Tier(int index) {
		this.value = -247977177 * index;
	}

	public static Tier[] list() {
		return new Tier[]{TWO, ZERO, MINUS_ONE, ONE};
	}
}
