/*
 * Measures the text box of a map element's label and adds an item action entry to the right-click
 * menu. loadSprite picks a font from the array given at construction by the element's size, splits
 * the name into lines and sizes the box from the widest line and the line count. addOption builds
 * the entry from the item's action text, its name behind a colour tag, and an opcode taken from
 * the option index.
 */
package unnamed;

/**
 * Two jobs the files give this name. An instance measures world map labels: for a map element it
 * builds the label box (InterfaceState width and height) of the element's name in the font of its
 * size, which the map icons use for hit tests. The static addOption adds a right-click entry for
 * one of an inventory item's actions.
 */
public class MenuActions {

	/** Label fonts by MapElementType.sizeIndex; a missing size falls back to font 0. */
	final BaseFont[] fonts;

	MenuActions(BaseFont[] fonts) {
		this.fonts = fonts;
	}

	/**
	 * The label box of the element's name: as wide as its widest line ("<br>" breaks lines) and
	 * one font line high per line. Null when the element has no name or no font is at hand.
	 */
	InterfaceState loadSprite(MapElementType element, short guard) {
		if (element == null || element.name == null || this.fonts == null || this.fonts.length == 0) {
			return null;
		}

		// A size outside the array finds no font here, for example size 5 with three fonts, and
		// falls back to font 0 below.
		int size = element.sizeIndex * 1363364683;
		BaseFont font = size >= 0 && size < this.fonts.length ? this.fonts[size] : null;
		if (font == null) {
			font = this.fonts[0];
		}
		if (font == null) {
			return null;
		}

		// The limit -1 keeps trailing empty lines, so "A<br>" counts as two lines and makes the
		// box two font lines high.
		String[] lines = element.name.split("<br>", -1);
		int width = 0;
		for (int i = 0; i < lines.length; i++) {
			width = Math.max(width, font.stringWidth(lines[i]));
		}

		InterfaceState box = new InterfaceState();
		// Width and height are stored in InterfaceState's encoded form, as its other fields are.
		box.width = width * -639824345;
		box.height = lines.length * font.lineHeight * -755385999;
		return box;
	}

	/**
	 * Adds the entry for action option (0..4) of the item in the given slot, when the item has
	 * that action. The actions take the menu opcodes 33 to 37, between the item's target entries
	 * (31, 32) and its use entry (38). The flag is kept with the entry (it marks the item's
	 * preferred action, added last).
	 */
	static final void addOption(Widget2 widget, ItemDefinition item, int slot, int option, boolean preferred, int guard) {
		String[] actions = item.actions;
		if (actions == null || option < 0 || option >= actions.length || actions[option] == null) {
			return;
		}

		// Option 2 gives opcode 35. The action text is the entry's option and the coloured name
		// its target.
		ClientController.addMenuEntry(actions[option], StringIntField.colorTag(16748608, 1768978340) + item.displayName, 33 + option, 0, slot, widget.id * -62043185, item.cost * -1337904835, preferred, (byte) 35);
	}
}
