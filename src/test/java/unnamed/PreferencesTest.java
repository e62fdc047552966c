/*
 * Checks that title-screen settings and script-set levels are saved to preferences.dat in the
 * cache folder and read back by a second start. It also checks that ArchiveLoader2 reads older
 * file layouts and falls back to defaults for newer or cut ones. fresh restores the static
 * preference, login and title fields a new JVM would have. reset shuts the client down and resets
 * the start after every test, so the next start runs from the beginning. startToTitle runs the
 * whole loading against a StandInServer, loads the title art and clicks 'Existing User', leaving
 * the login box open.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** The preferences file: written when a title-screen setting changes and read back by the next start. */
class PreferencesTest {

	@TempDir
	Path temp;

	@AfterEach
	void reset() throws InterruptedException {
		// Runs after every test, even a failed one, so a started client never carries into the
		// next test.
		client.shutdown();
		CacheTestSupport.resetStart();
		fresh();
	}

	/** The in-memory state as a new JVM has it. */
	static void fresh() {
		ClientContext.preferences.secondDeviceFlag = true;
		ClientContext.preferences.option = false;
		ClientContext.preferences.tertiaryLevel = 127;
		ClientContext.preferences.deviceLevel = 50;
		ColourTable.applyBrightness(0.75D);
		ClientContext.preferences.rememberedUsername = "";
		ClientContext.preferences.changed = false;
		ClientContext.loginSession.username = null;
		client.geOpen = false;
		DateParts.username = "";
		DateParts.password = "";
		InputState.screenIndex = 0;
		SessionState.clickState = 0;
	}

	/** One start up to the title screen, in cacheDir, against the stand-in. */
	void startToTitle(File cacheDir, StandInServer server, ServedArchive[] art) throws InterruptedException {
		client.start(false);
		assertTrue(CacheTestSupport.runLoading(cacheDir, server.getPort(), 20000L));
		assertTrue(client.loadTitleScreen(art[0], art[1], art[2]));
		client.gameState = 10;
		// "Existing User" opens the login box
		TitleScreenTest.click(382 + 80 - 73 + 10, 291 - 20 + 10);
		client.titleCycle();
		assertEquals(2, InputState.screenIndex * 830758527);
		// Clears the click so that the next titleCycle does not handle it again.
		SessionState.clickState = 0;
	}

	@Test
	void titleSettingsAndTheRememberedUsernameSurviveASecondStart() throws Exception {
		File served = this.temp.resolve("served").toFile();
		CacheTestSupport.writeServedCache(this.temp.resolve("in").toFile(), served);
		StandInServer server = CacheTestSupport.startServer(served, this.temp.resolve("record.txt").toFile());
		ServedArchive[] art = ServedArchive.writeArt(this.temp.resolve("art").toFile());
		File cacheDir = this.temp.resolve("cache").toFile();
		fresh();
		try {
			startToTitle(cacheDir, server, art);
			assertEquals("", DateParts.username);
			// The first start has no remembered name, so the field is empty and focus is on field
			// 0.
			assertEquals(0, InputState.currentField * 465493979);
			for (char c : "carol".toCharArray()) {
				client.handleKeyTyped(c);
			}
			// The typed characters show in DateParts.username only after the next titleCycle.
			client.keyboard.reset((byte) 0);
			client.titleCycle();
			assertEquals("carol", DateParts.username);

			// the checkboxes: a click on 'Remember username' (its box at anchorX - 117, 277) and on
			// the label of 'Hide username' (box at anchorX + 24) ticks them
			int anchor = SecureRandomField.anchorX * -312550919;
			TitleScreenTest.click(anchor - 117 + 3, 280);
			client.titleCycle();
			// Ticking 'Remember username' shows as client.geOpen.
			assertTrue(client.geOpen);
			TitleScreenTest.click(anchor + 24 + InputState.uncheckedSprite.width + 10, 282);
			client.titleCycle();
			assertTrue(ClientContext.preferences.checkOption((short) 438));
			// With option 438 set, the username label is masked: five asterisks for the five
			// letters of "carol".
			assertEquals("*****", BinaryUtil.readLabel(0));
			// and a second click unticks 'Hide username' again
			TitleScreenTest.click(anchor + 24 + 3, 280);
			client.titleCycle();
			assertFalse(ClientContext.preferences.checkOption((short) 438));
			// The checkbox clicks have already written the file, before any level change.
			assertTrue(new File(cacheDir, "preferences.dat").isFile());

			// a script changes a level: the cycle saves it
			ClientContext.preferences.setLevel(64, (byte) 0);
			client.doCycle();
			assertFalse(ClientContext.preferences.changed);
			// with nothing changed since, a save writes nothing
			File file = new File(cacheDir, "preferences.dat");
			// The saved bytes are kept, the file is deleted, and savePreferences runs with nothing
			// changed, so no file appears; the bytes are then restored for the second start.
			byte[] saved = Files.readAllBytes(file.toPath());
			assertTrue(file.delete());
			client.savePreferences();
			assertFalse(file.exists());
			Files.write(file.toPath(), saved);
			client.shutdown();
			CacheTestSupport.resetStart();
			// Shut down and reset as in reset, and titleScreenLoaded is set false so the next
			// start loads the title art again.
			client.titleScreenLoaded = false;
			fresh();

			// the second start: 'Remember username' ticked and the name filled in, the focus on the password
			startToTitle(cacheDir, server, art);
			assertTrue(client.geOpen);
			assertEquals("carol", DateParts.username);
			// Focus starts on field 1, the password, because the name was restored.
			assertEquals(1, InputState.currentField * 465493979);
			// The level 64 that doCycle saved comes back.
			assertEquals(64, ClientContext.preferences.getTertiaryLevel(0));
			assertFalse(ClientContext.preferences.checkOption((short) 438));

			// unticking forgets the name for the next start
			int anchor2 = SecureRandomField.anchorX * -312550919;
			TitleScreenTest.click(anchor2 - 117 + 3, 280);
			client.titleCycle();
			assertFalse(client.geOpen);
			// Reading the file right away shows the name is already blanked in it.
			assertEquals("", ValueEntry.loadArchive((short) 190).rememberedUsername);
		} finally {
			server.close();
		}
	}

