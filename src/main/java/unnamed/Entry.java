/*
 * Declares no fields or methods, only an empty package-private constructor.
 */
package unnamed;

/**
 * Element type of the InputField.entries table. Nothing in the client reads or fills that table,
 * so the type declares no members.
 */
public class Entry {

	Entry() {
	}
}
