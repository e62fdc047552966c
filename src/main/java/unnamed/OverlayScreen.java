/*
 * Holds whether the world-select screen is open; close clears the flag and then tells the client
 * with -1, in that order.
 */
package unnamed;

/**
 * Whether the world-select screen is shown over the title screen.
 */
public class OverlayScreen {

	static boolean open;

	/** Leaves the world-select screen and tells the host. */
	static void close(short guard) {
		open = false;
		client.worldSelectionScreenToggled(-1);
	}
}
