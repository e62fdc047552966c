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
 * the camera on the local player through VarpDefinition.renderCamera, a hitsplat drawn over it,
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

	int savedState;

	@BeforeEach
	void start() {
		this.savedState = client.gameState;
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		Arrays.fill(client.players, null);
		Arrays.fill(PlayerSync.playerAppearanceBuffers, null);
		Arrays.fill(PlayerSync.skipFlags, (byte) 0);
		client.localPlayerIndex = PlayerUpdateTest.LOCAL * -528886777;
		ParamDefinition.cacheHits = PlayerUpdateTest.BASE_X * -959905413;
		client.baseY = PlayerUpdateTest.BASE_Y * -255173821;
		ArchiveStore.instance = null;
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_START, PlayerUpdateTest.start());
		client.gameState = 30;
		client.cameraLocked = false;
		SceneLoader.tileHeights = new int[4][105][105];
	}

	@AfterEach
	void reset() {
		client.gameState = this.savedState;
		client.cameraLocked = false;
		client.visibleWidgets.clear();
		client.zoomTableWidth = -1;
		client.zoomTableHeight = -1;
	}

	static int pixel(int x, int y) {
		return client.raster.pixels[x + y * WIDTH] & 0xffffff;
	}

	@Test
	void hitsplatOnTheLocalPlayerIsDrawnOverTheViewAtItsProjectedPoint() {
		Player local = RequestHeaders.sharedInstance;
		client.loopCycle = 100 * 1396827491;
		// A hit of 7 (type 3, lasting 40 cycles), through the player update's mask.
		HitSplatDefinition definition = new HitSplatDefinition();
		definition.decodeWithCheck(new Buffer(new byte[] { 9, 0, 40, 0 }), (byte) -31);
		HitSplatDefinition.instances.put(definition, 3);
		PlayerUpdateTest.Bits packet = new PlayerUpdateTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).end().skip(2045).end();
		packet.bytes(0x20).smart(1).smart(3).smart(7).smart(0).bytes(0);
		PlayerUpdateTest.handle(PacketHandler.SERVER_PLAYER_UPDATE, packet);
		assertEquals(1, local.hitSplatCount);

		addView();
		int draws = RenderBuffer.scene.draws;
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);

		// The scene was drawn once from behind the player (south of it, above the ground).
		assertEquals(draws + 1, RenderBuffer.scene.draws);
		assertEquals(local.x * 447826103, RenderBuffer.scene.cameraX);
		assertTrue(RenderBuffer.scene.cameraZ < local.y * 577677539);
		assertTrue(RenderBuffer.scene.cameraY < 0);
		assertEquals(VIEW_WIDTH, client.viewportWidth * -1052970327);
		// The hitsplat stands straight ahead, above the view's centre (the player's feet are the
		// focus), and its box is red there.
		int screenX = client.hintArrowScreenX * -546788933;
		int screenY = client.hintArrowScreenY * 1361406555;
		assertEquals(VIEW_WIDTH / 2, screenX);
		assertTrue(screenY > 0 && screenY < VIEW_HEIGHT / 2, "y " + screenY);
		assertEquals(0xc00000, pixel(VIEW_X + screenX - 2, VIEW_Y + screenY - 6));
		assertEquals(0, pixel(VIEW_X + screenX, VIEW_Y + screenY + 30));

		// Once the hitsplat's 40 cycles are over, nothing is drawn there.
		client.loopCycle = 141 * 1396827491;
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
		assertEquals(0, pixel(VIEW_X + screenX - 2, VIEW_Y + screenY - 6));
	}

	/** Adds the game view component at (VIEW_X, VIEW_Y). */
	static void addView() {
		Widget2 view = new Widget2();
		view.contentType = 1337 * -917521871;
		view.width = VIEW_WIDTH * -1145697413;
		view.height = VIEW_HEIGHT * -1361869075;
		client.visibleWidgets.add(new Object[] { view, Integer.valueOf(VIEW_X), Integer.valueOf(VIEW_Y), Integer.valueOf(0),
				Integer.valueOf(0), Integer.valueOf(WIDTH), Integer.valueOf(HEIGHT) });
	}

	/**
	 * Player 7 ("bob", four tiles ahead of the local player) arrives with the actions Follow,
	 * Trade and an empty one (the update's mask 0x1000). A right click on it in the game view
	 * lists its two actions, Follow on top; choosing Trade sends the player action packet 4.
	 */
	@Test
	void playerUnderTheMouseListsItsActionsAndChoosingOneSendsIt(@org.junit.jupiter.api.io.TempDir java.nio.file.Path temp) throws java.io.IOException {
		InterfaceTest.serveSample(temp.resolve("in").toFile(), temp.resolve("served").toFile());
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

		addView();
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
		Projection.worldToScreen(bob.x * 447826103, bob.y * 577677539, 0, (byte) 0);
		int x = VIEW_X + client.hintArrowScreenX * -546788933;
		int y = VIEW_Y + client.hintArrowScreenY * 1361406555 - 5;
		try {
			InterfaceTest.mouse(x, y, 2);
			client.handleInterfaceInput();
			assertTrue(client.menuOpen);
			int count = client.menuOptionsCount * 2120822081;
			assertEquals(3, count);
			assertEquals("Follow", client.menuOptions[2]);
			assertEquals(MenuHandler.PLAYER_ACTION, client.menuOpcodes[2]);
			assertEquals("Trade", client.menuOptions[1]);
			assertTrue(client.menuTargets[1].endsWith("bob"));
			assertEquals(7, client.menuIdentifiers[1]);

			InterfaceTest.mouse(client.menuBoxX() + 5, client.menuBoxY() + client.MENU_HEADER_HEIGHT + client.MENU_ROW_HEIGHT + 3, 1);
			client.handleInterfaceInput();
			ObjectPool sent = (ObjectPool) client.connection.packets.pollFirst();
			assertEquals(ObjectTemplate.actionFour.opcode, sent.buffer.data[0] & 255);
			assertEquals(1 + ObjectTemplate.actionFour.size, sent.length());
		} finally {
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
		addView();
		client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
		int still = RenderBuffer.scene.cameraX;
		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA_SHAKE, new Buffer(new byte[] { 1, 0, 0, 40, 50, 0 }), 5);
		java.util.HashSet<Integer> seen = new java.util.HashSet<Integer>();
		for (int i = 0; i < 10; ++i) {
			client.viewportCycle();
			client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
			int x = RenderBuffer.scene.cameraX;
			assertTrue(Math.abs(x - still) <= 40, "x " + x);
			seen.add(Integer.valueOf(x));
		}
		assertTrue(seen.size() > 3, "shaken: " + seen);

		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA_SHAKE, new Buffer(new byte[] { 0, 0 }), 1);
		for (int i = 0; i < 3; ++i) {
			client.viewportCycle();
			client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
			assertEquals(still, RenderBuffer.scene.cameraX);
		}
	}

	/**
	 * Holding the left arrow turns the camera's yaw target each cycle, the view follows it and the
	 * minimap turns with the view; holding up raises the pitch no higher than 383.
	 */
	@Test
	void arrowKeysTurnTheCameraAndTheMinimapWithinThePitchLimits() {
		addView();
		client.cameraYawTarget = 0;
		client.cameraPitchTarget = 300 * 873980361;
		try {
			client.handleKeyPressed(client.toGameKey(java.awt.event.KeyEvent.VK_LEFT));
			for (int i = 0; i < 3; ++i) {
				// each cycle starts by clearing the keys pressed in the last one (client.doCycle)
				client.keyboard.reset((byte) 0);
				client.viewportCycle();
			}
			assertEquals(3 * client.ARROW_YAW_STEP, client.cameraYawTarget * -1153086063);
			client.drawGameFrame((client) ClientHolder.client, WIDTH, HEIGHT);
			assertEquals(3 * client.ARROW_YAW_STEP, RenderBuffer.scene.yaw);
			client.handleKeyReleased(client.toGameKey(java.awt.event.KeyEvent.VK_LEFT));
			client.viewportCycle();
			assertEquals(3 * client.ARROW_YAW_STEP, client.cameraYawTarget * -1153086063);
			assertEquals(3 * client.ARROW_YAW_STEP, client.minimapRotation * -1153086063);

			client.handleKeyPressed(client.toGameKey(java.awt.event.KeyEvent.VK_UP));
			for (int i = 0; i < 100; ++i) {
				client.viewportCycle();
			}
			assertEquals(383, client.cameraPitchTarget * -1469577095);
		} finally {
			client.handleKeyReleased(client.toGameKey(java.awt.event.KeyEvent.VK_UP));
			client.cameraYawTarget = 0;
			client.cameraPitchTarget = 128 * 873980361;
		}
	}

	@Test
	void lockedCameraEasesTowardsItsGoalTheShortWayWithoutOvershooting() {
		ViewState.jsCounter = 300 * 1658415799;
		ClientUtils.pendingCount = 1900 * 2130081559;
		WriteBuffer.cameraX = 1000 * -56367079;
		LevelComparator.pendingCount = -500 * -753649421;
		CameraVelocity.cameraZ = 2000 * 1860358645;
		// Goal: pitch 200, yaw 100 (across 0 from 1900), at speed 2 plus 100/1000 of what is left.
		// the camera packet locks it: goal x 1500, y -800, height 2000, pitch 200, yaw 100, speed 2, acceleration 100
		Buffer camera = new Buffer(new byte[] { 1, 0x05, (byte) 0xdc, (byte) 0xfc, (byte) 0xe0, 0x07, (byte) 0xd0, 0, (byte) 200, 0, 100, 2, 100, 0 });
		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA, camera, 13);
		assertTrue(client.cameraLocked);
		client.viewportCycle();
		// Pitch 300 - (2 + 100 * 100 / 1000) = 288; yaw 1900 + (2 + 248 * 100 / 1000) = 1926.
		assertEquals(288, ViewState.jsCounter * 1869714183);
		assertEquals(1926, ClientUtils.pendingCount * -826527577);
		assertEquals(1000 + 2 + 50, WriteBuffer.cameraX * -2050427863);
		assertEquals(-500 - (2 + 30), LevelComparator.pendingCount * 2114297915);
		assertEquals(2000, CameraVelocity.cameraZ * -689139107);
		for (int i = 0; i < 200; ++i) {
			client.viewportCycle();
			int yaw = ClientUtils.pendingCount * -826527577;
			assertTrue(yaw >= 1900 || yaw <= 100, "turned the long way: " + yaw);
			assertTrue(ViewState.jsCounter * 1869714183 >= 200);
		}
		assertEquals(200, ViewState.jsCounter * 1869714183);
		assertEquals(100, ClientUtils.pendingCount * -826527577);
		assertEquals(1500, WriteBuffer.cameraX * -2050427863);
		assertEquals(-800, LevelComparator.pendingCount * 2114297915);

		// A pitch goal below 128 is taken as 128.
		client.lockCamera(1500, -800, 2000, 50, 100, 2, 100);
		for (int i = 0; i < 200; ++i) {
			client.viewportCycle();
		}
		assertEquals(128, ViewState.jsCounter * 1869714183);

		// the camera packet with lock 0 gives the camera back
		PacketHandler.handlePacket(PacketHandler.SERVER_CAMERA, new Buffer(new byte[] { 0, 0 }), 1);
		assertFalse(client.cameraLocked);
	}
}
