package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for the game's update server and game server: one accepted connection.
 * The first byte picks the service, as the client's LoginPacketType lists the opening packets
 * with their payload sizes (14: 0, 15: 4, 16/18/19: a 2-byte length then that many bytes, 27: 0).
 * 15 is the update server: its 4-byte payload is the client's revision (BooleanEventH.REVISION).
 * The stand-in answers one byte, 0 when it accepts (any revision, or the one given with
 * --revision) and 1 when it refuses, and then runs an UpdateSession. 14 opens a login, played by
 * GameSession. The other opening packets are read, recorded and the connection is closed.
 */
final class ConnectionHandler implements Runnable {

	static final int OPEN_UPDATE = 15;
	static final int REPLY_OK = 0;
	static final int REPLY_REFUSED = 1;

	private final StandInServer server;
	private final Socket socket;
	private final int connection;

	ConnectionHandler(StandInServer server, Socket socket, int connection) {
		this.server = server;
		this.socket = socket;
		this.connection = connection;
	}

	/**
	 * Payload size of an opening packet as LoginPacketType declares it: a fixed size, -2 for a
	 * 2-byte length prefix, or -3 for an opcode the client does not have.
	 */
	static int payloadSize(int opcode) {
		switch (opcode) {
			case 14:
			case 27:
				return 0;
			case 15:
				return 4;
			case 16:
			case 18:
			case 19:
				return -2;
			default:
				return -3;
		}
	}

	@Override
	public void run() {
		Recorder recorder = this.server.recorder;
		String tag = "conn=" + this.connection;
		recorder.record("connect " + tag + " from=" + this.socket.getRemoteSocketAddress());
		try {
			this.socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
			OutputStream out = this.socket.getOutputStream();
			int opcode = in.read();
			if (opcode < 0) {
				return;
			}
			if (opcode == OPEN_UPDATE) {
				int revision = in.readInt();
				boolean accepted = this.server.revision < 0 || revision == this.server.revision;
				out.write(accepted ? REPLY_OK : REPLY_REFUSED);
				out.flush();
				recorder.record("handshake " + tag + " service=update revision=" + revision + " reply=" + (accepted ? REPLY_OK : REPLY_REFUSED));
				if (accepted) {
					new UpdateSession(this.connection, in, out, this.server.cache, recorder).run();
				}
				return;
			}
			if (opcode == GameSession.OPEN_LOGIN) {
				new GameSession(this.server, this.connection, this.socket, in, out).run();
				return;
			}
			int size = payloadSize(opcode);
			if (size == -2) {
				size = in.readUnsignedShort();
			}
			if (size > 0) {
				in.readFully(new byte[size]);
			}
			recorder.record("unsupported " + tag + " opcode=" + opcode + " payload=" + size);
		} catch (IOException e) {
			recorder.record("error " + tag + " reason=" + ServedCache.oneLine(e.getMessage()));
		} finally {
			try {
				this.socket.close();
			} catch (IOException e) {
			}
			recorder.record("disconnect " + tag);
		}
	}
}
