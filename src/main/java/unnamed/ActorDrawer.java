// The scene's tile store: what the map loader places, per plane and tile (tags, placement flags,
// minimap colours, heights), so that lookups such as getBoundaryTag answer from what was added;
// and the 2D parts the viewport draw adds for actors (copy$drawActor2d). Lighting, occluders and
// the zoom table belong to the 3D renderer (SceneRenderer, a stand-in).
package unnamed;

import java.util.ArrayList;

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
	boolean[][] linkedBelow = new boolean[SIZE][SIZE];
	ArrayList gameObjects = new ArrayList();

	static boolean inside(int plane, int x, int y) {
		return plane >= 0 && plane < PLANES && x >= 0 && x < SIZE && y >= 0 && y < SIZE;
	}

	public void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSW, int heightSE,
			int heightNE, int heightNW, int underlaySW, int underlaySE, int underlayNE, int underlayNW, int overlaySW,
			int overlaySE, int overlayNE, int overlayNW, int underlayRgb, int overlayRgb) {
		if (inside(plane, x, y)) {
			this.tileShapes[plane][x][y] = shape;
			this.minimapColours[plane][x][y] = shape == 0 ? underlayRgb : overlayRgb;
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
		if (model == null || !inside(plane, x, y) || !inside(plane, x + sizeX - 1, y + sizeY - 1)) {
			return false;
		}

		this.gameObjects.add(new long[] { plane, x, y, sizeX, sizeY, tag });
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
		if (colour == 0) {
			return;
		}

		for (int row = 0; row < 4; ++row) {
			for (int column = 0; column < 4; ++column) {
				int index = offset + row * width + column;
				if (index >= 0 && index < pixels.length) {
					pixels[index] = colour;
				}
			}
		}
	}

	/** Empties every tile before a new map area is placed. */
	public void clear() {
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
		if (x >= 0 && x < SIZE && y >= 0 && y < SIZE) {
			this.linkedBelow[x][y] = true;
		}
	}

	/**
	 * Pixels above the point of a player's feet (Projection.worldToScreen at the ground) where
	 * what is drawn over it sits: the hitsplats' centre and the lowest health bar's top; the
	 * overhead text stands above the highest bar. The renderer would place them by the model's
	 * height; its stand-in has no models, so they keep these fixed distances.
	 */
	static final int HITSPLAT_RAISE = 30;
	static final int BAR_RAISE = 66;
	/** A health bar's height in pixels, and the step between stacked bars. */
	static final int BAR_PIXELS = 5;
	/**
	 * Overhead text colours 0..5 (the colour effects that ClientEvent's chat prefixes name); 6..8
	 * flash between the two colours of FLASH_COLOURS every 10 cycles, 9..11 go round the hues at
	 * their own pace. This project's own colours (no file shows them).
	 */
	static final int[] TEXT_COLOURS = { 0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff };
	static final int[][] FLASH_COLOURS = { { 0xff0000, 0xffff00 }, { 0x0000ff, 0x00ffff }, { 0x00b000, 0x80ff80 } };
	/** The cycles overhead text shows (the update decoders' overheadTextCycle). */
	static final int TEXT_CYCLES = 150;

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
		int now = client.loopCycle * -2058959797;
		Projection.worldToScreen(player.x * 447826103, player.y * 577677539, 0, (byte) 0);
		int feetX = client.hintArrowScreenX * -546788933;
		int feetY = client.hintArrowScreenY * 1361406555;
		if (feetX < 0) {
			return;
		}
		int barsTop = drawHealthBars(player, x + feetX, y + feetY - BAR_RAISE, now);
		if (player.overheadText != null && player.overheadTextCycle * 243955711 > 0) {
			drawOverheadText(player, x + feetX, barsTop - 4, now);
		}
		drawHitSplats(player, x + feetX, y + feetY - HITSPLAT_RAISE, now);
	}

	/**
	 * The player's health bars, centred on x, the first with its top at y and each next one above
	 * it: a bar's definition (HealthBarDefinition, by the bar's type) gives its width and colours;
	 * its current update (HealthBarManager.takeUpdate) the filled pixels, moving from the update's
	 * first value to its second over its duration. Returns the top of the highest bar drawn.
	 */
	static int drawHealthBars(Player player, int x, int y, int now) {
		int top = y;
		for (LinkedNode node = player.healthBars.sentinel.next; node != null && node != player.healthBars.sentinel; node = node.next) {
			HealthBarManager bar = (HealthBarManager) node;
			HealthBarDefinition definition = HealthBarDefinition.get((int) bar.hash);
			bar.definition = definition;
			HealthBarUpdate update = bar.takeUpdate(now, 1621839790);
			if (update == null) {
				continue;
			}
			int from = update.getHealthRatio();
			int to = update.getHealth();
			int start = update.cycle * -1205456479;
			int duration = update.cycleLimit * 1800793113;
			int filled = duration > 0 && now < start + duration ? from + (to - from) * (now - start) / duration : to;
			filled = Math.max(0, Math.min(definition.width, filled));
			int left = x - definition.width / 2;
			RasterDrawer.fillRect(left, top, filled, BAR_PIXELS, definition.fullColour);
			RasterDrawer.fillRect(left + filled, top, definition.width - filled, BAR_PIXELS, definition.emptyColour);
			top -= BAR_PIXELS + 2;
		}
		return top + BAR_PIXELS + 2;
	}

	/** An overhead text colour (TEXT_COLOURS) at cycle now. */
	static int textColour(int colour, int now) {
		if (colour >= 6 && colour <= 8) {
			return FLASH_COLOURS[colour - 6][now / 10 & 1];
		}
		if (colour >= 9 && colour <= 11) {
			return java.awt.Color.HSBtoRGB(now * (colour - 8) % 150 / 150f, 1f, 1f) & 0xffffff;
		}
		return TEXT_COLOURS[colour >= 0 && colour < TEXT_COLOURS.length ? colour : 0];
	}

	/**
	 * The overhead text centred on x with its baseline at y (client.titleFont), in its colour
	 * (overheadTextColor) and motion effect (overheadTextEffect, the motion prefixes 1..5): 1 the
	 * letters wave up and down, 2 they wave up, down and sideways, 3 the text shakes, 4 it
	 * scrolls from right to left across 100 pixels, 5 it slides down into place; 0 none.
	 */
	static void drawOverheadText(Player player, int x, int y, int now) {
		BaseFont font = client.titleFont;
		if (font == null) {
			return;
		}
		String text = player.overheadText;
		int colour = textColour(player.overheadTextColor * -1702079151, now);
		int effect = player.overheadTextEffect * -891902263;
		int shown = TEXT_CYCLES - player.overheadTextCycle * 243955711;
		if (effect == 4) {
			font.drawLeft(text, x + 50 - shown * (100 + font.stringWidth(text)) / TEXT_CYCLES, y, colour, 0);
		} else if (effect == 5) {
			font.drawString(text, x, y - Math.max(0, 16 - shown), colour, 0);
		} else if (effect >= 1 && effect <= 3) {
			int left = x - font.stringWidth(text) / 2;
			for (int i = 0; i < text.length(); ++i) {
				String letter = text.substring(i, i + 1);
				int dx = effect == 2 ? (int) (2 * Math.cos(i * 0.8 + now * 0.3)) : 0;
				int dy = effect == 3 ? (int) (3 * Math.sin(now * 2.1 + i * 1.7)) : (int) (3 * Math.sin(i * 0.8 + now * 0.3));
				font.draw(letter, left + dx, y + dy, colour, 0);
				left += font.stringWidth(letter);
			}
		} else {
			font.drawString(text, x, y, colour, 0);
		}
	}

	/**
	 * The player's showing hitsplats (start cycle reached, end cycle not), slot 0 centred on (x, y)
	 * and slots 1..3 above, left and right of it. Each is drawn
	 * from its type's definition (HitSplatDefinition.getInstance, config group 32): its icon
	 * (secondary sprite) left of the box, its background sprite repeated under the text and its
	 * right sprite after it, and its text (getText of the value) in its font (iconId) and colour;
	 * a splat without a definition shows its value in client.titleTextFont, white.
	 */
	static void drawHitSplats(Player player, int x, int y, int now) {
		for (int slot = 0; slot < player.hitSplatCount && slot < player.hitSplatCycles.length; ++slot) {
			if (player.hitSplatCycles[slot] > now || player.hitSplatEndCycles[slot] <= now) {
				continue;
			}
			int centreX = x + (slot == 2 ? -15 : slot == 3 ? 15 : 0);
			int centreY = y + (slot == 1 ? -20 : slot > 1 ? 10 : 0);
			int type = player.hitSplatTypes[slot];
			int value = player.hitSplatValues[slot];
			HitSplatDefinition definition = type < 0 ? null : ArchiveStore.instance != null ? HitSplatDefinition.getInstance(type) : (HitSplatDefinition) HitSplatDefinition.instances.get((long) type);
			BaseFont font = client.titleTextFont;
			String text = Integer.toString(value);
			int colour = 0xffffff;
			Bitmap background = null;
			Bitmap icon = null;
			Bitmap right = null;
			if (definition != null) {
				BaseFont own = HitSplatDefinition.archive != null && HitSplatDefinition.modelArchive != null ? definition.getIconModelAlt() : null;
				font = own != null ? own : font;
				text = definition.getText(value);
				colour = definition.fontId * -1122576807;
				if (HitSplatDefinition.archive != null) {
					background = definition.getTransformSprite();
					icon = definition.loadSecondarySprite();
					right = definition.findRightSprite();
				}
			}
			int textWidth = font != null ? font.stringWidth(text) : 0;
			int boxWidth = background != null ? Math.max(background.width, textWidth + 4) : textWidth;
			int left = centreX - boxWidth / 2;
			if (icon != null) {
				icon.drawPlain(left - icon.width, centreY - icon.height / 2);
			}
			if (background != null) {
				for (int at = 0; at < boxWidth; at += background.width) {
					background.drawPlain(Math.min(at, boxWidth - background.width) + left, centreY - background.height / 2);
				}
			}
			if (right != null) {
				right.drawPlain(left + boxWidth, centreY - right.height / 2);
			}
			if (font != null) {
				font.drawString(text, centreX, centreY + 5, colour, 0);
			}
		}
	}

	/** Menu entries for scene entities come from the renderer's picking. */
	static void copy$addNpcToMenu(Object npc, int hash, int x, int y, int check) {
	}

	static void copy$addPlayerToMenu(Player player, int x, int y, int z, int check) {
	}
}
