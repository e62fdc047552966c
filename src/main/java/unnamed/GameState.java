/*
 * Holds the session's friend system and the buffer being received as shared static fields, and
 * flattens terrain-less map blocks. fillTile writes into SceneLoader.tileHeights in place for
 * every plane, clearing the block first and then patching its low edges from the tiles outside.
 */
package unnamed;

/**
 * The friend system of the session, the update-server buffers in flight, and the filling of map
 * areas that have no terrain data.
 */
public class GameState {

	/**
	 * The friend and ignore lists of the session; null until login.
	 */
	static FriendSystem mapStyle;

	/**
	 * The file being received from the update server, header and data.
	 */
	static Buffer pendingBuffer;

	/**
	 * A width x height block at (x, y) without terrain data gets flat ground on every plane: its
	 * heights are cleared, then its first column and row take the heights just outside it, so no
	 * step shows at its edges. The block is clipped to the 104 x 104 scene.
	 */
	static final void fillTile(int x, int y, int width, int height, int guard) {
		int[][][] heights = SceneLoader.tileHeights;
		// Clipping example: x = -2 with width 5 gives startX 0 and endX 3, so only columns 0 to 2
		// are touched; a block wholly outside the scene touches no tiles.
		int endX = Math.min(x + width, 104);
		int endY = Math.min(y + height, 104);
		int startX = Math.max(x, 0);
		int startY = Math.max(y, 0);
		for (int plane = 0; plane < heights.length; ++plane) {
			for (int tileX = startX; tileX < endX; ++tileX) {
				for (int tileY = startY; tileY < endY; ++tileY) {
					heights[plane][tileX][tileY] = 0;
				}
			}

			// The edges skip the corner (they start at startY + 1 and startX + 1), which the last
			// step sets. Example: a block at (10, 20), 3 by 2, copies (9, 21) into (10, 21). With
			// startX at 0 there is no outside column, so that edge stays 0.
			if (startX > 0) {
				for (int tileY = startY + 1; tileY < endY; ++tileY) {
					heights[plane][startX][tileY] = heights[plane][startX - 1][tileY];
				}
			}

			// Continuing the example, (11, 19) and (12, 19) are copied into (11, 20) and (12, 20).
			if (startY > 0) {
				for (int tileX = startX + 1; tileX < endX; ++tileX) {
					heights[plane][tileX][startY] = heights[plane][tileX][startY - 1];
				}
			}

			// The corner prefers its left neighbour, then the one below, then the diagonal, taking
			// the first that is non-zero; if all three are 0, it stays 0.
			if (startX < endX && startY < endY) {
				if (startX > 0 && heights[plane][startX - 1][startY] != 0) {
					heights[plane][startX][startY] = heights[plane][startX - 1][startY];
				} else if (startY > 0 && heights[plane][startX][startY - 1] != 0) {
					heights[plane][startX][startY] = heights[plane][startX][startY - 1];
				} else if (startX > 0 && startY > 0 && heights[plane][startX - 1][startY - 1] != 0) {
					heights[plane][startX][startY] = heights[plane][startX - 1][startY - 1];
				}
			}
		}
	}
}
