package unnamed;

/**
 * Runs a row of the right-click menu. The row is first handed to the host's callbacks as a
 * "menuOptionClicked" event (option and target as its text, the row index as its value), then its
 * opcode runs the action that these files hold for it:
 * <ul>
 * <li>24, a plain button's option (WidgetMenuOptions, action type 1): the button is pressed
 * (client.designButtonClicked: PacketHandler.processServerMessage applies its content type to
 * the player design, 326 sends the design);</li>
 * <li>30, 'Continue' (action type 6, or bit 0 of the click mask): the dialog resumes with the
 * component id and its child index (KeyboardHandler.sendKeyEvent);</li>
 * <li>57 on a clan member list (client.clanMemberAction): the member action is sent;</li>
 * <li>1006, 'Cancel': nothing.</li>
 * </ul>
 * The widget rows keep the child or slot in menuTypeIds, the widget id in menuParams1 and the
 * item id in menuParams2 (ClientUtils.queueSound, ObjectValueRegistry.queueMenuOption,
 * MenuActions.addOption). The other rows these files add (25, 26, 28, 29, 31 to 43, 57, 58, 1005,
 * 1007) have no action in these files; they reach the host's event only.
 */
public class MenuHandler {

	/** A plain button's option (action type 1). */
	static final int BUTTON = 24;
	/** 'Continue' on a dialog component. */
	static final int CONTINUE = 30;

	MenuHandler() {
	}

	static final void handleOption(int index, byte guard) {
		if (index < 0 || index >= client.menuOptionsCount * 2120822081) {
			return;
		}

		client.callbacks.post(new client.HookEvent("menuOptionClicked", TextUtil2.entryText(index, (byte) 1), index));

		int opcode = client.menuOpcodes[index];
		int widgetId = client.menuParams1[index];
		if (client.clanMemberAction(index)) {
			return;
		} else if (opcode == BUTTON) {
			Widget2 widget = shownWidget(widgetId);
			if (widget != null) {
				client.designButtonClicked(widget);
			}
		} else if (opcode == CONTINUE) {
			KeyboardHandler.sendKeyEvent(widgetId, client.menuTypeIds[index], (byte) 0);
		}
	}

	/**
	 * The component a row names: the topmost drawn one with that id (the menu rows are built from
	 * the drawn components under the mouse), else the one the interface lookup loads.
	 */
	static Widget2 shownWidget(int id) {
		for (int i = client.visibleWidgets.size() - 1; i >= 0; --i) {
			Widget2 widget = (Widget2) ((Object[]) client.visibleWidgets.get(i))[0];
			if (widget.id * -62043185 == id) {
				return widget;
			}
		}
		return WidgetUtil.getWidget(id, (byte) 0);
	}
}
