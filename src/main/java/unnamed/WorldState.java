/*
 * A static holder of one value kept multiplied by a constant; the constructor always throws, so no
 * instance exists.
 */
package unnamed;

/**
 * The local player's plane, set by the player sync (modCount, written ×379710541).
 */
public class WorldState {
	static int modCount;

	WorldState() throws Throwable {
		throw new Error();
	}
}
