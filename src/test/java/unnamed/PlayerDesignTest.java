/*
 * Clicks the player designer's buttons through the interface input cycle and checks
 * client.playerDesign, with kit definitions read from a cache built from SampleKits. click
 * replaces client.visibleWidgets with one 20 x 20 button whose content type picks the designer
 * step, then runs one handleInterfaceInput with a left click at (5, 5). KitDefinition.archive and
 * its cache are static, so the test installs them and restores them in finally. reset gives the
 * next test a new PlayerDesign and an empty packet queue.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The player designer's buttons, clicked through the interfaces' input cycle. */
class PlayerDesignTest {

	@AfterEach
	void reset() {
		client.visibleWidgets.clear();
		client.hoveredWidget = null;
		client.playerDesign = new client.PlayerDesign();
		client.connection.packets.clear();
		InterfaceTest.mouse(-1, -1, 0);
	}

	/** A left click on a 20 x 20 plain button at (0, 0) with this content type. */
	static void click(int contentType) {
		Widget2 button = new Widget2();
		button.contentType = contentType * -917521871;
		// Action type 1 with a target makes the widget a plain clickable button, so only the
		// content type differs between clicks.
		button.actionType = 1 * -1160405163;
		button.actionTarget = "Design";
		button.width = 20 * -1145697413;
		button.height = 20 * -1361869075;
		// Clearing first leaves only this button under the pointer, so a click never lands on an
		// earlier one.
		client.visibleWidgets.clear();
		client.visibleWidgets.add(new Object[] { button, 0, 0, 0, 0, 20, 20 });
		InterfaceTest.mouse(5, 5, 1);
		client.handleInterfaceInput();
	}

	/**
	 * With SampleKits' kits: odd codes step a part to the next kit of that body part and even ones
	 * to the previous, wrapping (305: part 2 forward, 314: colour 0 back); a body type change
	 * clears the parts; 326 queues the design for the server.
	 */
	@Test
	void buttonsStepThroughThePartsKitsAndConfirmSendsIt(@org.junit.jupiter.api.io.TempDir java.nio.file.Path temp) throws java.io.IOException {
		java.io.File in = temp.resolve("in").toFile();
		java.io.File served = temp.resolve("served").toFile();
		standin.SampleKits.write(in);
		standin.CacheWriter.write(in, served, 1, 0);
		KitDefinition.archive = new ServedArchive(served, standin.SampleMap.CONFIG_ARCHIVE);
		// Drops kit definitions cached from any other archive, so they are read from this one.
		KitDefinition.clearCache();
		try {
			// part 2's kits are 2 and 8; kits 3 to 7 belong to other parts
			click(305);
			assertEquals(2, client.playerDesign.parts[2]);
			click(305);
			assertEquals(8, client.playerDesign.parts[2]);
			// A third forward step wraps from 8 back to 2, and 304 then steps back from 2 across
			// the wrap to 8.
			click(305);
			assertEquals(2, client.playerDesign.parts[2]);
			click(304);
			assertEquals(8, client.playerDesign.parts[2]);
			// Stepping colour 0 back from 0 wraps to the last of the COLOURS_PER_SLOT colours.
			click(314);
			assertEquals(client.PlayerDesign.COLOURS_PER_SLOT - 1, client.playerDesign.colours[0]);
			// 325 switches to body type 1, which resets the parts, so part 2 reads -1.
			click(325);
			assertEquals(1, client.playerDesign.bodyType);
			assertEquals(-1, client.playerDesign.parts[2]);
			click(312);
			assertEquals(6, client.playerDesign.parts[6]);

			// Clearing first leaves only packets from the confirm click; the loop keeps the last
			// one of type ObjectTemplate.selected.
			client.connection.packets.clear();
			click(326);
			ObjectPool packet = null;
			for (ObjectPool p = (ObjectPool) client.connection.packets.peekHeadAdvance(); p != null; p = (ObjectPool) client.connection.packets.currentNext()) {
				if (p.type == ObjectTemplate.selected) {
					packet = p;
				}
			}
			assertNotNull(packet);
			// its size, then body type, 7 kits (255 none), 5 colours
			byte[] data = packet.buffer.data;
			// The 13-byte payload ends at the buffer's write position, so start is 13 back from it
			// and the byte before start is the size 13.
			int start = packet.buffer.offset * -612074329 - 13;
			assertEquals(13, data[start - 1]);
			assertEquals(1, data[start]);
			// start + 3 is kit slot 2 (after the body type and slots 0 and 1), cleared to 255;
			// start + 7 is slot 6 with kit 6; start + 8 is colour 0.
			assertEquals(255, data[start + 3] & 0xff);
			assertEquals(6, data[start + 7]);
			assertEquals(client.PlayerDesign.COLOURS_PER_SLOT - 1, data[start + 8]);
		} finally {
			// Restored so that no other test reads kits from this test's temporary folder.
			KitDefinition.archive = null;
			KitDefinition.clearCache();
		}
	}
}
