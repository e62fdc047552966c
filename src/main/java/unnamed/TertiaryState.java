/*
 * Each of the four questions about an event tests one of two bits. The flag word comes from a
 * fixed array when looking up a key code, or from a map when looking up a character.
 */
package unnamed;

import java.util.HashMap;

/**
 * Per-component keyboard filter of an input field. Each key code and each character has flags:
 * bit 0 (IGNORE) keeps the field from acting on it, bit 1 (PASS) lets the event go on to other
 * listeners instead of being consumed. Everything starts at 0: acted on and consumed. Scripts
 * read the flags back with valueFor and indexOfChar.
 */
public class TertiaryState {
	static final int IGNORE = 1;
	static final int PASS = 2;
	static final int KEY_COUNT = 256;

	final int[] keyFlags = new int[KEY_COUNT];
	final HashMap<Character, Integer> charFlags = new HashMap<Character, Integer>();

	TertiaryState() {
	}

	/**
	 * The flags of a key code; 0 for a code outside the table.
	 */
	int valueFor(int key, int guard) {
		return key >= 0 && key < KEY_COUNT ? this.keyFlags[key] : 0;
	}

	/**
	 * The flags of a character.
	 */
	int indexOfChar(char c, int guard) {
		Integer flags = this.charFlags.get(Character.valueOf(c));
		// A character that was never set reads as 0, like an untouched key code.
		return flags == null ? 0 : flags.intValue();
	}

	boolean shouldHandleKey(int key, int guard) {
		// The key is handled when IGNORE is clear. With flags 3, both this method and consumeKey
		// return false.
		return (this.valueFor(key, guard) & IGNORE) == 0;
	}

	boolean consumeKey(int key, byte guard) {
		return (this.valueFor(key, 0) & PASS) == 0;
	}

	boolean shouldHandleChar(char c, byte guard) {
		return (this.indexOfChar(c, 0) & IGNORE) == 0;
	}

	boolean consumeChar(char c, short guard) {
		return (this.indexOfChar(c, 0) & PASS) == 0;
	}
}
