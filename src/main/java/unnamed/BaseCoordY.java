/*
 * Strips control characters from chat text before it is shown.
 */
package unnamed;

/**
 * Clean-up of decoded public chat.
 */
public class BaseCoordY {

	/**
	 * Drops control characters (below 32, and 127) from a decoded chat line.
	 */
	static String filterText(String text, int check) {
		// A null line passes through as null instead of failing.
		if (text == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder(text.length());

		for (int i = 0; i < text.length(); ++i) {
			char character = text.charAt(i);
			// Keeps every character from space upward except DEL, so "a\tb" becomes "ab".
			if (character >= ' ' && character != 127) {
				builder.append(character);
			}
		}

		return builder.toString();
	}
}
