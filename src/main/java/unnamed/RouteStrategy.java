package unnamed;

import net.runelite.rs.api.RSRouteStrategy;

/**
 * Subclasses supply the tile tests a route search consults; width and height are plain public
 * fields.
 */
public abstract class RouteStrategy implements RSRouteStrategy {

	public int flags;

	public int stepCount;

	public int height;

	public int width;

	public abstract boolean canMoveDiagonal(int x, int y, int plane, CollisionMap map, int dir);

	public abstract boolean canStep(int x, int y, int plane, CollisionMap map);

	public abstract boolean canEnter(int x, int y, int plane, CollisionMap map);

	/**
	 * Only dispatches routeReset, the full ignore list's notice (FriendSystem's ignore requests);
	 * the int argument is not read.
	 */
	static final void clearRouteState(int i) {
		try {
			ClientHolder.dispatch(ClientEvent.routeReset, -383062820);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gt.h(" + ')');
		}
	}

	protected RouteStrategy() {
	}
}
