package unnamed;

/**
 * Camera pitch as used by the viewport draw (jsCounter, ×1869714183 to read, ×1658415799 to
 * write) and the plane the local player is on (modCount, ×1817318801).
 */
public class ViewState {
	static int jsCounter;
	static int modCount;

	ViewState() throws Throwable {
		throw new Error();
	}
}
