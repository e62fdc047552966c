// The scene's tile store: what the map loader places, per plane and tile (tags, placement flags,
// minimap colours, heights), so that lookups such as getBoundaryTag answer from what was added;
// and the 2D parts the viewport draw adds for actors (copy$drawActor2d, drawn by ActorOverlay). Lighting, occluders and
// the zoom table belong to the 3D renderer (SceneRenderer, a stand-in).
package unnamed;

import java.util.ArrayList;

/**
 * Every per-tile table is indexed [plane][x][y] and sized PLANES by SIZE by SIZE. A tag of 0 means
 * the tile holds nothing of that kind, and both the getters and clear rely on 0 meaning empty.
 */
public class ActorDrawer extends SceneRenderer {

	static final int PLANES = 4;
	static final int SIZE = 104;
	long[][][] boundaryTags = new long[PLANES][SIZE][SIZE];
	long[][][] wallDecorationTags = new long[PLANES][SIZE][SIZE];
	long[][][] floorDecorationTags = new long[PLANES][SIZE][SIZE];
	int[][][] boundaryFlags = new int[PLANES][SIZE][SIZE];
	int[][][] wallDecorationFlags = new int[PLANES][SIZE][SIZE];
	int[][][] floorDecorationFlags = new int[PLANES][SIZE][SIZE];
	long[][][] objectTags = new long[PLANES][SIZE][SIZE];
	int[][][] objectFlags = new int[PLANES][SIZE][SIZE];
	int minPlane;
	int[][][] decorationOffsets = new int[PLANES][SIZE][SIZE];
	int[][][] minPlanes = new int[PLANES][SIZE][SIZE];
	int[][][] tileShapes = new int[PLANES][SIZE][SIZE];
	int[][][] minimapColours = new int[PLANES][SIZE][SIZE];
	/** Height and lit colour (HSL, as the renderer takes it) of each tile's south-west corner. */
	int[][][] cornerHeights = new int[PLANES][SIZE][SIZE];
	int[][][] cornerColours = new int[PLANES][SIZE][SIZE];
	/**
	 * Indexed [x][y] only, because a bridge mark covers every plane of that column of tiles.
	 */
	boolean[][] linkedBelow = new boolean[SIZE][SIZE];
	/**
	 * One long[] of plane, x, y, sizeX, sizeY and tag for every object addGameObject accepts,
	 * including objects that share a tile; clear empties the list.
	 */
	ArrayList gameObjects = new ArrayList();

	/**
	 * The bounds check behind every setter and getter: setters ignore out-of-range coordinates,
	 * and getters answer 0 or -1 instead of throwing.
	 */
	static boolean inside(int plane, int x, int y) {
		return plane >= 0 && plane < PLANES && x >= 0 && x < SIZE && y >= 0 && y < SIZE;
	}

