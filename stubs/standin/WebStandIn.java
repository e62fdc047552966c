package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

/**
 * Stand-in for the web endpoints that the client calls (the real ones cannot exist here): a small
 * HTTPS server on this machine. The client's web path needs TLS (RequestHeaders applies itself to
 * an HttpsURLConnection), so the stand-in makes its own key at start with the JDK's keytool, for
 * the host name it is given, and writes a trust store holding its certificate that the client's
 * JVM is pointed at (javax.net.ssl.trustStore). No key or address is fixed in the code.
 *
 * <pre>
 * java standin.WebStandIn [--port N] [--host NAME] [--keys DIR] [--record FILE] [--bind ADDR]
 *   --port    port to listen on (default 8443; 0 picks a free one)
 *   --host    the name the client reaches it by, put in the certificate (default localhost;
 *             the certificate also names localhost)
 *   --keys    directory for the key made at start (web-key.p12) and the trust store
 *             (web-trust.p12, password TRUST_PASSWORD) (default: a new temporary directory)
 *   --record  file to which one line per request is appended (default: standard output)
 *   --bind    address to listen on (default: the loopback address)
 *
 * Answers:
 *   GET /image/WxH.png   a W x H PNG (1..512 each): red rising left to right, blue top to bottom
 *   anything else        200, a JSON object {"method":M,"path":P,"query":Q,"body":B} echoing the
 *                        request (B the body as text; M a POST's X-HTTP-Method-Override when it
 *                        has one)
 * Record lines:
 *   web-start port=P host=H trust=FILE
 *   web conn=N method=M path=P query=Q content-type=T accept=A authorization=AUTH body=TEXT sni=NAME
 *       (NAME the host name the client sent in the TLS server_name extension)
 *       (a missing part is "-"; spaces in a value are written as %20)
 *   web-reply conn=N status=S bytes=L
 * </pre>
 */
public final class WebStandIn {

	/** Password of the trust store that the stand-in writes (it holds a public certificate only). */
	public static final String TRUST_PASSWORD = "standin";

	private static final Pattern IMAGE = Pattern.compile("/image/(\\d+)x(\\d+)\\.png");

	final Recorder recorder;
	private final HttpsServer server;
	private final File trustStore;
	private final String host;
	private int requests;

