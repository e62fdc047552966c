/*
 * queueMenuOption forwards its arguments to ClientController.addMenuEntry with -1 for the item and
 * false added, and ignores guard.
 */
package unnamed;

/**
 * Adds a widget's right-click option to the menu (WidgetMenuOptions).
 */
public class ObjectValueRegistry {

	/**
	 * A menu row without an item, shown normally: option and target text, the action opcode, the
	 * identifier, and the two widget parameters (child index and widget id). They go into the
	 * row's columns as every other widget row has them (ClientUtils.queueSound, MenuActions,
	 * WidgetMenuOptions): the child index where those rows keep the child or slot (menuTypeIds),
	 * the widget id in menuParams1, and -1 for the item id (menuParams2).
	 */
	static void queueMenuOption(String option, String target, int opcode, int identifier, int param1, int param2, short guard) {
		// param1 and param2 keep their order, so callers pass the child index before the widget
		// id.
		ClientController.addMenuEntry(option, target, opcode, identifier, param1, param2, -1, false, (byte) 35);
	}
}
