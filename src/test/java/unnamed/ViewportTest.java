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

	/** The game view component (content type 1337) at VIEW_X, VIEW_Y in the frame. */
	static void showView() {
		Widget2 view = new Widget2();
		view.contentType = 1337 * -917521871;
		assertEquals(1337, view.contentType * 175857361);
		view.width = VIEW_WIDTH * -1145697413;
		view.height = VIEW_HEIGHT * -1361869075;
		client.visibleWidgets.add(new Object[] { view, Integer.valueOf(VIEW_X), Integer.valueOf(VIEW_Y), Integer.valueOf(0),
				Integer.valueOf(0), Integer.valueOf(WIDTH), Integer.valueOf(HEIGHT) });
	}

	@Test
	void healthBarFromItsDefinitionEmptiesWithDamage(@org.junit.jupiter.api.io.TempDir java.io.File temp) throws java.io.IOException {
		Player local = RequestHeaders.sharedInstance;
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
			int y = VIEW_Y + client.hintArrowScreenY * 1361406555 - ActorOverlay.BAR_RAISE + 2;
			for (int x = 0; x < WIDTH; ++x) {
				filled[i] += pixel(x, y) == 0x00ff00 ? 1 : 0;
			}
		}
		// Full, then half way (25 of 50 cycles: 40 - 15), then at its end value.
		assertEquals(40, filled[0]);
		assertEquals(25, filled[1]);
		assertEquals(10, filled[2]);
		ArchiveStore.instance = null;
	}

	@Test
	void hitsplatIsDrawnFromItsDefinitionOverTheViewAtItsProjectedPoint(@org.junit.jupiter.api.io.TempDir java.io.File temp) throws java.io.IOException {
		Player local = RequestHeaders.sharedInstance;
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
		assertEquals(1, local.hitSplatCount);

		showView();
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
		assertEquals(0xb00000, pixel(x - 10, y - 8));
		assertEquals(0xffc800, pixel(x - 12 - 4, y));
		assertEquals(0x500000, pixel(x + 12 + 2, y));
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
		HitSplatDefinition.instances.clear();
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
