/*
 * Opens the sample interfaces by feeding SampleInterfaces' packet lines through PacketHandler,
 * lays them out with client.interfaceCycle, draws them with client.drawGameFrame and reads the
 * result back from client.raster's pixels. Input is faked by writing mouse and click values into
 * SessionState, and wheel notches through client.mouseWheel, before a cycle. Menu clicks are seen
 * through a callbacks object that records the text of each posted event, and outgoing packets
 * through a socketless PacketWriter. DragDropTest reuses serveSample and mouse, so all three
 * helpers keep only static state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.runelite.api.hooks.PassThroughCallbacks;
import standin.CacheWriter;
import standin.SampleArt;
import standin.SampleInterfaces;

/** Interfaces opened through the server packets, drawn into the pixel buffer and clicked. */
class InterfaceTest {

	/**
	 * The raster is set to this size by serveSample, which pixel relies on when it indexes rows
	 * WIDTH apart.
	 */
	static final int WIDTH = client.GAME_WIDTH;

	static final int HEIGHT = client.GAME_HEIGHT;

	@TempDir
	Path temp;

	/**
	 * The text of every event posted through client.callbacks during the test, checked for
	 * menuOptionClicked entries.
	 */
	final List<String> posted = new ArrayList<String>();

	@BeforeEach
	void archives() throws IOException {
		serveSample(this.temp.resolve("in").toFile(), this.temp.resolve("served").toFile());
		client.callbacks = new PassThroughCallbacks() {
			@Override
			public void post(Object event) {
				InterfaceTest.this.posted.add(event.toString());
			}
		};
		mouse(-1, -1, 0);
		client.connection = new PacketWriter();
	}

	@AfterEach
	void reset() {
		client.rootInterfaceId = -1 * 982588809;
		client.menuOpen = false;
		client.draggedWidget = null;
		client.hoveredWidget = null;
		client.pendingInterfacePackets.clear();
		client.visibleWidgets.clear();
		client.wheelRotation = 0;
		client.callbacks = new PassThroughCallbacks();
		BooleanEventH.loader = null;
		MinimapRenderer.minimapSprite = null;
		RequestHeaders.localPlayer = null;
		client.minimapRotation = 0;
		// The minimap test installs a collision map in plane 0; it is removed here so later tests
		// do not walk on it.
		client.collisionMaps[0] = null;
	}

	/**
	 * SampleArt and SampleInterfaces written under in and served from served: the interface
	 * archive, the title font, the game frame's size, and no interface open.
	 */
	static void serveSample(File in, File served) throws IOException {
		SampleArt.write(in);
		SampleInterfaces.write(in);
		CacheWriter.write(in, served, 1, 0);
		// BooleanEventH.loader is the archive from which interface groups are read when a packet
		// opens them.
		BooleanEventH.loader = new ServedArchive(served, SampleInterfaces.INTERFACE_ARCHIVE);
		ArchiveKey key = new ArchiveKey("font_plain12");
		ArchiveKey bold = new ArchiveKey("font_bold12");
		// Fonts are built from both the sprite and font archives: plain12 for the title text and
		// bold12 for the menu.
		java.util.HashMap fonts = new FontLoader(new ServedArchive(served, SampleArt.SPRITE_ARCHIVE),
				new ServedArchive(served, SampleArt.FONT_ARCHIVE)).loadFonts(new ArchiveKey[] { key, bold });
		client.titleTextFont = (BaseFont) fonts.get(key);
		// the menu's font, as the title-screen load sets it
		ResourceLoader.font = (BaseFont) fonts.get(bold);
		client.updateScreenSize(WIDTH, HEIGHT);
		client.frameWidth = WIDTH;
		client.frameHeight = HEIGHT;
		MinimapRenderer.minimapSprite = null;
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		// A fresh table of 65536 groups, one for every value of an id's high 16 bits, so groups
		// decoded in an earlier test are read again from this sample.
		InterfaceState.widgets = new Widget2[65536][];
		Trig.flags = null;
		client.rootInterfaceId = -1 * 982588809;
		client.interfaceParents = new NodeHashTable(8);
		client.pendingEvents = new NodeDeque();
	}

	/** The mouse at (x, y) and this cycle's click (0 none, 1 left, 2 right) there. */
	static void mouse(int x, int y, int click) {
		// The same x and y go into both the mouse position and the click position, so a click
		// always lands where the mouse is.
		SessionState.mouseX = x * -477200343;
		SessionState.mouseY = y * 361628717;
		SessionState.clickState = click * 1693961055;
		SessionState.clickX = x * 463597897;
		SessionState.clickY = y * -982801219;
	}

