// Stand-in: projecting world points onto the viewport belongs to the 3D renderer, a host that is
// not rebuilt here. This one is a plain perspective of the camera that the viewport draw
// (VarpDefinition.renderCamera) last set, so that 2D overlays over actors land in the right
// place; nothing is drawn in 3D. The zoom scale is the unit scale (256).
package unnamed;

public class Projection {

	/**
	 * Focal length of the plain perspective, in screen pixels: a point FOCAL units in front of
	 * the camera and one unit to the side lands one pixel from the viewport's centre.
	 */
	static final int FOCAL = 512;

	/** Points nearer to the camera than this (in scene units) count as off screen. */
	static final int NEAR = 50;

	/** The distance scale for a camera pitch; 256 is the unit scale. */
	static int getScale(int pitch, byte guard) {
		return 256;
	}

	/**
	 * Projects the scene point (x, y) at height units above the ground (scene units, 128 a tile;
	 * the ground is SceneLoader.tileHeights of the current plane, y grows downwards) through the
	 * camera fields (WriteBuffer.cameraX, LevelComparator.cameraY, CameraVelocity.cameraZ,
	 * pitch ViewState.cameraPitch, yaw ClientUtils.cameraYaw, angles in 2048ths of a turn) into
	 * client.hintArrowScreenX/Y, relative to the viewport's top-left corner (client.viewportWidth
	 * and viewportHeight). A point behind or too near the camera, or outside the viewport, gives
	 * -1 for both.
	 */
	static void worldToScreen(int x, int y, int height, byte guard) {
		int sceneY = groundHeight(x, y) - height;
		int dx = x - WriteBuffer.cameraX * -2050427863;
		int dy = sceneY - LevelComparator.cameraY * 2114297915;
		int dz = y - CameraVelocity.cameraZ * -689139107;
		int pitch = ViewState.cameraPitch * 1869714183 & 0x7ff;
		int yaw = ClientUtils.cameraYaw * -826527577 & 0x7ff;
		// Undo the yaw, then the pitch (the inverse of the turns that place the camera).
		int sin = ColourTable.sine[yaw];
		int cos = ColourTable.cosine[yaw];
		int rotated = dx * cos + dz * sin >> 16;
		dz = dz * cos - dx * sin >> 16;
		dx = rotated;
		sin = ColourTable.sine[pitch];
		cos = ColourTable.cosine[pitch];
		rotated = dy * cos - dz * sin >> 16;
		dz = dz * cos + dy * sin >> 16;
		dy = rotated;
		int width = client.viewportWidth * -1052970327;
		int height2 = client.viewportHeight * -1817754101;
		int screenX = -1;
		int screenY = -1;
		if (dz >= NEAR) {
			screenX = width / 2 + dx * FOCAL / dz;
			screenY = height2 / 2 + dy * FOCAL / dz;
			if (screenX < 0 || screenY < 0 || screenX >= width || screenY >= height2) {
				screenX = -1;
				screenY = -1;
			}
		}
		client.hintArrowScreenX = screenX * 1007334259;
		client.hintArrowScreenY = screenY * -1181370925;
	}

	/** Height (scene units) of the box that stands for an actor when picking it with the mouse. */
	static final int ACTOR_HEIGHT = 200;

	/**
	 * Whether the mouse (relative to the viewport's top-left corner) is over the actor standing at
	 * the scene point (x, y): the box from its feet up ACTOR_HEIGHT, as wide as half its height
	 * on the screen, as the last camera projects it. An actor whose feet are off screen is not.
	 */
	static boolean isUnder(int x, int y, int mouseX, int mouseY) {
		worldToScreen(x, y, 0, (byte) 0);
		int footX = client.hintArrowScreenX * -546788933;
		int footY = client.hintArrowScreenY * 1361406555;
		worldToScreen(x, y, ACTOR_HEIGHT, (byte) 0);
		int headY = client.hintArrowScreenY * 1361406555;
		if (footX < 0) {
			return false;
		}
		int halfWidth = Math.max(1, (footY - Math.max(0, headY)) / 4);
		return mouseX >= footX - halfWidth && mouseX <= footX + halfWidth && mouseY <= footY && mouseY >= footY - 4 * halfWidth;
	}

	/** The ground height at a scene point on the current plane, 0 outside the loaded area. */
	static int groundHeight(int x, int y) {
		int plane = ViewState.plane * 1817318801;
		int tileX = x >> 7;
		int tileY = y >> 7;
		int[][][] heights = SceneLoader.tileHeights;
		if (heights == null || plane < 0 || plane >= heights.length || tileX < 0 || tileY < 0
				|| tileX >= heights[plane].length || tileY >= heights[plane][tileX].length) {
			return 0;
		}
		return heights[plane][tileX][tileY];
	}
}
