/*
 * Starts the client from its command-line arguments, runs three frames to show that the game cycle
 * count rises, and sends a key press that the keyboard must register, with the start state reset
 * before and after.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: the frame loop runs game cycles, and a key event reaches the keyboard. */
class ClientStartTest {

	/** The loading stage, no disk cache and no title screen, as a new start has them. */
	@BeforeEach
	@AfterEach
	void newStart() throws InterruptedException {
		// Runs both before and after, so leftovers from other tests neither affect this start nor
		// outlive it.
		CacheTestSupport.resetStart();
	}

	@Test
	void loopTicksAndAKeyPressReachesTheKeyboard(@TempDir Path cache) {
		client.parseArguments(new String[] {"--host", "127.0.0.1", "--port", "43595", "--cache", cache.toString()});
		client game = client.start(false);
		try {
			int cyclesBefore = client.cycle * -2058959797;
			// Three frames of the loop must run at least one game cycle.
			client.runFrames(3);
			assertTrue(client.cycle * -2058959797 > cyclesBefore);

			game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
			assertTrue(client.keyboard.isPressed(48));
		} finally {
			// Shuts the client down even when an assertion fails, so the next test can start its
			// own.
			client.shutdown();
		}
	}
}
