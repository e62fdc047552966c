/*
 * A static slot for the world-select right-arrow sprite.
 */
package unnamed;

/**
 * The world-select right arrow ("rightarrow"); Widgets holds the left one.
 */
public class ArrowWidgets {

	static IndexedSprite activeKeyboard;
}
