/*
 * Two shared statics with no methods, read and written by other code.
 */
package unnamed;

/**
 * Depth of the script string stack (ScriptStacks.stringStack), and the world-map event a script
 * is running for.
 */
public class ClientState {
	// Stored multiplied by an encoding constant; multiply by 70424649 to read it. One entry is
	// 303356409.
	static int stringStackSize = 0;
	static MapEvent worldMapEvent;
}
