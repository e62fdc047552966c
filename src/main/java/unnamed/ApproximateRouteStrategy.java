/*
 * Answers the route search's target tests for a walk to one tile, reading the target from fields
 * inherited from RouteStrategy. Arrival needs the exact tile, while canStep accepts any tile of
 * the rectangle whose corner is the target.
 */
package unnamed;

/**
 * Route target for a walk to a tile (ViewportUtil.setViewport fills it): flags holds the target x,
 * width the target y, stepCount and height the target rectangle's width and height. The route
 * search ends on reaching the target tile; when it cannot, it walks to the closest tile it reached
 * near the target.
 */
public class ApproximateRouteStrategy extends RouteStrategy {

	ApproximateRouteStrategy() {
	}

	/**
	 * True when an actor of the given size standing at x, y has reached the target tile.
	 */
	@Override
	public boolean canMoveDiagonal(int size, int x, int y, CollisionMap map, int guard) {
		return x == this.flags * 1813601119 && y == this.width * 582937053;
	}

	/**
	 * True when x, y lies inside the target rectangle.
	 */
	@Override
	public boolean canStep(int x, int y, int plane, CollisionMap map) {
		int targetX = this.flags * 1813601119;
		int targetY = this.width * 582937053;
		// The range is half-open: target x 10 with width 2 accepts x 10 and 11.
		return x >= targetX && x < targetX + this.stepCount * -1144807893 && y >= targetY && y < targetY + this.height * 1308573933;
	}

	/**
	 * True when x, y is the target tile itself.
	 */
	@Override
	public boolean canEnter(int x, int y, int plane, CollisionMap map) {
		return x == this.flags * 1813601119 && y == this.width * 582937053;
	}
}
