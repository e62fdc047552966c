/*
 * Holds only a static array, null until something assigns it.
 */
package unnamed;

/**
 * The y offsets of the frames in the sprite sheet last read by SpriteLoader.
 */
public class OffsetTable {

	static int[] yOffsets;
}
