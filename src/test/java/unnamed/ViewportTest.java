/*
 * Draws the in-game view and checks the camera, the actor overlays, menus and camera packets on
 * it. start() saves the game state, clears the player tables and loads the local player through
 * the player-start packet. It also sets game state 30, unlocks the camera and flattens the tile
 * heights, so every projection is over level ground. showView adds a game-view widget (content
 * type 1337) to visibleWidgets, and drawGameFrame then renders the scene through it. The tests
 * read camera values from RenderBuffer.scene, and raster pixels at the points
 * Projection.worldToScreen leaves in hintArrowScreenX and hintArrowScreenY. viewportCycle is
 * called directly to step the camera's easing, shaking and arrow-key turning, and reset() puts the
 * shared statics back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The game view of the in-game frame (client.drawGameFrame with a content type 1337 component):
 * the camera on the local player through VarpDefinition.renderCamera, a hitsplat drawn over it
 * from its definition (ActorRenderer.drawActor → ActorDrawer.copy$drawActor2d),
 * and the locked camera's easing (client.viewportCycle).
 */
class ViewportTest {

	static final int WIDTH = client.GAME_WIDTH;

	static final int HEIGHT = client.GAME_HEIGHT;

	/** The game view component's place and size in the frame. */
	static final int VIEW_X = 4;

	static final int VIEW_Y = 4;

	static final int VIEW_WIDTH = 512;

	/** 100 over 334, so the camera stands at client.cameraDistanceMax from the player. */
	static final int VIEW_HEIGHT = 434;

	/**
	 * The game state as it was before the test. reset() restores it, because start() forces game
	 * state 30.
	 */
	int savedState;

