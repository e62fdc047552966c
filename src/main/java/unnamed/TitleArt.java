/*
 * Static sprite holder; its constructor always throws, so no instance is ever made.
 */
package unnamed;

/**
 * The logo sprite of the title screen.
 */
public class TitleArt {
	static IndexedSprite logoSprite;

	TitleArt() throws Throwable {
		throw new Error();
	}
}
