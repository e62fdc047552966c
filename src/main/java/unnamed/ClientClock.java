/*
 * An abstract refresh hook beside two statics: an encoded affiliate id and a clock in seconds.
 */
package unnamed;

/**
 * A listener told to refresh when the friend or ignore lists change (kept in ListenerList.items).
 * Its statics give the time that scripts read and the affiliate id sent in web addresses.
 */
public abstract class ClientClock {
	/** Stored times the inverse of 1273905497, read back times 1273905497. */
	static int affiliateId;

	abstract void refresh(int guard);

	/**
	 * The server time in whole seconds.
	 */
	static int getTime(int guard) {
		// Integer division truncates, so 1999 ms reads as 1 s.
		return (int) (TextureLoader.getServerTime(-1867500284) / 1000L);
	}
}
