/*
 * A single shared static string, null until something assigns it.
 */
package unnamed;

/**
 * The text of the link drawn under the login box; chosen by InputState.linkMode.
 */
public class LabelHolder {

	static String linkText;
}
