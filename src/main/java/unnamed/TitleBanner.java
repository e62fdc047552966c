/*
 * Static holder only; its constructor always throws an Error when called.
 */
package unnamed;

/**
 * The banner sprite of the title screen.
 */
public class TitleBanner {
	static IndexedSprite bannerSprite;

	TitleBanner() throws Throwable {
		throw new Error();
	}
}
