/*
 * Runs the title screen as the main loop would. The sample art is written to a temporary folder,
 * client.start runs, and loadTitleScreen builds the screen from the three served archives, either
 * while loading (game state 0) or at the login screen (10). The tests then draw frames and read
 * raster pixels, feed clicks through handleMousePressed and takeMouseSnapshot, and feed keys
 * through the key handlers before running titleCycle. The results are read back from static fields
 * such as the screen index, login fields, game state and login state. Login field editing and the
 * world list's sorting are also tested on their own, by calling editLoginField, processInput and
 * sortAll directly. stop() shuts the client down and clears the loaded flag and game state,
 * because every test shares these statics.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title screen as the loop runs it: built from the archives, drawn, clicked and typed into. */
class TitleScreenTest {

	@TempDir
	Path temp;

	@AfterEach
	void stop() {
		// Shuts the client down and clears the title-loaded flag, so the next test's buildTitle
		// rebuilds the screen instead of finding it already loaded.
		client.shutdown();
		client.titleScreenLoaded = false;
		client.gameState = 0;
		OverlayScreen.open = false;
	}

	/** One cycle's click at (x, y) on the canvas, as takeMouseSnapshot leaves it. */
	static void click(int x, int y) {
		// Presses button 1 at (x, y) with a zero time. The snapshot then makes the press visible
		// to the next titleCycle or processInput.
		client.handleMousePressed(1, x, y, 0L);
		client.takeMouseSnapshot();
	}

	/**
	 * Reads the world ids in the current order of regionTiles, so the tests can compare that order
	 * after each sort.
	 */
	static int[] worldIds() {
		int[] ids = new int[RegionUtil.regionTiles.length];
		for (int i = 0; i < ids.length; ++i) {
			ids[i] = RegionUtil.regionTiles[i].id * 2030773631;
		}
		return ids;
	}

	/** Builds the title screen from the sample art in gameState (0 while loading, 10 after). */
	void buildTitle(int gameState) throws IOException {
		ServedArchive[] archives = ServedArchive.writeArt(this.temp.toFile());
		client.start(false);
		// The loaded flag is cleared after start, so loadTitleScreen builds from these archives.
		// The game state is set before the call, because it decides which screen is built.
		DateParts.titleLoaded = false;
		client.gameState = gameState;
		assertTrue(client.loadTitleScreen(archives[0], archives[1], archives[2]));
	}

	@Test
	void titleScreenLoadsDrawsAndTakesALogin() throws IOException {
		buildTitle(10);
		// A fresh title screen starts on screen index 0, the welcome screen.
		assertEquals(0, InputState.screenIndex * 830758527);

		client.drawTitleFrame(null, client.GAME_WIDTH, client.GAME_HEIGHT);
		int[] pixels = client.raster.pixels;
		// the title box (360 x 200 at 202, 171) below the welcome screen's buttons
		assertEquals(0x282218, pixels[350 * client.GAME_WIDTH + 210] & 0xffffff);

		// "Existing User", then type a name, tab, a password, enter
		click(382 + 80 - 73 + 10, 291 - 20 + 10);
		client.titleCycle();
		// The click on "Existing User" moves to screen index 2, the login form.
		assertEquals(2, InputState.screenIndex * 830758527);
		SessionState.clickState = 0;
		for (char c : "bob".toCharArray()) {
			client.handleKeyTyped(c);
		}
		client.handleKeyPressed(client.KEY_TAB);
		for (char c : "pw1".toCharArray()) {
			client.handleKeyTyped(c);
		}
		// Enter with both fields filled starts the login. titleCycle leaves game state 20 and
		// login state 20.
		client.handleKeyPressed(client.KEY_ENTER);
		client.keyboard.reset((byte) 0);
		client.titleCycle();
		assertEquals("bob", DateParts.username);
		assertEquals("pw1", DateParts.password);
		assertEquals(20, client.gameState);
		assertEquals(20, client.loginState * 1478828793);
	}