	/**
	 * Script op 3181 before any game view: the brightness reaches the palette and the texture
	 * provider, is kept as the device level, and the next start's preferences apply it again.
	 */
	@Test
	void brightnessOfItsScriptOpIsAppliedStoredAndReadBack() {
		int[] before = ColourTable.palette.clone();
		// Op 3181 with 100 stores device level 100 and sets the texture brightness to 0.5, which
		// changes the palette.
		SceneSoundTest.op(3181, 100);
		assertEquals(100, ClientContext.preferences.getDeviceLevel(0));
		assertEquals(0.5D, ColourTable.textureProvider.brightness);
		int[] bright = ColourTable.palette.clone();
		assertFalse(java.util.Arrays.equals(before, bright));

		ColourTable.applyBrightness(1.0D);
		// After brightness 1.0 is forced, applyPreferences rebuilds the palette from the stored
		// device level, so it matches the bright one again.
		client.applyPreferences();
		assertTrue(java.util.Arrays.equals(bright, ColourTable.palette));
	}

	@Test
	void olderFilesAreReadAndNewerOnesLeaveTheDefaults() throws Exception {
		// version 1: flags (hidden off, option on), device level 3, levels 10, 20, 30, spare short; no username
		ArchiveLoader2 old = new ArchiveLoader2(new Buffer(new byte[] { 1, 16, 3, 10, 20, 30, 0, 0 }));
		assertFalse(old.isHidden(0));
		assertTrue(old.checkOption((short) 438));
		assertEquals(30, old.getTertiaryLevel(0));
		assertFalse(old.rememberUsername);
		assertEquals("", old.rememberedUsername);

		// Version 3 is newer than the reader knows, so the defaults stay: hidden on and tertiary
		// level 127.
		ArchiveLoader2 newer = new ArchiveLoader2(new Buffer(new byte[] { 3, 0, 3, 10, 20, 30, 0, 0, 0 }));
		assertTrue(newer.isHidden(0));
		assertEquals(127, newer.getTertiaryLevel(0));

		// a file cut inside the username is no file: the defaults
		File dir = this.temp.toFile();
		client.cacheDirectory = dir;
		Files.write(new File(dir, "preferences.dat").toPath(), new byte[] { 2, 32, 0, 1, 2, 3, 0, 0, 'a', 'b' });
		// loadArchive reads preferences.dat from client.cacheDirectory. This version 2 file stops
		// two letters into the username with no end byte, so the reader falls back to the
		// defaults, including primary level 255.
		ArchiveLoader2 cut = ValueEntry.loadArchive((short) 190);
		assertFalse(cut.rememberUsername);
		assertEquals(255, cut.getPrimaryLevel(0));
	}
}
