/*
 * Carries one friend status notice from creation, where the current server time is stamped, to
 * expiry, where it unlinks itself; readLabel is a separate static helper for the login screen.
 */
package unnamed;

/**
 * A friend's login or logout notice, kept until it is shown: the friend's name, the world the
 * friend is now on (0 when logged out, so count is 0 for a logout and positive for a login), and
 * the server time in seconds when the notice was made. FriendSystem posts and expires notices five
 * seconds old.
 *
 * The static readLabel is unrelated: it gives the username as the login screen draws it (masked
 * when "Hide username" is ticked).
 */
public class BinaryUtil extends LinkedNode2 {

	/** Server time in seconds when the notice was made, stored multiplied by -851732465. */
	int lastSeen;

	/** The friend's world: 0 for a logout, positive for a login. */
	int count;

	String name;

	BinaryUtil(String name, int world) {
		// getServerTime gives milliseconds, so the division by 1000 yields seconds before the
		// multiply: 12345678 ms is stored as 12345 * -851732465, wrapping in int.
		this.lastSeen = (int) (TextureLoader.getServerTime(-1867500284) / 1000L) * -851732465;
		this.name = name;
		this.count = world;
	}

	/**
	 * Removes the notice from its list once it has been shown.
	 */
	void expire() {
		this.unlink();
	}

	/**
	 * The username as typed on the login screen (stars while 'Hide username' is ticked); empty before anything is typed.
	 */
	static String readLabel(int guard) {
		// The null check comes before the option, so an untyped name never reaches padString; with
		// the option set, "alice" becomes five stars.
		return DateParts.username == null ? "" : ClientContext.preferences.checkOption((short) 438) ? Overlay.padString('*', DateParts.username.length(), 181303865) : DateParts.username;
	}
}
