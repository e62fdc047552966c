/*
 * A static slot that holds the sprite archive for the title and world-select screens.
 */
package unnamed;

/**
 * The sprite archive, for the title and world-select screens.
 */
public class Archives {

	static Archive spriteArchive;
}
