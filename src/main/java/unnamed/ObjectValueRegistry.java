package unnamed;

/**
 * Adds a widget's right-click option to the menu (WidgetMenuOptions).
 */
public class ObjectValueRegistry {

	/**
	 * A menu row with no type id, shown normally: option and target text, the action opcode, the
	 * identifier, and the two widget parameters (child index and widget id).
	 */
	static void queueMenuOption(String option, String target, int opcode, int identifier, int param1, int param2, short guard) {
		ClientController.addMenuEntry(option, target, opcode, identifier, -1, param1, param2, false, (byte) 35);
	}
}
