/*
 * Drags a component of the sample interface and checks that the drop queues, and then runs, its
 * drag-complete event without sending any packet. The sample's interface and map packets go
 * through PacketHandler, and one interfaceCycle lays them out and fills visibleWidgets with each
 * drawn widget and its screen position. Two handleInterfaceInput calls then act as the press and
 * the release. reset clears the drag, hover, menu and event state before and after the test, so
 * the input cycle always starts idle.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.SampleInterfaces;
import standin.SampleScripts;

/** A component of the sample's interface 3 dragged and let go through the interfaces' input cycle. */
class DragDropTest {

	@TempDir
	Path temp;

	@BeforeEach
	@AfterEach
	void reset() {
		client.menuOpen = false;
		client.dragLocked = false;
		client.draggedWidget = null;
		client.dragParent = null;
		client.hoveredWidget = null;
		client.visibleWidgets.clear();
		client.pendingEvents.clear();
		// Back to no root interface, the same value InterfaceTest.reset writes.
		client.rootInterfaceId = -1 * 982588809;
		InputState.currentButton = 0;
		InterfaceTest.mouse(-1, -1, 0);
	}

	/**
	 * Pressing the draggable box starts the drag; letting go runs its drag-complete script (the
	 * game message SampleInterfaces.DROP_MESSAGE) and ends the drag. No file sends a packet for a
	 * drop, so none goes out.
	 */
	@Test
	void droppedComponentRunsItsDragCompleteScript() throws IOException {
		InterfaceTest.serveSample(this.temp.resolve("in").toFile(), this.temp.resolve("served").toFile());
		// The drag-complete script is loaded from the served script archive when the event runs,
		// so the store and its cache must be in place first.
		Interpreter.scripts = new ServedArchive(this.temp.resolve("served").toFile(), SampleScripts.SCRIPT_ARCHIVE);
		Interpreter.cache = new PageCache(128);
		// A PacketWriter with no socket keeps any outgoing packet in its queue for the final
		// check.
		client.connection = new PacketWriter();
		String lines = SampleInterfaces.packetLines() + SampleInterfaces.mapPacketLines();
		for (String line : lines.split("\n")) {
			Buffer payload = MapSceneTest.payload(line);
			// Each line starts with its decimal opcode and a space; the size given is one less
			// than the buffer's length.
			PacketHandler.handlePacket(Integer.parseInt(line.substring(0, line.indexOf(' '))), payload, payload.data.length - 1);
		}
		client.frameWidth = InterfaceTest.WIDTH;
		client.frameHeight = InterfaceTest.HEIGHT;
		client.interfaceCycle();
		Object[] box = null;
		for (int i = 0; i < client.visibleWidgets.size(); ++i) {
			Object[] entry = (Object[]) client.visibleWidgets.get(i);
			// Each entry holds the widget followed by its x and y. A component id is the interface
			// id in the high 16 bits plus the component's index.
			if (((Widget2) entry[0]).id * -62043185 == (SampleInterfaces.MAP_PANEL << 16) + SampleInterfaces.DRAG_BOX) {
				box = entry;
			}
		}
		assertNotNull(box);
		// Five pixels in from the box's top-left corner, so the press lands inside it.
		int x = ((Integer) box[1]).intValue() + 5;
		int y = ((Integer) box[2]).intValue() + 5;
		// Events queued by the layout cycle are dropped, so the only event left after the release
		// is the drop's.
		client.pendingEvents.clear();

		InputState.currentButton = 1;
		InterfaceTest.mouse(x, y, 1);
		client.handleInterfaceInput();
		// The press picks up the box as the dragged widget but queues nothing yet.
		assertSame(box[0], client.draggedWidget);
		assertNull(client.pendingEvents.head());

		InputState.currentButton = 0;
		// Releasing 40 pixels to the right ends the drag, which puts the box's drag-complete event
		// at the front of pendingEvents.
		InterfaceTest.mouse(x + 40, y, 0);
		client.handleInterfaceInput();
		assertNull(client.draggedWidget);
		OutgoingPacket event = (OutgoingPacket) client.pendingEvents.pollFirst();
		assertNotNull(event);
		assertSame(box[0], event.widget);
		ConfigTable.messages.clear();
		assertTrue(Interpreter.runEvent(event));
		assertEquals(SampleInterfaces.DROP_MESSAGE, ((ConfigTable.Message) ConfigTable.messages.getFirst()).text);
		// The drop sent nothing, so the socketless connection's queue is still empty.
		assertNull(client.connection.packets.head());
	}
}
