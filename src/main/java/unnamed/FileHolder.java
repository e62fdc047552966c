/*
 * Shared static state for the cache directory, read and written by other code, plus one script op.
 * ready starts false, directory null and the map empty.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The directory that holds the cache files, set once it is known to exist, and the files
 * already opened in it, by name.
 */
public class FileHolder {
	static boolean ready = false;
	static File directory;
	static Map cache = new HashMap();

	/**
	 * Script op 1708: pushes 1 when the component holds an item and 0 otherwise.
	 */
	static int widgetCheck(Widget2 widget, int guard) {
		// The item id is read back through its multiplier, and -1 means no item. The stack counter
		// is adjusted first, and the result goes into the slot it then names.
		ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = widget.itemId * 1673450875 != -1 ? 1 : 0;
		return 1;
	}
}
