// Stand-in: the overlays drawn over the 3D viewport (overhead text, health bars, hit splats)
// are placed from the renderer's projected actor positions; the renderer is a host that is not
// rebuilt here. This records the area of the last overlay pass.
package unnamed;

public class ViewportOverlay {
	static int x;
	static int y;
	static int width;
	static int height;

	static void draw(int x, int y, int width, int height, int guard) {
		ViewportOverlay.x = x;
		ViewportOverlay.y = y;
		ViewportOverlay.width = width;
		ViewportOverlay.height = height;
		client.drawActorOverlays(x, y, width, height);
	}
}