	public void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSW, int heightSE,
			int heightNE, int heightNW, int underlaySW, int underlaySE, int underlayNE, int underlayNW, int overlaySW,
			int overlaySE, int overlayNE, int overlayNW, int underlayRgb, int overlayRgb) {
		if (inside(plane, x, y)) {
			this.tileShapes[plane][x][y] = shape;
			// Shape 0 is a tile with no overlay, so its minimap colour and corner colour come from
			// the underlay; every other shape takes the overlay's.
			this.minimapColours[plane][x][y] = shape == 0 ? underlayRgb : overlayRgb;
			// Only the south-west corner is kept; the other three heights and colours are not
			// stored.
			this.cornerHeights[plane][x][y] = heightSW;
			this.cornerColours[plane][x][y] = shape == 0 ? underlaySW : overlaySW;
		}
	}

	public void addBoundary(int plane, int x, int y, int height, Object model, Object model2, int orientation,
			int orientation2, long tag, int flags) {
		if (inside(plane, x, y)) {
			this.boundaryTags[plane][x][y] = tag;
			this.boundaryFlags[plane][x][y] = flags;
		}
	}

	public void addWallDecoration(int plane, int x, int y, int height, Object model, Object model2, int orientation,
			int orientation2, int offsetX, int offsetY, long tag, int flags) {
		if (inside(plane, x, y)) {
			this.wallDecorationTags[plane][x][y] = tag;
			this.wallDecorationFlags[plane][x][y] = flags;
		}
	}

	public void addFloorDecoration(int plane, int x, int y, int height, Object model, long tag, int flags) {
		if (inside(plane, x, y)) {
			this.floorDecorationTags[plane][x][y] = tag;
			this.floorDecorationFlags[plane][x][y] = flags;
		}
	}

	/**
	 * Records the object; false when it would stand outside the scene.
	 */
	public boolean addGameObject(int plane, int x, int y, int height, int sizeX, int sizeY, Object model,
			int rotation, long tag, int flags) {
		// The object's origin tile and its far corner (x + sizeX - 1, y + sizeY - 1) must both be
		// inside. For example, a 2 by 2 object at x 103 reaches x 104 and is refused.
		if (model == null || !inside(plane, x, y) || !inside(plane, x + sizeX - 1, y + sizeY - 1)) {
			return false;
		}

		this.gameObjects.add(new long[] { plane, x, y, sizeX, sizeY, tag });
		// The first object placed on a tile keeps that tile's tag and flags, and later objects
		// only go into gameObjects, so getGameObjectTag reports the first. Only the origin tile
		// records the tag, not the other tiles a larger object covers. An object whose tag is 0
		// leaves the slot free for the next one.
		if (this.objectTags[plane][x][y] == 0L) {
			this.objectTags[plane][x][y] = tag;
			this.objectFlags[plane][x][y] = flags;
		}

		return true;
	}

	public long getBoundaryTag(int plane, int x, int y) {
		return inside(plane, x, y) ? this.boundaryTags[plane][x][y] : 0L;
	}

	public long getWallDecorationTag(int plane, int x, int y) {
		return inside(plane, x, y) ? this.wallDecorationTags[plane][x][y] : 0L;
	}

	public long getGameObjectTag(int plane, int x, int y) {
		return inside(plane, x, y) ? this.objectTags[plane][x][y] : 0L;
	}

	public long getFloorDecorationTag(int plane, int x, int y) {
		return inside(plane, x, y) ? this.floorDecorationTags[plane][x][y] : 0L;
	}

	/** The placement flags of the entity with the given tag on a tile (see getTileInfo). */
	public int getObjectConfig(int plane, int x, int y, long tag) {
		return this.getTileInfo(plane, x, y, tag);
	}

	/** Tag of the wall on a tile, 0 for none. */
	public long getTileFlags(int plane, int x, int y) {
		return this.getBoundaryTag(plane, x, y);
	}

	/** Tag of the first game object on a tile, 0 for none. */
	public long getOverlayFlags(int plane, int x, int y) {
		return inside(plane, x, y) ? this.objectTags[plane][x][y] : 0L;
	}

	/** Tag of the floor decoration on a tile, 0 for none. */
	public long getDecorFlags(int plane, int x, int y) {
		return inside(plane, x, y) ? this.floorDecorationTags[plane][x][y] : 0L;
	}

	public long packedAt(int plane, int x, int y) {
		return this.getDecorFlags(plane, x, y);
	}

	/**
	 * The placement flags (shape in bits 0-4, rotation in bits 6-7) of the entity with the given
	 * tag on a tile, -1 when none has it.
	 */
	public int getTileInfo(int plane, int x, int y, long tag) {
		if (!inside(plane, x, y)) {
			return -1;
		}

		// The kinds are checked in a fixed order (boundary, wall decoration, floor decoration,
		// object), so when two kinds share a tag, the flags of the earlier kind are returned.
		if (this.boundaryTags[plane][x][y] == tag) {
			return this.boundaryFlags[plane][x][y];
		}

		if (this.wallDecorationTags[plane][x][y] == tag) {
			return this.wallDecorationFlags[plane][x][y];
		}

		if (this.floorDecorationTags[plane][x][y] == tag) {
			return this.floorDecorationFlags[plane][x][y];
		}

		if (this.objectTags[plane][x][y] == tag) {
			return this.objectFlags[plane][x][y];
		}

		return -1;
	}

	/**
	 * Paints a tile's minimap colour as a 4 by 4 block into pixels, starting at offset in a raster
	 * width pixels wide.
	 */
	public void markBlocked(int[] pixels, int offset, int width, int plane, int x, int y) {
		if (!inside(plane, x, y)) {
			return;
		}

		int colour = this.minimapColours[plane][x][y];
		// Colour 0 means no colour (clear resets the table to 0), so such a tile paints nothing.
		if (colour == 0) {
			return;
		}

		for (int row = 0; row < 4; ++row) {
			for (int column = 0; column < 4; ++column) {
				// Row-major index: offset 10, width 512, row 2, column 3 gives 10 + 1024 + 3 =
				// 1037. Indexes that fall outside the array are skipped.
				int index = offset + row * width + column;
				if (index >= 0 && index < pixels.length) {
					pixels[index] = colour;
				}
			}
		}
	}

	/** Empties every tile before a new map area is placed. */
	public void clear() {
		// Tags, offsets, minimum planes, shapes and minimap colours are reset here. The flag
		// tables, corner heights and corner colours keep their values until they are written
		// again; flags are only read after a tag match.
		for (int plane = 0; plane < PLANES; ++plane) {
			for (int x = 0; x < SIZE; ++x) {
				for (int y = 0; y < SIZE; ++y) {
					this.boundaryTags[plane][x][y] = 0L;
					this.wallDecorationTags[plane][x][y] = 0L;
					this.floorDecorationTags[plane][x][y] = 0L;
					this.objectTags[plane][x][y] = 0L;
					this.decorationOffsets[plane][x][y] = 0;
					this.minPlanes[plane][x][y] = 0;
					this.tileShapes[plane][x][y] = 0;
					this.minimapColours[plane][x][y] = 0;
				}
			}
		}

		for (int x = 0; x < SIZE; ++x) {
			for (int y = 0; y < SIZE; ++y) {
				this.linkedBelow[x][y] = false;
			}
		}

		this.gameObjects.clear();
	}

	/** The lowest plane drawn. */
	public void setMinPlane(int plane) {
		this.minPlane = plane;
	}

	public void setDecorationOffset(int plane, int x, int y, int offset) {
		if (inside(plane, x, y)) {
			this.decorationOffsets[plane][x][y] = offset;
		}
	}

	public void setTileMinPlane(int plane, int x, int y, int minPlane) {
		if (inside(plane, x, y)) {
			this.minPlanes[plane][x][y] = minPlane;
		}
	}

	/**
	 * Marks a bridge tile: the tiles of the planes above move down one level.
	 */
	public void setLinkBelow(int x, int y) {
		// There is no plane argument, so only x and y are checked.
		if (x >= 0 && x < SIZE && y >= 0 && y < SIZE) {
			this.linkedBelow[x][y] = true;
		}
	}

	/**
	 * The 2D parts of a player over the viewport at (x, y), width by height pixels
	 * (ActorRenderer.drawActor, from client.drawActorOverlays' overlay pass): its health bars, its
	 * overhead text in its colour and motion effect, and its showing hitsplats from their
	 * definitions, above the point of its feet that Projection.worldToScreen gives; a player whose
	 * feet are off the view is skipped. top and check are not read.
	 */
	static void copy$drawActor2d(Actor actor, int x, int y, int width, int height, int top, int check) {
		if (!(actor instanceof Player)) {
			return;
		}
		Player player = (Player) actor;
		// The current client cycle, which times the bar motion, the text effect and the splat
		// visibility below.
		int now = client.loopCycle * -2058959797;
		// The projected point is not returned; it is left in client.hintArrowScreenX and
		// hintArrowScreenY, so this call must come before those two reads.
		Projection.worldToScreen(player.x * 447826103, player.y * 577677539, 0, (byte) 0);
		int feetX = client.hintArrowScreenX * -546788933;
		int feetY = client.hintArrowScreenY * 1361406555;
		// Only x is tested; a negative x means the feet are off the view.
		if (feetX < 0) {
			return;
		}
		// The bars start BAR_RAISE pixels above the feet. Their returned top places the text 4
		// pixels higher, so the text clears the bars however many are shown.
		int barsTop = ActorOverlay.drawHealthBars(player, x + feetX, y + feetY - ActorOverlay.BAR_RAISE, now);
		// The text shows only while its remaining cycle count is above zero.
		if (player.overheadText != null && player.overheadTextCycle * 243955711 > 0) {
			ActorOverlay.drawOverheadText(player, x + feetX, barsTop - 4, now);
		}
		ActorOverlay.drawHitSplats(player, x + feetX, y + feetY - ActorOverlay.HITSPLAT_RAISE, now);
	}

	/** Menu entries for scene entities come from the renderer's picking. */
	static void copy$addNpcToMenu(Object npc, int hash, int x, int y, int check) {
	}

	/**
	 * The menu rows of a player under the mouse in the game view (client.viewportMenu through
	 * ThreadedBufferedInput.addMenuEntryIfDrawn): x is its index in client.players, y and z its
	 * scene tile. Each of its actions (player.actions, the update's mask 0x1000) is a row, action
	 * 0 on top, opcode MenuHandler.PLAYER_ACTION plus the action, with the player's name in white
	 * as the target, its index as the identifier and its tile in the next two columns. An empty
	 * action is none; a player with no name yet has no rows.
	 */
	static void copy$addPlayerToMenu(Player player, int x, int y, int z, int check) {
		if (player.username == null) {
			return;
		}
		String target = StringIntField.colorTag(16777215, 1768978340) + player.username.getName((short) 0);
		// Actions are added from the last down to 0, so action 0 is added last; that puts it on
		// top, which means the menu shows its newest entry first.
		for (int action = player.actions.length - 1; action >= 0; --action) {
			if (player.actions[action] != null && player.actions[action].length() > 0) {
				// The opcode is PLAYER_ACTION plus the action's index, so the handler gets the
				// action back from the offset. x is the identifier, and y and z fill the next two
				// columns.
				ClientController.addMenuEntry(player.actions[action], target, MenuHandler.PLAYER_ACTION + action, x, y, z, -1, false, (byte) 35);
			}
		}
	}
}
