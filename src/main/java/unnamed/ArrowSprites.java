/*
 * A static slot for the world-select sort-arrow sprites.
 */
package unnamed;

/**
 * The world-select sort arrows ("sl_arrows"): 0 and 2 up, 1 and 3 down, the upper two for the
 * active sort column.
 */
public class ArrowSprites {

	static IndexedSprite[] sharedSlots;
}
