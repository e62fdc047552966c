/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.coords;

/** A tile in world coordinates with its plane. */
public final class WorldPoint {

	private final int x;

	private final int y;

	private final int plane;

	public WorldPoint(int x, int y, int plane) {
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getPlane() {
		return this.plane;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WorldPoint)) {
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == this.x && p.y == this.y && p.plane == this.plane;
	}

	@Override
	public int hashCode() {
		return (31 * this.x + this.y) * 31 + this.plane;
	}

	@Override
	public String toString() {
		return "WorldPoint(" + this.x + ", " + this.y + ", " + this.plane + ")";
	}
}
