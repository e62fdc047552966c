/*
 * Drives the world map through a fixed sequence. loadAreas reads every area definition once, and
 * showArea makes one area current and starts a WorldMapLoader for its files. cycle steps that
 * loader, reads elements and section headers when it finishes, loads section tiles and scans them
 * for location icons. draw paints tiles, then icons, and records the icons' screen positions for
 * elementAt. Every coordinate passes through the area's getLayerCoords, and a null result skips or
 * re-anchors the item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The world map: its areas (WorldMapAreaImpl, keyed by area id), the area on show, the zoom and
 * the view position, and the element state that scripts set (highlights, flashing, disabled
 * elements and categories) and read back (ops 6600 to 6640 in
 * InterfaceScriptHandler.executeInterfaceCommand, and PlacementTask.sendLocationUpdate).
 * The one instance is UnitPriceComparator.worldMap, handed out by
 * WorldMapDecorationType.getWorldMap.
 *
 * Two spaces are used, as by the areas: source coordinates (plane, x, y of the game world) and
 * display coordinates (x, y on the drawn map). An area converts between them through its layers
 * (getLayerCoords one way, coord2 the other).
 *
 * Elements are the map icons (WorldMapIconBase) of the area on show: a WorldMapIcon for each
 * entry of its element list, a MapIcon for each location of its sections whose object is a map
 * element. Their element id is getVisibility, their category that of the element's
 * MapElementType.
 */
public class ComparatorCache {

	/** Areas by id. */
	final HashMap areas = new HashMap();
	/** The area shown when no other area contains a position (area 0, else the first loaded). */
	WorldMapAreaImpl mainArea;
	/** The area on show, or null. */
	WorldMapAreaImpl currentArea;
	/**
	 * Set only after the primary group has been read and never cleared, so later loadAreas calls
	 * return at once and ignore their archive argument.
	 */
	boolean loaded;

	/** Zoom, in the units of an area's default zoom (WorldMapAreaImpl.getVersionRaw). */
	int zoom;

	/** Centre of the view in display coordinates. */
	int displayX;
	int displayY;
	/** Where a smooth jump is heading (display coordinates); -1 when no jump is under way. */
	int targetX = -1;
	/**
	 * Both are set together and cleared together; getDisplayX and getDisplayY report them while a
	 * jump runs.
	 */
	int targetY = -1;

	/** The map icons of the area on show, in drawing order. */
	final List elements = new ArrayList();
	/**
	 * Nulled whenever the element list is rebuilt, since an ArrayList iterator fails with
	 * ConcurrentModificationException after the list changes.
	 */
	Iterator elementIterator;

	/**
	 * -1 highlights no single element; the category set and highlightAll work alongside it.
	 */
	int highlightedElement = -1;
	final HashSet highlightedCategories = new HashSet();
	boolean highlightAll;

	int flashingElement = -1;
	int flashingCategory = -1;

	/**
	 * allElementsDisabled overrides both sets, which keep their contents while it is on.
	 */
	boolean allElementsDisabled;
	final HashSet disabledElements = new HashSet();
	final HashSet disabledCategories = new HashSet();

	/** The world map archive (client.WORLD_MAP_ARCHIVE), set by loadAreas. */
	Archive archive;
	/** Loads the files of the area on show (WorldMapLoader: primary, optional, detail). */
	WorldMapLoader loader;
	/**
	 * The tile sections of the area on show (WorldMapData, WorldMapRegion); each loads its body on
	 * demand (AbstractWorldMapSection.loadFromArchiveWithFlags).
	 */
	final List sections = new ArrayList();
	/** The sections whose locations have been looked at for map icons (addLocationIcons). */
	final HashSet scannedSections = new HashSet();
	/** Measures the location icons' labels (MenuActions.loadSprite) in the client's plain font. */
	MenuActions labels;
	/** The tile masks of the overlay shapes, built for the zoom they were drawn at. */
	WorldMapMaskCache masks;

