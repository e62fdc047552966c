package unnamed;

/**
 * Runs a row of the right-click menu. The table that turns a row's opcode into a game action is
 * not in these files, so the row is handed to the host's callbacks as a "menuOptionClicked" event
 * (option and target as its text, the row index as its value); 'Continue' (30) also resumes the
 * dialog (KeyboardHandler.sendKeyEvent).
 */
public class MenuHandler {

	MenuHandler() {
	}

	static final void handleOption(int index, byte guard) {
		if (index < 0 || index >= client.menuOptionsCount * 2120822081) {
			return;
		}

		String option = client.menuOptions[index];
		String target = client.menuTargets[index];
		String text = (option == null ? "" : option) + (target == null || target.length() == 0 ? "" : " " + target);
		client.callbacks.post(new client.HookEvent("menuOptionClicked", text, index));
		// 'Continue' on a component whose click mask has bit 0 (WidgetMenuOptions): the dialog resumes with the component id and its child index.
		if (client.menuOpcodes[index] == 30) KeyboardHandler.sendKeyEvent(client.menuParams2[index], client.menuParams1[index], (byte) 0);
	}
}
