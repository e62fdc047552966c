/*
 * Runs TLS client connections through Bouncy Castle instead of the JVM's own TLS. A HostConnection
 * records a host and port, opens or wraps a socket, and runs a blocking handshake with a new
 * SniTlsClient. SocketFactory wraps every socket in a TlsSocket, which holds the handshake back
 * until a stream or the session is first asked for. Session reads back what the handshake left on
 * the HostConnection: the accepted chain and the TLS client's context. Each TlsSocket and its
 * Session share one HostConnection, so each socket keeps its own handshake state.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.crypto.tls.TlsClientContext;
import org.bouncycastle.crypto.tls.TlsClientProtocol;

/**
 * A host to reach over TLS (SniTlsClient names it in the server_name extension). Its static side
 * is unrelated: getInstance gives the sink that queues script events for the client's event loop.
 *
 * The client's https connections (RestRequest's web requests, TaskQueue's image fetches) reach
 * their host through this class: client.start installs HostConnection.SocketFactory as the default
 * of HttpsURLConnection, so each connection's handshake is SniTlsClient's, with the host of the
 * URL sent as the server name and the server checked by TlsAuthenticator (the JVM's default trust
 * store and the host name).
 */
public class HostConnection {
	/**
	 * Has no host and port 0; getInstance hands it out for queue.
	 */
	static HostConnection instance = new HostConnection(null, 0);

	final String host;
	final int port;

	/** The server's certificate chain, leaf first, once TlsAuthenticator has accepted it. */
	X509Certificate[] peerChain;

