/*
 * Four fixed mode instances, told apart by id 0..3, plus two helpers. getGameOptions returns
 * GroupTable.values(). setMode marks each non-null component of a group dirty and so causes a
 * redraw.
 */
package unnamed;

/**
 * The client's render mode (client.renderMode), picked by DisplayState.applyRenderQuality. The
 * statics hold the free camera's pitch (read * -162599673) and two lookups used by scripts.
 */
public class RenderMode {

	public static final RenderMode STANDARD = new RenderMode(0);
	public static final RenderMode ALTERNATE = new RenderMode(1);
	public static final RenderMode MATCHED = new RenderMode(2);
	public static final RenderMode FALLBACK = new RenderMode(3);

	static int freeCameraPitch;

	/**
	 * The four statics are the only instances made here, so modes can be compared by id or by
	 * identity.
	 */
	final int id;

	RenderMode(int id) {
		this.id = id;
	}

	/** The game options, for MathUtil.findMatching. */
	static GroupTable[] getGameOptions(int guard) {
		return GroupTable.values();
	}

	/**
	 * Applies a mode to a loaded interface group by marking each of its components for redraw.
	 */
	static void setMode(Widget2[] group, int mode, byte guard) {
		// A null group does nothing, and null slots inside a group are skipped.
		if (group == null) {
			return;
		}
		for (int i = 0; i < group.length; ++i) {
			if (group[i] != null) {
				LoginScreenFire.markWidgetDirty(group[i], -1438670794);
			}
		}
	}
}
