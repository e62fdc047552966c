/*
 * Drives the world map through the client's own entry points, against a cache written into a
 * temporary folder. serve() writes the sample map, the world map and a script, serves them, resets
 * the static caches and places the player before each test. worldMapCycles() runs the cycle that
 * loads element types and areas into the manager. The tests then run script ops, query the area,
 * move the view, draw into a pixel array and click on it. Because the client keeps its state in
 * static fields, each test rebuilds what it reads in serve(), and tests that change the mouse, the
 * cycle count or the visible widgets put them back in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleArt;
import standin.SampleCache;
import standin.StandInServer;
import standin.SampleMap;
import standin.SampleScripts;
import standin.SampleWorldMap;

/**
 * The world map: the game cycle's join (client.worldMapCycle) reads the element types and the
 * areas of the sample world map archive into the manager (UnitPriceComparator.worldMap), the
 * world map script ops (InterfaceScriptHandler through the Interpreter) open it at the player's
 * position and report the area and its element, and the map draws.
 */
class WorldMapTest {

	/**
	 * Id of the script that serve() writes as 12/40.bin and the first test runs through an event;
	 * the click test puts a second script at SCRIPT + 1.
	 */
	static final int SCRIPT = 40;

	/**
	 * JUnit gives each test a new empty folder here, so the in, served and start folders never
	 * hold files from another test.
	 */
	@TempDir
	File dir;

	ComparatorCache manager;