	/*
	 * The world map archive (this project's own layout; no file shows it), named groups and files,
	 * the group and file names those of WorldMapLoader (AudioFilter.PRIMARY, OPTIONAL, DETAIL):
	 *   group "primary": one file per area, the file id the area's id and the file name its key
	 *     (its name). A file is the area definition, WorldMapAreaImpl.decode: name, label (strings),
	 *     origin (packed coordinate, int), region id (int), a skipped byte, enabled byte (1 = on),
	 *     default zoom byte (pixels per tile), layer count byte, then each layer: a type byte (0..3,
	 *     WorldMapSectionType) and the layer (type 1 is WorldMapElementNoise: first level, level
	 *     count bytes, source square x, y and map square x, y shorts, in 64-tile units).
	 *   group "optional", file &lt;key&gt; (may be absent): the area's elements: a count (unsigned
	 *     short), then per element its element id (unsigned short, a MapElementType of config group
	 *     35) and its source coordinate (packed coordinate, int).
	 *   group &lt;key&gt;, file "detail": the area's tile sections: a count (unsigned short), then
	 *     each section's header, whose first byte names its kind: WorldMapIdentifier.DEFAULT (0) a
	 *     64 x 64 square (WorldMapData.readHeaderBase, 19 bytes), ALTERNATE (1) an 8 x 8 chunk
	 *     (WorldMapRegion.decode). The header names the group and file (archiveIdA, archiveIdB) of
	 *     the section's tiles in this archive (WorldMapData.decodeBody / WorldMapRegion.decodeBody:
	 *     game version byte, then the position bytes, then one entry per tile,
	 *     AbstractWorldMapSection.decodeTileEntry). A tile's ids are definition id + 1 (underlays
	 *     config group 1, overlays group 4), 0 for none, as in the map archive's terrain.
	 * The map is drawn in display coordinates (the layers' map squares), at zoom pixels per tile.
	 */

	/**
	 * Reads every area of the "primary" group once its bytes are there; true once read. The main
	 * area is area 0, else the first one. Element types (MapElementType.loadMapElements) must be
	 * loaded first, since the elements of an area look up their type.
	 */
	boolean loadAreas(Archive archive) {
		if (this.loaded) {
			return true;
		}
		this.archive = archive;
		// A missing group (negative id) or one not yet available returns false with loaded still
		// clear, so a later call tries again.
		int group = archive.getGroupId(AudioFilter.PRIMARY.name, (byte) 1);
		if (group < 0 || !archive.tryLoadGroup(group, 0)) {
			return false;
		}
		// File ids are taken from 0 up to the file count, and ids with no bytes are skipped.
		int count = archive.getGroupFileCount(group, 0);
		for (int id = 0; id < count; ++id) {
			byte[] data = archive.getFile(group, id, (byte) 1);
			if (data == null) {
				continue;
			}
			WorldMapAreaImpl area = new WorldMapAreaImpl();
			area.decode(new Buffer(data), id, (short) 0);
			this.areas.put(Integer.valueOf(id), area);
			// Ids run upward from 0, so area 0 wins when present; otherwise the first readable id
			// becomes the main area.
			if (this.mainArea == null || id == 0) {
				this.mainArea = area;
			}
		}
		this.loaded = true;
		return true;
	}

	/**
	 * The manager's part of a game cycle: the files of the area on show come in (WorldMapLoader),
	 * then its elements and sections are read, then the sections' tiles load.
	 */
	void cycle() {
		// Each cycle moves half the remaining distance, rounded away from zero, so the move always
		// ends and never overshoots: a dx of 5 steps 3, then 1, then 1.
		if (this.targetX != -1 && this.targetY != -1) {
			int dx = this.targetX - this.displayX;
			int dy = this.targetY - this.displayY;
			this.displayX += (dx + Integer.signum(dx)) / 2;
			this.displayY += (dy + Integer.signum(dy)) / 2;
			// The target stays set until both axes arrive; one axis may already be there while the
			// other still moves.
			if (this.displayX == this.targetX && this.displayY == this.targetY) {
				this.targetX = -1;
				this.targetY = -1;
			}
		}
		if (this.loader != null && this.currentArea != null) {
			// readAreaFiles runs only on the cycle where the loader turns finished; showArea
			// covers a loader that is finished from the start.
			if (!this.loader.isFinished()) {
				this.loader.step();
				if (this.loader.isFinished()) {
					this.readAreaFiles(this.currentArea);
				}
			}
		}
		for (int index = 0; index < this.sections.size(); ++index) {
			AbstractWorldMapSection section = (AbstractWorldMapSection) this.sections.get(index);
			// Called every cycle for every section, loaded or not.
			section.loadFromArchiveWithFlags(this.archive, (byte) 7);
			// the location icons once the object types can be read (ConfigDefinition2.store)
			if (section.isLoaded() && ConfigDefinition2.store != null && this.scannedSections.add(section)) {
				this.addLocationIcons(section);
			}
		}
	}

