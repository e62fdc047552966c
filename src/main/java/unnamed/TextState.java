/*
 * A static-only holder for one string; constructing it always throws.
 */
package unnamed;

/**
 * The text most recently set after filtering.
 */
public class TextState {
	static String currentText;

	TextState() throws Throwable {
		throw new Error();
	}
}
