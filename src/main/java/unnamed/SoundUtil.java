/*
 * Three static helpers that share no state. checkPath does the real work: it runs a breadth-first
 * search through PathGrid's shared arrays, using directions, costs and a queue that wraps at 4096
 * entries. It leaves its answer in PathGrid.destX/destY, and a nonzero direction there marks a
 * tile as already seen. isEnabled only reads a flag, and playSound passes a channel name to the
 * string packet sender.
 */
package unnamed;

/**
 * Three unrelated statics: the breadth-first route search for a one-tile actor (checkPath), the
 * flag that lets the title screen offer the login form (isEnabled), and joining a chat channel
 * by name for script op 3619 (playSound).
 */
public class SoundUtil {
	/** False while the login form may not be offered; the title screen then shows state 12. */
	static boolean loginEnabled = true;

	SoundUtil() throws Throwable {
		throw new Error();
	}

	static boolean isEnabled(byte guard) {
		return loginEnabled;
	}

	/**
	 * Sends the name of the chat channel to join. A null or empty name sends nothing.
	 */
	static void playSound(String name, byte guard) {
		try {
			// The length check stops an empty name from producing a packet.
			if (name != null && name.length() > 0) {
				MapElementType.sendStringPacket(name, 1532551681);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "su.p(" + ')');
		}
	}

