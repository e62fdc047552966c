package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameSession;
import standin.StandInServer;

/** The login against the stand-in game server, through loginCycle and gameCycle. */
class LoginTest {

	@TempDir
	Path temp;

	/** The program opens its disk cache (client.loadingCycle) before any login: here a new one. */
	@BeforeEach
	void openCache() throws Exception {
		// Closes any cache and transfer state left by an earlier test in the same JVM before the
		// new cache opens in this test's temp directory.
		CacheTestSupport.resetStart();
		client.openCache(this.temp.resolve("cache").toFile());
	}

	@AfterEach
	void reset() throws InterruptedException {
		client.abandonLogin();
		client.seedData = null;
		client.gameState = 0;
		client.loggedIn = false;
		GameSession.configure("--user", "player");
		GameSession.configure("--password", "password");
		GameSession.configure("--pow-difficulty", "16");
		// Runs again after the test so the cache files opened in openCache are closed before the
		// temp directory goes away.
		CacheTestSupport.resetStart();
	}

	/** Runs login cycles (every 2 ms) until the game state leaves 20; fails after 20 seconds. */
	static void runLogin() throws InterruptedException {
		// Returns silently on timeout, with gameState still 20; callers detect that through their
		// assertions on the state afterwards.
		long end = System.currentTimeMillis() + 20000;
		while (client.gameState == 20 && System.currentTimeMillis() < end) {
			client.loginCycle();
			Thread.sleep(2);
		}
	}

