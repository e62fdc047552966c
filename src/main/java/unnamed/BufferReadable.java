/*
 * Declares the single read hook that buffer-built value objects implement.
 */
package unnamed;

/**
 * A value type that NodeTable.readTypedValue can build with its no-argument constructor and then
 * fill from a Buffer.
 */
public interface BufferReadable {

	void readFrom(Buffer buffer, int guard);
}
