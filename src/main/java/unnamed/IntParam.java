/*
 * Holds one mutable int in a LinkedNode, so an int can sit in node tables.
 */
package unnamed;

/**
 * A table node holding one int: an int-valued parameter of a param map (the string-valued ones
 * are ValueNodes), or an int kept in client.intParams under a 64-bit key.
 */
public class IntParam extends LinkedNode {

	public int value;

	public IntParam(int value) {
		this.value = value;
	}
}
