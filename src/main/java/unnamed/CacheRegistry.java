/*
 * Holds one shared PageCache built with 200; the constructor throws, so the class is used only
 * through its static field.
 */
package unnamed;

/**
 * Cache of item icon sprites. The icons are drawn with the colour table, so the cache is
 * emptied when the brightness changes (LoginScreenFire.setBrightness).
 */
public class CacheRegistry {

	static PageCache cache = new PageCache(200);

	CacheRegistry() throws Throwable {
		throw new Error();
	}
}
