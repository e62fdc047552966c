/*
 * Holds a marker's x, y and level with its owning widget, and gathers static client helpers. One
 * zeroes two 32-entry timing arrays, one finds a scene object's tag and config for a pending
 * spawn, one clears the walk destination once the local player reaches it, and one adds an NPC to
 * the menu when the draw callback allows it. The helpers work on static client and scene fields,
 * not on the instance fields.
 */
package unnamed;

import net.runelite.rs.api.RSClient;

public class ClickMarker extends LinkedNode {

	public int startY;

	public int startX;

	public int level;

	static final int BUF_SIZE = 1024;

	static final int HALF_SIZE = 128;

	public static final int MODE_NONE = 0;

	public static final int MODE_ADD = 1;

	public Widget2 owner;

	static final int MAX_ENTRIES = 2000;

	/**
	 * The int argument only gates a throw: at or below -1767376234 the first loop pass throws and
	 * the wrapper below reports it; otherwise both arrays are zeroed in full and the pending count
	 * is reset.
	 */
	protected static final void clearCaches(int i) {
		try {
			MenuEntry.clock.reset(-1619845116);
			for (int i1 = 0; i1 < 32; i1++) {
				if (i > -1767376234)
					ColorState.startTimes[i1] = 0L;
				else
					throw new IllegalStateException();
			}
			for (int i2 = 0; i2 < 32; i2++) {
				if (i > -1767376234)
					ColorState.endTimes[i2] = 0L;
				else
					throw new IllegalStateException();
			}
			InterfaceParent.pendingCount = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gu.aa(" + ')');
		}
	}

	public ClickMarker(int x, int y, int lvl, Widget2 owner) {
		startX = x * -1003533107;
		startY = y * 1364469189;
		level = 679936605 * lvl;
		this.owner = owner;
	}

	/**
	 * Picks the scene lookup by the spawn's object kind (0 boundary, 1 wall decoration, 2 game
	 * object, 3 floor decoration); when nothing is found, the spawn gets index -1, type 0 and
	 * orientation 0.
	 */
	static final void updateTarget(PendingSpawn spawn, int i) {
		try {
			long loc = 0L;
			int z = -1;
			int type = 0;
			int orientation = 0;
			if (spawn.bitsW * 827005237 == 0) {
				if (i != -876862671)
					loc = WorldSelector.scene.getBoundaryTag(spawn.bitsF * 1966483205, spawn.bitsV * 602578105, -890591527 * spawn.bitsS);
				else
					throw new IllegalStateException();
			}
			if (1 == 827005237 * spawn.bitsW) {
				if (i != -876862671)
					loc = WorldSelector.scene.getWallDecorationTag(1966483205 * spawn.bitsF, 602578105 * spawn.bitsV, spawn.bitsS * -890591527);
				else
					throw new IllegalStateException();
			}
			if (827005237 * spawn.bitsW == 2) {
				if (i != -876862671)
					loc = WorldSelector.scene.getGameObjectTag(1966483205 * spawn.bitsF, spawn.bitsV * 602578105, -890591527 * spawn.bitsS);
				else
					throw new IllegalStateException();
			}
			if (spawn.bitsW * 827005237 == 3)
				loc = WorldSelector.scene.getFloorDecorationTag(spawn.bitsF * 1966483205, 602578105 * spawn.bitsV, spawn.bitsS * -890591527);
			if (0L != loc) {
				if (i == -876862671)
					return;
				int config = WorldSelector.scene.getObjectConfig(1966483205 * spawn.bitsF, spawn.bitsV * 602578105, spawn.bitsS * -890591527, loc);
				z = PlacementTask.extractIndex(loc);
				// Type is the low 5 bits and orientation is bits 6 and 7: config 74 gives type 10
				// and orientation 1.
				type = config & 31;
				orientation = config >> 6 & 3;
			}
			spawn.bitsZ = z * -419536477;
			spawn.bitsI = type * -2050444307;
			spawn.bitsJ = -418406677 * orientation;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gu.ip(" + ')');
		}
	}

	static void checkViewportMove(int i) {
		try {
			// Shifting right by 7 turns a position into a tile, e.g. 1600 >> 7 = 12, so arrival is
			// judged per tile, not per unit.
			if (447826103 * RequestHeaders.localPlayer.x >> 7 == client.destinationX * -913304205 && RequestHeaders.localPlayer.y * 577677539 >> 7 == -1656979995 * client.destinationY) {
				if (i != 1982690713)
					throw new IllegalStateException();
				client.destinationX = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gu.hz(" + ')');
		}
	}

	static final void drawHitMarker(Npc actor, int hash, int x, int y, int plane) {
		if (((RSClient) ClientHolder.client).getCallbacks().draw(actor, false))
			ActorDrawer.copy$addNpcToMenu(actor, hash, x, y, 1687427958);
	}
}
