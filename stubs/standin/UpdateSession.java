package standin;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * Stand-in for the game's update server: the update-server half of
 * one connection, after the handshake. It plays the server side of what the client's
 * ScriptCache.pumpRequests speaks.
 *
 * <pre>
 * Client to server, 4-byte messages:
 *   [0] [archive] [group hi] [group lo]   request, normal priority (lowQueue, sent with 0)
 *   [1] [archive] [group hi] [group lo]   request, urgent (highQueue, sent with 1)
 *   [4] [key] [x] [x]                     XOR key for the replies to later requests (0 = none);
 *                                         this message is the stand-in's own, see below
 *   anything else                         recorded and otherwise ignored
 *
 * Server to client, one reply per request that the cache holds, urgent ones first:
 *   [archive] [group hi] [group lo]       the request's key (archive << 16 | group)
 *   [type] [length: 4 bytes]              the container's own first 5 bytes
 *   rest of the container                 ([unpackedLength: 4 bytes] if type != 0, then payload)
 *   The reply is cut in 512-byte blocks: after every 512 bytes of the reply on the wire (the
 *   first block counts the 8 header bytes), one 0xFF byte follows if more of the reply follows;
 *   so the first block carries 504 container bytes after the header and each later block 0xFF
 *   plus 511. Every byte sent, markers included, is XORed with the key in force when the request
 *   arrived.
 * </pre>
 *
 * A request for a file that the cache does not hold gets no reply (the client would drop the
 * connection on a reply it cannot place, and it has no "not found" reply); it is recorded as
 * missing. Replies are never interleaved: one is written whole before the next.
 */
final class UpdateSession {

	static final int BLOCK = 512;
	static final int MARKER = 0xFF;

	static final int OP_NORMAL = 0;
	static final int OP_URGENT = 1;
	static final int OP_XOR_KEY = 4;

	private final int connection;
	private final InputStream in;
	private final OutputStream out;
	private final ServedCache cache;
	private final Recorder recorder;

	private final LinkedList<int[]> urgent = new LinkedList<int[]>();
	private final LinkedList<int[]> normal = new LinkedList<int[]>();
	private boolean closed;
	private int xorKey;

	UpdateSession(int connection, InputStream in, OutputStream out, ServedCache cache, Recorder recorder) {
		this.connection = connection;
		this.in = in;
		this.out = out;
		this.cache = cache;
		this.recorder = recorder;
	}

	/**
	 * Reads messages until the client closes the connection; a second thread writes the replies.
	 */
	void run() throws IOException {
		Thread writer = new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateSession.this.writeReplies();
			}
		}, "standin-update-" + this.connection);
		writer.setDaemon(true);
		writer.start();
		byte[] message = new byte[4];
		try {
			while (readMessage(message)) {
				this.handle(message);
			}
		} finally {
			synchronized (this) {
				this.closed = true;
				this.notifyAll();
			}
		}
	}

	private boolean readMessage(byte[] message) throws IOException {
		int done = 0;
		while (done < message.length) {
			int n = this.in.read(message, done, message.length - done);
			if (n < 0) {
				if (done == 0) {
					return false;
				}
				throw new EOFException("connection ended inside a 4-byte message");
			}
			done += n;
		}
		return true;
	}

	private void handle(byte[] message) {
		int opcode = message[0] & 255;
		if (opcode == OP_NORMAL || opcode == OP_URGENT) {
			int archive = message[1] & 255;
			int group = ((message[2] & 255) << 8) | (message[3] & 255);
			boolean isUrgent = opcode == OP_URGENT;
			this.recorder.record("request conn=" + this.connection + " archive=" + archive + " group=" + group + " urgent=" + isUrgent);
			synchronized (this) {
				int[] request = new int[] { archive, group, isUrgent ? 1 : 0, this.xorKey };
				if (isUrgent) {
					this.urgent.addLast(request);
				} else {
					this.normal.addLast(request);
				}
				this.notifyAll();
			}
		} else if (opcode == OP_XOR_KEY) {
			synchronized (this) {
				this.xorKey = message[1] & 255;
			}
			this.recorder.record("xor conn=" + this.connection + " key=" + (message[1] & 255));
		} else {
			this.recorder.record("message conn=" + this.connection + " opcode=" + opcode + " bytes=" + (message[1] & 255) + "," + (message[2] & 255) + "," + (message[3] & 255));
		}
	}

	private int[] nextRequest() throws InterruptedException {
		synchronized (this) {
			while (this.urgent.isEmpty() && this.normal.isEmpty()) {
				if (this.closed) {
					return null;
				}
				this.wait();
			}
			return this.urgent.isEmpty() ? this.normal.removeFirst() : this.urgent.removeFirst();
		}
	}

	private void writeReplies() {
		try {
			while (true) {
				int[] request = this.nextRequest();
				if (request == null) {
					return;
				}
				int archive = request[0];
				int group = request[1];
				String tag = "conn=" + this.connection + " archive=" + archive + " group=" + group + " urgent=" + (request[2] != 0);
				byte[] container;
				try {
					container = this.cache.read(archive, group);
				} catch (IOException e) {
					this.recorder.record("bad " + tag + " reason=" + ServedCache.oneLine(e.getMessage()));
					continue;
				}
				if (container == null) {
					this.recorder.record("missing " + tag);
					continue;
				}
				String problem = Container.checkWellFormed(container);
				if (problem != null) {
					this.recorder.record("bad " + tag + " reason=" + ServedCache.oneLine(problem));
					continue;
				}
				byte[] reply = encodeReply(archive, group, container, request[3]);
				this.out.write(reply);
				this.out.flush();
				this.recorder.record("served " + tag + " bytes=" + container.length);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			this.recorder.record("write-failed conn=" + this.connection + " reason=" + ServedCache.oneLine(e.getMessage()));
		}
	}

	/**
	 * The reply bytes as they go on the wire: key, container, 0xFF after each 512-byte block,
	 * XORed with key.
	 */
	static byte[] encodeReply(int archive, int group, byte[] container, int key) {
		ByteArrayOutputStream wire = new ByteArrayOutputStream(container.length + 3 + container.length / 511 + 1);
		int inBlock = 0;
		int total = 3 + container.length;
		for (int i = 0; i < total; ++i) {
			int value;
			if (i == 0) {
				value = archive;
			} else if (i == 1) {
				value = group >>> 8;
			} else if (i == 2) {
				value = group;
			} else {
				value = container[i - 3];
			}
			if (inBlock == BLOCK) {
				wire.write(MARKER ^ key);
				inBlock = 1;
			}
			wire.write((value ^ key) & 255);
			++inBlock;
		}
		return wire.toByteArray();
	}
}