	static String waitForLine(File record, String prefix) throws IOException, InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			List<String> lines = Files.readAllLines(record.toPath(), StandardCharsets.UTF_8);
			for (String line : lines) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no record line " + prefix);
	}

	static String field(String line, String name) {
		// The name must follow the line start or a space, so "user" does not match inside a longer
		// name. The value runs to the next whitespace: "login conn=1 user=alice block=..." gives
		// "alice".
		Matcher m = Pattern.compile("(?:^| )" + name + "=(\\S*)").matcher(line);
		assertTrue(m.find(), name + " in " + line);
		return m.group(1);
	}

	@Test
	void rightPasswordLogsInReadsThePacketsAndAStoppedServerEndsTheGame() throws Exception {
		File record = this.temp.resolve("record.log").toFile();
		File packets = this.temp.resolve("packets.txt").toFile();
		client.loginKeyFile = this.temp.resolve("login.key").toFile();
		// a game message "Hi" and varp 7 = 42
		Files.write(packets.toPath(), "# after the login\n0 486900\n1 0007 0000002a\n".getBytes(StandardCharsets.UTF_8));
		String classes = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classes, "standin.StandInServer",
				"--port", "0", "--cache", this.temp.toString(), "--record", record.getPath(), "--user", "alice", "--password", "secret",
				"--packets", packets.getPath(), "--pow-difficulty", "12", "--login-key", client.loginKeyFile.getPath()).redirectErrorStream(true).start();
		try {
			String started = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
			// The port is the digits between a colon and a comma on that first line.
			Matcher port = Pattern.compile(":(\\d+),").matcher(started);
			assertTrue(port.find(), started);
			client.host = "127.0.0.1";
			client.port = Integer.parseInt(port.group(1));

			DateParts.username = "alice";
			DateParts.password = "secret";
			// A fixed 24-byte seed, so the record's seed field can be compared byte for byte
			// further down.
			client.seedData = CacheTestSupport.pattern(24, 1);
			client.gameState = 20;
			runLogin();
			// On failure the message shows the title screen's response text.
			assertEquals(30, client.gameState, InputState.response2);
			assertTrue(client.loggedIn);
			assertNotNull(client.connection.cipher);

			// the stand-in's packets arrive through the packet handling
			long end = System.currentTimeMillis() + 20000;
			// Packets arrive asynchronously, so the game cycle repeats until varp 7 holds 42 or 20
			// seconds pass.
			while (SoundLookupTables.varps[7] != 42 && System.currentTimeMillis() < end) {
				client.gameCycle();
				Thread.sleep(5);
			}
			assertEquals(42, SoundLookupTables.varps[7]);
			assertEquals("Hi", ((ConfigTable.Message) ConfigTable.messages.getFirst()).text);

			// a client packet goes out masked and the stand-in unmasks it
			ObjectPool ready = ObjectRegistry.obtain(ObjectTemplate.readyPacket, client.connection.cipher, 0);
			ready.buffer.writeInt(1234, 0);
			client.connection.send(ready, (byte) 0);
			client.gameCycle();
			assertEquals("000004d2", field(waitForLine(record, "packet conn=1 opcode=22 "), "bytes"));

			String login = waitForLine(record, "login conn=1 ");
			assertEquals("alice", field(login, "user"));
			// the password and the cipher keys travel sealed, not as they are
			String block = field(login, "block");
			// Neither the password's hex nor the low 32 bits of the first recorded key, as eight
			// hex digits, may appear anywhere in the block.
			assertFalse(block.contains(ExchangeWebTest.hex("secret".getBytes(StandardCharsets.ISO_8859_1))), block);
			assertFalse(block.contains(String.format("%08x", Long.parseLong(field(login, "keys").split(",")[0]) & 0xffffffffL)), block);
			assertEquals(Integer.toString(BooleanEventH.REVISION), field(login, "revision"));
			// the block's device seed and, to its end, this machine's platform record
			assertEquals(ExchangeWebTest.hex(client.seedData), field(login, "seed"));
			PlatformInfo platform = PlatformInfoSource.LOCAL.getPrimary();
			Buffer encoded = new Buffer(platform.encodedSize(0));
			platform.encode(encoded, 0);
			// Only the bytes up to the buffer's write position are compared, so unused capacity
			// from encodedSize does not enter the hex.
			assertEquals(ExchangeWebTest.hex(java.util.Arrays.copyOf(encoded.data, encoded.offset * -612074329)), field(login, "platform"));

			// stopping the stand-in ends the game: back to the title screen with the message
			server.destroy();
			server.waitFor();
			end = System.currentTimeMillis() + 20000;
			while (client.gameState != 10 && System.currentTimeMillis() < end) {
				client.gameCycle();
				Thread.sleep(5);
			}
			assertEquals(10, client.gameState);
			assertEquals("Connection lost.", InputState.response2);
			assertEquals(2, InputState.screenIndex * 830758527);
		} finally {
			server.destroy();
		}
	}

	@Test
	void wrongPasswordIsRefusedOnTheTitleScreen() throws Exception {
		File record = this.temp.resolve("record.log").toFile();
		GameSession.configure("--user", "alice");
		GameSession.configure("--password", "secret");
		GameSession.configure("--pow-difficulty", "8");
		StandInServer server = CacheTestSupport.startServer(this.temp.toFile(), record);
		try {
			client.host = "127.0.0.1";
			client.port = server.getPort();
			DateParts.username = "alice";
			DateParts.password = "guess";
			client.gameState = 20;
			runLogin();
			assertEquals(10, client.gameState);
			assertEquals(client.LOGIN_WRONG_PASSWORD, client.loginResponse);
			assertEquals("Wrong username or password.", InputState.response2);
			assertEquals(2, InputState.screenIndex * 830758527);
			assertEquals("3", field(waitForLine(record, "login-response conn=1 "), "code"));
		} finally {
			server.close();
		}
	}

	/** Starts the stand-in (alice / secret) and logs in as name with the right password. */
	StandInServer loginAs(File record, String name) throws Exception {
		GameSession.configure("--user", "alice");
		GameSession.configure("--password", "secret");
		GameSession.configure("--pow-difficulty", "8");
		StandInServer server = CacheTestSupport.startServer(this.temp.toFile(), record);
		client.host = "127.0.0.1";
		client.port = server.getPort();
		DateParts.username = name;
		DateParts.password = "secret";
		client.gameState = 20;
		runLogin();
		return server;
	}

	/**
	 * The record's client packets, one "opcode=O bytes=HEX" a line, once the one starting with
	 * last is there; a raw line (a packet the stand-in could not decode) fails.
	 */
	static String clientPackets(File record, String last) throws Exception {
		// Builds the list afresh on each pass and fails at once on any raw line. After 20 seconds
		// it returns what it has even without the last opcode, leaving the caller's assertion to
		// report it.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			StringBuilder packets = new StringBuilder();
			for (String line : Files.readAllLines(record.toPath(), StandardCharsets.UTF_8)) {
				assertFalse(line.startsWith("raw "), line);
				if (line.startsWith("packet conn=1 ")) {
					packets.append(line.substring("packet conn=1 ".length())).append('\n');
				}
			}
			// Callers pass the opcode with a trailing space, as "21 ", so that opcode 21 does not
			// also match 210.
			if (packets.indexOf("opcode=" + last) >= 0 || System.currentTimeMillis() > end) {
				return packets.toString();
			}
			Thread.sleep(10);
		}
	}

	@Test
	void packetsOfOneCycleGoOutInTheOrderTheyWereMade() throws Exception {
		File record = this.temp.resolve("record.log").toFile();
		StandInServer server = this.loginAs(record, "alice");
		try {
			assertEquals(30, client.gameState, InputState.response2);
			ObjectPool ready = ObjectRegistry.obtain(ObjectTemplate.readyPacket, client.connection.cipher, 0);
			ready.buffer.writeInt(7, 0);
			client.connection.send(ready, (byte) 0);
			client.connection.send(ObjectRegistry.obtain(ObjectTemplate.loadedPacket, client.connection.cipher, 0), (byte) 0);
			// Both packets are queued before one flush; the record must show opcode 22 with
			// 00000007 before opcode 21.
			client.connection.flush();
			String packets = clientPackets(record, "21 ");
			assertTrue(packets.indexOf("opcode=22 bytes=00000007") < packets.indexOf("opcode=21 "), packets);
		} finally {
			server.close();
		}
	}

	@Test
	void hiddenUsernameLogsInWithTheNameAsTyped() throws Exception {
		File record = this.temp.resolve("record.log").toFile();
		// Preference option 0 is switched on only for this test and switched back off in finally,
		// so later tests do not inherit it.
		ClientContext.preferences.setOption(true, 0);
		StandInServer server = null;
		try {
			server = this.loginAs(record, "alice");
			assertEquals("alice", field(waitForLine(record, "login conn=1 "), "user"));
			assertEquals(30, client.gameState, InputState.response2);
		} finally {
			ClientContext.preferences.setOption(false, 0);
			if (server != null) {
				server.close();
			}
		}
	}
}
