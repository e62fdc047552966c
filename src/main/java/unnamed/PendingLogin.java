package unnamed;

/**
 * A friend whose world just changed, kept in FriendsListManager.friends until the notice is
 * shown: the name and the new world (0 for offline).
 */
public class PendingLogin extends LinkedNode2 {

	final DisplayName username;
	final int world;

	PendingLogin(DisplayName username, int world) {
		this.username = username;
		this.world = world;
	}
}