	/**
	 * Adds a map icon (MapIcon) for each location of a loaded section whose object type stands
	 * for a map element (ConfigDefinition2.definitionId, its opcode 12, of the type lookup
	 * chooses): at the tile's source coordinate, anchored where the area shows it.
	 */
	void addLocationIcons(AbstractWorldMapSection section) {
		if (section.locations == null) {
			return;
		}
		// Built on first use with the title font and kept for later sections.
		if (this.labels == null) {
			this.labels = new MenuActions(new BaseFont[] { client.titleTextFont });
		}
		for (int level = 0; level < section.locations.length; ++level) {
			for (int tileX = 0; tileX < 64; ++tileX) {
				for (int tileY = 0; tileY < 64; ++tileY) {
					CharFolder[] here = section.locations[level][tileX][tileY];
					// sectionTile returns null for tiles outside a chunk, and the loop condition
					// then skips the whole tile.
					PackedCoord source = here == null ? null : this.sectionTile(section, tileX, tileY);
					for (int index = 0; source != null && index < here.length; ++index) {
						ConfigDefinition2 object = ValueType2.loadDefinition(here[index].objectId, (short) 0).lookup(0);
						// A null definition, or one whose decoded definitionId is -1, adds no
						// icon.
						if (object == null || object.definitionId * 1355152461 == -1) {
							continue;
						}
						int[] display = this.currentArea.getLayerCoords(source.plane * 986815881, source.x * 1503101631, source.y * -698726205, -351148323);
						// When the area's layers do not hold the tile, the icon is anchored at the
						// source coordinate itself rather than dropped.
						PackedCoord anchor = display == null ? source : new PackedCoord(source.plane * 986815881, display[0], display[1]);
						this.elements.add(new MapIcon(source, anchor, here[index].objectId, this.labels));
					}
				}
			}
		}
	}

	/**
	 * Reads the elements (file "optional") and the section headers (file "detail") of an area
	 * whose files have arrived.
	 */
	void readAreaFiles(WorldMapAreaImpl area) {
		// The area's name keys both files: it is the file name inside the optional group and the
		// group name of the detail file.
		String key = area.getName(0);
		this.elements.clear();
		this.sections.clear();
		// Clearing scannedSections lets the new sections be scanned for icons; the iterator is
		// dropped because the element list changed.
		this.scannedSections.clear();
		this.elementIterator = null;
		// The optional file may be absent, so its presence is checked before reading; an area
		// without it gets only location icons.
		if (this.archive.hasFile(AudioFilter.OPTIONAL.name, key, 0)) {
			byte[] data = this.archive.getFile(AudioFilter.OPTIONAL.name, key, (byte) 1);
			if (data != null) {
				Buffer buffer = new Buffer(data);
				// Each element entry takes 6 bytes: an unsigned short id and a packed int
				// coordinate.
				int count = buffer.readUnsignedShort(0);
				for (int index = 0; index < count; ++index) {
					int elementId = buffer.readUnsignedShort(0);
					PackedCoord coord = new PackedCoord(buffer.readInt(0));
					int[] display = area.getLayerCoords(coord.plane * 986815881, coord.x * 1503101631, coord.y * -698726205, -351148323);
					PackedCoord anchor = display == null ? coord : new PackedCoord(coord.plane * 986815881, display[0], display[1]);
					this.elements.add(new WorldMapIcon(coord, anchor, elementId, null));
				}
			}
		}
		// With no detail file the area has no sections, and draw shows only the background and the
		// icons.
		byte[] detail = this.archive.getFile(key, AudioFilter.DETAIL.name, (byte) 1);
		if (detail != null) {
			Buffer buffer = new Buffer(detail);
			int count = buffer.readUnsignedShort(0);
			for (int index = 0; index < count; ++index) {
				// The kind byte is read at the current position without advancing, so it stays in
				// place as the first byte of the chosen decoder's header.
				int kind = buffer.data[buffer.offset * -612074329] & 255;
				// Any kind other than ALTERNATE, unknown values included, is decoded as a 64 x 64
				// square.
				if (kind == WorldMapIdentifier.ALTERNATE.value * 933607109) {
					WorldMapRegion chunk = new WorldMapRegion();
					chunk.decode(buffer, (byte) 16);
					this.sections.add(chunk);
				} else {
					WorldMapData square = new WorldMapData();
					square.readHeaderBase(buffer, 0);
					this.sections.add(square);
				}
			}
		}
	}

