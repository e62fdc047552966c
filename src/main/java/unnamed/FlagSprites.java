/*
 * One static array with no code; loading code fills it and drawing code reads it.
 */
package unnamed;

/**
 * The flag sprites of the world select list ("sl_flags"), one per location; null until loaded.
 * The second half of the array holds the alternate variants.
 */
public class FlagSprites {
	static IndexedSprite[] glyphCache;
}
