/*
 * Apart from value, both helpers keep no state: handleValue stores whatever it is given with no
 * range check, and an empty name never reaches FriendSystem.
 */
package unnamed;

/**
 * Two script-op helpers. handleValue keeps the 1-or-2 value that op 5307 sets; processNameInput
 * (op 3617) sends a name typed for the current chat channel to the server in the name packet.
 */
public class IoUtil {

	/** The last value set through op 5307 (1 or 2), 0 before any. */
	static int value;

	IoUtil() {
	}

	static void handleValue(int newValue, int guard) {
		value = newValue;
	}

	/** Sends the name unless it is null or empty. */
	static void processNameInput(String name, byte guard) {
		// The null test must come first, because calling length() on a null name would throw.
		if (name == null || name.length() == 0) {
			return;
		}
		FriendSystem.sendNamePacket(name);
	}
}
