/*
 * Wraps a font's group name as a key object, and has a static step that copies the pending
 * friend-list state into the queued state.
 */
package unnamed;

/**
 * Names one font in the cache: the group name in the font index, used as a map key by FontLoader.
 */
public class ArchiveKey {

	String id;

	ArchiveKey(String id) {
		this.id = id;
	}

	/**
	 * Marks the friend and ignore lists as changed after a request was sent, so that what shows
	 * them is brought up to date.
	 */
	static void flushPending(int check) {
		client.queuedState = client.pendingState * 140488399;
	}
}