	/**
	 * Breadth-first search on the 128x128 PathGrid centred on the start tile, for an actor one
	 * tile wide. PathGrid.directions gets the step that reached each tile (2 west, 8 east, 1
	 * south, 4 north, diagonals OR two of them; 99 the start) and PathGrid.costs the step count;
	 * the caller clears both first. The search stops at the first tile that satisfies the
	 * strategy and stores it as PathGrid.destX/destY (true), or stores the last tile dequeued
	 * when the queue runs dry (false). The collision masks are those of the two-tile search
	 * reduced to one tile.
	 */
	static boolean checkPath(int startX, int startY, RouteStrategy strategy, CollisionMap collisionMap, int guard) {
		try {
			int currentX = startX;
			int currentY = startY;
			// The start tile sits at grid cell (64, 64), and gridOffset converts world to grid
			// coordinates. From a start of (3200, 3200), tile (3201, 3200) lands in cell (65, 64).
			int centerX = 64;
			int centerY = 64;
			int gridOffsetX = startX - centerX;
			int gridOffsetY = startY - centerY;
			// Marking the start nonzero keeps it from being queued again.
			PathGrid.directions[centerX][centerY] = 99;
			PathGrid.costs[centerX][centerY] = 0;
			int queueTail = 0;
			int queueHead = 0;
			// Tail leads head by the number of tiles waiting; the first push starts at 0, so it
			// needs no wrap.
			PathGrid.queueX[queueTail] = currentX;
			PathGrid.queueY[queueTail++] = currentY;
			int[][] flags = collisionMap.flags;

			// An empty queue ends the search, and currentX/currentY then still hold the last tile
			// taken.
			while (queueTail != queueHead) {
				currentX = PathGrid.queueX[queueHead];
				currentY = PathGrid.queueY[queueHead];
				// The head wraps at 4096, so slots of the ring are reused.
				queueHead = queueHead + 1 & 4095;
				int localX = currentX - gridOffsetX;
				int localY = currentY - gridOffsetY;
				// flagX and flagY are the tile's position within collisionMap.flags, relative to
				// the map's base fields rather than to the grid.
				int flagX = currentX - collisionMap.baseX * -1430868227;
				int flagY = currentY - 1439144823 * collisionMap.baseY;
				// Arrival is tested when a tile is dequeued. Because tiles leave the queue in
				// order of step count, the first match is reached in the fewest steps.
				if (strategy.canMoveDiagonal(1, currentX, currentY, collisionMap, 118374037)) {
					// destX and destY are stored multiplied by fixed constants, not as plain tile
					// coordinates.
					PathGrid.destX = 1781137445 * currentX;
					PathGrid.destY = 1020379675 * currentY;
					return true;
				}

				// Every neighbour queued from this tile is one step further away than it.
				int nextCost = PathGrid.costs[localX][localY] + 1;
				// A straight step needs the neighbour inside the grid, not yet visited, and free
				// of that direction's blocking bits; each direction tests a different mask.
				if (localX > 0 && PathGrid.directions[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 0x1240108) == 0) {
					PathGrid.queueX[queueTail] = currentX - 1;
					PathGrid.queueY[queueTail] = currentY;
					queueTail = queueTail + 1 & 4095;
					PathGrid.directions[localX - 1][localY] = 2;
					PathGrid.costs[localX - 1][localY] = nextCost;
				}

				if (localX < 127 && PathGrid.directions[localX + 1][localY] == 0 && (flags[flagX + 1][flagY] & 0x1240180) == 0) {
					PathGrid.queueX[queueTail] = currentX + 1;
					PathGrid.queueY[queueTail] = currentY;
					queueTail = queueTail + 1 & 4095;
					PathGrid.directions[localX + 1][localY] = 8;
					PathGrid.costs[localX + 1][localY] = nextCost;
				}

				if (localY > 0 && PathGrid.directions[localX][localY - 1] == 0 && (flags[flagX][flagY - 1] & 0x1240102) == 0) {
					PathGrid.queueX[queueTail] = currentX;
					PathGrid.queueY[queueTail] = currentY - 1;
					queueTail = queueTail + 1 & 4095;
					PathGrid.directions[localX][localY - 1] = 1;
					PathGrid.costs[localX][localY - 1] = nextCost;
				}

				if (localY < 127 && PathGrid.directions[localX][localY + 1] == 0 && (flags[flagX][flagY + 1] & 0x1240120) == 0) {
					PathGrid.queueX[queueTail] = currentX;
					PathGrid.queueY[queueTail] = currentY + 1;
					queueTail = queueTail + 1 & 4095;
					PathGrid.directions[localX][localY + 1] = 4;
					PathGrid.costs[localX][localY + 1] = nextCost;
				}

				// A diagonal step also requires both straight tiles it passes between to be
				// enterable, so the route never cuts a blocked corner.
				if (localX > 0 && localY > 0 && PathGrid.directions[localX - 1][localY - 1] == 0
						&& (flags[flagX - 1][flagY - 1] & 0x124010e) == 0
						&& (flags[flagX - 1][flagY] & 0x1240108) == 0
						&& (flags[flagX][flagY - 1] & 0x1240102) == 0) {
					PathGrid.queueX[queueTail] = currentX - 1;
					PathGrid.queueY[queueTail] = currentY - 1;
					queueTail = queueTail + 1 & 4095;
					PathGrid.directions[localX - 1][localY - 1] = 3;
					PathGrid.costs[localX - 1][localY - 1] = nextCost;
				}

				if (localX < 127 && localY > 0 && PathGrid.directions[localX + 1][localY - 1] == 0
						&& (flags[flagX + 1][flagY - 1] & 0x1240183) == 0
						&& (flags[flagX + 1][flagY] & 0x1240180) == 0
						&& (flags[flagX][flagY - 1] & 0x1240102) == 0) {
					PathGrid.queueX[queueTail] = currentX + 1;
					PathGrid.queueY[queueTail] = currentY - 1;
					queueTail = queueTail + 1 & 4095;
					// A diagonal code is the OR of its two straight codes: south-east is 1 | 8 =
					// 9, and south-west is 2 | 1 = 3.
					PathGrid.directions[localX + 1][localY - 1] = 9;
					PathGrid.costs[localX + 1][localY - 1] = nextCost;
				}

				if (localX > 0 && localY < 127 && PathGrid.directions[localX - 1][localY + 1] == 0
						&& (flags[flagX - 1][flagY + 1] & 0x1240138) == 0
						&& (flags[flagX - 1][flagY] & 0x1240108) == 0
						&& (flags[flagX][flagY + 1] & 0x1240120) == 0) {
					PathGrid.queueX[queueTail] = currentX - 1;
					PathGrid.queueY[queueTail] = currentY + 1;
					queueTail = queueTail + 1 & 4095;
					PathGrid.directions[localX - 1][localY + 1] = 6;
					PathGrid.costs[localX - 1][localY + 1] = nextCost;
				}

				if (localX < 127 && localY < 127 && PathGrid.directions[localX + 1][localY + 1] == 0
						&& (flags[flagX + 1][flagY + 1] & 0x12401e0) == 0
						&& (flags[flagX + 1][flagY] & 0x1240180) == 0
						&& (flags[flagX][flagY + 1] & 0x1240120) == 0) {
					PathGrid.queueX[queueTail] = currentX + 1;
					PathGrid.queueY[queueTail] = currentY + 1;
					queueTail = queueTail + 1 & 4095;
					PathGrid.directions[localX + 1][localY + 1] = 12;
					PathGrid.costs[localX + 1][localY + 1] = nextCost;
				}
			}

			// No tile satisfied the strategy, so the last tile dequeued is reported and false
			// tells the caller that.
			PathGrid.destX = 1781137445 * currentX;
			PathGrid.destY = 1020379675 * currentY;
			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "su.c(" + ')');
		}
	}
}