	public WebStandIn(InetAddress bind, int port, String host, File keys, String recordPath) throws IOException {
		this.recorder = new Recorder(recordPath);
		this.host = host;
		keys.mkdirs();
		String password = randomPassword();
		File keyStore = new File(keys, "web-key.p12");
		this.trustStore = new File(keys, "web-trust.p12");
		makeKeys(host, keyStore, this.trustStore, new File(keys, "web.cer"), password);
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(keyStore);
			try {
				store.load(in, password.toCharArray());
			} finally {
				in.close();
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(store, password.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, new SecureRandom());
			this.server = HttpsServer.create(new InetSocketAddress(bind, port), 16);
			this.server.setHttpsConfigurator(new HttpsConfigurator(context));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("web stand-in: TLS set-up failed: " + e, e);
		}
		this.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				WebStandIn.this.answer(exchange);
			}
		});
	}

	public int getPort() {
		return this.server.getAddress().getPort();
	}

	/** The trust store that holds this run's certificate. */
	public File getTrustStore() {
		return this.trustStore;
	}

	public void start() {
		this.server.start();
		this.recorder.record("web-start port=" + this.getPort() + " host=" + this.host + " trust=" + this.trustStore.getPath());
	}

	public void close() {
		this.server.stop(0);
	}

	void answer(HttpExchange exchange) throws IOException {
		int conn;
		synchronized (this) {
			conn = ++this.requests;
		}
		try {
			byte[] body = readAll(exchange.getRequestBody());
			String text = new String(body, "UTF-8");
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			// A POST that names another verb in X-HTTP-Method-Override (the client's PATCH) stands for it.
			String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
			String method = override != null && "POST".equals(exchange.getRequestMethod()) ? override : exchange.getRequestMethod();
			this.recorder.record("web conn=" + conn + " method=" + method + " path=" + word(path) + " query=" + word(query)
					+ " content-type=" + word(exchange.getRequestHeaders().getFirst("Content-Type")) + " accept=" + word(exchange.getRequestHeaders().getFirst("Accept"))
					+ " authorization=" + word(exchange.getRequestHeaders().getFirst("Authorization")) + " body=" + word(text) + " sni=" + word(serverName(exchange)));
			byte[] reply;
			String type;
			Matcher image = IMAGE.matcher(path);
			if ("GET".equals(method) && image.matches()) {
				reply = image(Integer.parseInt(image.group(1)), Integer.parseInt(image.group(2)));
				type = "image/png";
			} else {
				reply = ("{\"method\":" + JSONObject.quote(method) + ",\"path\":" + JSONObject.quote(path) + ",\"query\":" + JSONObject.quote(query == null ? "" : query)
						+ ",\"body\":" + JSONObject.quote(text) + "}").getBytes("UTF-8");
				type = "application/json";
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
			this.recorder.record("web-reply conn=" + conn + " status=200 bytes=" + reply.length);
		} finally {
			exchange.close();
		}
	}

	/** The host name that the client sent in its TLS server_name extension, or null if it sent none. */
	static String serverName(HttpExchange exchange) {
		SSLSession session = exchange instanceof HttpsExchange ? ((HttpsExchange) exchange).getSSLSession() : null;
		if (session instanceof ExtendedSSLSession) {
			for (SNIServerName name : ((ExtendedSSLSession) session).getRequestedServerNames()) {
				if (name instanceof SNIHostName) {
					return ((SNIHostName) name).getAsciiName();
				}
			}
		}
		return null;
	}

	/** A w x h PNG; each side is kept within 1..512. */
	static byte[] image(int width, int height) throws IOException {
		width = Math.max(1, Math.min(512, width));
		height = Math.max(1, Math.min(512, height));
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				picture.setRGB(x, y, (255 * x / Math.max(1, width - 1)) << 16 | (255 * y / Math.max(1, height - 1)));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return out.toByteArray();
	}

	/** Makes the key pair and its certificate for host with keytool, and the trust store. */
	public static void makeKeys(String host, File keyStore, File trustStore, File certificate, String password) throws IOException {
		keyStore.delete();
		trustStore.delete();
		certificate.delete();
		String names = "dns:localhost";
		if (!"localhost".equalsIgnoreCase(host)) {
			names += "," + (host.matches("[0-9.]+|.*:.*") ? "ip:" : "dns:") + host;
		}
		keytool("-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + host,
				"-ext", "SAN=" + names, "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", password, "-keypass", password);
		keytool("-exportcert", "-alias", "web", "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", password, "-file", certificate.getPath());
		keytool("-importcert", "-noprompt", "-alias", "web", "-file", certificate.getPath(), "-storetype", "PKCS12", "-keystore", trustStore.getPath(),
				"-storepass", TRUST_PASSWORD);
	}

	static void keytool(String... arguments) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		for (String argument : arguments) {
			command.add(argument);
		}
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		byte[] output = readAll(process.getInputStream());
		try {
			if (process.waitFor() != 0) {
				throw new IOException("keytool " + arguments[0] + " failed: " + new String(output, "UTF-8"));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted");
		}
	}

	static String randomPassword() {
		SecureRandom random = new SecureRandom();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 24; ++i) {
			text.append(Character.forDigit(random.nextInt(36), 36));
		}
		return text.toString();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	static String word(String value) {
		return value == null || value.isEmpty() ? "-" : value.replace("%", "%25").replace(" ", "%20").replace("\n", "%0A");
	}

	public static void main(String[] args) throws Exception {
		int port = 8443;
		String host = "localhost";
		File keys = null;
		String record = null;
		InetAddress bind = InetAddress.getLoopbackAddress();
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				port = Integer.parseInt(args[i + 1]);
			} else if (args[i].equals("--host")) {
				host = args[i + 1];
			} else if (args[i].equals("--keys")) {
				keys = new File(args[i + 1]);
			} else if (args[i].equals("--record")) {
				record = args[i + 1];
			} else if (args[i].equals("--bind")) {
				bind = InetAddress.getByName(args[i + 1]);
			} else {
				throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		if (keys == null) {
			keys = java.nio.file.Files.createTempDirectory("web-standin").toFile();
		}
		WebStandIn web = new WebStandIn(bind, port, host, keys, record);
		web.start();
		System.out.println("web-start port=" + web.getPort() + " trust=" + web.getTrustStore().getPath());
	}
}
