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
 * The one instance is UnitPriceComparator.priceCache, handed out by
 * WorldMapDecorationType.getFallbackLayer.
 *
 * Two spaces are used, as by the areas: source coordinates (plane, x, y of the game world) and
 * display coordinates (x, y on the drawn map). An area converts between them through its layers
 * (getLayerCoords one way, coord2 the other).
 *
 * Elements are the map icons (WorldMapIconBase) of the area on show; their element id is
 * getVisibility, their category that of the element's MapElementType.
 */
public class ComparatorCache {

	/** Areas by id. */
	final HashMap areas = new HashMap();
	/** The area shown when no other area contains a position (area 0, else the first loaded). */
	WorldMapAreaImpl mainArea;
	/** The area on show, or null. */
	WorldMapAreaImpl currentArea;
	boolean loaded;

	/** Zoom, in the units of an area's default zoom (WorldMapAreaImpl.getVersionRaw). */
	int zoom;

	/** Centre of the view in display coordinates. */
	int displayX;
	int displayY;
	/** Where a smooth jump is heading (display coordinates); -1 when no jump is under way. */
	int targetX = -1;
	int targetY = -1;

	/** The map icons of the area on show, in drawing order. */
	final List elements = new ArrayList();
	Iterator elementIterator;

	int highlightedElement = -1;
	final HashSet highlightedCategories = new HashSet();
	boolean highlightAll;

	int flashingElement = -1;
	int flashingCategory = -1;

	boolean allElementsDisabled;
	final HashSet disabledElements = new HashSet();
	final HashSet disabledCategories = new HashSet();

	/**
	 * Shows the area containing the source coordinate (the main area when none does) and moves
	 * the view there.
	 */
	void openAt(int plane, int x, int y, boolean instant, byte guard) {
		WorldMapAreaImpl area = this.findMapContaining(plane, x, y, 1229700088);
		if (area == null) {
			area = this.mainArea;
		}
		if (area == null) {
			return;
		}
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
		if (area != this.currentArea) {
			this.currentArea = area;
			this.zoom = area.getVersionRaw((byte) 0);
			this.elementIterator = null;
		}
	}

	WorldMapAreaImpl getCurrentMap(int guard) {
		return this.currentArea;
	}

	int getCurrentMapId(int guard) {
		return this.currentArea == null ? -1 : this.currentArea.getRevision(0);
	}

	int getZoom(int guard) {
		return this.zoom;
	}

	void setZoom(int zoom, byte guard) {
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
		this.targetX = x;
		this.targetY = y;
	}

	void jumpToDisplayCoordInstant(int x, int y, int guard) {
		this.displayX = x;
		this.displayY = y;
		this.targetX = -1;
		this.targetY = -1;
	}

	/**
	 * Moves the view smoothly to a source coordinate; nothing happens when the area on show does
	 * not hold it.
	 */
	void jumpToSourceCoord(int plane, int x, int y, short guard) {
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
		return this.currentArea.coord2(this.getDisplayX(0), this.getDisplayY((byte) 0), (byte) 16);
	}

	/**
	 * Width of the area on show in display units (64 per region), 0 with no area.
	 */
	int getDisplayWidth(int guard) {
		if (this.currentArea == null) {
			return 0;
		}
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
		this.highlightedCategories.add(Integer.valueOf(category));
	}

	void clearCategoryHighlights(byte guard) {
		this.highlightedCategories.clear();
	}

	void setHighlightAll(boolean enabled, int guard) {
		this.highlightAll = enabled;
	}

	void flashElement(int elementId, byte guard) {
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
		long bestDistance = Long.MAX_VALUE;
		for (int index = 0; index < this.elements.size(); ++index) {
			WorldMapIconBase element = (WorldMapIconBase) this.elements.get(index);
			if (element.getVisibility(0) != elementId) {
				continue;
			}
			PackedCoord coord = element.rsCoordinate;
			long dx = coord.x * 1503101631 - from.x * 1503101631;
			long dy = coord.y * -698726205 - from.y * -698726205;
			long distance = dx * dx + dy * dy;
			if (coord.plane * 986815881 != from.plane * 986815881) {
				distance += 1L << 40;
			}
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
