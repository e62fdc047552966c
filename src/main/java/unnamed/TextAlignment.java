/*
 * Defines three fixed alignment instances, each pairing a width with an index value, plus static
 * helpers that shut down two shared services and allocate the scene's per-tile arrays. The index
 * getters return the stored value through a multiplication rather than directly.
 */
package unnamed;

import net.runelite.rs.api.RSHorizontalAlignment;

public class TextAlignment implements IndexedType, RSHorizontalAlignment {

	final int value;

	public final int width;

	static final int SIZE_CODE = 2;

	static final TextAlignment NONE = new TextAlignment(0, 0);

	static final TextAlignment RIGHT;

	static final TextAlignment LEFT;

	static long lastUpdate;

	static {
		// The constructor takes width first and value second, so LEFT has width 2 and value 1, and
		// RIGHT the reverse.
		LEFT = new TextAlignment(2, 1);
		RIGHT = new TextAlignment(1, 2);
	}

	static final void resetCallbacks(short i) {
		try {
			if (null != WorldMapSectionType.tileRenderer)
				WorldMapSectionType.tileRenderer.shutdown(-1338175915);
			// The channel is shut down only when the argument is 381; any other value throws while
			// a channel exists.
			if (ClientMenu.sharedChannel != null)
				if (i != 381)
					throw new IllegalStateException();
				else
					ClientMenu.sharedChannel.shutdown(1835517000);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gw.gk(" + ')');
		}
	}

	@Override
	public int getIndex() {
		return -1919570243 * value;
	}

	@Override
	public int getIndexFor(byte b) {
		try {
			return -1697252939 * value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gw.f(" + ')');
		}
	}

	TextAlignment(int size, int value) {
		width = size * -2013055591;
		this.value = -2044203875 * value;
	}

	static void initArrays(int i) {
		try {
			SceneLoader.minPlaneLevel = -988256261;
			SceneLoader.overlayIds = new short[4][104][104];
			GridBuffer.tiles = new short[4][104][104];
			SceneLoader.overlayShapes = new byte[4][104][104];
			SceneLoader.overlayRotations = new byte[4][104][104];
			// These arrays are 105 on a side, one more than the 104 tile grid; each three-index
			// array has 4 layers.
			StringEncoder.tiles = new int[4][105][105];
			SceneLoader.tileShading = new byte[4][105][105];
			ViewSize.tileFlags = new int[105][105];
			ListenerOnClick.hueAccumulator = new int[104];
			AppState.saturationAccumulator = new int[104];
			SceneLoader.accumLightness = new int[104];
			ValueType2.scratch = new int[104];
			DistanceBuffer.distances = new int[104];
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gw.f(" + ')');
		}
	}
}