	@BeforeEach
	void start() {
		this.savedState = client.gameState;
		// drawGameFrame is given ClientHolder.client, so one instance is created on first use and
		// shared by later tests.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		Arrays.fill(client.players, null);
		Arrays.fill(PlayerSync.playerAppearanceBuffers, null);
		Arrays.fill(PlayerSync.skipFlags, (byte) 0);
		client.localPlayerIndex = PlayerUpdateTest.LOCAL * -528886777;
		ParamDefinition.baseX = PlayerUpdateTest.BASE_X * -959905413;
		client.baseY = PlayerUpdateTest.BASE_Y * -255173821;
		ArchiveStore.instance = null;
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_START, PlayerUpdateTest.start());
		client.gameState = 30;
		client.cameraLocked = false;
		// Flat ground at height 0 on all four levels, 105 by 105 tiles, so actors project without
		// any terrain offset.
		SceneLoader.tileHeights = new int[4][105][105];
	}

	@AfterEach
	void reset() {
		client.gameState = this.savedState;
		client.cameraLocked = false;
		client.visibleWidgets.clear();
		// The zoom table sizes are set to -1, so the next test starts without this test's view
		// size.
		client.zoomTableWidth = -1;
		client.zoomTableHeight = -1;
	}

	static int pixel(int x, int y) {
		// Reads one frame pixel with its alpha byte masked off, so it can be compared with
		// 0xRRGGBB constants.
		return client.raster.pixels[x + y * WIDTH] & 0xffffff;
	}

	/** The game view component (content type 1337) at VIEW_X, VIEW_Y in the frame. */
	static void showView() {
		Widget2 view = new Widget2();
		view.contentType = 1337 * -917521871;
		view.width = VIEW_WIDTH * -1145697413;
		view.height = VIEW_HEIGHT * -1361869075;
		// The entry holds the widget, its x and y in the frame, and the four values 0, 0, WIDTH
		// and HEIGHT.
		client.visibleWidgets.add(new Object[] { view, Integer.valueOf(VIEW_X), Integer.valueOf(VIEW_Y), Integer.valueOf(0),
				Integer.valueOf(0), Integer.valueOf(WIDTH), Integer.valueOf(HEIGHT) });
	}

	@Test
	void healthBarFromItsDefinitionEmptiesWithDamage(@org.junit.jupiter.api.io.TempDir java.io.File temp) throws java.io.IOException {
		Player local = RequestHeaders.localPlayer;
		// The bar's timing is counted from loop cycle 100, so cycles 120, 165 and 200 below fall
		// in the delay, in the middle of the change and past its end.
		client.loopCycle = 100 * 1396827491;
		ArchiveStore.instance = ActorUpdateTest.sample(temp)[2];
		// Bar type 0 (SampleActors: 40 pixels, green on red, kept 200 cycles): full 40 now, then
		// from 40 to 10 over 50 cycles after a delay of 40.
		PlayerUpdateTest.Bits packet = new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end();
		packet.bytes(0x20).smart(0).bytes(2).smart(0).smart(0).smart(0).smart(40).smart(0).smart(50).smart(40).smart(40).smart(10);
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);
		showView();
		int[] filled = new int[3];
		int[] cycles = { 120, 165, 200 };
		for (int i = 0; i < cycles.length; ++i) {
			client.loopCycle = cycles[i] * 1396827491;
			client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
			Projection.worldToScreen(local.x * 447826103, local.y * 577677539, 0, (byte) 0);
			// A row 2 pixels below the bar's raised top, inside the bar. Every pixel across the
			// frame is counted there, and the green ones give the bar's filled width.
			int y = VIEW_Y + client.hintArrowScreenY * 1361406555 - ActorOverlay.BAR_RAISE + 2;
			for (int x = 0; x < WIDTH; ++x) {
				filled[i] += pixel(x, y) == 0x00ff00 ? 1 : 0;
			}
		}
		// Full, then half way (25 of 50 cycles: 40 - 15), then at its end value.
		assertEquals(40, filled[0]);
		// At cycle 165 the change has run 165 - 100 - 40 = 25 of its 50 cycles. So 30 * 25 / 50 =
		// 15 is lost from 40, leaving 25.
		assertEquals(25, filled[1]);
		// By cycle 200 the change ended at 190, leaving the end value of 10. The bar is still
		// within its 200 kept cycles.
		assertEquals(10, filled[2]);
		// Cleared so the sample archive does not leak into later tests' definition loads.
		ArchiveStore.instance = null;
	}

	@Test
	void hitsplatIsDrawnFromItsDefinitionOverTheViewAtItsProjectedPoint(@org.junit.jupiter.api.io.TempDir java.io.File temp) throws java.io.IOException {
		Player local = RequestHeaders.localPlayer;
		client.loopCycle = 100 * 1396827491;
		// SampleActors' hitsplat type 0: red background, icon, right end, "%1" in the bold font, white, 80 cycles.
		ServedArchive[] archives = ActorUpdateTest.sample(temp);
		HitSplatDefinition.archive = archives[0];
		HitSplatDefinition.modelArchive = archives[1];
		ArchiveStore.instance = archives[2];
		// While the config group is still being fetched the definition is not kept.
		archives[2].holding = true;
		assertEquals(Player.DEFAULT_HITSPLAT_DURATION, HitSplatDefinition.getInstance(0).duration * -2128627617);
		archives[2].holding = false;
		assertEquals(standin.SampleActors.HIT_DURATION, HitSplatDefinition.getInstance(0).duration * -2128627617);
		// A hit of 7 (type 0), through the player update's mask.
		PlayerUpdateTest.Bits packet = new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end();
		packet.bytes(0x20).smart(1).smart(0).smart(7).smart(0).bytes(0);
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);
		// The mask's hit has been stored on the local player as one hitsplat, before anything is
		// drawn.
		assertEquals(1, local.hitSplatCount);

		showView();
		// The scene's draw counter is read first, so the next assertion can check for exactly one
		// more draw.
		int draws = RenderBuffer.scene.draws;
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);

		// The scene was drawn once from behind the player (south of it, above the ground).
		assertEquals(draws + 1, RenderBuffer.scene.draws);
		assertEquals(local.x * 447826103, RenderBuffer.scene.cameraX);
		assertTrue(RenderBuffer.scene.cameraZ < local.y * 577677539);
		assertTrue(RenderBuffer.scene.cameraY < 0);
		assertEquals(VIEW_WIDTH, client.viewportWidth * -1052970327);
		// The hitsplat stands straight ahead, above the player's feet (the focus, the view's
		// centre): its 24 by 20 background is red, the icon left of it and the right end after it,
		// and the value is written in white over it.
		Projection.worldToScreen(local.x * 447826103, local.y * 577677539, 0, (byte) 0);
		int x = VIEW_X + client.hintArrowScreenX * -546788933;
		int y = VIEW_Y + client.hintArrowScreenY * 1361406555 - ActorOverlay.HITSPLAT_RAISE;
		assertEquals(VIEW_X + VIEW_WIDTH / 2, x);
		// 10 pixels left and 8 up from the hitsplat's centre is inside its 24 by 20 background.
		// The next checks are 4 pixels left of its left edge, where the icon is, and 2 pixels
		// right of its right edge, where the right end is.
		assertEquals(0xb00000, pixel(x - 10, y - 8));
		assertEquals(0xffc800, pixel(x - 12 - 4, y));
		assertEquals(0x500000, pixel(x + 12 + 2, y));
		// Counts white pixels in the 20 by 16 block around the centre. More than 3 shows the
		// value's glyphs were drawn.
		int white = 0;
		for (int dx = -10; dx < 10; ++dx) {
			for (int dy = -8; dy < 8; ++dy) {
				white += pixel(x + dx, y + dy) == 0xffffff ? 1 : 0;
			}
		}
		assertTrue(white > 3, "the value in white");

		// Once the hitsplat's 80 cycles are over, nothing is drawn there.
		client.loopCycle = 181 * 1396827491;
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
		assertEquals(0, pixel(x - 10, y - 8));
		ArchiveStore.instance = null;
		HitSplatDefinition.archive = null;
		HitSplatDefinition.modelArchive = null;
		// The cached definitions are dropped as well as the archives. Otherwise a later test would
		// get this test's definition without loading it.
		HitSplatDefinition.instances.clear();
	}

	/**
	 * Player 7 ("bob", four tiles ahead of the local player) arrives with the actions Follow,
	 * Trade and an empty one (the update's mask 0x1000). A right click on it in the game view
	 * lists its two actions, Follow on top; choosing Trade sends the player action packet 4.
	 */
	@Test
	void playerUnderTheMouseListsItsActionsAndChoosingOneSendsIt(@org.junit.jupiter.api.io.TempDir java.nio.file.Path temp) throws java.io.IOException {
		InterfaceTest.serveSample(temp.resolve("in").toFile(), temp.resolve("served").toFile());
		// A fresh writer, so the only packet in its queue afterwards is the one the menu choice
		// sends.
		client.connection = new PacketWriter();
		PlayerUpdateTest.Bits packet = new PlayerUpdateTest.Bits().bits(1, 0).bits(2, 0).end();
		packet.bits(1, 0).bits(2, 1).bits(5, 3).bits(1, 0).bits(2, 0);
		packet.bits(1, 1).bits(2, 0).bits(1, 0).bits(13, PlayerUpdateTest.BASE_X + 50).bits(13, PlayerUpdateTest.BASE_Y + 54).bits(1, 1);
		packet.skip(2039).end();
		packet.bytes(0x44, 0x10).smart(17).bytes('b', 'o', 'b', 0, 0, 255, 255, 255, 255, 255, 255, 255, 0, 0, 0, 0, 0);
		packet.bytes('F', 'o', 'l', 'l', 'o', 'w', 0, 'T', 'r', 'a', 'd', 'e', 0, 0);
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);
		Player bob = client.players[7];
		assertEquals("Trade", bob.actions[1]);

		showView();
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
		Projection.worldToScreen(bob.x * 447826103, bob.y * 577677539, 0, (byte) 0);
		int x = VIEW_X + client.hintArrowScreenX * -546788933;
		// Aims 5 pixels above bob's projected feet, so the right click lands on his model in the
		// game view.
		int y = VIEW_Y + client.hintArrowScreenY * 1361406555 - 5;
		try {
			InterfaceTest.mouse(x, y, 2);
			client.handleInterfaceInput();
			assertTrue(client.menuOpen);
			// Three rows: bob's two actions and one more row. Menu rows are stored bottom first,
			// so the top row, Follow, is index 2.
			int count = client.menuOptionsCount * 2120822081;
			assertEquals(3, count);
			assertEquals("Follow", client.menuOptions[2]);
			assertEquals(MenuHandler.PLAYER_ACTION, client.menuOpcodes[2]);
			assertEquals("Trade", client.menuOptions[1]);
			assertTrue(client.menuTargets[1].endsWith("bob"));
			assertEquals(7, client.menuIdentifiers[1]);

			// A left click 3 pixels into the second row under the header. With rows stored bottom
			// first, that is index 1, Trade.
			InterfaceTest.mouse(client.menuBoxX() + 5, client.menuBoxY() + client.MENU_HEADER_HEIGHT + client.MENU_ROW_HEIGHT + 3, 1);
			client.handleInterfaceInput();
			ObjectPool sent = (ObjectPool) client.connection.packets.pollFirst();
			// The packet's first byte is the opcode of player action four, and its length is that
			// one byte plus the action's payload size.
			assertEquals(ObjectTemplate.actionFour.opcode, sent.buffer.data[0] & 255);
			assertEquals(1 + ObjectTemplate.actionFour.size, sent.length());
		} finally {
			// The menu, the queued packets and the mouse are cleared even when an assertion fails,
			// so the next test does not start with an open menu.
			client.menuOpen = false;
			client.menuOptionsCount = 0;
			client.connection.packets.clear();
			InterfaceTest.mouse(-1, -1, 0);
		}
	}

	/**
	 * The shake packet on axis 0 (x), amplitude 40: the camera's x moves about where it stood,
	 * frame after frame, until the stop packet; then it stands still where it was.
	 */
	@Test
	void shakePacketShakesTheCameraUntilTheStopPacket() {
		showView();
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
		// The camera's x with no shake, which the shaken values are compared against.
		int still = RenderBuffer.scene.cameraX;
		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA_SHAKE, new Buffer(new byte[] { 1, 0, 0, 40, 50, 0 }), 5);
		java.util.HashSet<Integer> seen = new java.util.HashSet<Integer>();
		for (int i = 0; i < 10; ++i) {
			client.viewportCycle();
			client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
			int x = RenderBuffer.scene.cameraX;
			// Each shaken frame keeps x within the amplitude of 40 of the still position.
			assertTrue(Math.abs(x - still) <= 40, "x " + x);
			seen.add(Integer.valueOf(x));
		}
		// More than three distinct x values over ten frames shows the camera kept moving, rather
		// than being offset once.
		assertTrue(seen.size() > 3, "shaken: " + seen);

		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA_SHAKE, new Buffer(new byte[] { 0, 0 }), 1);
		for (int i = 0; i < 3; ++i) {
			client.viewportCycle();
			client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
			// After the stop packet, every frame draws from the still x again, with no remaining
			// offset.
			assertEquals(still, RenderBuffer.scene.cameraX);
		}
	}

	/**
	 * Holding the left arrow turns the camera's yaw target each cycle, the view follows it and the
	 * minimap turns with the view; holding up raises the pitch no higher than 383.
	 */
	@Test
	void arrowKeysTurnTheCameraAndTheMinimapWithinThePitchLimits() {
		showView();
		client.cameraYawTarget = 0;
		client.cameraPitchTarget = 300 * 873980361;
		try {
			// The AWT key code is passed through toGameKey first, because the handlers take the
			// client's own key codes.
			client.handleKeyPressed(client.toGameKey(java.awt.event.KeyEvent.VK_LEFT));
			for (int i = 0; i < 3; ++i) {
				// each cycle starts by clearing the keys pressed in the last one (client.doCycle)
				client.keyboard.reset((byte) 0);
				client.viewportCycle();
			}
			// The left key stays held through each reset, so the yaw target grows by one step in
			// each of the three cycles.
			assertEquals(3 * client.ARROW_YAW_STEP, client.cameraYawTarget * -1153086063);
			client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
			// The drawn scene's yaw already equals the target, so the view has caught up with it
			// by this frame.
			assertEquals(3 * client.ARROW_YAW_STEP, RenderBuffer.scene.yaw);
			client.handleKeyReleased(client.toGameKey(java.awt.event.KeyEvent.VK_LEFT));
			client.viewportCycle();
			// After the release, a further cycle leaves the target where it was, and the minimap's
			// rotation matches it.
			assertEquals(3 * client.ARROW_YAW_STEP, client.cameraYawTarget * -1153086063);
			assertEquals(3 * client.ARROW_YAW_STEP, client.minimapRotation * -1153086063);

			client.handleKeyPressed(client.toGameKey(java.awt.event.KeyEvent.VK_UP));
			for (int i = 0; i < 100; ++i) {
				client.viewportCycle();
			}
			// From a pitch of 300, a hundred cycles with up held would go well past 383, but the
			// target stops at 383.
			assertEquals(383, client.cameraPitchTarget * -1469577095);
		} finally {
			client.handleKeyReleased(client.toGameKey(java.awt.event.KeyEvent.VK_UP));
			client.cameraYawTarget = 0;
			// The pitch target is put back to 128, and the up key is released even on failure, so
			// later tests do not inherit a turning camera.
			client.cameraPitchTarget = 128 * 873980361;
		}
	}

	@Test
	void lockedCameraEasesTowardsItsGoalTheShortWayWithoutOvershooting() {
		ViewState.cameraPitch = 300 * 1658415799;
		ClientUtils.cameraYaw = 1900 * 2130081559;
		WriteBuffer.cameraX = 1000 * -56367079;
		LevelComparator.cameraY = -500 * -753649421;
		CameraVelocity.cameraZ = 2000 * 1860358645;
		// Goal: pitch 200, yaw 100 (across 0 from 1900), at speed 2 plus 100/1000 of what is left.
		// the camera packet locks it: goal x 1500, y -800, height 2000, pitch 200, yaw 100, speed 2, acceleration 100
		Buffer camera = new Buffer(new byte[] { 1, 0x05, (byte) 0xdc, (byte) 0xfc, (byte) 0xe0, 0x07, (byte) 0xd0, 0, (byte) 200, 0, 100, 2, 100, 0 });
		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA, camera, 13);
		assertTrue(client.cameraLocked);
		client.viewportCycle();
		// Pitch 300 - (2 + 100 * 100 / 1000) = 288; yaw 1900 + (2 + 248 * 100 / 1000) = 1926.
		assertEquals(288, ViewState.cameraPitch * 1869714183);
		assertEquals(1926, ClientUtils.cameraYaw * -826527577);
		// x has 500 left to its goal, so it moves 2 + 500 * 100 / 1000 = 52.
		assertEquals(1000 + 2 + 50, WriteBuffer.cameraX * -2050427863);
		// y has 300 left to its goal of -800, so it moves 2 + 300 * 100 / 1000 = 32 downwards. The
		// height already equals its goal and stays put.
		assertEquals(-500 - (2 + 30), LevelComparator.cameraY * 2114297915);
		assertEquals(2000, CameraVelocity.cameraZ * -689139107);
		for (int i = 0; i < 200; ++i) {
			client.viewportCycle();
			int yaw = ClientUtils.cameraYaw * -826527577;
			// In every cycle the yaw stays in the short arc through 0, from 1900 up or from 0 to
			// 100, and the pitch never drops below its goal of 200.
			assertTrue(yaw >= 1900 || yaw <= 100, "turned the long way: " + yaw);
			assertTrue(ViewState.cameraPitch * 1869714183 >= 200);
		}
		assertEquals(200, ViewState.cameraPitch * 1869714183);
		assertEquals(100, ClientUtils.cameraYaw * -826527577);
		assertEquals(1500, WriteBuffer.cameraX * -2050427863);
		// After 200 cycles every value has reached its goal exactly, without overshooting.
		assertEquals(-800, LevelComparator.cameraY * 2114297915);

		// A pitch goal below 128 is taken as 128.
		client.lockCamera(1500, -800, 2000, 50, 100, 2, 100);
		for (int i = 0; i < 200; ++i) {
			client.viewportCycle();
		}
		// The pitch goal of 50 is clamped, so the camera eases only down to 128.
		assertEquals(128, ViewState.cameraPitch * 1869714183);

		// the camera packet with lock 0 gives the camera back
		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA, new Buffer(new byte[] { 0, 0 }), 1);
		assertFalse(client.cameraLocked);
	}
}
