package unnamed;

/**
 * The minimap image that AttackOption.rebuildScene redraws for the current plane, and the chat
 * notice for a name that is on the ignore list.
 */
public class AppletContext {

	static Bitmap collision;

	/**
	 * Tells the player that the name must come off the ignore list before it can be added as a
	 * friend.
	 */
	static void showNoticeMessage(String name, int check) {
		ClientHolder.printMessage("Remove " + name + " from your ignore list first.", -383062820);
	}
}
