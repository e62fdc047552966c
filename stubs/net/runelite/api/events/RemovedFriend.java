/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

import net.runelite.api.Nameable;

/** Posted when the user asks to remove a friend; carries the entry found for the name, or null. */
public final class RemovedFriend {

	private final Nameable nameable;

	public RemovedFriend(Nameable nameable) {
		this.nameable = nameable;
	}

	public Nameable getNameable() {
		return this.nameable;
	}
}
