/*
 * Static helpers that read a four-float array from a JSON object with fallback values, test
 * plane/x/y triples against fixed ranges, and store an archive into the shared
 * FloorOverlayDefinition.loader field. The class cannot be instantiated, and two of its methods
 * rethrow any runtime exception through ErrorUtil.wrapException with a short tag string.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoordinateUtil {
	public static final int DEFAULT_VALUE = 0;

	static final int REGION_SIZE = 104;

	static final int MAP_BOUNDS = 334;

	static final int LOCAL_SIZE = 104;

	static ArchiveNotifier[] regionTiles;

	static final int PLANE_COUNT_MAX = 8;

	static final int SCENE_SIZE = 38;

	static final int PLANE_COUNT = 4;

	/**
	 * Always returns a new four-element array, filling positions the JSON array lacks with 0, 0,
	 * 1, 1; for example [0.5] yields {0.5, 0, 1, 1]. A missing key or non-array value makes
	 * getJSONArray throw, which the inner catch turns into all defaults. The guard argument is not
	 * read.
	 */
	static float[] readFloatArray(JSONObject json, String key, byte guard) throws JSONException {
		try {
			float[] values = new float[4];

			try {
				JSONArray array = json.getJSONArray(key);
				values[0] = (float) array.optDouble(0, 0.0D);
				values[1] = (float) array.optDouble(1, 0.0D);
				values[2] = (float) array.optDouble(2, 1.0D);
				values[3] = (float) array.optDouble(3, 1.0D);
			} catch (JSONException e) {
				// missing or malformed entry falls back to the defaults
				values[0] = 0.0F;
				values[1] = 0.0F;
				values[2] = 1.0F;
				values[3] = 1.0F;
			}

			return values;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "cx.p(" + ')');
		}
	}

	/**
	 * A plane is accepted only in 0..3; the x and y limits are the literal constants in the
	 * expression.
	 */
	static boolean isValidRegionCoord(int plane, int x, int y) {
		return plane >= 0 && plane < 4 && x >= 0 && x < 1006488618 && y >= 0 && y < 1213561075;
	}

	static boolean isValidLocalCoord(int plane, int x, int y) {
		return plane >= 0 && plane < 4 && x >= 0 && x < -267080543 && y >= 0 && y < 104;
	}

	static boolean isValidMapCoord(int plane, int x, int y) {
		return plane >= 0 && plane < 4 && x >= 0 && x < 104 && y >= 0 && y < -67767570;
	}

	/**
	 * Writes the archive into a static field, so every later reader of
	 * FloorOverlayDefinition.loader sees the last archive passed here; guard is not read.
	 */
	public static void setCurrentContext(Archive archive, short guard) {
		try {
			FloorOverlayDefinition.loader = archive;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "cx.f(" + ')');
		}
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	CoordinateUtil() throws Throwable {
		throw new Error();
	}

	/**
	 * True only for plane 0..3 and x, y in 0..103; for example (0, 103, 0) passes while (4, 0, 0)
	 * and (0, 104, 0) fail.
	 */
	static boolean isValidTileCoord(int plane, int x, int y) {
		return plane >= 0 && plane < 4 && x >= 0 && x < 104 && y >= 0 && y < 104;
	}
}
