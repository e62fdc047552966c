/*
 * Declares the ways a value codec writes an Object into a Buffer and reads one back, some of them
 * taking a guard byte.
 */
package unnamed;

public interface Codec {
    void writeBuffered(Object value, Buffer buffer);

    void write(Object value, Buffer buffer);

    Object readSimple(Buffer buffer);

    Object readDefault(Buffer buffer);

    Object read(Buffer buffer, byte guard);

    void writeTyped(Object value, Buffer buffer, byte guard);
}
