package unnamed;

/**
 * The world-map position asked for by script ops 6619 and 6620: the map id, the coordinate, and
 * whether to jump there at once (6620) or move there (6619). The world map reads and clears it.
 */
public class UpdateGroupInfo {
	static int mapId = -1;
	static PackedCoord coord;
	static boolean instant;
	static boolean pending;

	UpdateGroupInfo() throws Throwable {
		throw new Error();
	}

	static void sendLocationUpdate(int mapId, PackedCoord coord, boolean instant, int guard) {
		try {
			UpdateGroupInfo.mapId = mapId;
			UpdateGroupInfo.coord = coord;
			UpdateGroupInfo.instant = instant;
			UpdateGroupInfo.pending = true;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ug.s(" + ')');
		}
	}
}