	/**
	 * Draws the area on show into the box (x, y, width, height) of the pixel buffer, the view's
	 * centre in the middle: each section's tiles (underlay colour, overlay colour in its shape),
	 * then the elements' sprites (disabled ones left out, flashing ones blinking, the highlighted
	 * one framed). The
	 * elements' baseX/baseY become their screen position, for the hit tests.
	 */
	void draw(int x, int y, int width, int height) {
		// The box is cleared even with no area on show, so a closed map draws as black.
		RasterDrawer.fillRect(x, y, width, height, 0);
		if (this.currentArea == null) {
			return;
		}
		// zoom is pixels per tile; a zero or negative zoom draws at 1 pixel.
		int tile = Math.max(1, this.zoom);
		// The masks are built for one tile size, so a zoom change rebuilds them.
		if (this.masks == null || this.masks.scale * 1661663667 != tile) {
			this.masks = new WorldMapMaskCache(tile);
			this.masks.initIfNeeded();
		}
		int centreX = this.displayX;
		int centreY = this.displayY;
		// Drawing is clipped to the box. The end of draw resets the clip to the whole frame, not
		// to any clip that was in place before.
		RasterDrawer.setClip(x, y, x + width, y + height);
		for (int index = 0; index < this.sections.size(); ++index) {
			AbstractWorldMapSection section = (AbstractWorldMapSection) this.sections.get(index);
			// Sections still loading are left out and appear once loaded.
			if (!section.isLoaded()) {
				continue;
			}
			for (int tileX = 0; tileX < 64; ++tileX) {
				for (int tileY = 0; tileY < 64; ++tileY) {
					PackedCoord source = this.sectionTile(section, tileX, tileY);
					if (source == null) {
						continue;
					}
					int[] display = this.currentArea.getLayerCoords(source.plane * 986815881, source.x * 1503101631, source.y * -698726205, -351148323);
					if (display == null) {
						continue;
					}
					// With width 200, x 0, tile 4 and a display x two right of centreX, screenX =
					// 100 + 8 = 108.
					int screenX = x + width / 2 + (display[0] - centreX) * tile;
					// Display y grows upward, so it is subtracted, and the + 1 puts the tile's top
					// edge at screenY. With height 200, y 0, tile 4 and a tile at centreY, screenY
					// is 100 - 4 = 96, and the tile covers rows 96 to 99, just above the centre.
					int screenY = y + height / 2 - (display[1] - centreY + 1) * tile;
					// Tiles wholly outside the box are skipped before any pixel work.
					if (screenX + tile <= x || screenY + tile <= y || screenX >= x + width || screenY >= y + height) {
						continue;
					}
					this.drawTile(section, tileX, tileY, screenX, screenY, tile);
				}
			}
		}
		for (int index = 0; index < this.elements.size(); ++index) {
			WorldMapIconBase element = (WorldMapIconBase) this.elements.get(index);
			int id = element.getVisibility(0);
			// type is dereferenced without a null check, so getCached must return a type for every
			// element id.
			MapElementType type = MathUtil.getCached(id, 0);
			if (this.isHidden(id, type)) {
				continue;
			}
			// A flashing element (ops 6629, 6630; -1 flashes no category) shows half of every 20 cycles.
			int category = type.category * 1961277303;
			// When the cycle count mod 20 is 10 to 19 the element is skipped, so it shows for 10
			// cycles and hides for 10. A flashing category of -1 never matches.
			if ((id == this.flashingElement || category != -1 && category == this.flashingCategory) && -2058959797 * client.cycle % 20 >= 10) {
				continue;
			}
			int screenX = x + width / 2 + (element.anchorCoordinate.x * 1503101631 - centreX) * tile + tile / 2;
			// The icon sits at the centre of its anchor tile: the tile's top is at -(dy + 1) *
			// tile, and adding tile / 2 gives -dy * tile - tile / 2.
			int screenY = y + height / 2 - (element.anchorCoordinate.y * -698726205 - centreY) * tile - tile / 2;
			// elementAt tests against these values, so hit tests use the positions from the most
			// recent draw.
			element.baseX = screenX * 1606034599;
			element.baseY = screenY * 1536702915;
			Bitmap sprite = type.getSpriteFor(false, 0);
			// Without a sprite, an 8 x 8 yellow square is drawn instead, centred the same way.
			int halfWidth = sprite == null ? 4 : sprite.width / 2;
			int halfHeight = sprite == null ? 4 : sprite.height / 2;
			if (sprite != null) {
				sprite.drawAt(screenX - halfWidth, screenY - halfHeight);
			} else {
				RasterDrawer.fillRect(screenX - halfWidth, screenY - halfHeight, halfWidth * 2, halfHeight * 2, 0xffff00);
			}
			// The highlight frame sits 2 pixels outside the sprite or square.
			if (this.highlightAll || id == this.highlightedElement || this.highlightedCategories.contains(Integer.valueOf(type.category * 1961277303))) {
				RasterDrawer.drawRect(screenX - halfWidth - 2, screenY - halfHeight - 2, halfWidth * 2 + 4, halfHeight * 2 + 4, 0xffffff);
			}
		}
		RasterDrawer.setClip(0, 0, client.frameWidth, client.frameHeight);
	}

