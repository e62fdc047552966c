/*
 * Drives the exchange-offer, web-request, reflection-check and open-URL server packets through
 * PacketHandler and reads back what the client answers. Each test's client.connection is a
 * PacketWriter with no socket, so the packets built by client.webCycle stay in its queue, where
 * sent takes them apart into payloads. Web requests go over https to a WebStandIn on the loopback
 * address; the JVM's default SSL socket factory is swapped to trust it and restored afterwards.
 * The open-URL test runs main in a child JVM with fewer modules and reads what that JVM recorded.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.WebStandIn;

/** The exchange, web and reflection packets (18-21), through PacketHandler and client.webCycle. */
class ExchangeWebTest {

	@TempDir
	Path temp;

	/**
	 * The connection in place before the test, put back by restore.
	 */
	PacketWriter savedConnection;

	@BeforeEach
	void socketlessConnection() {
		this.savedConnection = client.connection;
		// no socket: the packets that the cycle makes stay queued for the test to read
		client.connection = new PacketWriter();
	}

	@AfterEach
	void restore() {
		client.connection = this.savedConnection;
		// Requests left pending are dropped, and host and port go back to the values that startWeb
		// overwrites.
		client.pendingWebRequests.clear();
		client.host = "127.0.0.1";
		client.webPort = 8443;
	}

	static void handle(int opcode, byte[] payload) {
		Buffer packet = new Buffer(payload.length + 1);
		System.arraycopy(payload, 0, packet.data, 0, payload.length);
		PacketHandler.handlePacket(opcode, packet, payload.length);
	}

	/**
	 * Writes text as ISO-8859-1 bytes followed by a 0 terminator, the string form these packets
	 * use.
	 */
	static void string(DataOutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.write(0);
	}

	/** The next packet the cycle queued: its payload after the opcode and size (two bytes for the reflection answer). */
	static byte[] sent(int opcode) {
		// Takes the oldest queued packet. Its first byte is the opcode, then one size byte, or two
		// big-endian size bytes for the reflection answer. The length check proves nothing follows
		// the payload; for example, a 20-byte reflection payload is 00 14 after the opcode, 23
		// bytes in all.
		ObjectPool packet = (ObjectPool) client.connection.packets.pollFirst();
		assertTrue(packet != null, "a packet was queued");
		byte[] data = packet.buffer.data;
		assertEquals(opcode, data[0] & 255);
		int start = opcode == ObjectTemplate.reflectionAnswer.opcode ? 3 : 2;
		int size = start == 3 ? (data[1] & 255) << 8 | data[2] & 255 : data[1] & 255;
		assertEquals(size + start, packet.length());
		byte[] payload = new byte[size];
		System.arraycopy(data, start, payload, 0, size);
		return payload;
	}

	/**
	 * One offer record: the name, an empty string, the world as an int, the age as a long, then
	 * price and quantity as shorts.
	 */
	static void offer(DataOutputStream out, String name, int world, long age, int price, int quantity) throws IOException {
		string(out, name);
		string(out, "");
		out.writeInt(world);
		out.writeLong(age);
		out.writeShort(price);
		out.writeShort(quantity);
	}

	@Test
	void offersPacketIsDecodedAndSortedAsAsked() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(3); // by unit price
		out.write(0); // descending
		// The 301 written here is the value the first offer's state.moveIndex reads back below.
		out.writeShort(301);
		out.write(1);
		out.writeShort(3);
		offer(out, "Tin kettle", 302, 5000L, 1200, 1);
		offer(out, "Bread", 303, 9000L, 12, 40);
		offer(out, "Moss lamp", 301, 1000L, 250, 700);
		// Sorted by price over quantity, descending: Tin kettle 1200 / 1 = 1200, Moss lamp 250 /
		// 700 ≈ 0.36, Bread 12 / 40 = 0.3.
		handle(PacketHandler.SERVER_GE_OFFERS, bytes.toByteArray());

		List offers = client.grandExchangeOffers.offers;
		assertEquals(3, offers.size());
		GeEventData first = (GeEventData) offers.get(0);
		assertEquals("Tin kettle", first.getName());
		assertEquals("Moss lamp", ((GeEventData) offers.get(1)).getName());
		assertEquals("Bread", ((GeEventData) offers.get(2)).getName());
		assertEquals(1200, first.state.value * 679692431);
		assertEquals(5000L, first.age * 2110626999825614057L);
		assertEquals(301, first.state.moveIndex * 50135989);

