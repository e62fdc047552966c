/*
 * Declares the byte-level contract of a server connection: single-byte reads, reads into and
 * writes from an array at an offset and length, queries of how many bytes wait to be read, and
 * closing. Callers reach the same few operations under several names, so an implementation has to
 * keep every alias behaving like the operation it stands for. The class holds no state of its own
 * and sets no call order.
 */
package unnamed;

import java.io.IOException;

/**
 * A connection to a server: byte reads and writes, how many bytes wait to be read, and close.
 * BufferedNetSocket is the implementation over a TCP socket. Several methods are aliases for
 * the same operation under the names that the callers use.
 */
public abstract class AbstractSocket {

	public abstract int available() throws IOException;

	public abstract boolean isAvailable(int count, int extra) throws IOException;

	public abstract void write(byte[] data, int offset, int length, short guard) throws IOException;

	public abstract int readUnsignedByte(int unused) throws IOException;

	public abstract int readBytes(byte[] data, int offset, int length, int guard) throws IOException;

	public abstract void close(byte guard);

	public abstract boolean hasBytes(int count) throws IOException;

	public abstract boolean canRead(int count) throws IOException;

	public abstract boolean hasReadable(int count) throws IOException;

	public abstract void writeBytes(byte[] data, int offset, int length) throws IOException;

	public abstract void send(byte[] data, int offset, int length) throws IOException;

	public abstract int read() throws IOException;

	public abstract int readInto(byte[] data, int offset, int length) throws IOException;

	public abstract int receive(byte[] data, int offset, int length) throws IOException;

	public abstract int readBlock(byte[] data, int offset, int length) throws IOException;

	public abstract void sendBytes(byte[] data, int offset, int length) throws IOException;

	public abstract int bytesAvailable() throws IOException;

	public abstract void shutdown();

	public abstract void disconnect();

	public abstract int getAvailable(byte guard) throws IOException;
}