	/** Sends the sample's packet lines through the client's packet handler, then runs a cycle. */
	static void openSample() {
		// Each line is a decimal opcode, a space and the payload as MapSceneTest.payload reads it;
		// the size given is one less than the buffer's length.
		String[] lines = SampleInterfaces.packetLines().split("\n");
		for (int i = 0; i < lines.length; ++i) {
			Buffer payload = MapSceneTest.payload(lines[i]);
			PacketHandler.handlePacket(Integer.parseInt(lines[i].substring(0, lines[i].indexOf(' '))), payload, payload.data.length - 1);
		}
		client.interfaceCycle();
	}

	static int pixel(int x, int y) {
		// The top byte is masked off, so colours compare as plain 0xRRGGBB.
		return client.raster.pixels[x + y * WIDTH] & 0xffffff;
	}

	/**
	 * Scans the half-open rectangle from (left, top) up to but not including (right, bottom),
	 * stopping at the first match.
	 */
	static boolean anyPixel(int left, int top, int right, int bottom, int colour) {
		for (int y = top; y < bottom; ++y) {
			for (int x = left; x < right; ++x) {
				if (pixel(x, y) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void openedInterfacesAreLaidOutAndDrawn() {
		openSample();
		// The payload is the hex of "Welcome" plus its 0 terminator, 7 + 1 = 8 bytes.
		PacketHandler.handlePacket(PacketHandler.SERVER_GAME_MESSAGE, MapSceneTest.payload("0 " + hex("Welcome")), 8);
		client.drawGameFrame(null, WIDTH, HEIGHT);

		// the panel sits at the right edge (x mode 2), as tall as the frame less 130 (height mode 1)
		int panelX = WIDTH - SampleInterfaces.PANEL_WIDTH;
		// A panel as tall as HEIGHT - 130 fills rows 0 to HEIGHT - 131, so row HEIGHT - 131 is its
		// last and HEIGHT - 129 lies below it.
		assertEquals(SampleInterfaces.PANEL_COLOUR, pixel(panelX + 2, HEIGHT - 131));
		assertNotEquals(SampleInterfaces.PANEL_COLOUR, pixel(panelX + 2, HEIGHT - 129));
		assertEquals(SampleInterfaces.BUTTON_COLOUR, pixel(panelX + SampleInterfaces.BUTTON_X + 1, SampleInterfaces.BUTTON_Y + 1));
		// interface 2 in the layer at (10, 90) of the panel, its box centred (x mode 1) in 220
		assertEquals(SampleInterfaces.BOX_COLOUR, pixel(panelX + 10 + 10 + 1, 90 + 1));
		assertEquals(SampleInterfaces.PANEL_COLOUR, pixel(panelX + 10 + 9, 90 + 1));
		// the title's glyphs and the game message in the chat box
		assertTrue(anyPixel(panelX + 10, 10, panelX + 230, 30, 0xff981f));
		assertTrue(anyPixel(1, HEIGHT - 30, 200, HEIGHT - 1, 0xffff00));
		// a component id past the loaded group's last component names none
		assertNull(WidgetUtil.getWidget((SampleInterfaces.ROOT << 16) + 999, (byte) 0));
	}

	/** The condition box is drawn in its alternate colour while the server has its varp at 1. */
	@Test
	void conditionBoxChangesWhenTheServerSetsItsVarp() {
		openSample();
		int x = WIDTH - SampleInterfaces.PANEL_WIDTH + SampleInterfaces.LAMP_X + 1;
		int y = SampleInterfaces.BUTTON_Y + 1;
		// The value is the int in bytes 2 to 5, so setting byte 5 to 2 below changes it from 1 to
		// 2; the size passed is 6, one less than the array.
		byte[] varp = { 0, SampleInterfaces.CONDITION_VARP, 0, 0, 0, 1, 0 };
		PacketHandler.handlePacket(PacketHandler.SERVER_SET_VARP, new Buffer(varp), 6);
		client.drawGameFrame(null, WIDTH, HEIGHT);
		assertEquals(SampleInterfaces.LAMP_ON, pixel(x, y));

		varp[5] = 2;
		PacketHandler.handlePacket(PacketHandler.SERVER_SET_VARP, new Buffer(varp), 6);
		client.drawGameFrame(null, WIDTH, HEIGHT);
		assertEquals(SampleInterfaces.LAMP_OFF, pixel(x, y));
		// varps are static, so the condition varp is zeroed for the tests that follow.
		SoundLookupTables.varps[SampleInterfaces.CONDITION_VARP] = 0;
	}

	@Test
	void clickOnTheButtonBuildsItsMenuRowsAndQueuesItsListener() {
		openSample();
		int x = WIDTH - SampleInterfaces.PANEL_WIDTH + SampleInterfaces.BUTTON_X + 5;
		int y = SampleInterfaces.BUTTON_Y + 5;
		mouse(x, y, 1);
		client.interfaceCycle();

		// row 0 is "Cancel", the button's option is on top and the left click ran it
		assertEquals(2, client.menuOptionsCount * 2120822081);
		assertEquals(SampleInterfaces.BUTTON_OPTION, client.menuOptions[1]);
		assertEquals(SampleInterfaces.BUTTON_NAME, client.menuTargets[1]);
		assertEquals(57, client.menuOpcodes[1]);
		assertEquals(1, client.menuIdentifiers[1]);
		assertEquals((SampleInterfaces.ROOT << 16) + 5, client.menuParams1[1]);
		assertTrue(this.posted.contains("menuOptionClicked(" + SampleInterfaces.BUTTON_OPTION + " " + SampleInterfaces.BUTTON_NAME + ", 1)"));
		// The button's listener is queued at the tail of pendingEvents, with the button's script
		// id as its first argument.
		OutgoingPacket event = (OutgoingPacket) client.pendingEvents.tail();
		assertNotNull(event);
		assertEquals((SampleInterfaces.ROOT << 16) + 5, event.widget.getId());
		assertEquals(Integer.valueOf(SampleInterfaces.BUTTON_SCRIPT), event.args[0]);
		// the row goes to the server as it stands
		MenuActionTest.assertMenuAction(57, 1, -1, (SampleInterfaces.ROOT << 16) + 5, -1);
	}

	@Test
	void rightClickOpensTheMenuAndALeftClickRunsTheRowUnderIt() {
		openSample();
		int x = WIDTH - SampleInterfaces.PANEL_WIDTH + SampleInterfaces.BUTTON_X + 5;
		int y = SampleInterfaces.BUTTON_Y + 5;
		mouse(x, y, 2);
		client.interfaceCycle();
		assertTrue(client.menuOpen);
		assertFalse(this.posted.toString().contains("menuOptionClicked"));

		// the second line of the box shows row 0, "Cancel"
		mouse(client.menuBoxX() + 5, client.menuBoxY() + client.MENU_HEADER_HEIGHT + client.MENU_ROW_HEIGHT + 3, 1);
		client.interfaceCycle();
		assertFalse(client.menuOpen);
		assertTrue(this.posted.contains("menuOptionClicked(Cancel, 0)"));
		// Cancel posts its click but queues no packet.
		assertNull(client.connection.packets.pollFirst());
	}

	@Test
	void aMenuOpenedInTheCornerIsPushedOntoTheCanvasAndDrawnThere() {
		openSample();
		mouse(WIDTH - 2, HEIGHT - 2, 2);
		client.interfaceCycle();
		assertTrue(client.menuOpen);
		// only "Cancel": the header is the widest text; the box ends at the canvas' right and bottom
		assertEquals(ResourceLoader.font.stringWidth(ClientEvent.title) + 8, client.menuBoxWidth());
		assertEquals(22 + 15, client.menuBoxHeight());
		assertEquals(WIDTH, client.menuBoxX() + client.menuBoxWidth());
		assertEquals(HEIGHT, client.menuBoxY() + client.menuBoxHeight());

		client.drawGameFrame(null, WIDTH, HEIGHT);
		// The border colour shows at both the box's top-left pixel and the canvas' bottom-right
		// one.
		assertEquals(0x5d5447, pixel(client.menuBoxX(), client.menuBoxY()));
		assertEquals(0x5d5447, pixel(WIDTH - 1, HEIGHT - 1));
		int rowTop = client.menuBoxY() + client.MENU_HEADER_HEIGHT;
		// Cancel's white text is drawn in the row just under the header.
		assertTrue(anyPixel(client.menuBoxX() + 3, rowTop, WIDTH - 1, rowTop + client.MENU_ROW_HEIGHT, 0xffffff));
	}

	/**
	 * Wheel turns, as the handler sums them and a cycle takes them, over the sample's scrollable
	 * layer (200 high, 300 to scroll) scroll it by WHEEL_STEP a notch and no further than its end;
	 * a turn elsewhere scrolls nothing.
	 */
	@Test
	void wheelOverTheScrollableLayerScrollsItWithinItsHeight() {
		openSample();
		Widget2 layer = WidgetUtil.getWidget(SampleInterfaces.CONTAINER, (byte) 0);
		int x = WIDTH - SampleInterfaces.PANEL_WIDTH + 10 + 50;
		mouse(x, 90 + 50, 0);
		wheel(x, 2);
		client.interfaceCycle();
		// Two notches scroll the layer by 2 * WHEEL_STEP.
		assertEquals(2 * client.WHEEL_STEP, layer.scrollY * 1772436737);
		// interface 2 opened in it moved up with it
		client.drawGameFrame(null, WIDTH, HEIGHT);
		// The box of interface 2 moved up with the layer, so its old top row now shows the panel.
		assertEquals(SampleInterfaces.PANEL_COLOUR, pixel(x, 90 + 1));

		wheel(x, 20);
		client.interfaceCycle();
		// Twenty notches would pass the end, so the scroll stops at 300 - 200 = 100, the scroll
		// height less the layer's height.
		assertEquals(SampleInterfaces.CONTAINER_SCROLL_HEIGHT - 200, layer.scrollY * 1772436737);

		mouse(10, 10, 0);
		// The mouse is away from the layer, so this turn changes nothing.
		wheel(10, -20);
		client.interfaceCycle();
		assertEquals(SampleInterfaces.CONTAINER_SCROLL_HEIGHT - 200, layer.scrollY * 1772436737);

		mouse(x, 90 + 50, 0);
		wheel(x, -20);
		client.interfaceCycle();
		// A large turn back stops at 0 rather than going negative.
		assertEquals(0, layer.scrollY * 1772436737);
	}

	/** A wheel turn of notches on the canvas, taken as client.doCycle takes it. */
	static void wheel(int x, int notches) {
		// Builds a unit-scroll MouseWheelEvent with amount 3 and the given notch count, then
		// copies the listener's count into client.wheelRotation as a cycle would.
		java.awt.Canvas canvas = new java.awt.Canvas();
		client.mouseWheel.mouseWheelMoved(new java.awt.event.MouseWheelEvent(canvas, java.awt.event.MouseEvent.MOUSE_WHEEL, 0L, 0, x, 0, 0, false,
				java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, notches));
		client.wheelRotation = client.mouseWheel.count();
	}

	@Test
	void hiddenComponentsAreNeitherDrawnNorClicked() {
		openSample();
		// With the button hidden there is only the Cancel row, the panel colour shows where the
		// button was, and no listener event is queued.
		WidgetUtil.getWidget((SampleInterfaces.ROOT << 16) + 5, (byte) 0).hidden = true;
		int x = WIDTH - SampleInterfaces.PANEL_WIDTH + SampleInterfaces.BUTTON_X + 5;
		mouse(x, SampleInterfaces.BUTTON_Y + 5, 1);
		client.interfaceCycle();
		client.drawGameFrame(null, WIDTH, HEIGHT);
		assertEquals(1, client.menuOptionsCount * 2120822081);
		assertEquals(SampleInterfaces.PANEL_COLOUR, pixel(x, SampleInterfaces.BUTTON_Y + 5));
		assertEquals(null, client.pendingEvents.tail());
	}

	@Test
	void clickInsideTheMinimapWalksToTheTileUnderIt() throws IOException {
		openSample();
		Widget2 minimap = WidgetUtil.getWidget((SampleInterfaces.ROOT << 16) + SampleInterfaces.MINIMAP, (byte) 0);
		assertEquals(client.MINIMAP_CONTENT_TYPE, minimap.contentType * 175857361);
		// the mask from the sample's disc sprite (in game client.widgetSprite loads it)
		Archive sprites = new ServedArchive(this.temp.resolve("served").toFile(), SampleArt.SPRITE_ARCHIVE);
		minimap.spriteMask = SpriteMask.fromSprite(SpriteLoader.loadFrame(sprites, SampleInterfaces.MINIMAP_MASK_SPRITE, 0));
		// a grey minimap image with tile (53, 48) red; the local player on tile (50, 50)
		MinimapRenderer.minimapSprite = new Bitmap(client.MINIMAP_SIZE, client.MINIMAP_SIZE);
		java.util.Arrays.fill(MinimapRenderer.minimapSprite.pixels, 0x808080);
		for (int row = 460 - 4 * 48; row < 464 - 4 * 48; ++row) {
			for (int column = 48 + 4 * 53; column < 52 + 4 * 53; ++column) {
				MinimapRenderer.minimapSprite.pixels[row * client.MINIMAP_SIZE + column] = 0xff0000;
			}
		}
		Player local = new Player();
		// The centre of tile 50 is 50 * 128 + 64 = 6464 in units of 128 per tile; the path's first
		// step is the tile itself.
		local.x = (50 * 128 + 64) * 122688775;
		local.y = (50 * 128 + 64) * 1442831563;
		local.pathX[0] = 50;
		local.pathY[0] = 50;
		RequestHeaders.localPlayer = local;
		CollisionMap map = new CollisionMap(104, 104);
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				map.flags[x][y] &= 0xfeffffff;
			}
		}
		client.collisionMaps[0] = map;
		client.connection = new PacketWriter();

		client.drawGameFrame(null, WIDTH, HEIGHT);
		int left = WIDTH - SampleInterfaces.MINIMAP_X - SampleInterfaces.MINIMAP_SIZE;
		int top = SampleInterfaces.MINIMAP_Y;
		int centre = SampleInterfaces.MINIMAP_SIZE / 2;
		// north up: the player's dot in the middle, the tile 3 east and 2 south of it, the image cut to the disc
		assertEquals(0xffffff, pixel(left + centre, top + centre));
		// Tile (53, 48) is 3 east and 2 south of (50, 50), about 12 pixels right and 8 down of the
		// centre at 4 pixels a tile, and (11, 7) falls inside it.
		assertEquals(0xff0000, pixel(left + centre + 11, top + centre + 7));
		assertEquals(0x808080, pixel(left + centre + 60, top + centre));
		// The corner of the square lies outside the disc, so the mask keeps the grey image out of
		// it.
		assertNotEquals(0x808080, pixel(left + 2, top + 2));

		// a click outside the disc walks nowhere, one on the red tile walks there
		mouse(left + 2, top + 2, 1);
		client.walkCycle();
		// An empty queue's sentinel points to itself, so null here means no packet went out.
		assertEquals(null, client.connection.packets.sentinel.next == client.connection.packets.sentinel ? null : "sent");
		mouse(left + centre + 11, top + centre + 7, 1);
		client.walkCycle();
		// The walk to the red tile sets the first path step and destinationX to 53 and 48.
		assertEquals(53, local.pathX[0]);
		assertEquals(48, local.pathY[0]);
		assertEquals(53, client.destinationX * -913304205);

		// a quarter turn: the pixel now drawn red is still tile (53, 48)
		local.pathX[0] = 50;
		local.pathY[0] = 50;
		local.pathLength = 0;
		// 512 is the quarter turn; the path is put back to (50, 50) first, so the red tile is
		// again 3 east and 2 south.
		client.minimapRotation = 512 * 1337398129;
		client.drawGameFrame(null, WIDTH, HEIGHT);
		assertNotEquals(0xff0000, pixel(left + centre + 11, top + centre + 7));
		int redX = -1;
		int redY = -1;
		for (int y = top; y < top + SampleInterfaces.MINIMAP_SIZE && redX < 0; ++y) {
			for (int x = left; x < left + SampleInterfaces.MINIMAP_SIZE && redX < 0; ++x) {
				if (pixel(x, y) == 0xff0000) {
					// The scan stops at the first red pixel from the top left; the +1 in both axes
					// keeps the click inside the tile rather than on its corner.
					redX = x + 1;
					redY = y + 1;
				}
			}
		}
		assertTrue(redX >= 0);
		mouse(redX, redY, 1);
		client.walkCycle();
		assertEquals(53, local.pathX[0]);
		assertEquals(48, local.pathY[0]);
	}

	/**
	 * One hex pair per char followed by 00, the 0-terminated string form MapSceneTest.payload
	 * takes.
	 */
	static String hex(String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); ++i) {
			out.append(String.format("%02x", (int) text.charAt(i)));
		}
		return out.append("00").toString();
	}
}
