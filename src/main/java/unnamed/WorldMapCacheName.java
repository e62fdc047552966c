/*
 * A static holder of one seed value; the constructor always throws, so no instance is ever made.
 */
package unnamed;

/**
 * Seed derived from the login screen layout when the title screen is built.
 */
public class WorldMapCacheName {
	static int seed;

	WorldMapCacheName() throws Throwable {
		throw new Error();
	}
}