		// the other orders of the same list
		client.grandExchangeOffers.sortOffers(client.offerComparator(0), true, 1466510344);
		assertEquals("Moss lamp", ((GeEventData) offers.get(0)).getName());
		client.grandExchangeOffers.sortOffers(client.offerComparator(1), true, 1466510344);
		assertEquals("Bread", ((GeEventData) offers.get(0)).getName());
		client.grandExchangeOffers.sortOffers(client.offerComparator(4), false, 1466510344);
		assertEquals("Moss lamp", ((GeEventData) offers.get(0)).getName());
		client.grandExchangeOffers.sortOffers(client.offerComparator(2), false, 1466510344);
		assertEquals("Bread", ((GeEventData) offers.get(0)).getName());
	}

	/**
	 * A static field for the reflection check to read and then write. The expected answer depends
	 * on it holding 41 (0x29) when that test starts, and the check leaves it at 9.
	 */
	static int probe = 41;

	@Test
	void reflectionCheckIsAnsweredOnTheNextCycle() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Five checks follow, then the id 77, which the answer echoes first as 0000004d.
		out.write(5);
		out.writeInt(77);
		// 0: read a static int field
		out.write(0);
		string(out, "unnamed.ExchangeWebTest");
		string(out, "probe");
		// 1: set it to 9
		out.write(1);
		string(out, "unnamed.ExchangeWebTest");
		string(out, "probe");
		out.writeInt(9);
		// 3: call ReflectionUtil.packShifted(1918922612, 5) = (1 << 8) + 5
		out.write(3);
		string(out, "unnamed.ReflectionUtil");
		string(out, "packShifted");
		// Two arguments, with three type strings after the count. Each argument is written as its
		// byte length, 4, and then its value.
		out.write(2);
		string(out, "I");
		string(out, "I");
		string(out, "I");
		out.writeInt(4);
		out.writeInt(1918922612);
		out.writeInt(4);
		out.writeInt(5);
		// 0: a class that does not exist, then a class of the JDK
		out.write(0);
		string(out, "unnamed.NoSuchClass");
		string(out, "x");
		out.write(0);
		string(out, "java.lang.Integer");
		string(out, "MAX_VALUE");
		handle(PacketHandler.SERVER_REFLECTION_CHECK, bytes.toByteArray());

		// The check is answered on the next webCycle, not while the packet is handled.
		client.webCycle();
		byte[] answer = sent(ObjectTemplate.reflectionAnswer.opcode);
		// Each check answers with a status byte. A read and the int-returning call also carry
		// their int: 0x29 is probe's 41, and 0x105 is (1 << 8) + 5 = 261. The missing class and
		// the JDK field each answer with a single byte of their own.
		assertEquals("0000004d" + "0100000029" + "00" + "0100000105" + "ff" + "fe", hex(answer));
		assertEquals(9, probe);
	}

	/** A web stand-in on this machine, its certificate trusted by this JVM's https connections. */
	WebStandIn startWeb(File record) throws Exception {
		WebStandIn web = new WebStandIn(InetAddress.getLoopbackAddress(), 0, "localhost", this.temp.resolve("keys").toFile(), record.getPath());
		web.start();
		KeyStore trust = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(web.getTrustStore());
		try {
			trust.load(in, WebStandIn.TRUST_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(trust);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, factory.getTrustManagers(), null);
		// This replaces the SSL socket factory for every https connection in the JVM, so callers
		// restore the saved one in finally.
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		client.host = "localhost";
		client.webPort = web.getPort();
		return web;
	}

	/** Runs web cycles until a packet is queued; fails after 20 seconds. */
	static byte[] awaitReply() throws InterruptedException {
		// There is no failure inside the loop; when the 20 seconds run out with an empty queue,
		// the assertion in sent fails.
		long end = System.currentTimeMillis() + 20000;
		while (client.connection.packets.head() == null && System.currentTimeMillis() < end) {
			client.webCycle();
			Thread.sleep(5);
		}
		return sent(ObjectTemplate.webReply.opcode);
	}

	@Test
	void restRequestReachesTheWebStandInAndItsReplyGoesBack() throws Exception {
		File record = this.temp.resolve("web.log").toFile();
		SSLSocketFactory saved = HttpsURLConnection.getDefaultSSLSocketFactory();
		WebStandIn web = this.startWeb(record);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// This first byte comes back as the reply's first byte: 0 here, and 1 for the image
			// request.
			out.write(0);
			out.write(0); // POST
			string(out, HttpMethod.tokensPath);
			string(out, "{\"world\":301}");
			handle(PacketHandler.SERVER_WEB_REQUEST, bytes.toByteArray());

			byte[] reply = awaitReply();
			assertEquals(0, reply[0]);
			assertEquals(200, (reply[1] & 255) << 8 | reply[2] & 255);
			// The reply holds the echoed byte, a big-endian two-byte status, and then the body,
			// which is read from byte 3 up to one byte before the end.
			String body = new String(reply, 3, reply.length - 4, StandardCharsets.ISO_8859_1);
			assertEquals("{\"method\":\"POST\",\"path\":\"/game-session/v1/tokens\",\"query\":\"\",\"body\":\"{\\\"world\\\":301}\"}", body);
			// Each request opens a new connection, so the record's conn number counts the
			// requests: 1, 2 and then 3.
			String line = LoginTest.waitForLine(record, "web conn=1 ");
			assertEquals("application/json", LoginTest.field(line, "content-type"));
			assertEquals("application/json", LoginTest.field(line, "accept"));

			// a query goes in the URL of a GET
			bytes.reset();
			out.write(0);
			out.write(1); // GET
			string(out, "/prices");
			string(out, "item=moss lamp&n=2");
			handle(PacketHandler.SERVER_WEB_REQUEST, bytes.toByteArray());
			awaitReply();
			line = LoginTest.waitForLine(record, "web conn=2 ");
			assertEquals("GET", LoginTest.field(line, "method"));
			assertEquals("item=moss+lamp&n=2", LoginTest.field(line, "query"));
			assertEquals("-", LoginTest.field(line, "content-type"));

			// PATCH, which HttpURLConnection refuses, reaches the stand-in as PATCH
			bytes.reset();
			out.write(0);
			out.write(3); // PATCH
			string(out, "/prices");
			string(out, "{\"n\":3}");
			handle(PacketHandler.SERVER_WEB_REQUEST, bytes.toByteArray());
			reply = awaitReply();
			assertEquals(200, (reply[1] & 255) << 8 | reply[2] & 255);
			assertEquals("PATCH", LoginTest.field(LoginTest.waitForLine(record, "web conn=3 "), "method"));
		} finally {
			web.close();
			HttpsURLConnection.setDefaultSSLSocketFactory(saved);
		}
	}

	@Test
	void imageIsFetchedAndDecoded() throws Exception {
		SSLSocketFactory saved = HttpsURLConnection.getDefaultSSLSocketFactory();
		WebStandIn web = this.startWeb(this.temp.resolve("web.log").toFile());
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(1);
			out.write(1);
			string(out, "/image/16x8.png");
			string(out, "");
			handle(PacketHandler.SERVER_WEB_REQUEST, bytes.toByteArray());
			// After the echoed 1 come the decoded image's width 16 and height 8, each as a
			// big-endian short.
			assertEquals("01" + "0010" + "0008", hex(awaitReply()));

			// an address with nothing there gives 0 by 0
			client.webPort = 1;
			handle(PacketHandler.SERVER_WEB_REQUEST, bytes.toByteArray());
			assertEquals("01" + "0000" + "0000", hex(awaitReply()));
		} finally {
			web.close();
			HttpsURLConnection.setDefaultSSLSocketFactory(saved);
		}
	}

	/**
	 * Run in its own JVM (--limit-modules java.se, so the browser's stand-in is the JSObject seen):
	 * the client's start puts its canvas in the applet that the bridge reaches the page through.
	 */
	public static void main(String[] args) throws Exception {
		// Runs only in the child JVM from the open-URL test, so the limited module set applies to
		// the start and to the packet's route to the page.
		client.start(false);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(0);
		string(out, args[0]);
		handle(PacketHandler.SERVER_OPEN_URL, bytes.toByteArray());
		client.shutdown();
	}

	@Test
	void openUrlPacketReachesThePageThroughTheScriptBridge() throws Exception {
		File record = this.temp.resolve("browser.log").toFile();
		// The child uses the same java home and class path, and the record property tells the
		// browser side where to write. The URL carries quotes to check that they are escaped.
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "--limit-modules", "java.se",
				"-Dstandin.browser.record=" + record.getPath(), "-cp", System.getProperty("java.class.path"), ExchangeWebTest.class.getName(),
				"https://example.org/news?a=\"1\"").redirectErrorStream(true).start();
		// All output is read before waitFor so the child cannot block on a full pipe; that output
		// becomes the failure message.
		byte[] output = WebStandInOutput.readAll(child);
		assertEquals(0, child.waitFor(), new String(output, StandardCharsets.UTF_8));
		// Each quote in the URL reaches the page's script call escaped with a backslash.
		assertEquals("eval openjs(\"https://example.org/news?a=\\\"1\\\"\", 0)", new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).trim());
	}

	static final class WebStandInOutput {
		/**
		 * Reads the child's merged output and error streams until they close.
		 */
		static byte[] readAll(Process process) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = process.getInputStream().read(chunk)) != -1) {
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		}
	}

	/**
	 * Two lowercase hex digits per byte, so answers can be compared as strings.
	 */
	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b & 255));
		}
		return text.toString();
	}
}
