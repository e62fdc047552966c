/*
 * Static holder for two shared ints; constructing it always throws an Error.
 */
package unnamed;

/**
 * Camera pitch as used by the viewport draw (cameraPitch, ×1869714183 to read, ×1658415799 to
 * write) and the plane the local player is on (plane, ×1817318801).
 */
public class ViewState {
	static int cameraPitch;
	static int plane;

	ViewState() throws Throwable {
		throw new Error();
	}
}