	/**
	 * Built while loading (game state 0), the title screen shows the first commit's loading bar
	 * (login state 0) with what setLoading gave: the 300-pixel track below "Loading..." filled
	 * half way for 50 percent.
	 */
	@Test
	void titleScreenBuiltWhileLoadingShowsTheLoadingBar() throws IOException {
		buildTitle(0);
		assertEquals(0, client.loginState * 1478828793);
		client.setLoading("Loading update files", 50);
		client.drawTitleFrame(null, client.GAME_WIDTH, client.GAME_HEIGHT);
		int[] pixels = client.raster.pixels;
		// Row 237 of the raster is where the bar is checked. The 300-pixel track is centred on x
		// 382, so it spans 232 to 532. At 50 percent the red fill reaches 382, so x 242 is red and
		// x 482 is still black.
		int row = 237 * client.GAME_WIDTH;
		assertEquals(0x8c1111, pixels[row + 382 - 150 + 10] & 0xffffff);
		assertEquals(0, pixels[row + 382 + 100] & 0xffffff);
	}

	@Test
	void loginFieldEditingRules() {
		DateParts.username = "";
		DateParts.password = "";
		InputState.currentField = 0;
		// Printable characters are appended and report EDIT_CHANGED. A newline typed as a
		// character changes nothing, and backspace removes the "b".
		assertEquals(client.EDIT_CHANGED, client.editLoginField(-1, 'a'));
		assertEquals(client.EDIT_CHANGED, client.editLoginField(-1, 'b'));
		assertEquals(client.EDIT_NONE, client.editLoginField(-1, '\n'));
		assertEquals(client.EDIT_CHANGED, client.editLoginField(client.KEY_BACKSPACE, '\0'));
		assertEquals("a", DateParts.username);

		// enter on the username moves to the password; enter there with it empty is refused
		assertEquals(client.EDIT_FOCUS, client.editLoginField(client.KEY_ENTER, '\0'));
		assertEquals(client.EDIT_REFUSED, client.editLoginField(client.KEY_ENTER, '\0'));
		assertEquals("Please enter your password.", InputState.response2);
		// Backspace on an empty password has nothing to remove, so it reports EDIT_NONE.
		assertEquals(client.EDIT_NONE, client.editLoginField(client.KEY_BACKSPACE, '\0'));
		// Three characters more than the limit are typed. The password stops growing at
		// PASSWORD_MAX, and the username is left untouched.
		for (int i = 0; i < client.PASSWORD_MAX + 3; ++i) {
			client.editLoginField(-1, 'x');
		}
		assertEquals(client.PASSWORD_MAX, DateParts.password.length());
		assertEquals("a", DateParts.username);
		assertEquals(client.EDIT_LOGIN, client.editLoginField(client.KEY_ENTER, '\0'));

		// tab goes back to the username; a blank username refuses the login
		assertEquals(client.EDIT_FOCUS, client.editLoginField(client.KEY_TAB, '\0'));
		assertEquals(0, InputState.currentField * 465493979);
		// Backspace removes the only character, leaving the username blank. requestLoginAllowed
		// then refuses the login and sets the response line.
		client.editLoginField(client.KEY_BACKSPACE, '\0');
		assertFalse(client.requestLoginAllowed());
		assertEquals("Please enter your username/email address.", InputState.response2);
	}

	@Test
	void clickingAColumnHeaderSortsTheWorldList() {
		client.start(false);
		// Loads the default worlds. Their ids come out as 3, 2, 1, which the comment below
		// explains.
		ClientController.addDefaultWorlds(0);
		// the files' default order: population ascending, then type
		assertArrayEquals(new int[] { 3, 2, 1 }, worldIds());

		// With xOffset 0, the header positions in the clicks below are canvas coordinates.
		InputState.xOffset = 0;
		// the world column's descending arrow (280..294), then its ascending label (295..360)
		click(285, 10);
		HealthBarManager.processInput((Viewport) null, 0);
		assertArrayEquals(new int[] { 3, 2, 1 }, worldIds());
		assertEquals(0, ArchiveNotifier.values[0]);
		click(300, 10);
		HealthBarManager.processInput((Viewport) null, 0);
		assertArrayEquals(new int[] { 1, 2, 3 }, worldIds());

		// the location sort of the other sorter (compareEntries): locations 2, 0, 1 for worlds 1..3
		for (int i = 0; i < 3; ++i) {
			ArchiveNotifier world = RegionUtil.regionTiles[i];
			// Worlds 1, 2 and 3 get locations 2, 0 and 1. Sorting by location ascending therefore
			// gives world 2 (0), then world 3 (1), then world 1 (2).
			world.location = (new int[] { 2, 0, 1 })[world.id * 2030773631 - 1] * 1669004601;
		}
		SecureRandomTask.sortAll(2, false, 0, false, 0);
		assertArrayEquals(new int[] { 2, 3, 1 }, worldIds());
	}
}
