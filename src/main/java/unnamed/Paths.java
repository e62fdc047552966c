/*
 * Adds only a list position to the User it extends.
 */
package unnamed;

/**
 * An entry of the ignore list: the user's names and its position in the list (index, written
 * * -1830534657).
 */
public class Paths extends User {

	int index;

	Paths() {
	}
}
