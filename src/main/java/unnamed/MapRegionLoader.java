/*
 * loadMapArea writes the area's centre and base into fields of several classes, each with its own
 * multiplier, then switches the game state. findTopPlane only reads the camera and the scene's
 * tile flags. loadRegion only forwards its level.
 */
package unnamed;

/**
 * Starts the loading of a new map area and answers where a locked camera looks from.
 */
public class MapRegionLoader {

	/**
	 * Read by UnitPriceComparator.lookup.
	 */
	static int[] lookupTable;

	/**
	 * The area is centred on chunk (chunkX, chunkY) and spans 13 x 13 chunks, so its base tile is
	 * 6 chunks (48 tiles) below and left of that chunk. The scene is built later, in game state 25
	 * (SceneUtils.loadScene), from the region files that MapLoader.loadRegions listed. With reset
	 * the ground items of the old area are dropped (an instanced area may keep them).
	 */
	static final void loadMapArea(int chunkX, int chunkY, boolean reset, int guard) {
		TileRotation.centreChunkX = chunkX * -623552609;
		ArchiveLoader.centreChunkY = chunkY * 1357578115;
		// The base is (chunk - 6) * 8 tiles; for example, chunkX 50 gives 352, before encoding.
		ParamDefinition.baseX = (chunkX - 6) * 8 * -959905413;
		// The chained assignment gives both fields the same encoded value.
		client.baseY = client.regionBaseY = (chunkY - 6) * 8 * -255173821;
		if (reset) {
			for (int plane = 0; plane < client.tileItems.length; ++plane) {
				// 104 is 13 chunks times 8 tiles, so this clears every tile of the area on each
				// plane.
				for (int x = 0; x < 104; ++x) {
					for (int y = 0; y < 104; ++y) {
						client.tileItems[plane][x][y] = null;
					}
				}
			}
		}
		client.loadState = 0;
		LoaderStep.setGameState(25, guard);
	}

	/**
	 * The highest plane drawn for a locked camera: the current plane when the camera's tile has
	 * flag 4 (something above it), otherwise all planes up to 3.
	 */
	static int findTopPlane(int guard) {
		int plane = ViewState.plane * 1817318801;
		// The camera position is decoded, then shifted right by 7 to get tiles at 128 units each;
		// for example, 6500 gives tile 50.
		int tileX = FreeCamera.cameraX * -848371501 >> 7;
		int tileY = CharFolder.freeCameraZ * -1318536169 >> 7;
		// Bounds are checked before tileFlags is indexed, so a camera outside the 104 x 104 area
		// gets 3 and no exception.
		if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104 && (SceneLoader.tileFlags[plane][tileX][tileY] & 4) != 0) {
			return plane;
		}
		return 3;
	}

	/**
	 * Stops the music target (ClientController.reset): the title screen calls this instead of
	 * starting its music when that is turned off. mode is the shared level handed on.
	 */
	static final void loadRegion(int mode, short guard) {
		ClientController.reset(mode);
	}
}
