/*
 * Holds the world-select screen's left arrow in one static field; other code assigns the sprite
 * and draws it, nothing here creates it.
 */
package unnamed;

/**
 * The left arrow of the world-select screen, loaded with the right arrow (ArrowWidgets).
 */
public class Widgets {
	static IndexedSprite leftArrow;
}
