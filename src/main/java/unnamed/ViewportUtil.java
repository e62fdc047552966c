/*
 * Provides a static helper that writes flags and width into the shared client.routeStrategy, sets
 * its stepCount and height to fixed stored values and returns it. The constructor throws an Error,
 * so no instance can be made.
 */
package unnamed;

public class ViewportUtil {
	
	public static final int TILE_SIZE = 64;
	static final int ACTIVE_LAYER = 7;
	
	static {
		Math.sqrt(8192.0D);
	}
	
	ViewportUtil() throws Throwable {
		throw new Error();
	}
	
    /**
     * Changes and returns the single client.routeStrategy object instead of building a new one, so
     * any code holding it sees the new values; check is not read.
     */
    static RouteStrategy setViewport(int flags, int width, int check) {
		try {
			client.routeStrategy.flags = flags * -1142439777;
			client.routeStrategy.width = width * 346863221;
			client.routeStrategy.stepCount = -155570045;
			client.routeStrategy.height = 146087141;
			return client.routeStrategy;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lz.iv(" + ')');
		}
    }
	
}
