/*
 * Sets ValueType2.sharedCache to null; the guard goes unused.
 */
package unnamed;

/**
 * Script op 3620: leaves the friends chat channel that the client has joined.
 */
public class ClientUtil2 {
	static void reset(int guard) {
		ValueType2.sharedCache = null;
	}
}