	/**
	 * Runs before every test: writes the sources into in, builds the cache in served, points the
	 * client's static loaders at fresh caches over served, and places the player.
	 */
	@BeforeEach
	void serve() throws IOException {
		File in = new File(this.dir, "in");
		File served = new File(this.dir, "served");
		SampleMap.write(in);
		SampleWorldMap.write(in);
		// The player's tile (plane 0, 3240, 3236) as one packed int, pushed after the element id
		// as op 6638's second argument.
		int player = SampleWorldMap.packed(0, 3240, 3236);
		// Each SET_VARP takes the top of the stack, so ops that leave two values fill the varps in
		// reverse. Op 6639 leaves the element id and then its packed coordinate, so varp 22 gets
		// the coordinate and varp 21 the id. Op 6615 leaves x and then y, so varp 26 gets 3236 and
		// varp 25 gets 3240.
		SampleScripts.put(in, "12/" + SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ 6600, 0 },
				{ 6616, 0 }, { SampleScripts.SET_VARP, 20 },
				{ 6639, 0 }, { SampleScripts.SET_VARP, 22 }, { SampleScripts.SET_VARP, 21 },
				{ SampleScripts.PUSH_INT, SampleWorldMap.ELEMENT_ID }, { SampleScripts.PUSH_INT, player }, { 6638, 0 }, { SampleScripts.SET_VARP, 23 },
				{ SampleScripts.PUSH_INT, SampleWorldMap.ELEMENT_ID }, { 6695, 0 }, { SampleScripts.SET_VARP, 24 },
				{ 6615, 0 }, { SampleScripts.SET_VARP, 26 }, { SampleScripts.SET_VARP, 25 },
				{ SampleScripts.RETURN, 0 } }));
		// Builds the served cache from everything under in, so a file added to in later (as the
		// click test does) reaches the client only after another write.
		CacheWriter.write(in, served, 1, 0);

		// The client keeps its archives in a static array, so this slot and the config slot
		// further down are cleared of anything an earlier test in the same run filled in.
		client.archives[client.WORLD_MAP_ARCHIVE] = null;
		ServedArchive config = new ServedArchive(served, SampleMap.CONFIG_ARCHIVE);
		Interpreter.scripts = new ServedArchive(served, SampleScripts.SCRIPT_ARCHIVE);
		// Every definition cache is replaced, because the static caches would otherwise keep
		// definitions read from an earlier test's served folder, which JUnit has already deleted.
		Interpreter.cache = new PageCache(128);
		FloorUnderlay.archive = config;
		FloorUnderlay.definitionCache = new PageCache(64);
		FloorOverlayDefinition.loader = config;
		FloorOverlayDefinition.cache = new PageCache(64);
		ConfigDefinition2.store = config;
		ConfigDefinition2.cache = new PageCache(64);
		MapElementType.spriteCache = new PageCache(256);
		client.archives[client.CONFIG_ARCHIVE] = null;
		// Reset, so that worldMapCycles() can check that its own cycle loaded the element types.
		client.worldMapElementsLoaded = false;
		// A fresh manager for each test, installed where the client looks for the world map, so
		// areas, sections and elements from an earlier test are gone.
		this.manager = new ComparatorCache();
		UnitPriceComparator.worldMap = this.manager;

		// the player stands at 3240, 3236 of the scene based at 3200, 3200, plane 0
		ParamDefinition.baseX = 3200 * -959905413;
		client.baseY = 3200 * -255173821;
		SceneState.modCount = 0;
		Player local = new Player();
		// 40 * 128 + 64 is the middle of local tile 40 at 128 units a tile, and 36 works the same
		// way; with the base of 3200 this puts the player on 3240, 3236.
		local.x = (40 * 128 + 64) * 122688775;
		local.y = (36 * 128 + 64) * 1442831563;
		RequestHeaders.localPlayer = local;

		// Kept for worldMapCycles() and the click test, which open archives over the same folder
		// again.
		this.served = served;
	}

	File served;

	@AfterEach
	void restore() throws InterruptedException {
		CacheTestSupport.resetStart();
	}

	/** Runs the world map's part of the game cycle (client.worldMapCycle) with the served archives in place. */
	void worldMapCycles() throws IOException {
		// The world map, config and sprite archives are opened over served before the cycle reads
		// them.
		new ServedArchive.Cached(this.served, SampleWorldMap.WORLD_MAP_ARCHIVE);
		new ServedArchive.Cached(this.served, SampleMap.CONFIG_ARCHIVE);
		new ServedArchive.Cached(this.served, SampleArt.SPRITE_ARCHIVE);
		// the disk cache is open: openArchive is not needed, the archives are in place
		if (RestRequest.playerSlots == null) {
			// Set only when nothing has set it before, so an array left by an earlier start stays
			// as it is.
			RestRequest.playerSlots = new ChunkedBufferFile[0];
		}
		// One call is enough, because the archives are local files; both flags must be set when it
		// returns, or the calling test fails before its own assertions.
		client.worldMapCycle();
		assertTrue(client.worldMapElementsLoaded);
		assertTrue(this.manager.loaded);
	}

	@Test
	void scriptOpensTheMapAtThePlayerAndReportsAreaAndElement() throws IOException {
		this.worldMapCycles();
		OutgoingPacket event = new OutgoingPacket();
		event.setArgs(new Object[] { SCRIPT }, 0);
		assertTrue(Interpreter.runEvent(event));
		// A null lastError shows that every op in the script ran without recording an error.
		assertNull(Interpreter.lastError);

		assertEquals(SampleWorldMap.AREA_ID, SoundLookupTables.varps[20]);
		assertEquals(SampleWorldMap.ELEMENT_ID, SoundLookupTables.varps[21]);
		int element = SampleWorldMap.packed(0, SampleWorldMap.ELEMENT_X, SampleWorldMap.ELEMENT_Y);
		assertEquals(element, SoundLookupTables.varps[22]);
		assertEquals(element, SoundLookupTables.varps[23]);
		assertEquals(SampleWorldMap.ELEMENT_CATEGORY, SoundLookupTables.varps[24]);
		// the view's centre is the player's tile, given back as a source coordinate
		assertEquals(3240, SoundLookupTables.varps[25]);
		assertEquals(3236, SoundLookupTables.varps[26]);
		// the section's tiles come in through the area's detail file on the next cycle
		assertEquals(1, this.manager.sections.size());
		this.manager.cycle();
		assertTrue(((AbstractWorldMapSection) this.manager.sections.get(0)).isLoaded());
	}

	/** The sample area: bounds from its layer, source and display coordinates both ways. */
	@Test
	void sampleAreaMapsItsSquareBothWaysAndNothingElse() throws IOException {
		this.worldMapCycles();
		WorldMapAreaImpl area = this.manager.getMapById(SampleWorldMap.AREA_ID, 0);
		assertNotNull(area);
		assertEquals(SampleWorldMap.AREA_LABEL, area.getLabel());
		assertEquals(SampleWorldMap.MAP_SQUARE_X, area.getLowXRaw(0));
		assertEquals(SampleWorldMap.MAP_SQUARE_Y, area.getHighY((byte) 0));
		// Display coordinates differ from source coordinates by whole 64-tile squares. If the map
		// square lay one east of the region, dx would be 64 and source tile 3232 would show at
		// 3296.
		int dx = (SampleWorldMap.MAP_SQUARE_X - SampleWorldMap.REGION_X) * 64;
		int dy = (SampleWorldMap.MAP_SQUARE_Y - SampleWorldMap.REGION_Y) * 64;
		assertArrayEquals(new int[] { 3232 + dx, 3232 + dy }, area.getLayerCoords(0, 3232, 3232, -351148323));
		// coord2 maps the display point back, so the round trip must give the packed source tile
		// 3232, 3232 on plane 0.
		PackedCoord back = area.coord2(3232 + dx, 3232 + dy, (byte) 16);
		assertEquals(SampleWorldMap.packed(0, 3232, 3232), back.packedHash(0));
		// another plane, and a tile outside the region, are off the map
		assertNull(area.getLayerCoords(1, 3232, 3232, -351148323));
		// 3264 is 51 * 64, the first tile of the next 64-tile square east, while 3232 lies in
		// 3200..3263; so neither the layer nor any area holds it.
		assertTrue(!area.layersContain(0, 3264, 3232, -1953221902));
		assertNull(this.manager.findMapContaining(0, 3264, 3232, 0));
		// a missing area id changes nothing
		this.manager.setCurrentMap(5, 0);
		assertNull(this.manager.getCurrentMap(0));
	}

	/** A smooth jump moves the drawn view part of the way each cycle until it is there. */
	@Test
	void smoothJumpMovesTheViewOverCycles() {
		// The jump needs no loaded area: it puts the view at 0, 0 without easing, then sets 100,
		// -40 as the target for cycle() to approach.
		this.manager.jumpToDisplayCoordInstant(0, 0, 0);
		this.manager.jumpToDisplayCoord(100, -40, (byte) 0);
		this.manager.cycle();
		// After one cycle x lies strictly between the start and the target, so the move is neither
		// instant nor stalled.
		assertTrue(this.manager.displayX > 0 && this.manager.displayX < 100);
		// Ten more cycles must land exactly on the target, so the easing must not stop short
		// through rounding.
		for (int i = 0; i < 10; ++i) {
			this.manager.cycle();
		}
		assertEquals(100, this.manager.displayX);
		assertEquals(-40, this.manager.displayY);
	}

	/** The map drawn in a component's box: the grass, the sand column and the element's sprite. */
	@Test
	void mapDrawsTilesAndTheElement() throws IOException {
		this.worldMapCycles();
		// Centres the view on 3232, 3232; the cycle after it loads the section tiles that the
		// drawing needs.
		this.manager.openAt(0, 3232, 3232, true, (byte) 0);
		this.manager.cycle();
		int width = 200;
		int height = 160;
		int[] pixels = new int[width * height];
		RasterDrawer.setRaster(pixels, width, height);
		client.frameWidth = width;
		client.frameHeight = height;
		client.drawWorldMap(0, 0, width, height);
		int zoom = SampleWorldMap.ZOOM;
		// the centre tile (local 32, 32) is grass; local x 20 is sand
		assertEquals(SampleMap.GRASS_RGB, pixels[width / 2 + 1 + (height / 2 - 2) * width]);
		// Local x 20 is 12 tiles left of the centre tile 32, so its column is 12 * zoom pixels
		// left of the centre, offset by one pixel like the centre sample.
		int sandX = width / 2 + (20 - 32) * zoom + 1;
		assertEquals(SampleMap.SAND_RGB, pixels[sandX + (height / 2 - 2) * width]);
		// the path along local y 30 lies two tiles below the centre row
		assertEquals(SampleMap.PATH_RGB, pixels[width / 2 + 1 + (height / 2 + 2 * zoom - 2) * width]);
		// the element (3210, 3220) is drawn centred on its tile: its sprite's white middle
		int ex = width / 2 + (SampleWorldMap.ELEMENT_X - 3232) * zoom + zoom / 2;
		// Screen y grows as world y falls, hence the minus. For the element at 3210, 3220 the
		// point is 22 tiles left of the centre tile and 12 below it, plus half a tile to reach the
		// middle of the tile.
		int ey = height / 2 - (SampleWorldMap.ELEMENT_Y - 3232) * zoom - zoom / 2;
		// Only the low 24 bits are compared, so the value of the top byte does not matter.
		assertEquals(0xffffff, pixels[ex + ey * width] & 0xffffff);
	}

	/** The sample map drawn 200 x 160 at 3232, 3232 in a world map component at (0, 0); the element's centre. */
	int[] drawAtTheElement(Widget2 component) throws IOException {
		// Draws the map as the tests after it need it, and returns the element's centre pixel,
		// computed as in mapDrawsTilesAndTheElement.
		this.worldMapCycles();
		this.manager.openAt(0, 3232, 3232, true, (byte) 0);
		this.manager.cycle();
		int width = 200;
		int height = 160;
		RasterDrawer.setRaster(new int[width * height], width, height);
		client.frameWidth = width;
		client.frameHeight = height;
		component.contentType = client.WORLD_MAP_CONTENT_TYPE * -917521871;
		component.width = width * -1145697413;
		component.height = height * -1361869075;
		Object[] entry = new Object[] { component, 0, 0, 0, 0, width, height };
		client.drawWidget(entry);
		client.visibleWidgets.clear();
		// The click test needs the entry listed as visible for its clicks to reach the component;
		// tests that only draw clear the list again straight away.
		client.visibleWidgets.add(entry);
		int zoom = SampleWorldMap.ZOOM;
		return new int[] { width / 2 + (SampleWorldMap.ELEMENT_X - 3232) * zoom + zoom / 2, height / 2 - (SampleWorldMap.ELEMENT_Y - 3232) * zoom - zoom / 2 };
	}

	/**
	 * A click on the drawn element in the world map component (client.handleInterfaceInput) sets
	 * the world map event, which the component's click script reads through ops 6697 to 6699; a
	 * click beside it changes nothing.
	 */
	@Test
	void clickedElementIsTheEventTheClickScriptReads() throws IOException {
		// The click script stores the event's element id, its packed source coordinate and its
		// packed display coordinate in varps 30 to 32. The cache is rewritten and the script
		// archive reopened because serve() built them without this script.
		SampleScripts.put(new File(this.dir, "in"), "12/" + (SCRIPT + 1) + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ 6697, 0 }, { SampleScripts.SET_VARP, 30 }, { 6698, 0 }, { SampleScripts.SET_VARP, 31 }, { 6699, 0 }, { SampleScripts.SET_VARP, 32 },
				{ SampleScripts.RETURN, 0 } }));
		CacheWriter.write(new File(this.dir, "in"), this.served, 1, 0);
		Interpreter.scripts = new ServedArchive(this.served, SampleScripts.SCRIPT_ARCHIVE);
		Widget2 component = new Widget2();
		component.onClick = new Object[] { Integer.valueOf(SCRIPT + 1) };
		int[] at = this.drawAtTheElement(component);
		// Cleared first, so that neither a leftover event nor an older queued event can satisfy
		// the checks below.
		ClientState.worldMapEvent = null;
		client.pendingEvents.clear();
		try {
			// A click 20 pixels right of the element's centre misses it, so no world map event is
			// set.
			InterfaceTest.mouse(at[0] + 20, at[1], 1);
			client.handleInterfaceInput();
			assertNull(ClientState.worldMapEvent);
			client.pendingEvents.clear();

			InterfaceTest.mouse(at[0], at[1], 1);
			client.handleInterfaceInput();
			// The hit queues the component's click script first, and running it reads the event
			// that the click has just set.
			assertTrue(Interpreter.runEvent((OutgoingPacket) client.pendingEvents.pollFirst()));
			assertNull(Interpreter.lastError);
			assertEquals(SampleWorldMap.ELEMENT_ID, SoundLookupTables.varps[30]);
			int element = SampleWorldMap.packed(0, SampleWorldMap.ELEMENT_X, SampleWorldMap.ELEMENT_Y);
			assertEquals(element, SoundLookupTables.varps[31]);
			// where the map shows it: its display coordinate, in the area's map square
			int dx = (SampleWorldMap.MAP_SQUARE_X - SampleWorldMap.REGION_X) * 64;
			int dy = (SampleWorldMap.MAP_SQUARE_Y - SampleWorldMap.REGION_Y) * 64;
			assertEquals(SampleWorldMap.packed(0, SampleWorldMap.ELEMENT_X + dx, SampleWorldMap.ELEMENT_Y + dy), SoundLookupTables.varps[32]);
		} finally {
			// The mouse, the hover, the queue and the visible list are static, so they are put
			// back even when an assertion fails.
			client.visibleWidgets.clear();
			client.hoveredWidget = null;
			client.pendingEvents.clear();
			InterfaceTest.mouse(-1, -1, 0);
		}
	}

	/**
	 * The section's location whose object type stands for a map element gets a MapIcon at its
	 * tile, drawn and hit like the area's listed element.
	 */
	@Test
	void locationOfAMapElementObjectIsAnIcon() throws IOException {
		int[] at = this.drawAtTheElement(new Widget2());
		client.visibleWidgets.clear();
		// Two elements: the one listed in the area and the icon made for the section's location.
		assertEquals(2, this.manager.elements.size());
		int zoom = SampleWorldMap.ZOOM;
		// The location's pixel is found from the element's pixel by their tile offset: x to the
		// right and y upward on screen, as in the drawing.
		WorldMapIconBase icon = this.manager.elementAt(at[0] + (SampleWorldMap.LOCATION_X - SampleWorldMap.ELEMENT_X) * zoom,
				at[1] - (SampleWorldMap.LOCATION_Y - SampleWorldMap.ELEMENT_Y) * zoom);
		assertTrue(icon instanceof MapIcon);
		// getVisibility(0) gives the element id that the location's object type maps to.
		assertEquals(SampleWorldMap.ELEMENT_ID, icon.getVisibility(0));
		assertEquals(SampleWorldMap.packed(0, SampleWorldMap.LOCATION_X, SampleWorldMap.LOCATION_Y), icon.rsCoordinate.packedHash(0));
	}

	/**
	 * A flashing element (op 6629, or its category, op 6630) is drawn for 10 cycles of every 20
	 * and left out for the other 10; op 6631 ends it.
	 */
	@Test
	void flashingElementBlinks() throws IOException {
		int[] at = this.drawAtTheElement(new Widget2());
		client.visibleWidgets.clear();
		// client.cycle is static and drives the blinking, so the old value is restored whatever
		// happens.
		int saved = client.cycle;
		try {
			// Leaves the element id on the script int stack as op 6629's argument; the ops are
			// called directly, with no script around them.
			ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = SampleWorldMap.ELEMENT_ID;
			assertEquals(1, InterfaceScriptHandler.executeInterfaceCommand(6629, null, false, 1283246787));
			// Cycle 5 falls in the drawn half of the 20-cycle period and cycle 15 in the hidden
			// half, where the grass under the element shows through.
			assertEquals(0xffffff, this.elementPixel(at, 5));
			assertEquals(SampleMap.GRASS_RGB, this.elementPixel(at, 15));
			assertEquals(1, InterfaceScriptHandler.executeInterfaceCommand(6631, null, false, 1283246787));
			// After op 6631 ends the flashing, cycle 15 draws the element again.
			assertEquals(0xffffff, this.elementPixel(at, 15));
			// its category flashing (op 6630) blinks it too
			ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = SampleWorldMap.ELEMENT_CATEGORY;
			assertEquals(1, InterfaceScriptHandler.executeInterfaceCommand(6630, null, false, 1283246787));
			// Flashing by category hides the element at cycle 15, just as flashing by id did.
			assertEquals(SampleMap.GRASS_RGB, this.elementPixel(at, 15));
		} finally {
			client.cycle = saved;
		}
	}

	/** The pixel at the element's centre once the map is drawn at this cycle count. */
	int elementPixel(int[] at, int cycles) {
		client.cycle = cycles * 1396827491;
		// A fresh raster of the same 200 x 160 size as in drawAtTheElement, so the given centre
		// still points at the element.
		int[] pixels = new int[200 * 160];
		RasterDrawer.setRaster(pixels, 200, 160);
		client.drawWorldMap(0, 0, 200, 160);
		return pixels[at[0] + at[1] * 200] & 0xffffff;
	}

	/**
	 * End to end: from a start against the stand-in serving the whole sample cache, the game
	 * cycle's join (client.worldMapCycle) registers the world map archive, fetches the element
	 * types, the areas, the area's files and its tiles through the update server; op 6600 opens
	 * the map at the player, and a component of the world map's content type draws it.
	 */
	@Test
	void startLoadsTheMapThroughTheUpdateServerAndTheFrameDrawsIt() throws Exception {
		// This test works under its own start folder, where the whole sample cache is written and
		// served by a local server.
		File start = new File(this.dir, "start");
		File in = new File(start, "in");
		File served = new File(start, "served");
		SampleCache.write(in, served);
		// One client instance is created per run and shared by every test that starts it.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		StandInServer server = CacheTestSupport.startServer(served, new File(start, "record.txt"));
		try {
			// The start must finish loading against the server's port within 20 seconds before the
			// world map is tried.
			assertTrue(CacheTestSupport.runLoading(new File(start, "cache"), server.getPort(), 20000L));
			long end = System.currentTimeMillis() + 20000L;
			// Loops for up to 20 seconds until the first section exists and is loaded; each pass
			// moves the update server along, then the world map.
			while (System.currentTimeMillis() < end && (this.manager.sections.isEmpty() || !((AbstractWorldMapSection) this.manager.sections.get(0)).isLoaded())) {
				client.updateServerCycle();
				client.worldMapCycle();
				if (this.manager.loaded && this.manager.currentArea == null) {
					// Once the areas are loaded and no area is open, op 6600 is called directly to
					// open the map at the player; it is called again on later passes until an area
					// is open.
					assertEquals(1, InterfaceScriptHandler.executeInterfaceCommand(6600, null, false, 1283246787));
				}
				// Paces the loop at about one pass every 5 ms.
				Thread.sleep(5L);
			}
			assertTrue(client.worldMapElementsLoaded);
			assertEquals(SampleWorldMap.AREA_ID, this.manager.getCurrentMapId(0));
			// the listed element and the section's location icon
			assertEquals(2, this.manager.elements.size());
			assertTrue(((AbstractWorldMapSection) this.manager.sections.get(0)).isLoaded());

			int width = 320;
			int height = 240;
			int[] pixels = new int[width * height];
			RasterDrawer.setRaster(pixels, width, height);
			client.frameWidth = width;
			client.frameHeight = height;
			Widget2 component = new Widget2();
			component.contentType = client.WORLD_MAP_CONTENT_TYPE * -917521871;
			component.width = width * -1145697413;
			component.height = height * -1361869075;
			// Drawn straight into a 320 x 240 raster, with no visible entry. The centre sample
			// (161, 118) lies on the player's tile because op 6600 opened the map there.
			client.drawWidget(new Object[] { component, 0, 0, 0, 0, width, height });
			// the player's tile (local 40, 36) sits at the centre, on grass
			assertEquals(SampleMap.GRASS_RGB, pixels[width / 2 + 1 + (height / 2 - 2) * width]);
		} finally {
			// The server is closed and the start reset even when the loop times out or an
			// assertion fails.
			server.close();
			CacheTestSupport.resetStart();
		}
	}

}