	/** The TLS client of the last handshake; its context tells the agreed version and suite. */
	SniTlsClient tlsClient;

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
		client.pendingEvents.pushFirst(event);
	}

	/**
	 * Opens a socket to the host and runs the TLS handshake over it. The returned protocol gives
	 * the encrypted streams.
	 */
	TlsClientProtocol open() throws IOException {
		// new Socket connects before the handshake starts, so a failure to connect and a failed
		// handshake both come out of here as IOException.
		return this.handshake(new Socket(this.host, this.port));
	}

	/** Runs the TLS handshake over a socket already connected to the host. */
	TlsClientProtocol handshake(Socket socket) throws IOException {
		// The SecureRandom supplies the handshake's client random and key material.
		TlsClientProtocol protocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), new SecureRandom());
		// A new SniTlsClient per handshake replaces the last one, so tlsClient, and any Session
		// reading it, describe the latest handshake.
		this.tlsClient = new SniTlsClient(this);
		// Blocks until the handshake completes or throws; the protocol's streams can be used only
		// after it returns.
		protocol.connect(this.tlsClient);
		return protocol;
	}

	/** Makes every https connection of this JVM that is given no factory of its own go through SniTlsClient. */
	static void useForHttps() {
		// Only connections opened after this call take this factory; a connection that already has
		// a factory keeps it.
		HttpsURLConnection.setDefaultSSLSocketFactory(new SocketFactory());
	}

	/** Gives sockets whose handshake is SniTlsClient's (see TlsSocket). */
	static final class SocketFactory extends SSLSocketFactory {

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			// autoClose is not passed on; TlsSocket.close closes the wrapped socket in every case.
			return new TlsSocket(socket, host, port);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			// The host string given here is the one the handshake sends as the server name.
			return new TlsSocket(new Socket(host, port), host, port);
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
			return new TlsSocket(new Socket(host, port, localAddress, localPort), host, port);
		}

		@Override
		public Socket createSocket(InetAddress address, int port) throws IOException {
			// getHostName may do a reverse lookup when the address was made from a literal IP, and
			// the name it returns is what the handshake sends.
			return new TlsSocket(new Socket(address, port), address.getHostName(), port);
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			return new TlsSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port);
		}

		@Override
		public String[] getDefaultCipherSuites() {
			// Each call builds a throwaway SniTlsClient just to read its list of suites.
			return TlsSocket.offeredSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return this.getDefaultCipherSuites();
		}
	}

	/**
	 * An SSLSocket over a connected socket whose handshake and records are Bouncy Castle's
	 * (TlsClientProtocol with SniTlsClient). Client mode only. The suites and versions offered are
	 * SniTlsClient's; the enabled lists that callers set are kept and reported but change nothing.
	 * Closing it closes the socket under it too.
	 */
	static final class TlsSocket extends SSLSocket {
		final Socket socket;
		final HostConnection connection;
		final List<HandshakeCompletedListener> listeners = new ArrayList<HandshakeCompletedListener>();
		/**
		 * Null until the first handshake succeeds; startHandshake relies on this to run only once.
		 */
		TlsClientProtocol protocol;
		Session session;
		/**
		 * Null until a caller sets a list; after that, getEnabledCipherSuites reports that list.
		 */
		String[] enabledSuites;
		String[] enabledProtocols = { "TLSv1.2" };

		TlsSocket(Socket socket, String host, int port) {
			this.socket = socket;
			// Each socket gets its own HostConnection, so the chain and TLS client recorded for
			// one socket never mix with another's.
			this.connection = new HostConnection(host, port);
		}

		/** Suite numbers as names: "0x" and four hex digits. */
		static String[] suiteNames(int[] suites) {
			String[] names = new String[suites.length];
			for (int i = 0; i < suites.length; ++i) {
				// Example: 156 becomes "0x009C"; a value above 0xFFFF prints more than four
				// digits.
				names[i] = String.format("0x%04X", suites[i]);
			}
			return names;
		}

		@Override
		public synchronized void startHandshake() throws IOException {
			// A finished handshake is not repeated. One that threw left protocol null, so the next
			// call tries again on the same socket.
			if (this.protocol != null) {
				return;
			}
			this.protocol = this.connection.handshake(this.socket);
			// The session is created only after a successful handshake, so its reads of tlsClient
			// never see null.
			this.session = new Session(this.connection);
			HandshakeCompletedEvent event = new HandshakeCompletedEvent(this, this.session);
			// Listeners run on whichever thread triggered the handshake, after protocol and
			// session are both set.
			for (int i = 0; i < this.listeners.size(); ++i) {
				this.listeners.get(i).handshakeCompleted(event);
			}
		}

		@Override
		public InputStream getInputStream() throws IOException {
			// The first request for a stream triggers the handshake, so callers need not call
			// startHandshake themselves.
			this.startHandshake();
			return this.protocol.getInputStream();
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			this.startHandshake();
			return this.protocol.getOutputStream();
		}

		@Override
		public SSLSession getSession() {
			// A failed handshake gives null here instead of an exception.
			try {
				this.startHandshake();
			} catch (IOException e) {
				return null;
			}
			return this.session;
		}

		@Override
		public synchronized void close() throws IOException {
			// The TLS layer closes first because its closing alert is written over the socket; a
			// socket whose handshake never ran is simply closed.
			if (this.protocol != null) {
				this.protocol.close();
			}
			this.socket.close();
		}

		@Override
		public boolean isClosed() {
			// Counts as closed when either the plain socket or the TLS layer has closed; before a
			// handshake only the socket counts.
			return this.socket.isClosed() || this.protocol != null && this.protocol.isClosed();
		}

		@Override
		public boolean isConnected() {
			return this.socket.isConnected();
		}

		@Override
		public InetAddress getInetAddress() {
			return this.socket.getInetAddress();
		}

		@Override
		public int getPort() {
			return this.socket.getPort();
		}

		@Override
		public InetAddress getLocalAddress() {
			return this.socket.getLocalAddress();
		}

		@Override
		public int getLocalPort() {
			return this.socket.getLocalPort();
		}

		@Override
		public SocketAddress getRemoteSocketAddress() {
			return this.socket.getRemoteSocketAddress();
		}

		@Override
		public SocketAddress getLocalSocketAddress() {
			return this.socket.getLocalSocketAddress();
		}

		@Override
		public void setSoTimeout(int timeout) throws SocketException {
			this.socket.setSoTimeout(timeout);
		}

		@Override
		public int getSoTimeout() throws SocketException {
			return this.socket.getSoTimeout();
		}

		@Override
		public void setTcpNoDelay(boolean on) throws SocketException {
			this.socket.setTcpNoDelay(on);
		}

		@Override
		public boolean getTcpNoDelay() throws SocketException {
			return this.socket.getTcpNoDelay();
		}

		@Override
		public void setKeepAlive(boolean on) throws SocketException {
			this.socket.setKeepAlive(on);
		}

		/** The suites that SniTlsClient offers, as names. */
		static String[] offeredSuites() {
			// The HostConnection made here opens nothing, because its constructor only stores host
			// and port.
			return suiteNames(new SniTlsClient(new HostConnection(null, 0)).getCipherSuites());
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return offeredSuites();
		}

		@Override
		public String[] getEnabledCipherSuites() {
			// Returns copies, so callers cannot change the stored list through the returned array.
			return this.enabledSuites != null ? this.enabledSuites.clone() : this.getSupportedCipherSuites();
		}

		@Override
		public void setEnabledCipherSuites(String[] suites) {
			// A null array throws NullPointerException from clone.
			this.enabledSuites = suites.clone();
		}

		@Override
		public String[] getSupportedProtocols() {
			return new String[] { "TLSv1.2" };
		}

		@Override
		public String[] getEnabledProtocols() {
			return this.enabledProtocols.clone();
		}

		@Override
		public void setEnabledProtocols(String[] protocols) {
			this.enabledProtocols = protocols.clone();
		}

		@Override
		public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
			this.listeners.add(listener);
		}

		@Override
		public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
			this.listeners.remove(listener);
		}

		@Override
		public void setUseClientMode(boolean mode) {
			// Passing true is accepted and changes nothing.
			if (!mode) {
				throw new IllegalArgumentException("client mode only");
			}
		}

		@Override
		public boolean getUseClientMode() {
			return true;
		}

		/** Client authentication is a server-mode setting; in client mode it is always off. */
		@Override
		public void setNeedClientAuth(boolean need) {
		}

		@Override
		public boolean getNeedClientAuth() {
			return false;
		}

		@Override
		public void setWantClientAuth(boolean want) {
		}

		@Override
		public boolean getWantClientAuth() {
			return false;
		}

		/** Each socket makes a new session (SniTlsClient resumes none). */
		@Override
		public void setEnableSessionCreation(boolean flag) {
		}

		@Override
		public boolean getEnableSessionCreation() {
			return true;
		}
	}

	/** The session of a finished handshake: the peer's accepted chain, the agreed version and suite. */
	static final class Session implements SSLSession {
		final HostConnection connection;
		/**
		 * Fixed at construction; getLastAccessedTime reports this same time.
		 */
		final long created = System.currentTimeMillis();
		final Map<String, Object> values = new HashMap<String, Object>();
		boolean valid = true;

		Session(HostConnection connection) {
			this.connection = connection;
		}

		@Override
		public byte[] getId() {
			// The id is empty because nothing here is kept for resuming a session.
			return new byte[0];
		}

		@Override
		public SSLSessionContext getSessionContext() {
			return null;
		}

		@Override
		public long getCreationTime() {
			return this.created;
		}

		@Override
		public long getLastAccessedTime() {
			return this.created;
		}

		@Override
		public void invalidate() {
			this.valid = false;
		}

		@Override
		public boolean isValid() {
			return this.valid;
		}

		@Override
		public void putValue(String name, Object value) {
			this.values.put(name, value);
		}

		@Override
		public Object getValue(String name) {
			return this.values.get(name);
		}

		@Override
		public void removeValue(String name) {
			this.values.remove(name);
		}

		@Override
		public String[] getValueNames() {
			return this.values.keySet().toArray(new String[0]);
		}

		@Override
		public java.security.cert.Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
			// Throws until a chain has been accepted; the returned copy keeps callers from
			// changing the stored chain.
			if (this.connection.peerChain == null) {
				throw new SSLPeerUnverifiedException("no accepted certificate");
			}
			return this.connection.peerChain.clone();
		}

		@Override
		public java.security.cert.Certificate[] getLocalCertificates() {
			return null;
		}

		@Override
		public javax.security.cert.X509Certificate[] getPeerCertificateChain() throws SSLPeerUnverifiedException {
			throw new UnsupportedOperationException("use getPeerCertificates");
		}

		@Override
		public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
			// Index 0 is the leaf, so this is the server's own subject.
			return ((X509Certificate) this.getPeerCertificates()[0]).getSubjectX500Principal();
		}

		@Override
		public Principal getLocalPrincipal() {
			return null;
		}

		@Override
		public String getCipherSuite() {
			// Gives the agreed suite number in suiteNames form; for example, 49199 comes back as
			// "0xC02F".
			TlsClientContext context = this.connection.tlsClient.getContext();
			return TlsSocket.suiteNames(new int[] { context.getSecurityParameters().getCipherSuite() })[0];
		}

		@Override
		public String getProtocol() {
			// The server's chosen version, in the text form Bouncy Castle's ProtocolVersion
			// prints.
			return this.connection.tlsClient.getContext().getServerVersion().toString();
		}

		@Override
		public String getPeerHost() {
			// The host given to the factory, which for the InetAddress variants is the looked-up
			// host name.
			return this.connection.host;
		}

		@Override
		public int getPeerPort() {
			return this.connection.port;
		}

		/** The largest TLS record: 2^14 bytes of data plus header, padding and MAC room. */
		@Override
		public int getPacketBufferSize() {
			// 18437 bytes in all.
			return 16384 + 2048 + 5;
		}

		@Override
		public int getApplicationBufferSize() {
			// 2^14, the most plaintext one record carries.
			return 16384;
		}
	}
}
