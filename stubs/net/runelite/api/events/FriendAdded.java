/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted when the user asks to add a friend. */
public final class FriendAdded {

	private final String name;

	public FriendAdded(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
