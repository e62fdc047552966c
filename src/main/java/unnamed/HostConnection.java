package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

/**
 * A host to reach over TLS (SniTlsClient names it in the server_name extension). Its static side
 * is unrelated: getInstance gives the sink that queues script events for the client's event loop.
 */
public class HostConnection {
	static HostConnection instance = new HostConnection(null, 0);

	final String host;
	final int port;

	HostConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	static HostConnection getInstance(int guard) {
		return HostConnection.instance;
	}

	/**
	 * Queues a script event behind the ones already waiting (client.pendingEvents).
	 */
	void queue(OutgoingPacket event) {
		client.pendingEvents.pushLast(event);
	}

	/**
	 * Opens a socket to the host and runs the TLS handshake over it. The returned protocol gives
	 * the encrypted streams.
	 */
	TlsClientProtocol open() throws IOException {
		Socket socket = new Socket(this.host, this.port);
		TlsClientProtocol protocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), new SecureRandom());
		protocol.connect(new SniTlsClient(this));
		return protocol;
	}
}
