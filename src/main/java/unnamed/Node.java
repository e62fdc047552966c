/*
 * Holds no state or behaviour; subclasses get only its protected constructor.
 */
package unnamed;

/**
 * The base of a user-list entry (User, and through it Friend and Paths). The compare methods on
 * User take it as their argument type.
 */
public abstract class Node {

	protected Node() {
	}
}
