/*
 * Computes the normalised form once in the constructor. Only that form is used for equals,
 * hashCode and compareTo, while toString and getName give the name as given. This keeps the three
 * consistent: equal names hash the same and compare as 0. Names that normalise to null (a null
 * name, empty text or only blanks) all equal one another and sort after every valid name.
 */
package unnamed;

import net.runelite.rs.api.RSUsername;

/**
 * A player name as shown, with a normalised form used to compare names: surrounding blanks
 * dropped, letters lower-cased and each run of spaces, underscores or no-break spaces made one
 * underscore. Two names are equal when their normalised forms are. A name whose normalised form
 * is empty is not valid.
 */
public class DisplayName implements Comparable, RSUsername {
	final String name;
	String normalized;
	final LoginType context;

	public DisplayName(String name) {
		this(name, (LoginType) null);
	}

	public DisplayName(String name, LoginType context) {
		this.name = name;
		this.context = context;
		this.normalized = normalize(name);
	}

	/**
	 * A name sent as a number: its decimal text stands as the name.
	 */
	public DisplayName(int id, LoginType context) {
		// Example: id 42 gives the name "42", which normalises to "42".
		this(Integer.toString(id), context);
	}

	/**
	 * Example: "  Big__Bob " loses its outer spaces to become "Big__Bob"; then the two underscores
	 * become one and the letters are lowered, giving "big_bob".
	 */
	static String normalize(String name) {
		if (name == null) {
			return null;
		}

		int start = 0;
		int end = name.length();
		while (start < end && isBlank(name.charAt(start))) {
			++start;
		}

		while (end > start && isBlank(name.charAt(end - 1))) {
			--end;
		}

		// Only an empty string or one of blanks leaves start equal to end; null then marks the
		// name invalid.
		if (start == end) {
			return null;
		}

		StringBuilder out = new StringBuilder(end - start);
		boolean blank = false;
		for (int index = start; index < end; ++index) {
			char c = name.charAt(index);
			// blank records whether the last character written was an underscore, so a run of
			// blanks yields a single one.
			if (isBlank(c)) {
				if (!blank) {
					out.append('_');
				}

				blank = true;
			} else {
				out.append(Character.toLowerCase(c));
				blank = false;
			}
		}

		return out.toString();
	}

	static boolean isBlank(char c) {
		// A hyphen counts as blank here too, so "a-b" and "a b" both normalise to "a_b".
		return c == ' ' || c == '_' || c == '\u00a0' || c == '-';
	}

	public String getName(short guard) {
		return this.name;
	}

	public String getName() {
		return this.name;
	}

	public boolean isValid(byte guard) {
		return this.normalized != null;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DisplayName)) {
			return false;
		}

		DisplayName that = (DisplayName) other;
		if (this.normalized == null) {
			return that.normalized == null;
		}

		return this.normalized.equals(that.normalized);
	}

	@Override
	public int hashCode() {
		// Invalid names all hash to 0, matching equals, which treats them as equal.
		return this.normalized == null ? 0 : this.normalized.hashCode();
	}

	@Override
	public int compareTo(Object other) {
		// The cast throws ClassCastException for anything that is not a DisplayName.
		DisplayName that = (DisplayName) other;
		if (this.normalized == null) {
			return that.normalized == null ? 0 : 1;
		}

		if (that.normalized == null) {
			return -1;
		}

		return this.normalized.compareTo(that.normalized);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
