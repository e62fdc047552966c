/*
 * Only writes client.gameState; nothing else is changed here.
 */
package unnamed;

/**
 * Moves the client to another game state (25 while a map area loads, 30 once it is built).
 */
public class LoaderStep {

	static void setGameState(int state, int guard) {
		client.gameState = state;
	}
}
