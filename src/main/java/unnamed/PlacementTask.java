/*
 * A Callable that places one SampleTable into one of two grids owned by a WidgetUtil. It first
 * resets the table's samples, then picks primaryGrid for Dimension.SMALL and secondaryGrid for
 * anything else. The table is stored at the row given by slot and the column given by
 * lookup.getIndex. call and execute do the same work, and only call wraps failures with ErrorUtil.
 * Two static helpers sit alongside: one extracts a field from a packed long, the other hands the
 * local player's position to the world map.
 */
package unnamed;

import java.util.concurrent.Callable;

public class PlacementTask implements Callable {

	static final int TASK_GROUP = 4;
	final Dimension sourceKind;
	final ScreenSize lookup;
	final int slot;
	final WidgetUtil outer;
	final SampleTable entry;
	public static final int SLOT_LIMIT = 29;
	public static final int SLOT_COUNT = 21;
	static final int SLOT_BASE = 26;

	/**
	 * Returns null because the work is the change to the grid. The reset happens before the table
	 * is stored in the grid.
	 */
	public Object call() {
		try {
			this.entry.resetSamples(26018598);
			SampleTable[][] grid;
			if (Dimension.SMALL == this.sourceKind) {
				grid = this.outer.primaryGrid;
			} else {
				grid = this.outer.secondaryGrid;
			}

			// A slot or index out of range throws ArrayIndexOutOfBoundsException, which is wrapped
			// below. Nothing is stored in that case, but the samples have already been reset.
			grid[this.slot * 1186726763][this.lookup.getIndex(608537711)] = this.entry;
			return null;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "du.call(" + ')');
		}
	}

	PlacementTask(WidgetUtil outer, SampleTable entry, Dimension sourceKind, ScreenSize lookup,
			int slot) {
		this.outer = outer;
		this.entry = entry;
		this.sourceKind = sourceKind;
		this.lookup = lookup;
		this.slot = slot * -957148861;
	}

	public Object execute() {
		this.entry.resetSamples(757317548);
		SampleTable[][] grid;
		if (Dimension.SMALL == this.sourceKind) {
			grid = this.outer.primaryGrid;
		} else {
			grid = this.outer.secondaryGrid;
		}

		grid[this.slot * 1186726763][this.lookup.getIndex(608537711)] = this.entry;
		return null;
	}

	/**
	 * Takes bits 17 through 48: the unsigned shift drops the low 17 bits and the mask keeps the
	 * next 32. Example: (5L << 17) | 0x1FFFF gives 5.
	 */
	public static int extractIndex(long packed) {
		try {
			return (int) (packed >>> 17 & 0xffffffffL);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "du.n(" + ')');
		}
	}

	/**
	 * Builds the local player's position: plane, and the scene position shifted right by 7
	 * (division by 128 rounded down) plus the scene's base.
	 */
	static void sendLocationUpdate(int layerId, PackedCoord target, boolean flag, int unusedValue) {
		try {
			WorldMapAreaImpl layer = WorldMapDecorationType.getWorldMap(-1675876851)
					.getMapById(layerId, -146016730);
			int plane = 1187195037 * RequestHeaders.localPlayer.plane;
			int x = (RequestHeaders.localPlayer.x * 447826103 >> 7) + -1984383565 * ParamDefinition.baseX;
			int y = -1421375125 * client.baseY + (RequestHeaders.localPlayer.y * 577677539 >> 7);
			PackedCoord position = new PackedCoord(plane, x, y);
			WorldMapDecorationType.getWorldMap(-402311716)
					.applyLocation(layer, position, target, flag, -1866070089);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "du.bz(" + ')');
		}
	}
}
