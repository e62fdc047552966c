/*
 * Draws a sprite at an offset from the minimap centre after turning the offset by the minimap
 * angle, and holds the minimap image.
 */
package unnamed;

/**
 * The minimap image and the drawing of the icons placed on it. The map tiles are drawn into
 * minimapSprite's pixels (WorldMapIconBase.drawIconTiles), and the sprite is then drawn turned by
 * the camera yaw inside the minimap's mask.
 */
public class MinimapRenderer {

	static Bitmap minimapSprite;

	/**
	 * Draws sprite centred at the offset (dx, dy) from the minimap centre, in minimap pixels,
	 * turned by the minimap rotation. An icon further than 80 pixels from the centre, or outside
	 * the mask, is not drawn.
	 */
	static final void drawIcon(int x, int y, int dx, int dy, Bitmap sprite, SpriteMask mask, byte guard) {
		if (sprite == null || mask == null) {
			return;
		}

		int distanceSquared = dx * dx + dy * dy;
		// 6400 is 80 squared, so comparing squared distances avoids a square root.
		if (distanceSquared > 6400) {
			return;
		}

		// The angle is masked to the 2048 steps of the sine and cosine tables, whose values carry
		// 16 fraction bits, hence the shifts by 16.
		int angle = -1153086063 * client.minimapRotation & 2047;
		int sin = ColourTable.sine[angle];
		int cos = ColourTable.cosine[angle];
		int rotatedX = cos * dx + sin * dy >> 16;
		int rotatedY = cos * dy - sin * dx >> 16;
		int centerX = 484772747 * mask.originX / 2 + rotatedX;
		// Screen y grows downward, so the turned y is subtracted from the mask centre.
		int centerY = 1166314117 * mask.originY / 2 - rotatedY;
		if (mask.containsPoint(centerX, centerY)) {
			sprite.drawPlain(x + centerX - sprite.width / 2, y + centerY - sprite.height / 2);
		}
	}
}
