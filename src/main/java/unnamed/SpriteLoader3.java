/*
 * A thin wrapper that decodes all frames of one sprite file and keeps only the first frame.
 */
package unnamed;

/**
 * Loads the first frame of a sprite group as a Bitmap through the coherent copy of the sprite
 * decoder (SpriteLoader.loadFrameArray).
 */
public class SpriteLoader3 {
	SpriteLoader3() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns null when the group or file is not present in the archive.
	 */
	static Bitmap load(Archive archive, int groupId, int fileId, int guard) {
		try {
			Bitmap[] frames = SpriteLoader.loadFrameArray(archive, groupId, fileId);
			// An empty frame array is treated like a missing file, so callers get null rather than
			// an index error.
			if (frames == null || frames.length == 0) {
				return null;
			}
			return frames[0];
		} catch (RuntimeException e) {
			// Runtime errors are rethrown wrapped with a short method tag.
			throw ErrorUtil.wrapException(e, "sl.l(" + ')');
		}
	}
}
