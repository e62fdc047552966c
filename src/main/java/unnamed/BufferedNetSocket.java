/*
 * Adapts a java.net.Socket to RSBufferedNetSocket by pairing it with a ThreadedBufferedInput over
 * its input stream and an AsyncBufferedSink over its output stream. Each read, availability check
 * and write method forwards to one of these two and differs from its siblings only in the fixed
 * extra argument it passes along. The guard-taking variants also rewrap RuntimeException through
 * ErrorUtil.wrapException with a short method tag. The three closing paths (close, shutdown,
 * disconnect) share one order: shut down the sink, close the socket, then terminate the reader.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

import net.runelite.rs.api.RSBufferedNetSocket;

public class BufferedNetSocket extends AbstractSocket implements RSBufferedNetSocket {

	/**
	 * The connected socket. setSocket can replace it, but input and output stay bound to the
	 * streams of the socket given to the constructor.
	 */
	Socket socket;

	/**
	 * Source for every read and availability query; it is terminated last when closing.
	 */
	ThreadedBufferedInput input;

	/**
	 * Destination for every write method; it is shut down first when closing.
	 */
	AsyncBufferedSink output;

	/**
	 * Number of bytes readable now, as reported by input.availableCount. bytesAvailable and
	 * getAvailable return the same count.
	 */
	@Override
	public int available() throws IOException {
		return input.availableCount(-2028090030);
	}

	/**
	 * True when at least count bytes can be read, as decided by input.ensureAvailable; extra is
	 * not used.
	 */
	@Override
	public boolean isAvailable(int count, int extra) throws IOException {
		try {
			return input.ensureAvailable(count, 2119015398);
		} catch (RuntimeException e) {
			// Only RuntimeException is rewrapped, tagged with a method label; an IOException from
			// the input reaches the caller unchanged.
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oc.f(").append(')').toString());
		}
	}

	@Override
	public void write(byte[] data, int offset, int length, short guard) throws IOException {
		try {
			output.write(data, offset, length, (byte) 9);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oc.z(").append(')').toString());
		}
	}

	@Override
	public int readUnsignedByte(int unused) throws IOException {
		try {
			return input.readByteFromBuffer((byte) -114);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oc.v(").append(')').toString());
		}
	}

	/**
	 * Runs close when the object is garbage collected, so an unclosed connection still gets its
	 * sink, socket and reader stopped.
	 */
	@Override
	protected void finalize() {
		try {
			close((byte) 2);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oc.finalize(").append(')').toString());
		}
	}

	@Override
	public int readBytes(byte[] data, int offset, int length, int guard) throws IOException {
		try {
			return input.readBytesInto(data, offset, length, 583878445);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oc.s(").append(')').toString());
		}
	}

	/**
	 * Steps run in a fixed order: sink shutdown, socket close, reader termination. An IOException
	 * from socket.close is swallowed so that the reader is still terminated. Per java.net.Socket,
	 * closing the socket makes any read blocked on its input stream throw.
	 */
	@Override
	public void close(byte guard) {
		try {
			output.shutdown(1275592504);
			try {
				socket.close();
			} catch (IOException e) {
			}
			input.terminateReader((short) -3422);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oc.j(").append(')').toString());
		}
	}

	/**
	 * Configures the socket before wrapping its streams. It sets a 30000 ms read timeout, after
	 * which a blocked read throws SocketTimeoutException, and turns off Nagle's algorithm so small
	 * writes are sent at once. It also sets 65536-byte kernel send and receive buffers. The two
	 * size arguments are passed to the input and output wrappers.
	 */
	public BufferedNetSocket(Socket socket, int inputBufferSize, int outputBufferSize) throws IOException {
		this.socket = socket;
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		this.socket.setReceiveBufferSize(65536);
		this.socket.setSendBufferSize(65536);
		this.input = new ThreadedBufferedInput(this.socket.getInputStream(), inputBufferSize);
		this.output = new AsyncBufferedSink(this.socket.getOutputStream(), outputBufferSize);
	}

	/**
	 * hasBytes, canRead and hasReadable all give the same answer as isAvailable, without the
	 * exception wrapping.
	 */
	@Override
	public boolean hasBytes(int count) throws IOException {
		return input.ensureAvailable(count, 2116189152);
	}

	@Override
	public boolean canRead(int count) throws IOException {
		return input.ensureAvailable(count, 2100464683);
	}

	@Override
	public boolean hasReadable(int count) throws IOException {
		return input.ensureAvailable(count, 2108073337);
	}

	/**
	 * writeBytes, send and sendBytes hand the range to output.write, as write does, without the
	 * exception wrapping.
	 */
	@Override
	public void writeBytes(byte[] data, int offset, int length) throws IOException {
		output.write(data, offset, length, (byte) 58);
	}

	@Override
	public void send(byte[] data, int offset, int length) throws IOException {
		output.write(data, offset, length, (byte) 34);
	}

	/**
	 * Reads one byte from the input buffer, like readUnsignedByte.
	 */
	@Override
	public int read() throws IOException {
		return input.readByteFromBuffer((byte) 35);
	}

	/**
	 * readInto, receive and readBlock return whatever input.readBytesInto returns, like readBytes.
	 */
	@Override
	public int readInto(byte[] data, int offset, int length) throws IOException {
		return input.readBytesInto(data, offset, length, -1722943147);
	}

	@Override
	public int receive(byte[] data, int offset, int length) throws IOException {
		return input.readBytesInto(data, offset, length, -653178386);
	}

	@Override
	public int readBlock(byte[] data, int offset, int length) throws IOException {
		return input.readBytesInto(data, offset, length, 1075125783);
	}

	@Override
	public void sendBytes(byte[] data, int offset, int length) throws IOException {
		output.write(data, offset, length, (byte) 46);
	}

	/**
	 * Runs close immediately on the calling thread.
	 */
	protected void closeLater() {
		close((byte) 2);
	}

	@Override
	public int bytesAvailable() throws IOException {
		return input.availableCount(-2049246585);
	}

	/**
	 * Same steps as close, without the RuntimeException wrapping; disconnect below is identical.
	 */
	@Override
	public void shutdown() {
		output.shutdown(1275592504);
		try {
			socket.close();
		} catch (IOException e) {
		}
		input.terminateReader((short) 15268);
	}

	@Override
	public void disconnect() {
		output.shutdown(1275592504);
		try {
			socket.close();
		} catch (IOException e) {
		}
		input.terminateReader((short) 17169);
	}

	/**
	 * Like closeLater, this runs close synchronously.
	 */
	protected void closeAsync() {
		close((byte) 2);
	}

	@Override
	public int getAvailable(byte guard) throws IOException {
		try {
			return input.availableCount(-2130271953);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oc.w(").append(')').toString());
		}
	}

	public Socket getSocket() {
		return socket;
	}

	public void setSocket(Socket socket) {
		this.socket = socket;
	}

}
