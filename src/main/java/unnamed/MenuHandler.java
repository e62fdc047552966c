/*
 * Dispatches a clicked menu row by its opcode. It first posts the row to the host's callbacks,
 * then either runs an action on the client (a button press, a dialog continue, a player action) or
 * writes the row's opcode and parameters into a menu action packet for the server. Every value is
 * read from client's parallel menu arrays at the same index, so those arrays must all describe the
 * same row. shownWidget resolves a row's widget id against the drawn components before the
 * interface lookup.
 */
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
 * <li>44 to 46, a player's action 0 to 2 (ActorDrawer.copy$addPlayerToMenu; the player's index
 * in menuIdentifiers): the player action packet of PLAYER_ACTIONS (WorldMapIcon.sendPlayerActionByName);</li>
 * <li>1006, 'Cancel': nothing;</li>
 * <li>the other rows these files add, the interfaces' (25, 26, 28, 29, a component's options 57
 * and 1007, an item's 31 to 43 and 1005, 58): the row goes to the server as it stands
 * (ObjectTemplate.menuAction), the server acting on it.</li>
 * </ul>
 * The widget rows keep the child or slot in menuTypeIds, the widget id in menuParams1 and the
 * item id in menuParams2 (ClientUtils.queueSound, ObjectValueRegistry.queueMenuOption,
 * MenuActions.addOption).
 */
public class MenuHandler {

	/** A plain button's option (action type 1). */
	static final int BUTTON = 24;
	/** 'Continue' on a dialog component. */
	static final int CONTINUE = 30;
	/** A player's action 0; 45 and 46 are actions 1 and 2 (this project's own numbers: no file adds player rows). */
	static final int PLAYER_ACTION = 44;
	/**
	 * The player action packets of WorldMapIcon.sendPlayerActionByName that a player's actions 0 to
	 * 2 send: the files' packets are numbered 1, 4, 6 and 7, and the three actions take the first
	 * three.
	 */
	static final int[] PLAYER_ACTIONS = { 1, 4, 6 };
	/**
	 * A row with this opcode does nothing past the posted event; every other opcode not matched
	 * above is sent to the server.
	 */
	static final int CANCEL = 1006;

	MenuHandler() {
	}

	static final void handleOption(int index, byte guard) {
		// An index outside the current row count is ignored before any array is read, so a stale
		// index left from a longer menu does nothing.
		if (index < 0 || index >= client.menuOptionsCount * 2120822081) {
			return;
		}

		// The event is posted before any action runs, including for rows that the clan check below
		// then takes.
		client.callbacks.post(new client.HookEvent("menuOptionClicked", TextUtil2.entryText(index, (byte) 1), index));

		int opcode = client.menuOpcodes[index];
		int widgetId = client.menuParams1[index];
		// When client.clanMemberAction takes the row, nothing else runs for it, whatever its
		// opcode.
		if (client.clanMemberAction(index)) {
			return;
		} else if (opcode == BUTTON) {
			Widget2 widget = shownWidget(widgetId);
			if (widget != null) {
				client.designButtonClicked(widget);
			}
		} else if (opcode == CONTINUE) {
			KeyboardHandler.sendKeyEvent(widgetId, client.menuTypeIds[index], (byte) 0);
		} else if (opcode >= PLAYER_ACTION && opcode < PLAYER_ACTION + PLAYER_ACTIONS.length) {
			Player player = client.players[client.menuIdentifiers[index]];
			// A player slot that is empty, or a player without a username, sends nothing.
			if (player != null && player.username != null) {
				WorldMapIcon.sendPlayerActionByName(PLAYER_ACTIONS[opcode - PLAYER_ACTION], player.username.getName((short) 0), (byte) -90);
			}
		} else if (opcode != CANCEL) {
			// The order of the writes below is the packet's layout: opcode, identifier, type id,
			// widget id, then the second parameter.
			ObjectPool packet = ObjectRegistry.obtain(ObjectTemplate.menuAction, client.connection.cipher, 0);
			packet.buffer.writeShort(opcode, (byte) 0);
			packet.buffer.writeByte(client.menuIdentifiers[index], (short) 0);
			packet.buffer.writeShort(client.menuTypeIds[index], (byte) 0);
			packet.buffer.writeInt(widgetId, 0);
			packet.buffer.writeInt(client.menuParams2[index], 0);
			client.connection.send(packet, (byte) 35);
		}
	}

	/**
	 * The component a row names: the topmost drawn one with that id (the menu rows are built from
	 * the drawn components under the mouse), else the one the interface lookup loads.
	 */
	static Widget2 shownWidget(int id) {
		// Walks from the end, so the last added and topmost drawn component wins when several
		// share the id. Each entry is an array whose first element is the widget.
		for (int i = client.visibleWidgets.size() - 1; i >= 0; --i) {
			Widget2 widget = (Widget2) ((Object[]) client.visibleWidgets.get(i))[0];
			if (widget.id * -62043185 == id) {
				return widget;
			}
		}
		// Used when no drawn component matches; the result can be null, which handleOption checks
		// before pressing.
		return WidgetUtil.getWidget(id, (byte) 0);
	}
}
