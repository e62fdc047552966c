// Stand-in: the 3D renderer's part of the scene (model lighting, occluders, the zoom table) is a
// host that is not rebuilt here. ActorDrawer, the scene's tile store, hands these to it; they are
// recorded and nothing is drawn in 3D.
package unnamed;

import java.util.ArrayList;

public class SceneRenderer {

	/** Occluders added by the map loader: level, type and the six bounds, in that order. */
	static ArrayList occluders = new ArrayList();
	/** Zoom inputs from the last applyZoom call: heights table, min and max distance, size. */
	static int[] zoomHeights;
	static int zoomMin;
	static int zoomMax;
	static int zoomWidth;
	static int zoomHeight;

	/** Lighting of the scene's models from the light direction is the renderer's work. */
	public void shadeModels(int lightX, int lightY, int lightZ) {
	}

	static void addOccluder(int level, int type, int minX, int maxX, int minZ, int maxZ, int minY, int maxY) {
		occluders.add(new int[] { level, type, minX, maxX, minZ, maxZ, minY, maxY });
	}

	static void applyZoom(int[] heights, int minDistance, int maxDistance, int width, int height) {
		zoomHeights = heights;
		zoomMin = minDistance;
		zoomMax = maxDistance;
		zoomWidth = width;
		zoomHeight = height;
	}
}
