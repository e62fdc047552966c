/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.coords;

/** A point in scene-local units. */
public final class LocalPoint {

	private final int x;

	private final int y;

	public LocalPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LocalPoint && ((LocalPoint) o).x == this.x && ((LocalPoint) o).y == this.y;
	}

	@Override
	public int hashCode() {
		return 31 * this.x + this.y;
	}

	@Override
	public String toString() {
		return "LocalPoint(" + this.x + ", " + this.y + ")";
	}
}
