/*
 * Logs in twice in one client against a StandInServer that replays a packet file, and checks that
 * each session adds player slot 2 and clan channel 0 and that logout clears both. The client loads
 * its cache only once. For each session the loop sets the credentials and gameState 20, calls
 * LoginTest.runLogin, cycles until the scripted packets arrive, and then cycles until gameState is
 * back at 10.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameSession;
import standin.StandInServer;

/** Two sessions in a row in one client: the second starts without what the first left behind. */
class SecondLoginTest {

	@TempDir
	Path temp;

	@AfterEach
	void reset() throws Exception {
		// Reuses LoginTest's teardown, clears the packet file option so other tests get no replay,
		// and stops the client.
		new LoginTest().reset();
		GameSession.configure("--packets", null);
		client.shutdown();
	}

	/** Game cycles until player slot 2 and clan channel 0 are filled; fails after 20 seconds. */
	static void cycleUntilBothArrive() throws InterruptedException {
		// The deadline is checked on every pass; on timeout the loop ends and the assertions below
		// fail instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while ((client.players[2] == null || client.clanChannels[0] == null) && System.currentTimeMillis() < end) {
			client.gameCycle();
			Thread.sleep(5);
		}
		assertNotNull(client.players[2]);
		assertNotNull(client.clanChannels[0]);
	}

	@Test
	void aSecondSessionAddsTheSamePlayerAndClanChannelAgain() throws Exception {
		// the local player (slot 1, as the stand-in's login gives it) at (3200, 3200); slot 2 is
		// added two tiles east; clan channel 0 with the one member Bob; then the server logs out
		PlayerUpdateTest.Bits add = new PlayerUpdateTest.Bits().bits(1, 0).bits(2, 0).end();
		add.bits(1, 1).bits(2, 0).bits(1, 0).bits(13, 3202).bits(13, 3200).bits(1, 0).skip(2044).end();
		String clan = "00" + "000000000000004d" + "0000000000000005" + "01ff" + "426f6200" + "0001" + "00" + "00000000" + "00";
		File packets = this.temp.resolve("packets.txt").toFile();
		// One line per server packet, each a number and its payload in hex, followed by the wait
		// and the logout line that the comment above describes.
		Files.write(packets.toPath(), ("7 " + ExchangeWebTest.hex(standin.SampleCache.playerStart(3200, 3200)) + "\n6 " + ExchangeWebTest.hex(add.out.toByteArray()) + "\n11 " + clan + "\nwait 300\n2\n").getBytes(StandardCharsets.UTF_8));
		GameSession.configure("--packets", packets.getPath());
		File record = this.temp.resolve("record.log").toFile();
		File served = this.temp.resolve("served").toFile();
		standin.SampleCache.write(this.temp.resolve("in").toFile(), served);

		GameSession.configure("--user", "alice");
		GameSession.configure("--password", "secret");
		GameSession.configure("--pow-difficulty", "8");
		StandInServer server = CacheTestSupport.startServer(served, record);
		try {
			CacheTestSupport.resetStart();
			client.start(false);
			// Downloads the cache from the server into the temp cache directory, with a 20 second
			// limit.
			assertTrue(CacheTestSupport.runLoading(this.temp.resolve("cache").toFile(), server.getPort(), 20000L));
			for (int session = 1; session <= 2; ++session) {
				DateParts.username = "alice";
				DateParts.password = "secret";
				// Login starts from gameState 20 each time; the second pass begins from the 10
				// that the first logout left.
				client.gameState = 20;
				LoginTest.runLogin();
				// If this fails, the message shows the login response text.
				assertEquals(30, client.gameState, InputState.response2);
				cycleUntilBothArrive();
				// Slot 2 was added at x 3202 and the local player stands at 3200, so their first
				// path x values differ by 2.
				assertEquals(2, client.players[2].pathX[0] - client.players[1].pathX[0]);
				assertEquals(1, client.clanChannels[0].getMemberCount(0));
				long end = System.currentTimeMillis() + 20000;
				// The scripted logout returns the client to gameState 10, within the same 20
				// second limit.
				while (client.gameState != 10 && System.currentTimeMillis() < end) {
					client.gameCycle();
					Thread.sleep(5);
				}
				assertEquals(10, client.gameState);
				// the ended session's players and clan channel are gone
				assertNull(client.players[2]);
				assertNull(client.clanChannels[0]);
			}
		} finally {
			// The server is closed even when an assertion fails.
			server.close();
		}
	}
}
