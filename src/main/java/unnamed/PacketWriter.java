/*
 * Holds one connection's socket and ciphers. Outgoing packets are queued by send, which the four
 * other send names simply forward to, and stay queued until flush drains them into a 5000-byte
 * gathering buffer, writing to the socket whenever the next packet would not fit and once more at
 * the end. clear and close hand every queued packet back to its pool unsent, and close also
 * forgets the socket, both ciphers and the state of the server packet being read.
 */
package unnamed;

import java.io.IOException;

/**
 * The game connection. Writing side: packets are queued as they are made (send and its other
 * names) and go out together on flush: each packet's bytes (cipher-masked opcode, then payload)
 * are gathered into one buffer and written to the socket. Reading side: the state of the server
 * packet being read (PacketHandler.readPacket), whose opcodes inCipher unmasks. The static
 * helpers are unrelated writers of text and times into a buffer.
 */
public class PacketWriter {
	AbstractSocket socket;
	/** Masks the opcodes of the packets made for this connection (ObjectRegistry.obtain). */
	public IsaacCipher cipher;
	/**
	 * pendingBytes is the sum of the queued packets' lengths; flush returns at once while it is
	 * zero or less.
	 */
	final NodeDeque packets = new NodeDeque();
	int pendingBytes;
	/**
	 * Collects packets so that several go out in one socket write; a packet longer than its 5000
	 * bytes is written from its own buffer instead.
	 */
	final Buffer output = new Buffer(5000);
	/** Unmasks the opcodes of the server's packets; null before a login. */
	public IsaacCipher inCipher;
	/** Opcode of the server packet being read, -1 between packets. */
	int serverOpcode = -1;
	/** Its payload size: -1 or -2 until its one- or two-byte size prefix has been read. */
	int serverSize;
	/** Payload of the server packet last read, from position 0. */
	final BitBuffer serverPacket = new BitBuffer(65536);
	/** Server packets read on this connection. */
	int packetsRead;

	public PacketWriter() {
	}

	public PacketWriter(AbstractSocket socket, IsaacCipher cipher) {
		this.socket = socket;
		this.cipher = cipher;
	}

	/**
	 * Queues a packet; it is written on the next flush.
	 */
	public final void send(ObjectPool packet, byte guard) {
		this.packets.pushFirst(packet);
		// Counts the bytes so that flush can tell there is work without walking the queue.
		this.pendingBytes += packet.length();
	}

	public final void sendPacket(ObjectPool packet, byte guard) {
		this.send(packet, guard);
	}

	public final void addPacket(ObjectPool packet, byte guard) {
		this.send(packet, guard);
	}

	public final void queue(ObjectPool packet, byte guard) {
		this.send(packet, guard);
	}

	public final void submit(ObjectPool packet, byte guard) {
		this.send(packet, guard);
	}

	/**
	 * Writes every queued packet to the socket in the order they were queued, then returns them
	 * to the packet pool. Without a socket the packets stay queued.
	 */
	public final void flush() throws IOException {
		// With no socket the queue and its byte count are left as they are, ready for a later
		// flush once a socket is set.
		if (this.socket == null || this.pendingBytes <= 0) {
			return;
		}
		this.output.offset = 0;
		while (true) {
			ObjectPool packet = (ObjectPool) this.packets.pollFirst();
			if (packet == null) {
				break;
			}
			int length = packet.length();
			// The offset is stored encoded; used is the number of bytes already gathered.
			int used = this.output.offset * -612074329;
			// Writes out the gathered bytes first when the packet does not fit behind them, so
			// bytes reach the socket in the order they were taken; e.g. 4990 bytes gathered and a
			// 20-byte packet writes the 4990 and starts again at 0.
			if (length > this.output.data.length - used) {
				this.socket.write(this.output.data, 0, used, (short) 0);
				this.output.offset = 0;
			}
			// A packet longer than the whole buffer also failed the check above, so the gathered
			// bytes are already out and it can be written directly.
			if (length > this.output.data.length) {
				this.socket.write(packet.buffer.data, 0, length, (short) 0);
			} else {
				this.output.writeBytes(packet.buffer.data, 0, length, 0);
			}
			this.pendingBytes -= length;
			// The packet goes back to its pool here and must not be touched afterwards.
			packet.release();
		}
		// Sends what is left gathered after the last packet.
		int used = this.output.offset * -612074329;
		if (used > 0) {
			this.socket.write(this.output.data, 0, used, (short) 0);
			this.output.offset = 0;
		}
		// The count is zeroed even though each length was subtracted, so the next send starts from
		// a clean total.
		this.pendingBytes = 0;
	}

	/**
	 * Drops the queued packets without writing them.
	 */
	public final void clear() {
		while (true) {
			ObjectPool packet = (ObjectPool) this.packets.pollFirst();
			if (packet == null) {
				break;
			}
			packet.release();
		}
		this.pendingBytes = 0;
	}

	public final void setSocket(AbstractSocket socket) {
		this.socket = socket;
	}

	public final AbstractSocket getSocket() {
		return this.socket;
	}

	/**
	 * Closes the socket and forgets it, the queued packets, both ciphers and the server packet
	 * being read.
	 */
	public final void close() {
		if (this.socket != null) {
			this.socket.close((byte) 0);
			this.socket = null;
		}
		this.clear();
		// Both ciphers are dropped, so a new connection needs fresh ones before packets are made
		// or read on it.
		this.cipher = null;
		this.inCipher = null;
		// Resets the read state so the next server packet starts from its opcode.
		this.serverOpcode = -1;
		this.serverSize = 0;
	}

	/**
	 * Chat text: the text goes through the chat text coder (StringEncoder.cipherStream).
	 */
	static void writeText(Buffer buffer, String text, int guard) {
		StringEncoder.writeCp1252(buffer, text);
	}

	static void writeString(Buffer buffer, String text, int guard) {
		StringEncoder.writeCp1252(buffer, text);
	}

	/**
	 * A duration in milliseconds as 8 bytes.
	 */
	static void writeTime(Buffer buffer, long time) {
		buffer.writeLong(time);
	}
}
