/*
 * Wraps an int pixel array read row-major with a stride of 64. A sprite is either blank (4096 zero
 * pixels, 64 by 64) or built from the pixels of an image decoded from bytes. Static helpers
 * register an archive group loader with the client and set the two config archives.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSprite;

public final class MapSprite implements RSWorldMapSprite {

	final int[] pixels;
	final static int SIZE = 32;
	static final int MASK = 31;
	static final int PIXEL_COUNT = 4096;

	MapSprite() {
		pixels = new int[PIXEL_COUNT];
	}

	/**
	 * Keeps the given array as is, so later writes to it show up in this sprite.
	 */
	MapSprite(int[] pixels) {
		this.pixels = pixels;
	}

	/**
	 * Index is x + y*64; for example (3, 2) reads entry 131. Coordinates outside what the array
	 * holds throw ArrayIndexOutOfBoundsException.
	 */
	final int pixelAt(int x, int y) {
		return this.pixels[x + (y * 64)];
	}

	/**
	 * Null input yields a blank sprite instead of failing.
	 */
	static MapSprite fromBytes(byte[] bytes) {
		if (bytes == null) {
			return new MapSprite();
		} else {
			return new MapSprite(ImageDecoder2.decodeImage(bytes, (byte) 102).pixels);
		}
	}

	/**
	 * Same lookup as pixelAt, with any runtime failure rethrown through ErrorUtil.
	 */
	final int pixelAtChecked(int a, int b, int guard) {
		try {
			return this.pixels[a + b * 64];
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iy.w(" + ')');
		}
	}

	final int pixelIndex(int a, int b) {
		return this.pixels[a + b * 64];
	}

	final int pixelOffset(int a, int b) {
		return this.pixels[a + b * 64];
	}

	final int pixelValue(int a, int b) {
		return this.pixels[a + b * 64];
	}

	/**
	 * Appends a new loader for the named group and adds its size, scaled by a constant, to the
	 * client's running load total.
	 */
	static void addChatEntry(CacheArchive archive, String name, int guard) {
		try {
			ArchiveGroupLoader loader = new ArchiveGroupLoader(archive, name);
			client.archiveLoaders.add(loader);
			client.archiveLoadTotal += -1429252333 * loader.size;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iy.fg(" + ')');
		}
	}

	/**
	 * Both archives go into static fields on ConfigDefinition, so every later user of them sees
	 * the new pair.
	 */
	public static void setSpriteLoaders(Archive primary, Archive secondary, int guard) {
		try {
			ConfigDefinition.primaryArchive = primary;
			ConfigDefinition.secondaryArchive = secondary;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iy.f(" + ')');
		}
	}

}
