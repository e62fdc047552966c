/*
 * Declares a read-only view of integer sizes and values, with valueAt indexed by a byte.
 */
package unnamed;

public interface Countable {
    int count();
    int length();
    int capacity();
    int valueAt(byte i);
    int remaining();
}