	/** True for an element that draw leaves out: disabled, alone, by category or all together. */
	boolean isHidden(int id, MapElementType type) {
		// allElementsDisabled is tested first, so the sets are not consulted while it is on.
		return this.allElementsDisabled || this.isElementDisabled(id, 0) || this.isCategoryDisabled(type.category * 1961277303, 0);
	}

	/**
	 * The element under the screen point (x, y), the one drawn last on top: its icon or label box
	 * (WorldMapIconBase.containsPointOnIcon) at the screen position draw gave it. Null when none.
	 */
	WorldMapIconBase elementAt(int x, int y) {
		// Walking backward makes the last-drawn element, the one painted on top, win where icons
		// overlap.
		for (int index = this.elements.size() - 1; index >= 0; --index) {
			WorldMapIconBase element = (WorldMapIconBase) this.elements.get(index);
			int id = element.getVisibility(0);
			// Flashing is not part of isHidden, so an element in its off phase can still be hit.
			if (!this.isHidden(id, MathUtil.getCached(id, 0)) && element.containsPointOnIcon(x, y)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * The source coordinate of a section's tile (x, y of its 64 x 64 square), null outside it. A
	 * square's originX and count are its region (64-tile units; its body repeats them) and
	 * firstPlane its level; a chunk covers tiles (plane * 8.., level * 8..) of its region, on the
	 * level in its baseX.
	 */
	PackedCoord sectionTile(AbstractWorldMapSection section, int tileX, int tileY) {
		if (section instanceof WorldMapData) {
			WorldMapData square = (WorldMapData) section;
			// The plane is masked to 0..3. For example, origin x 50, count 50 and tile (10, 20)
			// give (3210, 3220).
			return new PackedCoord(square.firstPlane * -1536744925 & 3, square.getOriginX(0) * 64 + tileX, square.getCount(0) * 64 + tileY);
		}
		WorldMapRegion chunk = (WorldMapRegion) section;
		int chunkX = chunk.getPlane() * 8;
		int chunkY = chunk.level * -945718561 * 8;
		// A chunk's getPlane and level pick one 8 x 8 block of the 64 x 64 grid; getPlane 2 covers
		// tileX 16 to 23, and tiles outside the block give null.
		if (tileX < chunkX || tileX >= chunkX + 8 || tileY < chunkY || tileY >= chunkY + 8) {
			return null;
		}
		return new PackedCoord(chunk.baseX * -1536744925 & 3, chunk.getOriginX(0) * 64 + tileX, chunk.getCount(0) * 64 + tileY);
	}

	/**
	 * One tile: the underlay's colour over the whole tile, then each level's overlay colour in
	 * its shape (shape 0 the whole tile, 1 to 11 a mask of WorldMapMaskCache).
	 */
	void drawTile(AbstractWorldMapSection section, int tileX, int tileY, int screenX, int screenY, int tile) {
		// Ids are stored plus one and read unsigned, so 0 means none and id - 1 indexes the
		// definitions.
		int underlay = section.underlayIds[0][tileX][tileY] & 0xffff;
		// The underlay colour, 0 when there is none, is also the background the overlay masks are
		// drawn over.
		int underlayRgb = underlay == 0 ? 0 : this.underlayRgb(underlay - 1);
		if (underlay != 0) {
			RasterDrawer.fillRect(screenX, screenY, tile, tile, underlayRgb);
		}
		// Levels are drawn in index order, so a higher level's overlay paints over a lower one.
		for (int level = 0; level < section.overlayIds.length; ++level) {
			int overlay = section.overlayIds[level][tileX][tileY] & 0xffff;
			if (overlay == 0) {
				continue;
			}
			int rgb = this.overlayRgb(overlay - 1);
			int shape = section.overlayShapes[level][tileX][tileY];
			// Rotation keeps its low two bits, 0 to 3; shapes above 11 draw nothing.
			int rotation = section.overlayRotations[level][tileX][tileY] & 3;
			if (shape == 0) {
				RasterDrawer.fillRect(screenX, screenY, tile, tile, rgb);
			} else if (shape <= 11) {
				this.masks.drawMask(screenX, screenY, rgb, underlayRgb, tile, tile, shape, rotation, 0);
			}
		}
	}

	/** The colour of a floor underlay (config group 1), 0 without the definitions. */
	int underlayRgb(int id) {
		// Until the underlay definitions are loaded, tiles get colour 0 and draw as black.
		if (FloorUnderlay.archive == null) {
			return 0;
		}
		return FloorUnderlay.getDefinition(id).rgb * -425847811 & 0xffffff;
	}

	/** The colour of a floor overlay (config group 4), as the scene reads it. */
	int overlayRgb(int id) {
		if (FloorOverlayDefinition.loader == null) {
			return 0;
		}
		// Cached after the first read; a definition with no data is still built, post-decoded and
		// cached, so it is not fetched again.
		FloorOverlayDefinition overlay = (FloorOverlayDefinition) FloorOverlayDefinition.cache.get(id);
		if (overlay == null) {
			byte[] data = FloorOverlayDefinition.loader.takeFile(4, id, (byte) 1);
			overlay = new FloorOverlayDefinition();
			if (data != null) {
				overlay.decodeBody(new Buffer(data), id, -1230969930);
			}
			overlay.postDecode();
			FloorOverlayDefinition.cache.put(overlay, id);
		}
		return overlay.primaryRgb * 1932156485 & 0xffffff;
	}

	/**
	 * Shows the area containing the source coordinate (the main area when none does) and moves
	 * the view there.
	 */
	void openAt(int plane, int x, int y, boolean instant, byte guard) {
		// findMapContaining tries the area on show first, so an open area that holds the point
		// stays open.
		WorldMapAreaImpl area = this.findMapContaining(plane, x, y, 1229700088);
		if (area == null) {
			area = this.mainArea;
		}
		if (area == null) {
			return;
		}
		// showArea must come first, because the jumps convert through currentArea.
		this.showArea(area);
		if (instant) {
			this.jumpToSourceCoordInstant(plane, x, y, 1578409200);
		} else {
			this.jumpToSourceCoord(plane, x, y, (short) -6727);
		}
	}

	/**
	 * Shows an area for script ops 6619 / 6620: at the target when the area holds it, else at the
	 * local player's position when the area holds that, else at the area's origin.
	 */
	void applyLocation(WorldMapAreaImpl area, PackedCoord position, PackedCoord target, boolean instant, int guard) {
		if (area == null) {
			return;
		}
		this.showArea(area);
		PackedCoord destination;
		// A target with a negative plane is passed over.
		if (target != null && target.plane * 986815881 >= 0 && area.layersContain(target.plane * 986815881, target.x * 1503101631, target.y * -698726205, -1953221902)) {
			destination = target;
		} else if (position != null && area.layersContain(position.plane * 986815881, position.x * 1503101631, position.y * -698726205, -1953221902)) {
			destination = position;
		} else {
			destination = area.copyOrigin((byte) 0);
		}
		if (instant) {
			this.jumpToSourceCoordInstant(destination.plane * 986815881, destination.x * 1503101631, destination.y * -698726205, 1578409200);
		} else {
			this.jumpToSourceCoord(destination.plane * 986815881, destination.x * 1503101631, destination.y * -698726205, (short) -6727);
		}
	}

	WorldMapAreaImpl getMapById(int id, int guard) {
		return (WorldMapAreaImpl) this.areas.get(Integer.valueOf(id));
	}

	/**
	 * Shows the area with this id, centred on its origin at its default zoom; an unknown id
	 * changes nothing.
	 */
	void setCurrentMap(int id, int guard) {
		WorldMapAreaImpl area = this.getMapById(id, -146016730);
		// Asking for the area already on show leaves the view and zoom untouched.
		if (area == null || area == this.currentArea) {
			return;
		}
		this.showArea(area);
		PackedCoord origin = area.copyOrigin((byte) 0);
		this.jumpToSourceCoordInstant(origin.plane * 986815881, origin.x * 1503101631, origin.y * -698726205, 1578409200);
	}

	/**
	 * Makes an area the one on show: its default zoom applies and the element walk restarts.
	 */
	void showArea(WorldMapAreaImpl area) {
		// Showing the current area again keeps its zoom, view and loader.
		if (area != this.currentArea) {
			this.currentArea = area;
			// Zoom resets to the area's default on every switch.
			this.zoom = area.getVersionRaw((byte) 0);
			this.elementIterator = null;
			this.elements.clear();
			this.sections.clear();
			// The area's files (primary, optional, detail) load under its key, its name.
			if (this.archive != null) {
				this.loader = new WorldMapLoader(this.archive);
				this.loader.setKey(area.getName(0));
				// A loader that is finished at once gets its files read here, since cycle reads
				// them only on the change to finished.
				if (this.loader.isFinished()) {
					this.readAreaFiles(area);
				}
			}
		}
	}

	WorldMapAreaImpl getCurrentMap(int guard) {
		return this.currentArea;
	}

	int getCurrentMapId(int guard) {
		// -1 with no area on show.
		return this.currentArea == null ? -1 : this.currentArea.getRevision(0);
	}

	int getZoom(int guard) {
		return this.zoom;
	}

	void setZoom(int zoom, byte guard) {
		// Stored as given; draw clamps it to at least 1.
		this.zoom = zoom;
	}

	/**
	 * True once the areas are read and one is on show.
	 */
	boolean isLoaded(byte guard) {
		return this.loaded && this.currentArea != null;
	}

	/**
	 * Starts a smooth move of the view to a display position; the view reports the destination.
	 */
	void jumpToDisplayCoord(int x, int y, byte guard) {
		// cycle carries out the move; until it arrives, getDisplayX and getDisplayY return these
		// values.
		this.targetX = x;
		this.targetY = y;
	}

	void jumpToDisplayCoordInstant(int x, int y, int guard) {
		this.displayX = x;
		this.displayY = y;
		// Cancels any smooth jump under way.
		this.targetX = -1;
		this.targetY = -1;
	}

	/**
	 * Moves the view smoothly to a source coordinate; nothing happens when the area on show does
	 * not hold it.
	 */
	void jumpToSourceCoord(int plane, int x, int y, short guard) {
		// No area on show, or a point outside its layers, both give a null display, and the view
		// stays where it is.
		int[] display = this.currentArea == null ? null : this.currentArea.getLayerCoords(plane, x, y, -351148323);
		if (display != null) {
			this.jumpToDisplayCoord(display[0], display[1], (byte) 0);
		}
	}

	void jumpToSourceCoordInstant(int plane, int x, int y, int guard) {
		int[] display = this.currentArea == null ? null : this.currentArea.getLayerCoords(plane, x, y, -351148323);
		if (display != null) {
			this.jumpToDisplayCoordInstant(display[0], display[1], 0);
		}
	}

	int getDisplayX(int guard) {
		return this.targetX != -1 ? this.targetX : this.displayX;
	}

	int getDisplayY(byte guard) {
		return this.targetY != -1 ? this.targetY : this.displayY;
	}

	/**
	 * The source coordinate under the centre of the view, or null when it is off every layer.
	 */
	PackedCoord getDisplayCoord(byte guard) {
		if (this.currentArea == null) {
			return null;
		}
		// During a smooth jump this reports the coordinate at the destination, since getDisplayX
		// and getDisplayY return the target.
		return this.currentArea.coord2(this.getDisplayX(0), this.getDisplayY((byte) 0), (byte) 16);
	}

	/**
	 * Width of the area on show in display units (64 per region), 0 with no area.
	 */
	int getDisplayWidth(int guard) {
		if (this.currentArea == null) {
			return 0;
		}
		// The bounds are inclusive, so regions 40 to 49 give (49 - 40 + 1) * 64 = 640.
		return (this.currentArea.getHighX(0) - this.currentArea.getLowXRaw(0) + 1) * 64;
	}

	int getDisplayHeight(byte guard) {
		if (this.currentArea == null) {
			return 0;
		}
		return (this.currentArea.getHighY((byte) 0) - this.currentArea.getLowY((byte) 0) + 1) * 64;
	}

	/**
	 * The area whose layers hold the source coordinate, the area on show first; null when none.
	 */
	WorldMapAreaImpl findMapContaining(int plane, int x, int y, int guard) {
		if (this.currentArea != null && this.currentArea.layersContain(plane, x, y, -1953221902)) {
			return this.currentArea;
		}
		// HashMap order is unspecified, so with overlapping areas which one is returned is not
		// fixed.
		for (Iterator iterator = this.areas.values().iterator(); iterator.hasNext(); ) {
			WorldMapAreaImpl area = (WorldMapAreaImpl) iterator.next();
			if (area.layersContain(plane, x, y, -1953221902)) {
				return area;
			}
		}
		return null;
	}

	void setElementHighlight(int elementId, int guard) {
		this.highlightedElement = elementId;
	}

	void clearElementHighlight(int guard) {
		this.highlightedElement = -1;
	}

	void setCategoryHighlight(int category, int guard) {
		// Categories build up until clearCategoryHighlights, while a single element highlight
		// replaces the previous one.
		this.highlightedCategories.add(Integer.valueOf(category));
	}

	void clearCategoryHighlights(byte guard) {
		this.highlightedCategories.clear();
	}

	void setHighlightAll(boolean enabled, int guard) {
		this.highlightAll = enabled;
	}

	void flashElement(int elementId, byte guard) {
		// One flashing element at a time: a new id replaces the old one, and stopFlashing clears
		// both.
		this.flashingElement = elementId;
	}

	void flashCategory(int category, int guard) {
		this.flashingCategory = category;
	}

	void stopFlashing(int guard) {
		this.flashingElement = -1;
		this.flashingCategory = -1;
	}

	void setAllElementsDisabled(boolean disabled, int guard) {
		this.allElementsDisabled = disabled;
	}

	void setElementDisabled(int elementId, boolean disabled, int guard) {
		if (disabled) {
			this.disabledElements.add(Integer.valueOf(elementId));
		} else {
			// Removing an id that was never added changes nothing.
			this.disabledElements.remove(Integer.valueOf(elementId));
		}
	}

	void setCategoryDisabled(int category, boolean disabled, short guard) {
		if (disabled) {
			this.disabledCategories.add(Integer.valueOf(category));
		} else {
			this.disabledCategories.remove(Integer.valueOf(category));
		}
	}

	boolean areAllElementsDisabled(int guard) {
		return this.allElementsDisabled;
	}

	boolean isElementDisabled(int elementId, int guard) {
		return this.disabledElements.contains(Integer.valueOf(elementId));
	}

	boolean isCategoryDisabled(int category, int guard) {
		return this.disabledCategories.contains(Integer.valueOf(category));
	}

	/**
	 * The coordinate of the element with this id nearest to from (same plane first), or null
	 * when the area on show has none.
	 */
	PackedCoord findElementCoord(int elementId, PackedCoord from, byte guard) {
		PackedCoord best = null;
		// Distances are squared in long so large coordinates cannot overflow.
		long bestDistance = Long.MAX_VALUE;
		for (int index = 0; index < this.elements.size(); ++index) {
			WorldMapIconBase element = (WorldMapIconBase) this.elements.get(index);
			if (element.getVisibility(0) != elementId) {
				continue;
			}
			// from must not be null; its fields are read for every matching element.
			PackedCoord coord = element.rsCoordinate;
			long dx = coord.x * 1503101631 - from.x * 1503101631;
			long dy = coord.y * -698726205 - from.y * -698726205;
			long distance = dx * dx + dy * dy;
			if (coord.plane * 986815881 != from.plane * 986815881) {
				// Adding 2^40 ranks every same-plane match ahead of any other plane while its
				// squared distance stays under 2^40, about 1,048,576 tiles apart.
				distance += 1L << 40;
			}
			// A strict < keeps the first of equal matches in list order.
			if (distance < bestDistance) {
				bestDistance = distance;
				best = coord;
			}
		}
		return best;
	}

	/**
	 * Starts a walk over the elements of the area on show; null when there are none.
	 */
	WorldMapIconBase getFirstElement(int guard) {
		// Each call starts a new walk. A rebuild of the element list nulls the iterator, so
		// getNextElement then returns null.
		this.elementIterator = this.elements.iterator();
		return this.getNextElement(guard);
	}

	/**
	 * The next element of the walk started by getFirstElement, or null at the end (or with no
	 * walk started).
	 */
	WorldMapIconBase getNextElement(int guard) {
		if (this.elementIterator == null || !this.elementIterator.hasNext()) {
			return null;
		}
		return (WorldMapIconBase) this.elementIterator.next();
	}
}
