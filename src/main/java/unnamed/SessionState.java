/*
 * Static slots for the last recorded pointer and click state and a search result count, each
 * stored with the multiplier listed above. Writers and readers are outside this class.
 */
package unnamed;

/**
 * Mouse state as the input handler last recorded it, and the result count of the last search.
 * Fields keep the multipliers their readers use: mouseX ×-1498866663, mouseY ×-278205531,
 * lastButton and clickState ×743788703, clickX and lastPressedX ×1894371577, clickY and
 * lastPressedY ×464680597, resultCount ×1549309693.
 */
public class SessionState {
	/** Current pointer position. */
	static int mouseX;
	static int mouseY;
	/** Button of the last press (0 none). */
	static int lastButton;
	/** Where the last press happened. */
	static int lastPressedX;
	static int lastPressedY;
	/** Button of the click being handled this cycle (0 none, 1 left, 4 right as read here). */
	static int clickState;
	static int clickX;
	static int clickY;
	/** Number of results of the last search. */
	static int resultCount;

	/**
	 * The constructor always throws, so no instance can exist and only the statics are used.
	 */
	SessionState() throws Throwable {
		throw new Error();
	}
}
