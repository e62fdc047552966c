/*
 * Drives the right-click menu end to end: each test places a component in client.visibleWidgets,
 * choose opens the menu with a right click and picks a line with a left click through
 * client.handleInterfaceInput, and sent pops the packet queued on client.connection so its bytes
 * can be checked. The client fields are static and shared, so fonts installs a fresh PacketWriter
 * and a neutral mouse before each test, and reset empties the widget list, the menu and the packet
 * queue after it. Menu rows are stored bottom-up, so lineOf turns a row index into a screen line
 * before choose is called.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rows of the right-click menu chosen through the interfaces' input cycle, and what they send. */
class MenuActionTest {

	/**
	 * Two component ids that share the high part 7 and differ in the low part, so this one is
	 * 458752 + 1 = 458753.
	 */
	static final int BUTTON_ID = (7 << 16) | 1;

	static final int DIALOG_ID = (7 << 16) | 2;

	@TempDir
	Path temp;

	@BeforeEach
	void fonts() throws IOException {
		// Serves the sample cache into the temporary folder before each test; the new PacketWriter
		// replaces any connection an earlier test left behind.
		InterfaceTest.serveSample(this.temp.resolve("in").toFile(), this.temp.resolve("served").toFile());
		client.connection = new PacketWriter();
		// mouse(-1, -1, 0) puts the pointer off every component with no button held.
		InterfaceTest.mouse(-1, -1, 0);
	}

	@AfterEach
	void reset() {
		client.menuOpen = false;
		client.visibleWidgets.clear();
		client.hoveredWidget = null;
		client.connection.packets.clear();
		client.menuOptionsCount = 0;
		InterfaceTest.mouse(-1, -1, 0);
	}

	/** A 40 x 40 component at (0, 0) with this id. */
	static Widget2 component(int id) {
		Widget2 widget = new Widget2();
		widget.id = id * -1493443793;
		widget.width = 40 * -1145697413;
		widget.height = 40 * -1361869075;
		// The entry holds the widget, then four zeros and the 40 x 40 extent, which matches the
		// size set on the widget.
		client.visibleWidgets.add(new Object[] { widget, 0, 0, 0, 0, 40, 40 });
		return widget;
	}

	/** Opens the menu with a right click at (5, 5) and left-clicks its line (0 is the top row). */
	static void choose(int line) {
		// Button 2 is a right click at (5, 5) over the component; the assertion stops the test at
		// once if no menu opened.
		InterfaceTest.mouse(5, 5, 2);
		client.handleInterfaceInput();
		assertTrue(client.menuOpen);
		InterfaceTest.mouse(client.menuBoxX() + 5, client.menuBoxY() + client.MENU_HEADER_HEIGHT + line * client.MENU_ROW_HEIGHT + 3, 1);
		client.handleInterfaceInput();
		assertFalse(client.menuOpen);
	}

	static Buffer sent() {
		// Takes the oldest queued packet and copies only its written length, so the returned
		// Buffer has none of the unused tail of the backing array.
		ObjectPool packet = (ObjectPool) client.connection.packets.pollFirst();
		return new Buffer(Arrays.copyOf(packet.buffer.data, packet.length()));
	}

	/**
	 * Under the mouse child 2 of a dialog component with click mask bit 0: the menu reads
	 * 'Continue' (row 30) and Cancel; choosing Continue resumes the dialog with the component id
	 * and the child.
	 */
	@Test
	void theContinueRowResumesTheDialog() {
		Widget2 dialog = component(DIALOG_ID);
		// hasOptions and clickMask bit 0 make the component offer the dialog row; childIndex is
		// the child that the resume packet must carry.
		dialog.hasOptions = true;
		dialog.clickMask = 1;
		dialog.childIndex = 2 * -1779839771;

		choose(0);
		assertEquals(30, client.menuOpcodes[1]);
		Buffer resume = sent();
		// The fields are read in the packet's order: opcode byte, child as a var-int, then the
		// component id as an int. The final assertNull shows that the choice queued exactly one
		// packet.
		assertEquals(ObjectTemplate.dialogPacket.opcode, resume.readUnsignedByte(0));
		assertEquals(2, resume.readVarInt(0));
		assertEquals(DIALOG_ID, resume.readInt(0));
		assertNull(client.connection.packets.pollFirst());
	}

	/** The line of the open menu that shows the row with this opcode. */
	static int lineOf(int opcode) {
		// One input cycle with no button held fills in the rows for what is under the pointer,
		// without opening the menu.
		InterfaceTest.mouse(5, 5, 0);
		client.handleInterfaceInput();
		int count = client.menuOptionsCount * 2120822081;
		for (int row = 0; row < count; ++row) {
			if (client.menuOpcodes[row] == opcode) {
				return count - 1 - row;
			}
		}
		throw new AssertionError("no row " + opcode);
	}

	/** The menu action packet: row opcode, identifier, child or slot, component id, item. */
	static void assertMenuAction(int opcode, int identifier, int child, int id, int item) {
		Buffer packet = sent();
		assertEquals(ObjectTemplate.menuAction.opcode, packet.readUnsignedByte(0));
		assertEquals(opcode, packet.readUnsignedShort(0));
		assertEquals(identifier, packet.readUnsignedByte(0));
		// Read as a signed short, so a child or slot of -1 compares as -1 and not as 65535.
		assertEquals(child, (short) packet.readUnsignedShort(0));
		assertEquals(id, packet.readInt(0));
		assertEquals(item, packet.readInt(0));
		// Ties the total length to the opcode byte plus the template's declared size, so a packet
		// with extra or missing fields fails even when the fields read match.
		assertEquals(1 + ObjectTemplate.menuAction.size, packet.data.length);
		assertNull(client.connection.packets.pollFirst());
	}

	/** An item grid (click mask bit 30) with item 5 in slot 0: its first action is row 33, sent with the slot and item. */
	@Test
	void itemActionRowSendsTheRow() {
		ItemDefinition item = new ItemDefinition(5);
		item.actions[0] = "Eat";
		// The item is put in ItemDefinition.cache under key 5 so the grid finds it there; the
		// finally block removes it so later tests don't see it.
		ItemDefinition.cache.put(item, 5L);
		Widget2 grid = component(BUTTON_ID);
		grid.type = 2 * -638218085;
		grid.width = 1 * -1145697413;
		grid.height = 1 * -1361869075;
		// A 1 x 1 grid with one slot; itemIds store the item id plus one, so 6 in slot 0 is item
		// 5.
		grid.itemIds = new int[] { 5 + 1 };
		grid.offsetX = new int[20];
		grid.offsetY = new int[20];
		grid.clickMask = 1 << 30;
		try {
			choose(lineOf(33));
			// Converts the line back to a row index to check that the row shows the item's first
			// action.
			assertEquals("Eat", client.menuOptions[client.menuOptionsCount * 2120822081 - 1 - lineOf(33)]);
			// Row opcode 33, identifier 0, slot 0, the grid id, and item 5 without the plus one.
			assertMenuAction(33, 0, 0, BUTTON_ID, 5);
		} finally {
			ItemDefinition.cache.removeKey(5L);
		}
	}
}
