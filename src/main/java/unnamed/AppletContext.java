/*
 * Holds the minimap bitmap that the scene rebuild redraws for the current plane, and prints the
 * chat notice for a name that is already ignored.
 */
package unnamed;

/**
 * The minimap image that AttackOption.rebuildScene redraws for the current plane, and the chat
 * notice for a name that is on the ignore list already.
 */
public class AppletContext {

	static Bitmap collision;

	/**
	 * Tells the player that the name to ignore is on the ignore list already (every caller
	 * reaches it from an ignore request whose name isIgnore finds).
	 */
	static void showNoticeMessage(String name, int check) {
		// The notice is the name followed by a fixed suffix, printed to chat.
		ClientHolder.printMessage(name + ClientEvent.SUFFIX_ALREADY_IGNORED, -383062820);
	}
}
