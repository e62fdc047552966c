/*
 * lookup is synchronized, so concurrent callers never give two names the same number; entries are
 * never removed.
 */
package unnamed;

import java.util.HashMap;

/**
 * Gives every distinct name a small number, in the order the names are first looked up, so a
 * name can be kept and compared as an int. A null name has no number (-1).
 */
public class NameTable {

	static final HashMap<String, Integer> numbers = new HashMap<String, Integer>();

	NameTable() {
	}

	static synchronized int lookup(String name) {
		if (name == null) {
			return -1;
		}

		Integer number = numbers.get(name);
		if (number == null) {
			// The number is the size before the put, so numbers run 0, 1, 2 in first-seen order.
			number = Integer.valueOf(numbers.size());
			numbers.put(name, number);
		}
		return number.intValue();
	}
}
