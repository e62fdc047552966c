/*
 * Two shared statics, with modCount stored with a multiplier. setReady only stores the flag and
 * does no other work.
 */
package unnamed;

/**
 * The plane the scene shows (modCount, read * 1817318801; set from the local player's plane) and
 * whether the scene is built and ready to draw.
 */
public class SceneState {

	static int modCount;
	static boolean ready;

	/** Cleared while a scene load is under way, set again once the scene is built. */
	static void setReady(boolean ready, int guard) {
		SceneState.ready = ready;
	}
}
