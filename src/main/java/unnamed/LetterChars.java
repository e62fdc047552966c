/*
 * Each queued operation is immutable once built. The letter test uses Character.isLetter, which
 * accepts any Unicode letter, such as 'é', not only A to Z.
 */
package unnamed;

/**
 * A queued widget operation: how many items, on which widget child, with which item. The class
 * also holds the letter test of InputField's filter mode 1.
 */
public class LetterChars {

	final int count;

	final int widgetId;

	final int childIndex;

	final int itemId;

	LetterChars(int count, int widgetId, int childIndex, int itemId) {
		this.count = count;
		this.widgetId = widgetId;
		this.childIndex = childIndex;
		this.itemId = itemId;
	}

	static boolean isLetterChar(char c, int guard) {
		return Character.isLetter(c);
	}
}
