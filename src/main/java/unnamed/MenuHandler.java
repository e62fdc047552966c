package unnamed;

/**
 * Runs a row of the right-click menu. The table that turns a row's opcode into a game action is
 * not in these files, so the row is handed to the host's callbacks as a "menuOptionClicked" event
 * (option and target as its text, the row index as its value).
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
	}
}
