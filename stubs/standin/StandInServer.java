package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the game's update server and game server. The real servers cannot exist here;
 * this small program listens on this machine and plays the server side of the protocols that
 * the client's code speaks: it serves real bytes from a cache directory (see ServedCache;
 * CacheWriter builds one), accepts a login for one account and sends the packets a run gives it
 * (see GameSession for its options), and records what the client asks for and sends.
 *
 * <pre>
 * java standin.StandInServer [--port N] [--cache DIR] [--record FILE] [--bind ADDR] [--revision N]
 *   --port      port to listen on (default 43594; 0 picks a free one, printed at start)
 *   --cache     directory served (default "cache-served")
 *   --record    file to which one line per request/event is appended (default: standard output)
 *   --bind      address to listen on (default 127.0.0.1)
 *   --revision  refuse update connections whose revision differs (default: accept any)
 * </pre>
 *
 * Record lines (words separated by one space; conn=N numbers connections from 1):
 * <pre>
 *   start port=P cache=DIR
 *   check archive=A group=G problem=WHY          a served file that does not match its table
 *   check archive=A version=V groups=N problems=K one per reference table at start
 *   connect conn=N from=ADDR
 *   handshake conn=N service=update revision=R reply=0|1
 *   unsupported conn=N opcode=O payload=S        an opening packet that no service takes
 *   request conn=N archive=A group=G urgent=true|false
 *   served conn=N archive=A group=G urgent=B bytes=L   L = container bytes sent
 *   missing conn=N archive=A group=G urgent=B    no such file, no reply sent
 *   bad conn=N archive=A group=G urgent=B reason=WHY   unreadable or ill-formed file, no reply
 *   xor conn=N key=K
 *   message conn=N opcode=O bytes=B1,B2,B3       any other 4-byte message
 *   write-failed conn=N reason=WHY
 *   error conn=N reason=WHY
 *   disconnect conn=N
 * </pre>
 */
public final class StandInServer {

	final ServedCache cache;
	final Recorder recorder;
	final int revision;
	private final ServerSocket serverSocket;
	private int connections;

	public StandInServer(InetAddress bind, int port, File cacheDir, String recordPath, int revision) throws IOException {
		this.cache = new ServedCache(cacheDir);
		this.recorder = new Recorder(recordPath);
		this.revision = revision;
		this.serverSocket = new ServerSocket();
		this.serverSocket.setReuseAddress(true);
		this.serverSocket.bind(new InetSocketAddress(bind, port));
	}

	/** The port actually listened on. */
	public int getPort() {
		return this.serverSocket.getLocalPort();
	}

	/**
	 * Checks the served files, then accepts connections until close(); each runs on its own
	 * thread.
	 */
	public void serve() throws IOException {
		this.recorder.record("start port=" + this.getPort() + " cache=" + this.cache.root.getPath());
		this.cache.check(this.recorder);
		while (!this.serverSocket.isClosed()) {
			Socket socket;
			try {
				socket = this.serverSocket.accept();
			} catch (IOException e) {
				if (this.serverSocket.isClosed()) {
					break;
				}
				throw e;
			}
			int id;
			synchronized (this) {
				id = ++this.connections;
			}
			Thread thread = new Thread(new ConnectionHandler(this, socket, id), "standin-conn-" + id);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void close() {
		try {
			this.serverSocket.close();
		} catch (IOException e) {
		}
		this.recorder.close();
	}

	public static void main(String[] args) throws IOException {
		int port = 43594;
		String cacheDir = "cache-served";
		String record = null;
		String bind = "127.0.0.1";
		int revision = -1;
		for (int i = 0; i < args.length; ++i) {
			String arg = args[i];
			if (i + 1 >= args.length) {
				usage("missing value after " + arg);
			}
			String value = args[++i];
			if (arg.equals("--port")) {
				port = Integer.parseInt(value);
			} else if (arg.equals("--cache")) {
				cacheDir = value;
			} else if (arg.equals("--record")) {
				record = value;
			} else if (arg.equals("--bind")) {
				bind = value;
			} else if (arg.equals("--revision")) {
				revision = Integer.parseInt(value);
			} else if (!GameSession.configure(arg, value)) {
				usage("unknown argument " + arg);
			}
		}
		File dir = new File(cacheDir);
		if (!dir.isDirectory()) {
			usage("cache directory " + dir + " does not exist");
		}
		StandInServer server = new StandInServer(InetAddress.getByName(bind), port, dir, record, revision);
		System.out.println("standin: update server stand-in on " + bind + ":" + server.getPort() + ", serving " + dir);
		server.serve();
	}

	private static void usage(String problem) {
		System.err.println("standin: " + problem);
		System.err.println("usage: java standin.StandInServer [--port N] [--cache DIR] [--record FILE] [--bind ADDR] [--revision N]");
		System.exit(2);
	}
}
